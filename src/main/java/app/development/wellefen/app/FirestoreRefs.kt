/*
 * Builds Firestore document and collection references for the app's data tree and hands out shared
 * Firebase service instances. Path methods build on parent methods, so most per-user data hangs
 * under Bookshelf/{userId} and per-publication review data under Ratings_Reviews/{publicationId};
 * changing a parent's segment moves every child path built on it. The path methods themselves read
 * and write nothing; callers run the references they return. The companion object wraps Firebase
 * Auth state, a server-time round trip through a timestamp document, and a setting lookup cached
 * in string preferences, while logError sends failures to Crashlytics tagged with the current user
 * id.
 */
package app.development.wellefen.app

import android.content.Context
import android.util.Log
import codec.decodeSey
import codec.decodeSrl
import codec.isEncoded
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import app.ui.helpers.getStringPref
import app.ui.helpers.putStringPref
import kotlinx.coroutines.tasks.await

/**
 * Open so subclasses can inherit the path builders; apart from the lazily read user id an instance
 * holds no state, and each service getter goes to the Firebase singleton on every call.
 */
open class FirestoreRefs {

    /**
     * Captured from the signed-in user on first access and never refreshed, so an instance that
     * outlives a sign-out or account switch keeps the old id; here only getListStatusBookDocument
     * reads it, while the other current-user helpers call getCurrentUserId each time.
     */
    protected val userId: String by lazy { getCurrentUserId() }

    /**
     * Resolves to Bookshelf/{userId}/listStatusBooks; the bookmark and highlight collections below
     * nest under a document of this collection.
     */
    fun getListStatusBooksCollection(userId: String): CollectionReference =
        getBookshelfDocument(userId).collection("listStatusBooks")

    fun getListStatusBookDocument(publicationId: String): DocumentReference =
        getListStatusBooksCollection(userId).document(publicationId)

    /**
     * Uses the id signed in at call time, giving
     * Bookshelf/{uid}/listStatusBooks/{publicationId}/bookmarksCollection; highlights follow the
     * same shape with highlightsCollection.
     */
    fun getBookmarksCollection(publicationId: String): CollectionReference = getListStatusBooksCollection(getCurrentUserId())
        .document(publicationId).collection("bookmarksCollection")

    fun getHighlightsCollection(publicationId: String): CollectionReference = getListStatusBooksCollection(getCurrentUserId())
        .document(publicationId).collection("highlightsCollection")

    fun getReadingDateDocument(publicationId: String, userId: String): DocumentReference =
        getReadingDatesCollection(userId).document(publicationId)

    fun getReadingDatesCollection(userId: String): CollectionReference =
        getBookshelfDocument(userId).collection("readingDates")

    fun getQuoteDocument(userId: String, quoteId: String): DocumentReference =
        getQuotesCollection(userId).document(quoteId)

    /**
     * The creation string is the document id in Bookshelf/{current uid}/highlightsQuotes, so two
     * highlights with the same creation value address one document.
     */
    fun getHighlightDocument(creation: String): DocumentReference =
        getHighlightsQuotesCollection().document(creation)

    fun getHighlightsQuotesCollection(): CollectionReference =
        getBookshelfDocument(getCurrentUserId()).collection("highlightsQuotes")

    fun getQuotesCollection(userId: String): CollectionReference = getBookshelfDocument(userId)
        .collection("quotes")

    fun getQuoteLikesCollection(userId: String, quoteId: String): CollectionReference =
        getQuotesCollection(userId).document(quoteId).collection("likesQuoteCollection")

    /**
     * For userId u1, quoteId q7 and userLikeId u2 this is
     * Bookshelf/u1/quotes/q7/likesQuoteCollection/u2: one document per liking user, so a repeated
     * like writes the same document.
     */
    fun getQuoteLikeDocument(userId: String, quoteId: String, userLikeId: String): DocumentReference =
        getQuoteLikesCollection(userId, quoteId).document(userLikeId)

    fun getBookDocument(publicationId: String): DocumentReference =
        getBooksCollection().document(publicationId)

    /**
     * Book documents live in the top-level Bks collection, keyed by publication id.
     */
    fun getBooksCollection(): CollectionReference = getCollection("Bks")

