/*
 * Book state with rating, reading status, shelf flag and nullable metadata; only locator can be
 * reassigned.
 */
package app.model.book

data class StatusBookData(
    val ratingByUser: Double,
    val readingStatus: String,
    val uploadedByUser: Boolean,
    var locator: String?,
    val title: String?,
    val author: String?,
    val genre: String?,
    val mediaType: String?,
    val onBookshelf: Boolean
)
