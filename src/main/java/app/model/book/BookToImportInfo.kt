/*
 * Immutable record for importing a publication; gs may be null.
 */
package app.model.book

data class BookToImportInfo(
    val publicationId: String,
    val gs: String?,
    val uploadedByUser: Boolean
)
