package app.model

/**
 * A reader's review of a book; ownerId is the reviewer's user id, which is also the review id.
 */
data class Review(
    val ownerId: String,
    val rating: Double,
    var likesCount: Int,
    val body: String,
    val timestamp: Long,
    val commentsCount: Int,
    var edited: Boolean,
    var likedByUser: Boolean,
    val publicationId: String?
)
