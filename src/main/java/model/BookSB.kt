/*
 * Holds one book record for kotlinx.serialization; every field is nullable with a null default, so
 * partial records can still be constructed and decoded.
 */
package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the name serialization uses for this type, independent of the class's own
 * package.
 */
@Serializable
@SerialName("app.development.wellefen.utilsapp.model.BookSB")
data class BookSB(
    var publicationId: String? = null,
    val title: String? = null,
    val normalizedTitle: String? = null,
    val genre: String? = null,
    val author: String? = null,
    val normalizedAuthor: String? = null,
    var coverUrl: String? = null,
    var gs: String? = null,
    var coverUrlBackup: String? = null,
    var categories: String? = null,
    val pages: String? = null,
    val description: String? = null ,
    var videoLink : String? = null
)
