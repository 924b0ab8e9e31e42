package app.auth

import android.content.Context
import android.util.Log
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import model.ItemNotification
import app.notification.NotificationType
import app.resources.StringResources
import app.sync.LibraryService
import app.ui.helpers.putBooleanPref
import app.ui.helpers.putStringPref
import app.ui2.BundleSerializer
import app.ui2.PushSender
import app.ui2.hoursBetween
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

/**
 * Manages user notifications: storing them in Firestore, reading them back,
 * avoiding duplicate likes, and sending push notifications to the recipient's
 * registered devices.
 *
 * ### Responsibilities
 * - Create and store notification documents for a user.
 * - Maintain a `notificationsCount` counter for each user.
 * - Read the notification list, reusing the locally cached copy when its size
 *   matches the stored counter.
 * - Mark notifications as seen, clear follow-notifications when the relationship
 *   is removed.
 * - Send push payloads to each of the recipient's registered tokens, refresh
 *   `lastUse` for the delivered ones and delete failed tokens that have been
 *   unused for too long.
 */
class NotificationStore(private val context: Context) : FirestoreRefs() {
    /** Local account store for resolving the sender's profile summary. */
    private val localStore: AccountManager by lazy { AccountManager(context) }

    /** Repository used to fetch book metadata when building notification text. */
    private val detailsRepo: LibraryService by lazy { LibraryService(context) }

    /** Sender that delivers the push payload to a device token. */
    private val userStore: PushSender by lazy { PushSender(context) }

    companion object {}

    // ------------------------------------------------------------------ //
    // Public API                                                            //
    // ------------------------------------------------------------------ //

    /**
     * Sends a notification to [userId] unless an identical one already exists.
     *
     * @param userId   UID of the notification recipient.
     * @param mapInfo  Notification data map (type, publicationId, ids…).
     */
    suspend fun createNotification(
        userId: String,
        mapInfo: MutableMap<String, Any?>
    ) {
        val type = "${mapInfo["type"]}"
        val publicationId = "${mapInfo["publicationId"]}"
        if (checkIfNotificationExists(userId, publicationId, type, mapInfo)) {
            return
        }
        sendNotification(userId, type, mapInfo)
    }

