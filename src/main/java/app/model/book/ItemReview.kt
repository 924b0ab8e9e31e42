/*
 * Review with rating, body, timestamp and counters; Serializable, so it can pass through Java
 * serialization, with nullable publication id.
 */
package app.model.book

import java.io.Serializable

data class ItemReview(
    val ownerId: String,
    val ratingByUser: Double,
    val reviewBody: String,
    val dateReview: Long,
    var likesCounter: Int,
    val commentsCounter: Int,
    var edited: Boolean,
    var likedByUser: Boolean,
    var publicationId: String?
) : Serializable {
    companion object
}
