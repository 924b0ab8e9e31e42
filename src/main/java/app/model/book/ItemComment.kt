/*
 * Comment record tied to a review owner, with body, timestamp and counters; likes, liked flags,
 * highlight and responded id stay mutable.
 */
package app.model.book

data class ItemComment(
    val reviewOwnerId: String,
    val commentOwnerId: String,
    val commentId: String,
    val responseId: String,
    val commentBody: String,
    val dateComment: Long,
    var likesCounter: Int,
    val responsesCounter: Int,
    var likedByUser: Boolean,
    var likedByReviewOwner: Boolean,
    val responseToId: String,
    var highlightItem: Boolean,
    var responseRespondedId: String
) {
    companion object
}