    /**
     * Deletes a notification of the current user and decrements the user's
     * notification count.
     *
     * @param notificationId Firestore document ID of the notification to delete.
     * @return `true` on success or when the notification does not exist.
     */
    suspend fun decrementNotifications(notificationId: String): Boolean {
        return try {
            val userId = this.userId
            val docRef = getNotificationDocument(userId, notificationId)

            val doc = docRef.get().await()
            // A missing document counts as success and leaves the counter untouched.
            if (!doc.exists()) {
                return true
            }

            // The counter is read before the batch is built and written back as an absolute value,
            // so another writer changing it between the read and the commit is overwritten.
            var count = getNotificationsCount(userId)
            // -100 is the error sentinel of getNotificationsCount. On that value nothing is
            // deleted, so the counter and the documents stay in step.
            if (count == -100) {
                return false
            }

            val batch = getBatch()
            // The count is clamped at 0, so deleting when the stored count is 0 still stores 0.
            count--
            if (count < 0) {
                count = 0
            }

            batch.update(
                getNotificationsDocument(userId),
                "notificationsCount",
                count
            )
            // The counter update and the delete are committed together, so neither is applied
            // without the other.
            batch.delete(docRef)

            val res = batch.commit()
            res.await()

            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }

    /**
     * Deletes all "new follower" notifications that the current user sent to
     * [userId], typically called when the follower relationship is removed.
     *
     * @param userId UID of the user whose follow-notifications should be deleted.
     * @return `Unit`, or the wrapped exception on failure.
     */
    suspend fun decrementFollowNotifications(userId: String): Any {
        return try {
            val query =
                getNotificationsCollection(userId)
                    .whereEqualTo(
                        "senderId",
                        this.userId
                    )
                    .whereEqualTo(
                        "type",
                        NotificationType.NEW_FOLLOWER_TYPE.value
                    )

            val notification = query.get().await()
            // With no matching notifications, the counter is not read or written.
            if (notification.isEmpty) return Unit

            val countNotifs = getNotificationsCount(userId)
            // Returns Unit without deleting, so the caller cannot tell this apart from success.
            if (countNotifs == -100) {
                return Unit
            }

            val batchWrite = getBatch()
            for (document in notification) {
                batchWrite.delete(getNotificationDocument(userId, document.id))
            }

            // This subtracts the number of matched documents and, unlike decrementNotifications,
            // does not clamp at zero. A count of 1 with 3 matches is stored as -2.
            val newCount = countNotifs - notification.size()
            batchWrite.update(
                getNotificationsDocument(userId),
                "notificationsCount",
                newCount
            )

            val res = batchWrite.commit()
            res.await()
            Unit
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            // The wrapped exception is the return value, since this function returns Any.
            Exception(e)
        }
    }

    /**
     * Tells [userId] that the current user now follows them, or takes that notification back
     * when [follow] is false.
     */
    suspend fun sendFollowNotification(userId: String, follow: Boolean) {
        if (!follow) {
            decrementFollowNotifications(userId)
            return
        }
        val type = NotificationType.NEW_FOLLOWER_TYPE.value
        val notification = hashMapOf<String, Any?>(
            "seen" to false,
            "timestampRegistered" to syncServerTime(),
            "type" to type,
            "senderId" to this.userId
        )
        sendNotification(userId, type, notification)
    }

    /**
     * Marks a single notification as seen in Firestore.
     *
     * @param notificationId Firestore document ID of the notification.
     * @return `true` on success.
     */
    suspend fun ckeckNotification(notificationId: String): Boolean {
        return try {
            val userId = this.userId
            val docRef = getNotificationDocument(userId, notificationId)

            docRef.update("seen", true).await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }

    /**
     * Retrieves the current `notificationsCount` field of [userId].
     *
     * Returns `-100` as a sentinel error value on failure.
     *
     * @param userId UID of the notification recipient.
     * @return The stored count, or `-100` on error.
     */
    suspend fun getNotificationsCount(userId: String): Int {
        return try {
            val countDoc =
                getNotificationsDocument(userId)
                    .get()
                    .await()
            // A reader who never had a notification has no counter document yet
            if (!countDoc.exists()) return 0
            val count = "${countDoc.get("notificationsCount")}"
            val result = count.toDouble().toInt()
            result
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            -100
        }
    }

    /**
     * Returns the current user's notification list:
     *
     * 1. Return `null` if `notificationsCount == -100` (error sentinel).
     * 2. Clear the cached list and return `null` if count is `0`.
     * 3. Return the cached list if it has the same number of items as the count.
     * 4. Otherwise fetch from Firestore via [getNotifications] and return the result.
     */
    suspend fun getNotificationsSorted(): ArrayList<ItemNotification>? {
        return try {
            val userId = this.userId
            val countNotifs = getNotificationsCount(userId)
            if (countNotifs == -100) {
                return null
            }

            @Suppress("UNCHECKED_CAST")
            val list = BundleSerializer.readList(context, "NOTIF_LIST_KEY", ItemNotification::class.java)
                    as ArrayList<ItemNotification>?

            // A zero count wipes the cached list, so a stale cache is never shown after all
            // notifications are gone.
            if (countNotifs == 0) {
                context.putStringPref("NOTIF_LIST_KEY", "")
                return null
            }
            // The cache is trusted only on a size match. A cache with the same count but different
            // items is still returned. A null cache counts as size 0, so it matches nothing here
            // because a count of 0 has already returned.
            if (countNotifs == (list?.size ?: 0)) {
                return list
            }

            // A size mismatch falls back to a full reload, which also refreshes the cache.
            getNotifications()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Notification dispatch pipeline:
     *
     * 1. Skips self-notifications (sender == recipient).
     * 2. Stores the notification via [createNotificationInfo].
     * 3. Fetches book metadata if the type is a book-related action.
     * 4. Builds the notification title, body and image via [buildMessage].
     * 5. Loads the recipient's tokens and calls [PushSender.sendNotification]
     *    for each of them.
     * 6. Updates `lastUse` for delivered tokens via [touchLastUse].
     * 7. Deletes failed tokens that have been unused for too long via
     *    [removeStaleEntries].
     */
    suspend fun sendNotification(
        otherUserId: String,
        type: String,
        mapInfo: MutableMap<String, Any?>
    ) {
        val userId = this.userId
        if (otherUserId == userId) {
            return
        }

        val notificationId = createNotificationInfo(otherUserId, mapInfo)
        // An empty ID means nothing was stored, so no push is sent and no tokens are touched.
        if (notificationId.isNotEmpty()) {
            var book: Book? = null
            // Only these action types need the book's details.
            val actionTypes = listOf(
                NotificationType.NEW_LIKE_REVIEW_TYPE.value,
                NotificationType.NEW_LIKE_QUOTE_TYPE.value,
                NotificationType.NEW_COMMENT_REVIEW_TYPE.value,
                NotificationType.NEW_BOOK_SPAM.value
            )
            val needsBook = actionTypes.contains(type)

            if (needsBook) {
                // This is called only for the listed types, so `book` stays null for all other
                // types and its title falls back to "".
                book = detailsRepo.fetchBook("${mapInfo["publicationId"]}")
            }

            // The sender passed here is the current user, not the recipient. A null result aborts
            // after the notification document has already been stored.
            val messages = buildMessage(
                this.userId, type, book?.title ?: "", true
            ) ?: return

            val tag = context.getString(StringResources.notificationErrorTag)

            try {
                mapInfo["notificationId"] = notificationId
                mapInfo["title"] = messages[0]
                mapInfo["body"] = messages[1]

                // For spam notifications the image is the book cover, or "" when the book could
                // not be fetched. Other types use the sender's image from buildMessage.
                mapInfo["image"] =
                    if (type == NotificationType.NEW_BOOK_SPAM.value) {
                        book?.coverUrl ?: ""
                    } else {
                        messages[2] as String
                    }

                // Collect all of the recipient's tokens and their document IDs.
                val active = ArrayList<String>()
                val tokenIdByToken = HashMap<String, String>()

                val tokensDocuments =
                    getTokensCollection(otherUserId)
                        .get()
                        .await()

                // With no token documents, nothing is sent and neither batch runs.
                if (tokensDocuments != null) {
                    for (document in tokensDocuments) {
                        val token = "${document.get("token")}"
                        val tokenId = document.id
                        // If two documents hold the same token, the map keeps the later document
                        // ID and the token is pushed twice.
                        tokenIdByToken[token] = tokenId
                        active.add(token)
                    }
                }

                // Split the tokens by whether the push was sent successfully.
                val goods = ArrayList<String>()
                val bads = ArrayList<String>()
                for (token in active) {
                    val isSend = userStore.sendNotification(token, type, mapInfo)
                    if (isSend) {
                        goods.add(token)
                        continue
                    }
                    bads.add(token)
                }

                // Sequential executes batches for lastUse and tokens updates
                if (goods.isNotEmpty()) touchLastUse(otherUserId, goods, tokenIdByToken)
                if (bads.isNotEmpty()) removeStaleEntries(otherUserId, bads, tokenIdByToken)
            } catch (e: Exception) {
                // Crash reporting runs only when the tag resource resolves. Local logging happens
                // either way.
                if (tag != null) {
                    val crashlytics = getCrashlytics()
                    crashlytics.log("$tag - ${getCurrentUserId()}")
                    crashlytics.recordException(e)
                }
                Log.e(tag ?: "ERROR APP", e.toString())
                Exception(e)
            }
        }
    }

    /**
     * Builds the title, body and image for the push notification. The
     * notification text is in Spanish. Structure:
     * - `messages[0]` = push title (sender's name, or a default title)
     * - `messages[1]` = push body describing the action
     * - `messages[2]` = sender's image, or `""`
     *
     * @param userId    UID of the notification sender (used to fetch their profile).
     * @param type      Notification type string.
     * @param bookTitle Book title used in the body (may be empty).
     * @param isOppoent If `true` use the "Ha dado…" form, else the "le dio…" form.
     * @return List of `[title, body, image]` or `null` on failure.
     */
    suspend fun buildMessage(
        userId: String,
        type: String,
        bookTitle: String,
        isOppoent: Boolean
    ): ArrayList<Any>? {
        return try {
            // Default values used when the sender's profile cannot be loaded.
            var title = context.getString(StringResources.defaultNotificationTitle)
            var message = context.getString(StringResources.defaultNotificationBody)
            var image: Any = ""

            // When no profile summary is found, the default title, body and "" image are kept for
            // every type, including spam.
            val userInfo = localStore.getUserProfileSummary(userId)
            if (userInfo != null) {
                // The summary is read by position: element 0 is the image and element 1 is the
                // title.
                image = userInfo[0]
                title = userInfo[1] as String

                if (type == NotificationType.NEW_LIKE_REVIEW_TYPE.value) {
                    message = buildLikeMessage("tu reseña del libro " + "$bookTitle.", isOppoent)
                } else if (type == NotificationType.NEW_LIKE_COMMENT_TYPE.value) {
                    message = buildLikeMessage("uno de tus comentarios.", isOppoent)
                } else if (type == NotificationType.NEW_LIKE_RESPONSE_TYPE.value) {
                    message = buildLikeMessage("una de tus respuestas.", isOppoent)
                } else if (type == NotificationType.NEW_LIKE_QUOTE_TYPE.value) {
                    val sufix = "me gusta a " + "tu cita del libro " + "$bookTitle."
                    message = if (isOppoent) "Ha dado $sufix" else "le dio $sufix"
                } else if (type == NotificationType.NEW_FOLLOWER_TYPE.value) {
                    message = if (isOppoent) "Ha empezado " + "a seguirte." else "empezó " + "a seguirte."
                } else if (type == NotificationType.NEW_COMMENT_REVIEW_TYPE.value) {
                    val sufix = "tu reseña del libro $bookTitle."
                    message = if (isOppoent) "Ha comentado $sufix" else "comentó $sufix"
                } else if (type == NotificationType.NEW_RESPONSE_COMMENT_TYPE.value) {
                    message = if (isOppoent) {
                        "Ha respondido " + "uno de tus comentarios."
                    } else {
                        "respondió " + "uno de tus comentarios."
                    }
                } else if (type == NotificationType.NEW_BOOK_SPAM.value) {
                    // For spam, the title comes from a resource instead of the sender's name, and
                    // the body starts with the book title.
                    title = context.getString(StringResources.bookSpamTitle)
                    message = bookTitle + " " + context.getString(StringResources.bookSpamBody)
                }
            }
            val messages = arrayListOf<Any>(title, message, image)
            messages
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    // ------------------------------------------------------------------ //
    // Private helpers                                                       //
    // ------------------------------------------------------------------ //

    /**
     * Loads all notifications of the current user from Firestore and caches
     * them locally.
     */
    private suspend fun getNotifications(): ArrayList<ItemNotification>? {
        return try {
            val userId = this.userId
            val notifications =
                getNotificationsCollection(userId)
                    .get()
                    .await()

            val list = ArrayList<ItemNotification>()
            for (document in notifications) {
                val notif = getNotificationInfo(document)
                list.add(notif)
            }
            // An empty result leaves the previous cache in place and returns an empty list.
            if (list.isNotEmpty()) {
                BundleSerializer.saveList(context, "NOTIF_LIST_KEY", list)
                // The flag is reset only when a non-empty list was cached.
                context.putBooleanPref("CHECK_NOTI_LIST_KEY", false)
            }
            list
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Writes a notification document to Firestore and increments the
     * recipient's `notificationsCount` in the same batch.
     *
     * @param userId   UID of the notification recipient.
     * @param mapInfo  Pre-built notification data map.
     * @return Firestore document ID, or `""` on failure.
     */
    private suspend fun createNotificationInfo(
        userId: String,
        mapInfo: MutableMap<String, Any?>
    ): String {
        return try {
            val countNotifs = getNotificationsCount(userId)
            if (countNotifs == -100) {
                return ""
            }
            val notificationId = createId(userId)
            if (notificationId == "") {
                return notificationId
            }

            val batch = getBatch()
            // Unlike the decrement paths, this uses an atomic increment, so concurrent senders
            // each add one. A stored negative count is treated as 0, so the first notification
            // after a count of -2 stores 1.
            val mapCount = hashMapOf<String, Any>(
                "notificationsCount" to if (countNotifs < 0) 1 else FieldValue.increment(1)
            )
            batch.set(
                getNotificationDocument(userId, notificationId),
                mapInfo
            )
            // The merge keeps any other fields on the counter document and creates it if it is
            // absent.
            batch.set(
                getNotificationsDocument(userId),
                mapCount,
                SetOptions.merge()
            )

            val res = batch.commit()
            res.await()

            notificationId
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            ""
        }
    }

    /**
     * Queries Firestore to check whether an identical notification already exists
     * for the given [userId], sender, [publicationId], and notification [type].
     *
     * The dedup key differs by type:
     * - Like on review → `reviewId`
     * - Like on comment → `commentId`
     * - Like on response → `responseId`
     * - Like on quote → `quoteId` (taken from `created`)
     * - Other types → no dedup; always returns `false`.
     *
     * @param userId       Recipient's UID.
     * @param publicationId ID of the publication that was liked.
     * @param type         Notification type string.
     * @param mapInfo      Original notification data map (used to extract IDs).
     */
    private suspend fun checkIfNotificationExists(
        userId: String,
        publicationId: String,
        type: String,
        mapInfo: MutableMap<String, Any?>
    ): Boolean {
        if (type == NotificationType.NEW_LIKE_REVIEW_TYPE.value) {
            val notifsSameInfo = getNotificationsCollection(userId)
                .whereEqualTo("type", type)
                .whereEqualTo("senderId", this.userId)
                .whereEqualTo("reviewId", "${mapInfo["reviewId"]}")
                .whereEqualTo("publicationId", publicationId)
                .get()
                .await()
            // This query combines four equality filters, so any single matching document
            // suppresses the new notification.
            return notifsSameInfo.size() > 0
        } else if (type == NotificationType.NEW_LIKE_COMMENT_TYPE.value) {
            val notifsSameInfo = getNotificationsCollection(userId)
                .whereEqualTo("type", type)
                .whereEqualTo("senderId", this.userId)
                .whereEqualTo("commentId", "${mapInfo["commentId"]}")
                .whereEqualTo("publicationId", publicationId)
                .get()
                .await()
            return notifsSameInfo.size() > 0
        } else if (type == NotificationType.NEW_LIKE_RESPONSE_TYPE.value) {
            val notifsSameInfo = getNotificationsCollection(userId)
                .whereEqualTo("type", type)
                .whereEqualTo("senderId", this.userId)
                .whereEqualTo("responseId", "${mapInfo["responseId"]}")
                .whereEqualTo("publicationId", publicationId)
                .get()
                .await()
            return notifsSameInfo.size() > 0
        } else if (type == NotificationType.NEW_LIKE_QUOTE_TYPE.value) {
            val notifsSameInfo = getNotificationsCollection(userId)
                .whereEqualTo("type", type)
                .whereEqualTo("senderId", this.userId)
                .whereEqualTo("quoteId", "${mapInfo["created"]}")
                .whereEqualTo("publicationId", publicationId)
                .get()
                .await()
            return notifsSameInfo.size() > 0
        }
        // Types without a dedup rule are always sent, so repeated follows create repeated
        // notifications.
        return false
    }

    /**
     * Generates a random numeric document ID (1..99999999) that is not already
     * taken among the notifications of [userId].
     *
     * Recurses if a collision is detected.
     */
    private suspend fun createId(userId: String): String {
        return try {
            // There are 99,999,999 possible IDs. Each attempt costs one read, and the recursion
            // ends only on a free ID or an exception.
            val idInt = (1..99999999).random()
            val idString = "$idInt"

            val docRef = getNotificationDocument(userId, idString)
            val doc = docRef.get().await()

            // The check and the later batch set are separate steps, so a concurrent writer picking
            // the same ID between them would be overwritten by set.
            if (doc.exists()) {
                createId(userId)
            } else {
                idString
            }
        } catch (e: Exception) {
            // Any read failure gives "", which createNotificationInfo treats as failure and does
            // not write.
            Log.e("ERROR APP", e.toString())
            Exception(e)
            ""
        }
    }

    /**
     * Maps a Firestore document snapshot to a typed [ItemNotification].
     *
     * @param document Firestore notification document.
     * @return Parsed [ItemNotification].
     */
    private fun getNotificationInfo(document: DocumentSnapshot): ItemNotification {
        val id = document.id
        val seen = "${document.get("seen")}".toBoolean()
        // Parsed through the string form, a missing `timestampRegistered` becomes "null" and
        // `toLong()` throws, which drops the whole list load to `null` in the caller's catch.
        val timestampRegistered = "${document.get("timestampRegistered")}".toLong()
        val type = "${document.get("type")}"
        val senderId = document.get("senderId")?.toString() ?: ""
        val publicationId = document.get("publicationId")?.toString() ?: ""
        val commentId = document.get("commentId")?.toString() ?: ""
        // Unlike the neighbouring fields, a missing `reviewId` is not mapped to "" and arrives as
        // the text "null".
        val reviewId = "${document.get("reviewId")}"
        val responseId = document.get("responseId")?.toString() ?: ""
        val quoteId = document.get("quoteId")?.toString() ?: ""
        val idOwner = document.get("idOwnerQuote")?.toString() ?: ""

        return ItemNotification(
            notificationId = id,
            seen = seen,
            timestampRegistered = timestampRegistered,
            type = type,
            senderId = senderId,
            publicationId = publicationId,
            commentId = commentId,
            reviewId = reviewId,
            responseId = responseId,
            quoteId = quoteId,
            quoteOwnerId = idOwner
        )
    }

    /**
     * Batch-updates the `lastUse` field of all [tokens] to the current sync
     * server time.
     *
     * @param userId     Token owner's UID.
     * @param tokens     List of raw token strings.
     * @param tokenIdMap Map from token string → Firestore document ID.
     * @return `Unit`, or the wrapped exception on failure.
     */
    private suspend fun touchLastUse(
        userId: String,
        tokens: List<String>,
        tokenIdMap: HashMap<String, String>
    ): Any {
        return try {
            val batchWrite = getBatch()
            val now = syncServerTime()
            for (token in tokens) {
                // Every token comes from the map built alongside it in sendNotification, so the
                // lookup is non-null for that caller.
                val tokenId = tokenIdMap[token]!!
                val docRef = getTokenDocument(userId, tokenId)
                batchWrite.update(docRef, "lastUse", now)
            }
            val res = batchWrite.commit()
            res.await()
            Unit
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    /**
     * Deletes the token documents of [tokens] whose `lastUse` is more than
     * 1080 hours away from the current sync server time.
     *
     * @param userId     Token owner's UID.
     * @param tokens     Tokens for which sending the push failed.
     * @param tokenIdMap Map from token string → Firestore document ID.
     * @return `Unit`, or the wrapped exception on failure.
     */
    private suspend fun removeStaleEntries(
        userId: String,
        tokens: List<String>,
        tokenIdMap: HashMap<String, String>
    ): Any {
        return try {
            val batchWrite = getBatch()
            val now = syncServerTime()
            for (token in tokens) {
                val tokenId = tokenIdMap[token]!!
                val docRef = getTokenDocument(userId, tokenId)
                val document = docRef.get().await()
                // A token document with no `lastUse` makes `toLong()` throw. That aborts the whole
                // batch, so no stale token is deleted in this call.
                val timestampUsage = "${document.get("lastUse")}".toLong()
                val timeDifference = now.hoursBetween(timestampUsage)
                // Deletion requires both a failed send and a gap above 1080 hours (45 days). A
                // token that fails once but was recently used is kept.
                if (timeDifference > 1080.0) {
                    batchWrite.delete(docRef)
                }
            }
            // Committing an empty batch, when no token was old enough, is a no-op.
            val res = batchWrite.commit()
            res.await()
            Unit
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    /**
     * Builds a push body for like actions (e.g. "le dio me gusta a tu…").
     *
     * @param sufix    Subject noun phrase (e.g. "tu reseña del libro Dune.").
     * @param isOppoent If `true` use the "Ha dado…" form;
     *                  if `false` use the "le dio…" form.
     */
    private fun buildLikeMessage(sufix: String, isOppoent: Boolean): String {
        // For example, with isOppoent = false and the suffix "uno de tus comentarios.", this
        // builds "le dio me gusta a uno de tus comentarios.".
        val subs = "a "
        val like = if (isOppoent) {
            "Ha dado me gusta $subs$sufix"
        } else {
            "le dio me gusta $subs$sufix"
        }
        return like
    }
}
