/*
 * Keeps per-device session records in Firestore so that a change made on one device can be flagged
 * for the other devices that have an open session. Each device is keyed by its Android ID
 * (userId2) and owns a device document with isOpenSession, changesOnBookshelf and profileUpdated
 * flags, plus one document per title holding the three flags from defaultSessionFlags. Writers
 * queue flag updates for other open devices into a WriteBatch, which is either passed in and
 * committed by the caller or created and committed here. Readers check and clear their own flags.
 * Missing documents are created with defaults through initUserCounts, and syncSessions retries
 * once after repairing them.
 */
package app.auth

import android.content.Context
import android.provider.Settings
import android.util.Log
import app.development.wellefen.app.FirestoreRefs
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.tasks.await

class BookshelfSync(val context: Context) : FirestoreRefs() {
  /**
   * Read lazily, so the content resolver is first queried on first use. Every own-device read and
   * write goes through this id, and other devices are told apart by comparing document ids with
   * it.
   */
  private val userId2: String by lazy { readAndroidId(context) }

  companion object {
    fun readAndroidId(context: Context): String =
      Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
  }

  /**
   * Builds a new map on each call, giving a title document all three flags set to false.
   */
  private fun defaultSessionFlags(): HashMap<String, Boolean> = hashMapOf(
    "highlightsUpdate" to false,
    "quotesUpdate" to false,
    "bookmarksUpdate" to false
  )

  /**
   * Overwrites the device document with an open session and no pending changes. When a title is
   * given, it also resets that title's flags in the same batch, so both writes land or neither
   * does. Returns true on commit or the string "FAILURE" on any exception, which is why the return
   * type is Any: callers compare the result against that string.
   */
  private suspend fun initUserCounts(userId: String = userId2, title: String? = null): Any {
    val userCountsValue = hashMapOf(
      "isOpenSession" to true,
      "changesOnBookshelf" to false,
      "profileUpdated" to false
    )

    // One batch for both writes and the commit
    val batch = getBatch()
    batch.set(getDeviceDocument(userId), userCountsValue)

    title?.let { batch.set(getDeviceTitleUpdateDocument(userId, it), defaultSessionFlags()) }

    val result = try {
      batch.commit().await()
      true
    } catch (error: Exception) {
      "FAILURE"
    }

    return result
  }

  /**
   * A read error is logged and reported as absent, so the repair step in syncSessions will
   * re-create that device's documents.
   */
  private suspend fun hasUserDocument(userId: String): Boolean {
    return try {
      getDeviceDocument(userId).get().await().exists()
    } catch (error: Exception) {
      Log.e("ERROR APP", error.toString())
      Exception(error)
      false
    }
  }

  /**
   * Has no catch, so read failures propagate to the caller.
   */
  private suspend fun hasDeviceTitleUpdate(userId: String, title: String): Boolean {
    return getDeviceTitleUpdateDocument(userId, title).get().await().exists()
  }

  /**
   * Returns Unit on success, or an Exception object after logging on failure.
   */
  suspend fun resetChangesOnBookshelf(): Any {
    return try {
      getDeviceDocument(userId2).update("changesOnBookshelf", false).await()
      Unit
    } catch (error: Exception) {
      Log.e("ERROR APP", error.toString())
      Exception(error)
    }
  }

  /**
   * The notifications document is created with the server time and a count of 0 only when it is
   * missing. The token is stored only if no document holds it yet, and both writes share one
   * commit. Returns true or false.
   */
  suspend fun updateLastUsedApp(myToken: String): Any {
    return try {
      val batch = getBatch()
      val notificationsDoc = getNotificationsDocument(userId).get().await()
      val now = syncServerTime().toString()

      if (!notificationsDoc.exists()) {
        batch.set(
          getNotificationsDocument(userId),
          hashMapOf(
            "lastTimeUsedApp" to now,
            "notificationsCount" to 0
          )
        )
      }

      // A non-empty result means the token is already registered, so nothing is queued for it.
      val tokenDocs = getTokensCollection(userId)
        .whereEqualTo("token", myToken)
        .get()
        .await()

      if (tokenDocs != null) {
        if (tokenDocs.size() > 0) {
          // Token already exists.
        } else {
          batch.set(
            getTokensCollection(userId).document(now),
            hashMapOf(
              "token" to myToken,
              "lastUse" to now
            )
          )
        }
      }

      batch.commit().await()
      true
    } catch (error: Exception) {
      Log.e("ERROR APP", error.toString())
      Exception(error)
      false
    }
  }