    fun getReviewDocument(publicationId: String, reviewOwnerId: String): DocumentReference =
        getReviewsCollection(publicationId).document(reviewOwnerId)

    fun getResponsesCollection(publicationId: String, reviewOwnerId: String, commentId: String): CollectionReference =
        getCommentDocument(publicationId, reviewOwnerId, commentId).collection("responsesCollection")

    /**
     * Deepest review path:
     * Ratings_Reviews/{publicationId}/reviewsBook/{reviewOwnerId}/commentsCollection/{commentId}/responsesCollection/{responseId};
     * reviews are keyed by their owner, so each user has at most one review document per
     * publication.
     */
    fun getResponseDocument(publicationId: String, reviewOwnerId: String, commentId: String, responseId: String): DocumentReference =
        getResponsesCollection(publicationId, reviewOwnerId, commentId).document(responseId)

    fun getCommentDocument(publicationId: String, reviewOwnerId: String, commentId: String): DocumentReference =
        getCommentsCollection(publicationId, reviewOwnerId).document(commentId)

    fun getCommentsCollection(publicationId: String, reviewOwnerId: String): CollectionReference =
        getReviewDocument(publicationId, reviewOwnerId).collection("commentsCollection")

    fun getReviewsCollection(publicationId: String): CollectionReference =
        getRatingsReviewDocument(publicationId).collection("reviewsBook")

    fun getAlsoAddedCollection(publicationId: String): CollectionReference =
        getRatingsReviewDocument(publicationId).collection("alsoAddedList")

    /**
     * Likes on reviews, comments and responses are all documents keyed by the liking user's id
     * inside a likes subcollection of the liked item.
     */
    fun getResponseLikeDocument(
        publicationId: String,
        reviewOwnerId: String,
        commentId: String,
        responseId: String,
        userId: String
    ): DocumentReference = getResponsesCollection(publicationId, reviewOwnerId, commentId).document(responseId)
        .collection("likesResponseCollection").document(userId)


    fun getCommentLikeDocument(
        publicationId: String,
        reviewOwnerId: String,
        commentId: String,
        userId: String
    ): DocumentReference = getCommentDocument(publicationId, reviewOwnerId, commentId).collection("likesCommentCollection").document(userId)


    fun getReviewLikeDocument(publicationId: String, reviewOwnerId: String, userId: String): DocumentReference =
        getReviewDocument(publicationId, reviewOwnerId).collection("likesReviewCollection").document(userId)

    /**
     * Lives under StoreReaders/{userId}, not under Bookshelf.
     */
    fun getAllPerfImagesCollection(userId: String): CollectionReference =
        getStoreReaderDocument(userId).collection("allPerfImages")

    fun getDeviceTitleUpdateDocument(uniqueId: String, publicationId: String): DocumentReference =
        getDeviceDocument(uniqueId).collection("devicesTitlesUpdatesCollection").document(publicationId)

    fun getDeviceDocument(uniqueId: String): DocumentReference =
        getDevicesCollection().document(uniqueId)

    /**
     * Builds Bookshelf/{current uid}/devices directly rather than through getBookshelfDocument, so
     * the path matches today but a change to that method's segment would not reach it; the uid is
     * read on each call.
     */
    fun getDevicesCollection(): CollectionReference = getCollection("Bookshelf")
        .document(getCurrentUserId()).collection("devices")

    fun getNotificationDocument(userId: String, notificationId: String): DocumentReference =
        getNotificationsCollection(userId).document(notificationId)

    fun getNotificationsCollection(userId: String): CollectionReference =
        getNotificationsDocument(userId).collection("notificationsList")

    fun getTokenDocument(userId: String, tokenId: String): DocumentReference =
        getTokensCollection(userId).document(tokenId)

    /**
     * Tokens and notifications share the parent Notifications/{userId}, in the subcollections
     * tknsList and notificationsList.
     */
    fun getTokensCollection(userId: String): CollectionReference =
        getNotificationsDocument(userId).collection("tknsList")

    fun getRatingsReviewDocument(publicationId: String): DocumentReference =
        getCollection("Ratings_Reviews").document(publicationId)

