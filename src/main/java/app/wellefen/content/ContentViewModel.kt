/*
 * A view model that hands review, comment, response and publication work to three repositories
 * built from the Application, mostly as suspend calls the caller must run in a coroutine. The
 * three like toggles share one path: the repository result, with null turned into -100, goes back
 * to the caller, and only a successful like starts a notification in viewModelScope without
 * waiting for it. Two methods start their own coroutine and return its Job so the caller can
 * cancel or join it.
 */
package app.wellefen.content

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AccountManager
import app.auth.NotificationStore
import app.development.wellefen.app.FirestoreRefs
import app.model.Review
import app.sync.CommentRepository
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.callback.ResultCallback

class ContentViewModel(private val context: Application) : AndroidViewModel(context) {
    /**
     * Each repository is built on first use, not in the constructor, and is then reused for the
     * life of the view model.
     */
    private val bookRepository by lazy { CommentRepository(context) }
    private val readerRepository by lazy { NotificationStore(context) }
    private val libraryRepository by lazy { AccountManager(context) }

    suspend fun fetchUpdates(id: String, totalReviews: Long, query: DocumentSnapshot?) = bookRepository.fetchReviews(id, totalReviews, query)
    /**
     * Results come back only through the three callbacks; the suspend call itself returns Unit.
     */
    suspend fun submitReview(id: String, query: DocumentSnapshot?, onSuccess: (List<Review>?) -> Unit, onError: (Int) -> Unit, onDone: (DocumentSnapshot?) -> Unit) {
        bookRepository.loadTopReviews(id, query, onSuccess, onError, onDone)
    }
    suspend fun fetchReviews(id: String, reviewId: String) = bookRepository.fetchReview(id, reviewId)
    suspend fun fetchComments(id: String, reviewId: String, hashMap: HashMap<String, Any?>) = bookRepository.incrementCommentResponses(id, reviewId, hashMap)
    suspend fun updateComment(id: String, reviewId: String, commentId: String, hashMap: HashMap<String, Any?>) = bookRepository.incrementResponsesCounter(id, reviewId, commentId, hashMap)
    /**
     * Ids come from the map keys publicationId, reviewId and commentId through toString(), so an
     * absent key becomes the text "null". If the repository returns 3 and like is true, a
     * notification is launched and 3 is returned at once; if it returns null, -100 is returned and
     * nothing is launched.
     */
    suspend fun syncComment(like: Boolean, text: String, map: Map<String, Any?>): Int {
        val result = bookRepository.toggleCommentLike(map["publicationId"].toString(), like, map["reviewId"].toString(), map["commentId"].toString()) ?: -100
        // Unliking never notifies, and neither does a repository result of exactly -100.
        if (result != -100 && like) {
            launchUpdate(text, map)
        }
        return result
    }

    suspend fun syncResponse(like: Boolean, text: String, map: Map<String, Any?>): Int {
        // The same path as syncComment, with responseId as a fourth key.
        val result = bookRepository.toggleResponseLike(map["publicationId"].toString(), like, map["reviewId"].toString(), map["commentId"].toString(), map["responseId"].toString()) ?: -100
        if (result != -100 && like) {
            launchUpdate(text, map)
        }
        return result
    }

    suspend fun syncReview(like: Boolean, map: Map<String, Any?>): Int {
        val result = bookRepository.toggleReviewLike(map["publicationId"].toString(), like, map["reviewId"].toString()) ?: -100
        if (result != -100 && like) {
            // Here the reviewId value, not free text, is what launchUpdate compares with the
            // current user id.
            launchUpdate(map["reviewId"].toString(), map)
        }
        return result
    }

    suspend fun sendNotification(userId: String, type: String, map: MutableMap<String, Any?>) {
        readerRepository.sendNotification(userId, type, map)
    }
    private fun launchUpdate(reviewId: String, map: Map<String, Any?>): Job {
        // viewModelScope cancels this coroutine when the view model is cleared; toMutableMap hands
        // the repository a new map, not the caller's.
        val job = viewModelScope.launch {
            // Likes on the reader's own content send no notification; the check runs inside the
            // launched coroutine, so a Job is returned either way.
            if (reviewId != FirestoreRefs.getCurrentUserId()) {
                readerRepository.createNotification(reviewId, map.toMutableMap())
            }
        }
        return job
    }

    fun loadNearbyBooks(publicationId: String, bookRating: Double, then: ResultCallback): Job {
        val job = viewModelScope.launch {
            // A rating of 4.5 is sent to updateBookRating; 0.0 or a negative value skips the
            // repository and passes null to the callback.
            then.onResult(if (bookRating > 0) bookRepository.updateBookRating(publicationId, bookRating) else null)
        }
        return job
    }

    suspend fun saveReaderState(id: String, hashMap: HashMap<String, Any?>) = bookRepository.incrementReviewsCounter(id, hashMap)
    suspend fun deleteComment(id: String, reviewId: String, commentId: String) = bookRepository.decrementCommentsCounter(id, reviewId, commentId)
    suspend fun deleteResponse(id: String, reviewId: String, commentId: String, responseId: String) = bookRepository.decrementResponsesCounter(id, reviewId, commentId, responseId)
    suspend fun fetchPublication(id: String) = bookRepository.fetchBookStats(id)
    suspend fun saveReview(id: String, reviewId: String, query: DocumentSnapshot?) = bookRepository.fetchReviewComments(id, reviewId, query)
    suspend fun fetchComment(id: String, reviewId: String, commentId: String) = bookRepository.fetchComment(id, reviewId, commentId)
    /**
     * When the profile summary is null or empty, a two-entry list is returned: an empty string,
     * then "Lector Wellefen".
     */
    suspend fun loadLectorList(uid: String): ArrayList<String?> {
        var lectors = libraryRepository.getUserProfileSummary(uid) as ArrayList<String?>?
        if (lectors == null || lectors.isEmpty()) {
            lectors = ArrayList()
            lectors.add("")
            lectors.add("Lector Wellefen")
        }
        return lectors
    }

    suspend fun getResponse(id: String, reviewId: String, commentId: String, responseId: String) = bookRepository.fetchResponse(id, reviewId, commentId, responseId)
    suspend fun fetchResponses(userId: String) = bookRepository.getUserName(userId)
    /**
     * The snapshot is passed through unchanged.
     */
    suspend fun getResponses(id: String, reviewId: String, commentId: String, query: DocumentSnapshot?) = bookRepository.fetchResponses(id, reviewId, commentId, query)
    suspend fun deletePublication(id: String) = bookRepository.fetchReviewBody(id)
    suspend fun removeBookmark(id: String, reviewId: String) = bookRepository.isLikedByUser(id, reviewId)
}