  /**
   * The merge keeps the device document's other fields; exceptions propagate.
   */
  suspend fun setProfileUpdated(set: Boolean) {
    val data = hashMapOf("profileUpdated" to set)
    getDeviceDocument(userId2).set(data, SetOptions.merge()).await()
  }

  /**
   * Queues changesOnBookshelf=true for every other device whose isOpenSession reads as "true",
   * without committing. A missing field turns into the string "null", which counts as false.
   * Returns the same batch, or null if the read fails.
   */
  suspend fun markOpenSessionsChanged(myBatch: WriteBatch): WriteBatch? {
    return try {
      getDevicesCollection().get().await().let { snapshot ->
        snapshot?.forEach { document ->
          val deviceId = document.id
          if (deviceId != userId2 && document.get("isOpenSession").toString().toBoolean()) {
            myBatch.update(getDeviceDocument(deviceId), "changesOnBookshelf", true)
          }
        }
      }
      myBatch
    } catch (error: Exception) {
      Log.e("ERROR APP", error.toString())
      Exception(error)
      null
    }
  }

  /**
   * The devices read sits outside the try, so a read failure propagates instead of giving null.
   * With one device or fewer, nothing is queued.
   */
  suspend fun markOtherSessionsProfileUpdated(myBatch: WriteBatch): WriteBatch? {
    val usersOnBookshelf = getDevicesCollection().get().await()

    return try {
      if (usersOnBookshelf.size() > 1) {
        usersOnBookshelf.forEach { document ->
          val deviceId = document.id

          if (deviceId != userId2 && document.get("isOpenSession").toString().toBoolean()) {
            myBatch.set(getDeviceDocument(deviceId), hashMapOf("profileUpdated" to true), SetOptions.merge())
          }
        }
      }
      myBatch
    } catch (_: Exception) {
      null
    }
  }

  // The names the sync repositories use for markOtherSessionsTitleUpdated.
  suspend fun addUpdateToBatch(titleKey: String, myBatch: WriteBatch, updateField: String) =
    markOtherSessionsTitleUpdated(titleKey, myBatch, updateField)

  suspend fun commitBatch(titleKey: String, myBatch: WriteBatch, updateField: String) =
    markOtherSessionsTitleUpdated(titleKey, myBatch, updateField)

  /**
   * A batch update fails on a missing document, so each other open device gets a default title
   * document first when it has none; updateField=true is then queued in the caller's batch.
   */
  suspend fun markOtherSessionsTitleUpdated(
    titleKey: String,
    myBatch: WriteBatch,
    updateField: String
  ): WriteBatch? {
    val usersOnBookshelf = getDevicesCollection().get().await()

    return try {
      if (usersOnBookshelf.size() <= 1) {
        myBatch
      } else {
        usersOnBookshelf.forEach { document ->
          val deviceId = document.id
          if (deviceId != userId2 && document.get("isOpenSession").toString().toBoolean()) {
            if (!hasDeviceTitleUpdate(deviceId, titleKey)) {
              getDeviceTitleUpdateDocument(deviceId, titleKey).set(defaultSessionFlags())
            }

            myBatch.update(getDeviceTitleUpdateDocument(deviceId, titleKey), updateField, true)
          }
        }
        myBatch
      }
    } catch (_: Exception) {
      null
    }
  }

  /**
   * If the own device document is missing, this returns initUserCounts' result (true or
   * "FAILURE"). Otherwise it returns true, and first marks the session open and clears
   * changesOnBookshelf when adjustOpenSession is true.
   */
  suspend fun adjustOpenSession(adjustOpenSession: Boolean = true): Any {
    val userDoc = getDeviceDocument(userId2)
    val userDocValue = userDoc.get().await()

    return try {
      if (!userDocValue.exists()) {
        initUserCounts()
      } else {
        if (adjustOpenSession) {
          getBatch()
            .update(
              userDoc,
              "isOpenSession", true,
              "changesOnBookshelf", false
            )
            .commit()
            .await()
        }
        true
      }
    } catch (error: Exception) {
      "FAILURE"
    }
  }

