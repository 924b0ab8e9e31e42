/*
 * Reads and writes a book's reviews, their comments and the responses to comments in Firestore,
 * along with like markers and rating stats, using the document and collection helpers from
 * FirestoreRefs. Private build methods turn snapshots into Review and Comment objects, and they
 * read like documents only when a like counter is positive. The public fetch methods page their
 * results with startAfter on the last snapshot they returned. Most counter changes first read the
 * stored value, adjust and clamp it, then commit it in one WriteBatch with the related document.
 * Failures are caught and become null, false, an empty string or -100 instead of propagating, and
 * paging methods lower static counters on activity and section classes when a document can't be
 * built.
 */
package app.sync

import android.content.Context
import android.util.Log
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.CommentResponsesActivity
import app.development.wellefen.bookapp.ui.activity.CommentsReviewActivity
import app.model.book.BookRatingStats
import app.model.Comment
import app.model.Review
import app.review.ui.ReviewsSection
import app.util2.NumberRounder
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.tasks.await

/**
 * Extends FirestoreRefs, whose getters supply every path and batch used here, such as
 * getReviewDocument, getCommentDocument and getBatch. The context is used only to construct
 * CommentCache instances.
 */
class CommentRepository(private val context: Context) : FirestoreRefs() {

    /**
     * Created on first use, and only documentExistsCheck reads it. updateBookRating builds its own
     * per-book CommentCache instead.
     */
    private val cache by lazy { CommentCache(context) }

    companion object {
        /**
         * Page size for fetchResponses only. Comments use a fixed 10, and reviews take their size
         * from the caller.
         */
        private const val PAGE_SIZE = 8L
    }