    fun getSearchSuggestionDocument(filterBy: String): DocumentReference =
        getCollection("Search_Suggestions").document(filterBy)

    /**
     * Shared per-publication covers sit in the top-level CoversStore, while getCoversStoreDocument
     * is the per-user coversStore under Bookshelf.
     */
    fun getGlobalCoverDocument(publicationId: String): DocumentReference =
        getCollection("CoversStore").document(publicationId)

    fun getCoversStoreDocument(userId: String, publicationId: String): DocumentReference =
        getBookshelfDocument(userId).collection("coversStore").document(publicationId)

    /**
     * A single fixed document, currentVersion, in Application_Update.
     */
    fun getAppUpdateDocument(): DocumentReference =
        getCollection("Application_Update").document("currentVersion")

    fun getNamesDocument(userId: String): DocumentReference =
        getCollection("Names").document(userId)

    fun getStoreReaderDocument(userId: String): DocumentReference =
        getCollection("StoreReaders").document(userId)

    /**
     * Keyed by the user name itself, so one document exists per distinct name string.
     */
    fun getUserNameDocument(userName: String): DocumentReference =
        getCollection("userNames").document(userName)

    fun getBookshelfDocument(userId: String): DocumentReference =
        getCollection("Bookshelf").document(userId)

    fun getOlbsCollection(): CollectionReference = getCollection("OLBs")

    fun getOlbDocument(publicationId: String): DocumentReference =
        getOlbsCollection().document(publicationId)

    fun getFollowListDocument(userId: String): DocumentReference = getCollection("FollowLists").document(userId)

    fun getFollowersCollection(userId: String): CollectionReference = getFollowListDocument(userId)
        .collection("followersList")

    fun getFollowingsCollection(userId: String): CollectionReference = getFollowListDocument(userId)
        .collection("followingsList")

    fun getNotificationsDocument(userId: String): DocumentReference = getCollection("Notifications").document(userId)

    fun getBooksRequestDocument(publicationId: String): DocumentReference = getCollection("BooksRequest").document(publicationId)

    // The names the sync repositories use for the references above.
    fun bookshelfDocument(userId: String) = getBookshelfDocument(userId)
    fun getUserDocument(userId: String) = getBookshelfDocument(userId)
    fun statusBooksCollection(userId: String) = getListStatusBooksCollection(userId)
    fun getUserBooksCollection(userId: String) = getListStatusBooksCollection(userId)
    fun quotesCollection(userId: String) = getQuotesCollection(userId)
    fun quoteDocument(userId: String, quoteId: String) = getQuoteDocument(userId, quoteId)
    fun quoteLikeDocument(userId: String, quoteId: String, userLikeId: String) = getQuoteLikeDocument(userId, quoteId, userLikeId)
    fun likeQuotesQuery(userId: String, quoteId: String) = getQuoteLikesCollection(userId, quoteId)
    fun highQuoteDocument(creation: String) = getHighlightDocument(creation)
    fun highQuotesCollection() = getHighlightsQuotesCollection()
    /**
     * Resolves to the per-user coversStore document,
     * Bookshelf/{userId}/coversStore/{publicationId}.
     */
    fun readerBookDocument(userId: String, publicationId: String) = getCoversStoreDocument(userId, publicationId)
    fun userProfileDocument(userId: String) = getStoreReaderDocument(userId)
    /**
     * Both newBatch and batch hand out a fresh WriteBatch per call; writes added to one batch are
     * not part of another.
     */
    fun newBatch() = getBatch()
    fun batch() = getBatch()

    /**
     * Every path method ends here, so all references use the default FirebaseFirestore instance.
     */
    fun getCollection(name: String): CollectionReference = getFirestore().collection(name)

    fun getBatch(): WriteBatch = getFirestore().batch()

    /**
     * Takes a full storage URL rather than a relative path; use getStorageRootReference for paths
     * relative to the bucket root.
     */
    fun getStorageReference(gsUri: String): StorageReference = FirebaseStorage.getInstance().getReferenceFromUrl(gsUri)

    fun getStorageRootReference(): StorageReference = FirebaseStorage.getInstance().reference

    fun getFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun getFunctions(): FirebaseFunctions = FirebaseFunctions.getInstance()