  /**
   * A missing title document is created with default flags and reported as false; any value other
   * than "true" also gives false.
   */
  suspend fun getTitleUpdateFlag(title: String, updateField: String): Boolean {
    val snapshot = getDeviceTitleUpdateDocument(userId2, title).get().await()
    return try {
      if (snapshot.exists()) {
        snapshot.get(updateField).toString().toBoolean()
      } else {
        getDeviceTitleUpdateDocument(userId2, title).set(defaultSessionFlags())
        false
      }
    } catch (_: Exception) {
      false
    }
  }

  /**
   * A missing device document is created and reported as true; errors give false.
   */
  suspend fun getChangesOnBookshelf(): Boolean {
    return try {
      val userDocValue = getDeviceDocument(userId2).get().await()
      if (userDocValue.exists()) {
        val changesOnBookshelf = userDocValue.get("changesOnBookshelf")
        changesOnBookshelf.toString().toBoolean()
      } else {
        initUserCounts()
        true
      }
    } catch (error: Exception) {
      Log.e("ERROR APP", error.toString())
      Exception(error)
      false
    }
  }

  suspend fun getProfileUpdated(): Boolean {
    return try {
      val userDocValue = getDeviceDocument(userId2).get().await()
      if (userDocValue.exists()) {
        val profileUpdated = userDocValue.get("profileUpdated")
        profileUpdated.toString().toBoolean()
      } else {
        initUserCounts()
        true
      }
    } catch (error: Exception) {
      Log.e("ERROR APP", error.toString())
      Exception(error)
      false
    }
  }

  /**
   * Returns the messaging token, or an empty string after logging on failure.
   */
  suspend fun getToken(): String {
    return try {
      getMessaging().token.await()
    } catch (error: Exception) {
      Log.e("ERROR APP", error.toString())
      Exception(error)
      ""
    }
  }

  /**
   * For example, with devices A (this one), B (open) and C (closed), and receiveUpdates true, only
   * B's title document gets updateField=true. With receiveUpdates false, or with only one device,
   * this device's own flag for the title is cleared instead.
   */
  suspend fun syncSessions(
    title: String,
    updateField: String,
    receiveUpdates: Boolean = true,
    attempt: Int = 0
  ) {

    val devices = getDevicesCollection().get().await()
    val batch = getBatch()

    if (!receiveUpdates) {
      if (!hasDeviceTitleUpdate(userId2, title)) {
        getDeviceTitleUpdateDocument(userId2, title).set(defaultSessionFlags())
      }
    } else if (devices.size() > 1) {
      devices.forEach { document ->
        val deviceId = document.id
        // Skips to the next document.
        if (deviceId == userId2) return@forEach
        if (!document.get("isOpenSession").toString().toBoolean()) return@forEach

        if (!hasDeviceTitleUpdate(deviceId, title)) {
          getDeviceTitleUpdateDocument(deviceId, title).set(defaultSessionFlags())
        }
        batch.update(getDeviceTitleUpdateDocument(deviceId, title), updateField, true)
      }
    }

    try {
      if (receiveUpdates && devices.size() > 1) {
        batch.commit().await()
      } else {
        // Both the own-only path and the single-device path end here.
        getDeviceTitleUpdateDocument(userId2, title).update(updateField, false)
      }
      return
    } catch (_: Exception) {
    }

    // A failed write is retried once after repairing the session documents
    if (attempt != 0) return

    // This device's path: adjustOpenSession(false) creates a missing device document without
    // touching the flags on an existing one. Unless it returns "FAILURE", the sync is retried with
    // attempt 1.
    if (!receiveUpdates) {
      val openSession = adjustOpenSession(false)
      if (openSession != "FAILURE") {
        if (openSession as Boolean) {
          syncSessions(title, updateField, false, 1)
        } else {
          initUserCounts(title = title)
        }
      }
    } else {
      // Any other device whose document is not found gets its device and title documents created.
      // The retry with attempt 1 then stops further recursion, so there are at most two passes.
      devices.forEach { document ->
        val deviceId = document.id
        if (deviceId != userId2) {
          if (!hasUserDocument(deviceId)) {
            initUserCounts(deviceId, title)
          }
        }
      }
      syncSessions(title, updateField, true, 1)
    }
  }
}
