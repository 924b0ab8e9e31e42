/*
 * Mutable, nullable pair of a book and an item count.
 */
package app.model.book

import app.book.Book

data class BookAPIFlowResult(
    var book: Book? = null,
    var currentCounterItems: Int? = null
)
