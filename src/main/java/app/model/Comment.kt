package app.model

/**
 * A comment on a review, or a response to a comment (then responseId is set).
 */
data class Comment(
    val reviewOwnerId: String,
    val commentOwnerId: String,
    val commentId: String,
    val responseId: String,
    val commentBody: String,
    val commentTime: Long,
    var likesCount: Int,
    var responsesCount: Int,
    var isLiked: Boolean,
    var likedByReviewOwner: Boolean,
    val responseToId: String,
    var isNew: Boolean,
    val responseRespondedId: String
)