    private suspend fun buildComment(publicationId: String, reviewId: String, doc: DocumentSnapshot): Comment? {
        return try {

            val commentId = doc.id
            val likesCounter = doc.get("likesCounter").toString().toDouble().toInt()
            val responsesCounter = doc.get("responsesCounter").toString().toDouble().toInt()

            var isLiked = false
            var isResponseLiked = false

            // Skips both like-document reads when nobody has liked the comment, which saves two
            // round trips for each comment in a page.
            if (likesCounter > 0) {
                
                // A like is a document under the comment keyed by the liker's id, and its
                // existence is the whole signal.
                isLiked = getCommentLikeDocument(
                    publicationId,
                    reviewId,
                    commentId,
                    userId
                ).get().await().exists()
                
                // Whether the review's author liked this comment
                isResponseLiked = getCommentLikeDocument(
                    publicationId,
                    reviewId,
                    commentId,
                    reviewId
                ).get().await().exists()
            }

            val commentOwnerId = doc.get("commentOwnerId").toString()
            val commentBody = doc.get("commentBody").toString()
            // Unlike the counters, the date is parsed straight to Long, so a missing or
            // non-integer value throws and the whole comment is dropped.
            val dateComment = doc.get("dateComment").toString().toLong()
            
            // The slots that buildResponse fills with responseId, responseToId and
            // responseRespondedId are left empty here, which is how a top-level comment differs
            // from a response.
            Comment(
                reviewId,
                commentOwnerId,
                commentId,
                "",
                commentBody,
                dateComment,
                likesCounter,
                responsesCounter,
                isLiked,
                isResponseLiked,
                "",
                false,
                ""
            )
        } catch (e: Exception) {
            // Any failure, including a failed like-document read, is logged and becomes null
            // rather than a partial Comment.
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }


    /**
     * The review document id is the reviewer's user id, so it serves both as ownerId and as the
     * review id passed to isLikedByUser.
     */
    private suspend fun buildReview(publicationId: String, doc: DocumentSnapshot): Review? {
        return try {
            val reviewOwnerId = doc.id
            val likesCounter = doc.get("likesCounter").toString().toDouble().toInt()
            // The isLikedByUser read is skipped when likesCounter is zero or negative.
            val isLiked = if (likesCounter <= 0) false else isLikedByUser(publicationId, reviewOwnerId)
            // ratingByUser is optional: unlike the other fields, a missing value gives 0.0 instead
            // of failing the build.
            val ratingByUser = doc.get("ratingByUser")?.toString()?.toDouble() ?: 0.0
            val reviewBody = doc.get("reviewBody").toString()
            val dateReview = doc.get("dateReview").toString().toLong()
            // commentsCount comes from the stored commentsCounter field, the same field that
            // incrementCommentResponses and decrementCommentsCounter maintain.
            val reviewsCounter = doc.get("commentsCounter").toString().toDouble().toInt()
            val edited = doc.get("edited").toString().toBoolean()

            Review(
                ownerId = reviewOwnerId,
                rating = ratingByUser,
                likesCount = likesCounter,
                body = reviewBody,
                timestamp = dateReview,
                commentsCount = reviewsCounter,
                edited = edited,
                likedByUser = isLiked,
                publicationId = publicationId
            )
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Same shape as buildComment, but it reads like markers under the response document. It takes
     * responseToId from the document as a required field and responseRespondedId as an optional
     * one that defaults to empty.
     */
    private suspend fun buildResponse(publicationId: String, reviewId: String, commentId: String, doc: DocumentSnapshot): Comment? {
        return try {
            val responseId = doc.id
            val likesCounter = doc.get("likesCounter").toString().toDouble().toInt()

            var isLiked = false
            var isResponseLiked = false

            if (likesCounter > 0) {
                isLiked = getResponseLikeDocument(
                    publicationId,
                    reviewId,
                    commentId,
                    responseId,
                    userId
                ).get().await().exists()

                // Whether the review's author liked this response
                isResponseLiked = getResponseLikeDocument(
                    publicationId,
                    reviewId,
                    commentId,
                    responseId,
                    reviewId
                ).get().await().exists()
            }

            val commentOwnerId = doc.get("commentOwnerId").toString()
            val commentBody = doc.get("commentBody").toString()

            val dateComment = doc.get("dateComment").toString().toLong()
            val responseToId = doc.get("responseToId").toString()

            // A response's responses counter is fixed at 0; none is read from the document.
            val responsesCounter = 0
            val responseRespondedId = doc.get("responseRespondedId")?.toString() ?: ""

            Comment(
                reviewId,
                commentOwnerId,
                commentId,
                responseId,
                commentBody,
                dateComment,
                likesCounter,
                responsesCounter,
                isLiked,
                isResponseLiked,
                responseToId,
                false,
                responseRespondedId
            )
        } catch (e: Exception) {
            logError("buildResponseItem", e)
            Log.e("buildResponseItem", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Writes all four stats fields with merge, so other fields on the book document survive, and
     * returns false instead of throwing so callers can abort. Callers pass all zeros to create
     * missing stats before reading or incrementing them.
     */
    private suspend fun setRatingStats(
        bookId: String,
        ratingsCounter: Int,
        averageRating: Double,
        reviewsCounter: Int,
        alsoAddedCount: Int
    ): Boolean {
        return try {
            val stats = hashMapOf<String, Any>(
                "ratingsCounter" to ratingsCounter,
                "averageRating" to averageRating,
                "reviewsCounter" to reviewsCounter,
                "alsoAddedCount" to alsoAddedCount
            )
            getBookDocument(bookId).set(stats, SetOptions.merge()).await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }

    /**
     * Checks whether userId has a review document under publicationId. The three-valued result
     * lets updateBookRating tell no review (false) apart from a failed read (null).
     */
    private suspend fun documentExists(publicationId: String): Boolean? {
        return try {
            val doc = getReviewDocument(publicationId, userId).get().await()

            return doc.exists()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Reads one response document and builds it. A document that doesn't exist has no fields, so
     * buildResponse fails on the counter and this returns null.
     */
    suspend fun fetchResponse(publicationId: String, reviewId: String, commentId: String, responseId: String): Comment? {
        return try {
            val doc = getResponseDocument(
                publicationId,
                reviewId,
                commentId,
                responseId
            ).get().await()

            buildResponse(
                publicationId,
                reviewId,
                commentId, doc
            )
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Returns the string "null" when the names document has no name field, because toString() is
     * applied to the nullable value. Returns an empty string when the read fails.
     */
    suspend fun getUserName(userId: String): String? {
        return try {
            val doc = getNamesDocument(userId).get().await()

            doc.get("name").toString()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            ""
        }
    }


    /**
     * Returns a three-item list: the built responses, the page's last snapshot to pass back as
     * lastDocument, and the parent comment's current responsesCounter. An empty page returns an
     * empty list instead, and any failure returns null.
     */
    suspend fun fetchResponses(
        publicationId: String,
        reviewId: String,
        commentId: String,
        lastDocument: DocumentSnapshot?
    ): MutableList<Any?>? {
        try {
            val comments = mutableListOf<Comment>()
            val result = mutableListOf<Any?>()

            // Most-liked first, with ties broken by oldest dateComment. startAfter depends on this
            // same order on every page, so the cursor snapshot lands where the previous page
            // ended.
            val baseQuery = getResponsesCollection(
                publicationId,
                reviewId,
                commentId
            ).orderBy("likesCounter", Query.Direction.DESCENDING)
                .orderBy("dateComment")

            val querySnapshot = (
                    if (lastDocument != null) baseQuery.startAfter(lastDocument).limit(PAGE_SIZE)
                    else baseQuery.limit(PAGE_SIZE)
                    ).get().await()

            // Resets the shared count to zero. The caller can tell this case from success because
            // the returned list has no items.
            if (querySnapshot.isEmpty) {
                CommentResponsesActivity.responsesCount = 0
                return result
            }

            for (doc in querySnapshot) {
                val comment = buildResponse(publicationId, reviewId, commentId, doc)
                if (comment != null) {
                    comments.add(comment)
                } else {
                    // Each response that can't be built lowers the static responsesCount, so the
                    // displayed total matches what can be shown.
                    --CommentResponsesActivity.responsesCount
                }
            }

            // Reads the counter fresh from the comment document, one extra read per page, so the
            // caller gets the stored total rather than the number of responses built.
            val responsesCounter = getCommentDocument(publicationId, reviewId, commentId)
                .get().await().get("responsesCounter").toString().toDouble().toInt()

            // The first page hands back the mutable list itself, while later pages hand back a
            // read-only copy made with toList().
            result.add(if (lastDocument != null) comments.toList() else comments)
            // The empty case returned above, so size() - 1 is at least 0 here. This snapshot is
            // the cursor for the next call.
            result.add(querySnapshot.documents[querySnapshot.size() - 1])
            result.add(responsesCounter)
            return result
        } catch (e: Exception) {
            logError("getResponsesForCommentDB", e)
            Log.e("getResponsesForCommentDB", e.toString())
            Exception(e)
            return null
        }
    }


    /**
     * Returns null both when userId's review has no body and when the read fails.
     */
    suspend fun fetchReviewBody(publicationId: String): String? {
        return try {
            val doc = getReviewDocument(publicationId, userId).get().await()

            doc.get("reviewBody")?.toString()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Unlike fetchReviewBody, this takes the reviewer's id explicitly instead of using userId.
     */
    suspend fun fetchReview(publicationId: String, userId: String): Review? {
        return try {
            val doc = getReviewDocument(publicationId, userId).get().await()

            buildReview(publicationId, doc)
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Returns [reviews, last snapshot] or null. Reviews rank by likes, then by comment count, then
     * newest first, all descending.
     */
    suspend fun fetchReviews(
        bookId: String,
        pageSize: Long,
        lastDocument: DocumentSnapshot?
    ): MutableList<Any?>? {
        return try {
            val result = mutableListOf<Any?>()
            val reviews = mutableListOf<Review>()

            val baseQuery = getReviewsCollection(bookId)
                .orderBy("likesCounter", Query.Direction.DESCENDING)
                .orderBy("commentsCounter", Query.Direction.DESCENDING)
                .orderBy("dateReview", Query.Direction.DESCENDING)

            val querySnapshot = (
                    if (lastDocument == null) baseQuery.limit(pageSize)
                    else baseQuery.startAfter(lastDocument).limit(pageSize)
                    ).get().await()

            for (doc in querySnapshot) {
                val review = buildReview(bookId, doc)
                if (review != null) {
                    reviews.add(review)
                } else {
                    // Lowers the static review total by one for each review that can't be built.
                    --ReviewsSection.reviewCount
                }
            }

            // last() throws on an empty page and the catch below turns that into null, so a page
            // with no reviews reports null rather than an empty list.
            val lastDoc = querySnapshot.last()

            // As in fetchResponses, only the first page returns the mutable list itself.
            if (lastDocument != null) {
                result.add(reviews.toList())
            } else {
                result.add(reviews)
            }
            result.add(lastDoc)

            result
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }


    /**
     * Pages through Ratings_Reviews book documents whose reviewsCounter is above zero, 10 at a
     * time, and collects reviewerId's review on each such book. Results come back through three
     * callbacks called in order: the reviews, the count of reviews that existed but couldn't be
     * built, and the page's last snapshot for the next call.
     */
    suspend fun loadTopReviews(
        reviewerId: String,
        lastDocument: DocumentSnapshot?,
        onReviewsLoaded: (List<Review>?) -> Unit,
        onCountersLoaded: (Int) -> Unit,
        onTopReviewsLoaded: (DocumentSnapshot?) -> Unit
    ) {
        try {
            val topReviews = mutableListOf<Review>()

            // One extra review read is made for each book document in the page, so a page costs
            // the query plus up to 10 reads.
            val baseQuery = getCollection("Ratings_Reviews")
                .whereGreaterThan("reviewsCounter", 0)

            var missingReviews = 0

            val query = if (lastDocument != null) {
                baseQuery.startAfter(lastDocument).limit(10)
            } else {
                baseQuery.limit(10)
            }

            val querySnapshot = query.get().await()

            if (!querySnapshot.isEmpty) {
                for (doc in querySnapshot) {
                    val bookId = doc.id

                    val reviewDoc = getReviewDocument(bookId, reviewerId).get().await()

                    // Books the reviewer hasn't reviewed are skipped and aren't counted as
                    // missing.
                    if (reviewDoc.exists()) {
                        val review = buildReview(bookId, reviewDoc)
                        if (review != null) {
                            topReviews.add(review)
                        } else {
                            missingReviews++
                        }
                    }
                }
            }

            onReviewsLoaded(topReviews)
            onCountersLoaded(missingReviews)
            // lastOrNull gives null when the page is empty.
            onTopReviewsLoaded(querySnapshot.documents.lastOrNull())

        } catch (e: Exception) {
            // On any failure each callback still runs once, with null, 0 and null.
            onReviewsLoaded(null)
            onCountersLoaded(0)
            onTopReviewsLoaded(null)
        }
    }

    /**
     * A read failure reports not liked instead of propagating.
     */
    suspend fun isLikedByUser(publicationId: String, reviewId: String): Boolean {
        return try {
            getReviewLikeDocument(
                publicationId,
                reviewId,
                userId
            ).get().await().exists()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }

    /**
     * Adds a new comment built from data under the review and raises the review's commentsCounter,
     * both in one batch so neither lands without the other. Returns the new comment's generated id
     * and the new count, or null on failure.
     */
    suspend fun incrementCommentResponses(
        publicationId: String,
        reviewId: String,
        data: HashMap<String, Any?>
    ): HashMap<String, Any>? {
        return try {
            val reviewDoc = getReviewDocument(
                publicationId,
                reviewId
            )

            var increment = reviewDoc
                .get().await().get("commentsCounter").toString().
                        toDouble().toInt()
            // A negative stored counter is treated as zero before adding one. For example, a
            // stored 4 becomes 5, and a stored -2 becomes 1.
            if (increment < 0) {
                increment = 0
            }
            increment++

            val commentDoc = getCommentsCollection(publicationId, reviewId).document()

            val batch: WriteBatch = getBatch()
            batch.set(
                commentDoc, data
            )
            batch.update(
                reviewDoc,
                "commentsCounter",
                increment
            )
            batch.commit().await()

            hashMapOf<String, Any>("commentId" to commentDoc.id, "commentsCounter" to increment)
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Returns the new likesCounter, or -100 when anything fails. A like of true adds userId's like
     * marker, and false removes it.
     */
    suspend fun toggleCommentLike(
        publicationId: String,
        like: Boolean,
        reviewId: String,
        commentId: String
    ): Int? {
        return try {
            val commentDoc = getCommentDocument(
                publicationId,
                reviewId,
                commentId
            )
            val likeDoc = getCommentLikeDocument(
                publicationId,
                reviewId,
                commentId,
                userId
            )

            // The new count is the stored count plus or minus one, floored at 0. For example, a
            // stored 0 with like false gives 0, not -1, and a stored 2 with like true gives 3. The
            // read and the batched write are separate steps, so the result rests on the value read
            // here.
            val increment = commentDoc.get().await().
                        get("likesCounter").toString().toDouble().toInt().let { count ->
                if (like) count + 1 else count - 1
            }.coerceAtLeast(0)
            val batch = getBatch()

            batch.update(commentDoc, "likesCounter", increment)

            if (like) {
                // An empty map is enough, since like state is read only from whether this document
                // exists.
                batch.set(likeDoc, hashMapOf<String, Any>())
            } else {
                batch.delete(likeDoc)
            }

            batch.commit().await()
            increment
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            -100
        }
    }

    /**
     * Same steps as toggleCommentLike, one level deeper, using the response document and its like
     * marker.
     */
    suspend fun toggleResponseLike(
        publicationId: String,
        like: Boolean,
        reviewId: String,
        commentId: String,
        responseId: String
    ): Int? {
        return try {
            val responseDoc = getResponseDocument(
                publicationId,
                reviewId,
                commentId,
                responseId
            )
            val likeDoc = getResponseLikeDocument(
                publicationId,
                reviewId,
                commentId,
                responseId,
                userId
            )

            val increment = responseDoc.get().await()
                        .get("likesCounter").toString().toDouble()
                        .toInt().let { count ->
                if (like) count + 1 else count - 1
            }.coerceAtLeast(0)
            val batch = getBatch()

            batch.update(
                responseDoc,
                "likesCounter",
                increment
            )

            if (like) {
                batch.set(likeDoc, hashMapOf<String, Any>())
            } else {
                batch.delete(likeDoc)
            }

            batch.commit().await()
            increment
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            -100
        }
    }

    /**
     * Same as the other toggles but for a review. reviewId is also the id of the review document
     * under the book.
     */
    suspend fun toggleReviewLike(
        publicationId: String,
        like: Boolean,
        reviewId: String
    ): Int? {
        return try {
            val reviewDoc = getReviewDocument(
                publicationId,
                reviewId
            )

            val increment = reviewDoc.get().await().
                        get("likesCounter").toString().toDouble()
                        .toInt()
                .let { count ->
                    if (like) count + 1 else count - 1
                }.coerceAtLeast(0)

            val batch = getBatch()
            val likeDoc = getReviewLikeDocument(
                publicationId,
                reviewId,
                userId
            )

            batch.update(reviewDoc,
                "likesCounter",
                increment
            )

            if (like) {
                batch.set(likeDoc, hashMapOf<String, Any>())
            } else {
                // Deleted directly, not as part of the batch
                likeDoc.delete()
            }

            // Commits the counter update together with the like marker when one is set.
            batch.commit().await()

            increment
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            -100
        }
    }

    /**
     * The counterpart of incrementCommentResponses one level down: it creates a response under the
     * comment and raises the comment's responsesCounter in one batch. Returns the response id and
     * the new count, or null.
     */
    suspend fun incrementResponsesCounter(
        publicationId: String,
        reviewId: String,
        commentId: String,
        data: HashMap<String, Any?>
    ): HashMap<String, Any>? {
        return try {
            val commentDoc = getCommentDocument(
                publicationId,
                reviewId,
                commentId
            )

            var increment = commentDoc
                .get().await().get("responsesCounter").toString().
                        toDouble().toInt()
            // Negative stored counts are clamped to zero before adding one, as for comments.
            if (increment < 0) {
                increment = 0
            }
            increment++

            val responseDoc = getResponsesCollection(publicationId, reviewId, commentId).document()

            val batch = getBatch()

            batch.set(
                responseDoc, data
            )

            batch.update(commentDoc, "responsesCounter", increment)

            batch.commit().await()

            hashMapOf<String, Any>("responseId" to responseDoc.id, "responsesCounter" to increment)
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }


    /**
     * Records userId's rating for a book and updates the book's averageRating and ratingsCounter.
     * When the user isn't anonymous, it also copies the rating into userId's library list entry.
     * Returns [newAverage, newCounter], or null on failure, and a missing book document gets
     * zeroed stats first.
     */
    suspend fun updateBookRating(bookId: String, rating: Double): ArrayList<Any>? {
        try {
            val bookDoc = getBookDocument(bookId)
            val doc = bookDoc.get().await()

            var averageRating = 0.0
            var ratingsCounter = 0
            var newAverage = 0.0
            var newCounter = 0

            if (doc.exists()) {
                // A missing field here reads as the string "null" and throws with the message
                // checked in the catch below.
                averageRating = doc.get("averageRating").toString().toDouble()
                ratingsCounter = doc.get("ratingsCounter").toString().toDouble().toInt()
            } else if (!setRatingStats(bookId, 0, 0.0, 0, 0)) {
                return null
            }

            // Branches on how many ratings existed before this one. When userId already has a
            // review document, the counter doesn't grow.
            when (ratingsCounter) {
                0 -> {
                    newCounter = 1
                    // First rating: the average is simply the new rating.
                    newAverage = rating
                }
                1 -> {
                    // A null from documentExists means the read failed, and the whole update
                    // returns null.
                    val hasReview = documentExists(bookId) ?: return null
                    if (hasReview) {
                        // With a review already present, the one counted rating is replaced by the
                        // new one.
                        newCounter = ratingsCounter
                        newAverage = rating
                    } else {
                        newCounter = ratingsCounter + 1
                        // For example, a stored average of 4.0 and a new rating of 3.0 give (4.0 +
                        // 3.0) / 2 = 3.5 with a counter of 2.
                        newAverage = NumberRounder.roundTo((averageRating + rating) / 2.0, 1)
                    }
                }
                else -> {
                    val hasReview = documentExists(bookId) ?: return null
                    newCounter = if (hasReview) ratingsCounter else ratingsCounter + 1
                    if (hasReview) {
                        // Recompute the average from the other users' ratings
                        averageRating = 0.0
                        // Reads every review document of the book, a full collection read, to sum
                        // the other users' ratings. Reviews without ratingByUser are skipped.
                        val reviews = getReviewsCollection(bookId).get().await()
                        for (review in reviews) {
                            if (review.id != userId) {
                                averageRating += review.get("ratingByUser")?.toString()?.toDouble() ?: continue
                            }
                        }
                        // Sums every rating except this user's, then divides by ratingsCounter -
                        // 1. For example, with a counter of 3 and other ratings 4.0 and 5.0,
                        // othersAverage is 4.5. A new rating of 3.0 gives (4.5 * 2 + 3.0) / 3 = 4.0
                        // before NumberRounder.roundTo(..., 1).
                        val othersAverage = averageRating / (ratingsCounter - 1)
                        newAverage = NumberRounder.roundTo((othersAverage * (ratingsCounter - 1) + rating) / ratingsCounter, 1)
                    } else {
                        // Folds the new rating into the weighted average. For example, an average
                        // of 4.0 over 3 ratings plus a new 2.0 gives (12.0 + 2.0) / 4 = 3.5 with a
                        // counter of 4.
                        newAverage = NumberRounder.roundTo((averageRating * ratingsCounter + rating) / newCounter, 1)
                    }
                }
            }

            // The stats, userId's ratingByUser and, for signed-in users, the library entry all
            // commit together, so a failed commit leaves none of them written.
            val batch = getBatch()
            batch.set(
                bookDoc,
                hashMapOf("averageRating" to newAverage, "ratingsCounter" to newCounter),
                SetOptions.merge()
            )
            val ratingData = hashMapOf("ratingByUser" to rating)
            batch.set(getReviewDocument(bookId, userId), ratingData, SetOptions.merge())

            if (!FirestoreRefs.isAnonymousUser()) {
                val bookCache = CommentCache(context, bookId = bookId)
                val libraryStatus = bookCache.libraryStatus()
                // libraryStatus returns either the string "FAILURE" or a Boolean, and the failure
                // string aborts before anything is committed.
                if (libraryStatus == "FAILURE") {
                    return null
                }
                val userBookDoc = getListStatusBooksCollection(userId).document(bookId)
                // true updates only the rating on the existing entry. false writes a whole new
                // entry built from the cached status and bookmark.
                if (libraryStatus as Boolean) {
                    batch.update(userBookDoc, "rating", rating)
                } else {
                    val bookStatus = bookCache.fetchBookStatus(bookId)
                    val marked = bookCache.isBookMarked(bookId)
                    batch.set(userBookDoc, bookCache.buildLibraryEntry(marked, bookStatus))
                }
            }

            batch.commit().await()

            val result = ArrayList<Any>()
            result.add(newAverage)
            result.add(newCounter)
            return result
        } catch (e: Exception) {
            // Only a failed parse of the string "null" leads to a retry; every other failure
            // returns null.
            if (e.message != "For input string: \"null\"") {
                return null
            }
        }

        // A stats field held "null": reset the rating stats and try again
        try {
            // Zeroing the two fields makes the retry take the ratingsCounter 0 path, so the new
            // rating becomes the whole average.
            getBookDocument(bookId).set(
                hashMapOf<String, Any>("averageRating" to 0.0, "ratingsCounter" to 0),
                SetOptions.merge()
            ).await()
        } catch (e: Exception) {
            return null
        }
        return updateBookRating(bookId, rating)
    }

    /**
     * Saves userId's review data with merge. For a review not flagged edited, it also raises the
     * book's reviewsCounter and the reader's countReviews by one in the same batch. Returns true
     * once the batch commits and false on any failure.
     */
    suspend fun incrementReviewsCounter(
        bookId: String,
        data: HashMap<String, Any?>
    ): Boolean? {
        return try {
            val batch = getBatch()
            val doc = getBookDocument(bookId).get().await()

            // Edited reviews don't change the counters
            if (!data["edited"].toString().toBoolean()) {
                val reviewsCounter = if (doc.exists()) {
                    doc.get("reviewsCounter").toString().toDouble().toInt()
                } else {
                    // A book without stats gets zeroed stats written first, outside the batch, so
                    // the batched update has a document to update.
                    if (!setRatingStats(bookId, 0, 0.0, 0, 0)) {
                        return false
                    }
                    0
                }
                val newReviewsCounter = reviewsCounter + 1

                // The reader document is found through FirestoreRefs.getCurrentUserId(), while the
                // review is stored under userId. A missing countReviews reads as "null" and
                // throws, which fails the whole save.
                val increment = getStoreReaderDocument(FirestoreRefs.getCurrentUserId()).get().await()
                    .get("countReviews").toString().toDouble().toInt() + 1

                batch.update(getBookDocument(bookId), "reviewsCounter", newReviewsCounter)
                batch.update(getStoreReaderDocument(FirestoreRefs.getCurrentUserId()), "countReviews", increment)
            }

            // Merge keeps fields on this document that data doesn't carry, such as the
            // ratingByUser that updateBookRating writes here.
            batch.set(getReviewDocument(bookId, userId), data, SetOptions.merge())
            batch.commit().await()

            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }


    /**
     * Reads the four stats fields of a book, writing zeros back for any that are missing, and
     * creates the stats when the book document doesn't exist. Returns null on any failure,
     * including a stored value that doesn't parse.
     */
    suspend fun fetchBookStats(bookId: String): BookRatingStats? {
        return try {
            var averageRating = 0.0
            var ratingsCounter = 0
            var reviewsCounter = 0
            var alsoAddedCount = 0

            val doc = getBookDocument(bookId).get().await()

            if (doc.exists()) {
                val averageText = doc.get("averageRating").toString()
                val ratingsText = doc.get("ratingsCounter").toString()
                val reviewsText = doc.get("reviewsCounter").toString()
                val alsoAddedText = doc.get("alsoAddedCount").toString()

                // A nullable field that toString() turned into the string "null" marks the
                // document as incomplete.
                if (listOf(averageText, ratingsText, reviewsText, alsoAddedText).contains("null")) {
                    // Missing fields count as zero and are written back
                    ratingsCounter = if (ratingsText == "null") 0 else ratingsText.toInt()
                    averageRating = if (averageText == "null") 0.0 else averageText.toDouble()
                    reviewsCounter = if (reviewsText == "null") 0 else reviewsText.toInt()
                    alsoAddedCount = if (alsoAddedText == "null") 0 else alsoAddedText.toInt()
                    // The result of this repair write is ignored, and the parsed values are
                    // returned either way.
                    setRatingStats(bookId, ratingsCounter, averageRating, reviewsCounter, alsoAddedCount)
                } else {
                    ratingsCounter = ratingsText.toInt()
                    averageRating = averageText.toDouble()
                    reviewsCounter = reviewsText.toInt()
                    alsoAddedCount = alsoAddedText.toInt()
                }
            } else {
                // A missing book document gets all-zero stats written, and zeros are returned.
                setRatingStats(bookId, 0, 0.0, 0, 0)
            }

            BookRatingStats(
                averageRating = averageRating,
                ratingsCounter = ratingsCounter,
                reviewsCounter = reviewsCounter,
                alsoAddedCount = alsoAddedCount
            )
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }


    /**
     * Returns [comments, last snapshot] for a page of 10, ranked by likes, then responses, then
     * newest first. An empty page makes last() throw, so it returns null.
     */
    suspend fun fetchReviewComments(
        publicationId: String,
        reviewId: String,
        lastDocument: DocumentSnapshot?
    ): MutableList<Any?>? {
        return try {

            val comments = mutableListOf<Comment>()
            val result = mutableListOf<Any?>()

            val baseQuery = getCommentsCollection(
                publicationId,
                reviewId
            )
                .orderBy("likesCounter", Query.Direction.DESCENDING)
                .orderBy("responsesCounter", Query.Direction.DESCENDING)
                .orderBy("dateComment", Query.Direction.DESCENDING)

            val querySnapshot = (
                    if (lastDocument == null) baseQuery.limit(10)
                    else baseQuery.startAfter(lastDocument).limit(10)
                    ).get().await()

            for (doc in querySnapshot) {
                val comment = buildComment(publicationId, reviewId, doc)

                if (comment != null) {
                    comments.add(comment)
                } else {
                    // Each comment that can't be built lowers the static commentsCountValue by
                    // one.
                    --CommentsReviewActivity.commentsCountValue
                }
            }

            // Adds two items rather than one list: the comments, which are mutable on the first
            // page and a copy after that, and the cursor snapshot.
            result.addAll(listOf(if (lastDocument != null) comments.toList() else comments, querySnapshot.last()))

            result
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Returns null when the comment document is missing, because buildComment can't parse its
     * counters, and when the read fails.
     */
    suspend fun fetchComment(publicationId: String, reviewId: String, commentId: String): Comment? {
        return try {
            val document = getCommentDocument(
                publicationId,
                reviewId,
                commentId
            ).get().await()

            return buildComment(publicationId, reviewId, document)
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    /**
     * Deletes the comment and lowers the review's commentsCounter by one in a single batch,
     * floored at 0. The batch deletes only the comment document itself.
     */
    suspend fun decrementCommentsCounter(publicationId: String, reviewId: String, commentId: String): Boolean? {
        return try {

            val reviewDoc = getReviewDocument(
                publicationId,
                reviewId
            )
            var increment = reviewDoc
                .get().await().get("commentsCounter").toString().
                        toDouble().toInt() - 1
            // For example, a stored 0 becomes -1 and is clamped back to 0.
            if (increment < 0) {
                increment = 0
            }
            val batch = getBatch()
            batch.update(reviewDoc, "commentsCounter", increment)
            batch.delete(getCommentDocument(publicationId, reviewId, commentId))
            batch.commit().await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }

    /**
     * Same as decrementCommentsCounter one level down: it deletes the response and lowers the
     * parent comment's responsesCounter by one, floored at 0.
     */
    suspend fun decrementResponsesCounter(publicationId: String, reviewId: String, commentId: String, responseId: String): Boolean? {
        return try {
            val commentDoc = getCommentDocument(
                publicationId,
                reviewId,
                commentId
            )
            var increment = commentDoc
                .get().await().get("responsesCounter").toString().
                        toDouble().toInt() - 1
            if (increment < 0) {
                increment = 0
            }

            val batch = getBatch()

            batch.update(commentDoc, "responsesCounter", increment)
            batch.delete(getResponseDocument(publicationId, reviewId, commentId, responseId))
            batch.commit().await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }


    /**
     * Delegates to CommentCache, and this is the only call that creates the lazy cache.
     */
    suspend fun documentExistsCheck(publicationId: String) = cache.documentExistsCheck(publicationId)

}
