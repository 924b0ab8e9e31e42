/*
 * Reads and writes follow relationships and each user's follower and following counters in
 * Firestore, using the reference helpers inherited from FirestoreRefs, and pages through
 * followers, followings, quote likers, review likers and readers who also added a publication. A
 * missing counter document is created with both counts at zero the first time it is needed.
 * toggleFollow reads both users' counters, stages the relationship documents and the new counts in
 * one batch, then commits it. The paging flows send [true, FollowItem] for each resolved user,
 * then [false, lastSnapshot] as the next cursor, or null on an empty page or an error. Most errors
 * are logged and returned as null or a default instead of being thrown.
 */
package app.auth

import android.util.Log
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.FollowListActivity
import app.development.wellefen.utilsapp.activity.AlsoAddedListActivity
import app.reader.FollowItem
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class FollowRepository : FirestoreRefs() {

    /**
     * Overwrites the whole counters document with both counts at zero, because set is called
     * without merge. Returns false on failure so that callers can stop before they stage any
     * writes.
     */
    private suspend fun initUserCounts(targetUserId: String): Boolean {
        return try {
            getFollowListDocument(targetUserId).set(
                hashMapOf("followersCount" to 0, "followingsCount" to 0)
            ).await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }

    // Resta uno al contador de seguidos o de seguidores
    private fun decreaseFollowCount(isFollowings: Boolean) {
        if (isFollowings) FollowListActivity.followingCount--
        else FollowListActivity.followersCount--
    }

    /**
     * Returns [current user's followings, target's followers] after the commit, or null if any
     * read, initialization or the commit fails. The new counts are computed locally from the
     * values that were read and are then written as absolute numbers.
     */
    suspend fun toggleFollow(targetUserId: String, isFollow: Boolean): ArrayList<Int>? {
        return try {

            val ownCountsDoc = getFollowListDocument(userId)
            val targetDoc = getFollowListDocument(targetUserId)

            val batch = getBatch()

            // Eliminar o agregar usuario a quien sigo (mis seguidos)

            val data = hashMapOf<String, Any>()

            // Stays 0 when the counters document did not exist and initUserCounts just created it.
            var totalFollowings = 0
            val ownCountsData = ownCountsDoc.get().await()
            if (ownCountsData.exists()) totalFollowings = "${ownCountsData.get("followingsCount")}".toDouble().toInt()
            else if (!initUserCounts(userId)) return null

            val followingDoc = getFollowingsCollection(userId).document(targetUserId)
            if (isFollow) {
                batch.set(followingDoc, data)
                totalFollowings++
            } else {
                batch.delete(followingDoc)
                totalFollowings--
            }
            // Keeps the stored count from going negative. Unfollowing at 0 gives -1, which is
            // written as 0.
            if (totalFollowings < 0) totalFollowings = 0

            batch.update(ownCountsDoc, "followingsCount", totalFollowings)

            // Eliminar o agregar mi usuario a sus seguidores

            var totalFollowers = 0
            val targetCountsData = targetDoc.get().await()
            if (targetCountsData.exists()) totalFollowers = "${targetCountsData.get("followersCount")}".toDouble().toInt()
            else if (!initUserCounts(targetUserId)) return null

            val followerDoc = getFollowersCollection(targetUserId).document(userId)
            if (isFollow) {
                batch.set(followerDoc, data)
                totalFollowers++
            } else {
                batch.delete(followerDoc)
                totalFollowers--
            }
            if (totalFollowers < 0) totalFollowers = 0

            batch.update(targetDoc, "followersCount", totalFollowers)

            // The relationship documents and both counter updates are applied together, but any
            // earlier counter initialization has already been written on its own.
            batch.commit().await()

            // The order here is followings first, which is the reverse of getFollowCounts.
            arrayListOf(totalFollowings, totalFollowers)

        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Returns null on failure so that callers can tell an error apart from "not following"
     * (false).
     */
    suspend fun isFollowing(targetUserId: String): Boolean? {
        return try {
            getFollowingsCollection(userId).document(targetUserId).get().await().exists()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Returns [followers, followings] for the target user, or [0, 0] right after creating a
     * missing counters document.
     */
    suspend fun getFollowCounts(targetUserId: String): ArrayList<Int>? {
        return try {
            val counts = arrayListOf<Int>()
            val countsData = getFollowListDocument(targetUserId).get().await()
            if (countsData.exists()) {
                counts.add("${countsData.get("followersCount")}".toDouble().toInt())
                counts.add("${countsData.get("followingsCount")}".toDouble().toInt())
            } else {
                if (!initUserCounts(targetUserId)) return null
                counts.add(0)
                counts.add(0)
            }
            counts
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * The IDs of the documents in the owner's followings collection are the IDs of the users being
     * followed.
     */
    suspend fun getFollowingIds(ownerId: String): ArrayList<String>? {
        return try {
            val followingIds = arrayListOf<String>()
            val myFollowings = getFollowingsCollection(ownerId).get().await()
            myFollowings?.forEach { doc ->
                followingIds.add(doc.id)
            }
            followingIds
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * The name and userName come from the names document, keyed by the snapshot's id. The
     * imageProfile comes from the snapshot that was passed in. A placeholder is used for each
     * field that is absent.
     */
    suspend fun getUserInfo(user: DocumentSnapshot): FollowItem? {
        return try {
            val userId = user.id
            val userData = getNamesDocument(userId).get().await()
            FollowItem(
                userId = userId,
                name = userData.get("name")?.toString() ?: "Guest Reader",
                userName = userData.get("userName")?.toString() ?: "@guestReader_",
                imageProfile = user.get("imageProfile")?.toString() ?: "")
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    fun getFollowListFlow(id: String, startAfter: DocumentSnapshot?, isFollowings: Boolean): Flow<List<Any?>?> = callbackFlow {
        try {
            var query: Query = if (isFollowings) getFollowingsCollection(id) else getFollowersCollection(id)
            // Ordering by document ID gives the startAfter cursor a stable position between pages.
            query = query.orderBy("__name__")
            query = if (startAfter == null) query.limit(15L) else query.startAfter(startAfter).limit(15L)
            val list = query.get().await()
            // A null emission marks an empty page, meaning the end of the list, and the same value
            // is sent on any error.
            if (list.isEmpty) trySend(null)
            else {
                list.forEach { user->
                    val follow = arrayListOf<Any?>()
                    follow.add(true)
                    // Profiles are fetched one at a time, so items are emitted in the same order
                    // as the query results.
                    val usersData = getUserInfo(getStoreReaderDocument(user.id).get().await())
                    // When a user's profile cannot be built, no item is sent and the matching
                    // static count on FollowListActivity is lowered by one.
                    if (usersData != null) {
                        follow.add(usersData)
                        trySend(follow)
                    } else {
                        // No catalogado
                        decreaseFollowCount(isFollowings)
                    }
                }
                // The last item is [false, last document of this page], which the caller passes
                // back as startAfter to get the next 15.
                val items = arrayListOf<Any?>()
                items.add(false)
                items.add(list.documents[list.size()-1])
                trySend(items)
            }
        } catch (e: Exception) {
            trySend(null)
        }
        // The flow stays open after its items are sent until the collector cancels it.
        awaitClose()
    }

    /**
     * Reads a page of up to 10 documents from a quote's likes collection and resolves each
     * document ID into a FollowItem. Profiles that fail to resolve are left out.
     */
    suspend fun loadFollowers(
        quoteOwnerId: String,
        quoteId: String,
        startAfter: DocumentSnapshot?,
        onSuccess: (List<FollowItem>?) -> Unit,
        onFailure: (DocumentSnapshot?) -> Unit
    ) {
        try {
            val followers = arrayListOf<FollowItem>()
            val query = getQuoteLikesCollection(quoteOwnerId, quoteId).orderBy("__name__")
            val followerQuery = startAfter?.let {
                query.startAfter(it)
                    .limit(10L)
            } ?: query.limit(10L)
            var followersData = followerQuery.get().await()
            followersData?.forEach { item->
                val prof = getUserInfo(getStoreReaderDocument(item.id).get().await())
                if (prof != null) followers.add(prof)
            }
            onSuccess(followers)
            // Despite its name, onFailure receives the paging cursor: the page's last document, or
            // the incoming startAfter when the page is empty. Both callbacks receive null when an
            // exception occurs.
            onFailure(followersData.documents.lastOrNull() ?: startAfter)
        } catch (e: Exception) {
            onSuccess(null)
            onFailure(null)
        }
    }

    /**
     * Works like loadFollowers but reads the review's likesReviewCollection. The list goes to
     * onSuccess and the next cursor goes to onFailure.
     */
    suspend fun loadLikers(
        reviewId: String,
        reviewOwnerId: String,
        startAfter: DocumentSnapshot?,
        onSuccess: (List<FollowItem>?) -> Unit,
        onFailure: (DocumentSnapshot?) -> Unit
    ) {
        try {
            val likers = arrayListOf<FollowItem>()
            val reviewData = getReviewDocument(reviewOwnerId, reviewId).collection("likesReviewCollection").orderBy("__name__")
            val reviewLikers = startAfter?.let {
                reviewData.startAfter(it)
                    .limit(10L)
            } ?: reviewData.limit(10L)
            val likersData = reviewLikers.get().await()
            likersData?.forEach { item->
                val prof = getUserInfo(getStoreReaderDocument(item.id).get().await())
                if (prof != null) likers.add(prof)
            }
            onSuccess(likers)
            onFailure(likersData.documents.lastOrNull() ?: startAfter)
        } catch (e: Exception) {
            onSuccess(null)
            onFailure(null)
        }
    }

    /**
     * Returns 0 when the publication document is missing, when the count field was just created,
     * or when any step throws.
     */
    suspend fun getAlsoAddedCount(publicationId: String): Int {
        var alsoAddedCount = 0
        try {
            val alsoAddedDocument = getBookDocument(publicationId)
            val alsoAddedData = alsoAddedDocument.get().await()
            if (alsoAddedData.exists()) {
                val addCount = "${alsoAddedData.get("alsoAddedCount")}"
                // A missing field turns into the string "null". In that case the field is added as
                // 0, and merge keeps the document's other fields.
                if (addCount == "null") alsoAddedDocument.set(hashMapOf("alsoAddedCount" to 0), SetOptions.merge()).await()
                else alsoAddedCount = addCount.toDouble().toInt()
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
        return alsoAddedCount
    }

    fun getAlsoAddedFlow(publicationId: String, startAfter: DocumentSnapshot?): Flow<List<Any?>?> = callbackFlow {
        try {
            // Uses the same page size, ordering and emission protocol as getFollowListFlow, but
            // for the publication's also-added collection.
            var query = getAlsoAddedCollection(publicationId).orderBy("__name__")
            query = if (startAfter == null) query.limit(15L) else query.startAfter(startAfter).limit(15L)
            val list = query.get().await()
            if (list.isEmpty) trySend(null)
            else {
                list.forEach { user->
                    val alsoAdded = arrayListOf<Any?>()
                    alsoAdded.add(true)
                    val usersData = getUserInfo(getStoreReaderDocument(user.id).get().await())
                    // When a user's profile cannot be built, no item is sent and the static
                    // AlsoAddedListActivity.addCount is lowered by one.
                    if (usersData != null) {
                        alsoAdded.add(usersData)
                        trySend(alsoAdded)
                    } else AlsoAddedListActivity.addCount--
                }
                val items = arrayListOf<Any?>()
                items.add(false)
                // The cursor item holds the last document of the page, for the next call's
                // startAfter.
                items.add(list.documents[list.size()-1])
                trySend(items)
            }
        } catch (e: Exception) {
            trySend(null)
        }
        awaitClose()
    }

    companion object
}
