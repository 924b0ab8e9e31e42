/*
 * Groups a status with a book count and four mutable cover strings.
 */
package app.books.items

data class CoversGroupItem(
    val status: String,
    val totalBooks: Int = 0,
    var cover1: String = "",
    var cover2: String = "",
    var cover3: String = "",
    var cover4: String = ""
)
