/*
 * Holds one quote with its book details and like count; isLikedByUser stays null until a caller
 * sets it.
 */
package model

import app.book.Book

data class ItemQuote(
    val publicationId: String,
    val title: String,
    val author: String,
    val created : Long,
    var quote: String,
    val cover: String,
    val countLikes: Int,
    val idOwnerQuote: String,
    val fromBookByReader : Boolean,
    val book : Book?,
    var isLikedByUser: Boolean? = null
) {
    companion object
}
