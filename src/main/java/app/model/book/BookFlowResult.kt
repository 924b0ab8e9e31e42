/*
 * Book, rating stats and item count, all mutable and null by default.
 */
package app.model.book

import app.book.Book

data class BookFlowResult(
    var book: Book? = null,
    var reviewCounters: BookRatingStats? = null,
    var currentCounterItems: Int? = null
) {
    companion object
}