    fun getCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun getMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    /**
     * A sentinel the server resolves when the write is applied, not a client clock value, so
     * seeing the actual time needs a fresh read.
     */
    fun getServerTimestamp(): FieldValue = FieldValue.serverTimestamp()

    companion object {

        // Private instance the companion's suspend functions use to build references without a
        // caller-supplied FirestoreRefs.
        private val refs by lazy { FirestoreRefs() }

        fun getAuth(): FirebaseAuth = FirebaseAuth.getInstance()

        fun getCurrentUser() = getAuth().currentUser

        // Falls back to an empty string instead of null when nobody is signed in, so callers get a
        // String but should check isLoggedIn before building user paths.
        fun getCurrentUserId() = getCurrentUser()?.uid ?: ""

        fun currentUserId() = getCurrentUserId()

        // Read once by the base screens: the signed-in user's id and whether that user is a guest.
        val keyString: String get() = getCurrentUserId()
        // Both are getters, so each read reflects the auth state at that moment.
        val flag: Boolean get() = isAnonymousUser()

        fun isLoggedIn() = getCurrentUser() != null

        // Requires a signed-in user: the !! throws NullPointerException when getCurrentUser is
        // null.
        fun isVerified() = getCurrentUser()!!.isEmailVerified

        // Returns true when no user is signed in, so on its own it cannot tell signed-out from
        // anonymous; pair it with isLoggedIn.
        fun isAnonymousUser() = getCurrentUser()?.isAnonymous ?: true

        fun signOut() = getAuth().signOut()

        // True only when the round trip in syncServerTime yields a timestamp.
        suspend fun hasServerTime(): Boolean = syncServerTime() != -1L

        // The e.toString() of the last failed syncServerTime.
        var lastErrorMessage = ""

        // Writes a server timestamp for the current user and reads it back; -1 when that fails.
        suspend fun syncServerTime(): Long {
            // Writing and then reading the same document makes the server stamp its clock; the
            // read returns the resolved Timestamp, converted to epoch milliseconds.
            return try {
                val data = hashMapOf("timestamp" to FieldValue.serverTimestamp())
                // One document per user in the timestamp collection, overwritten on each call
                // because set replaces the whole document.
                val collection = refs.getCollection("timestamp").document(getCurrentUserId())
                collection.set(data).await()
                val userSnapshot = collection.get().await()
                // A missing field gives -1 without touching lastErrorMessage, which then still
                // holds the text of an earlier failure.
                userSnapshot.getTimestamp("timestamp")?.toDate()?.time ?: -1L
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                // Only exceptions reach here; the message stays until the next failure overwrites
                // it.
                lastErrorMessage = e.toString()
                Exception(e)
                -1L
            }
        }

        // Returns the stored preference as-is unless isEncoded flags it; otherwise fetches the
        // key's document and caches its value field.
        suspend fun fetchAndStoreSetting(context: Context, key: String): String {
            val storedValue = context.getStringPref(key, "")
            if (!storedValue.isEncoded())
                return storedValue

            // Each setting key is a document id in this fixed collection; the get suspends until
            // the read completes or throws to the caller.
            val doc = refs.getCollection("ERtoy5F2hYfQOb0").document(key)
                .get().await()
            // String interpolation turns a missing field into the text null, which the next check
            // treats as absent, leaving the preference unchanged.
            val value = "${doc.get("value")}"
            if (value != "null") {
                val decodedValue = when (value) {
                    "srl" -> value.decodeSrl()
                    "sey" -> value.decodeSey(true)
                    else -> value
                }
                // Stores the text under the same key, so a later call returns it straight from
                // preferences when isEncoded reports false for it.
                context.putStringPref(key, decodedValue)
            }
            return value
        }
    }

    /**
     * Tags the Crashlytics log with the register label and the current uid, then records the
     * throwable; any Exception thrown while logging is swallowed, so logging does not fail the
     * caller.
     */
    fun logError(register: String, throwable: Throwable) {
        try {
            getCrashlytics().apply {
                log("$register - ${getCurrentUserId()}")
                recordException(throwable)
            }
        } catch (_: Exception) { }
    }
}
