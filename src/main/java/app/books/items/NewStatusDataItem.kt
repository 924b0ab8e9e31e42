/*
 * Pairs a book with a new status string as a value object.
 */
package app.books.items

import app.book.Book

data class NewStatusDataItem(val newStatus: String, val book: Book)
