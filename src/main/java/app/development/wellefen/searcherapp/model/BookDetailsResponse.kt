/*
 * Holds a book record that Gson parses from books/{key}.json, with snake_case JSON names mapped
 * through SerializedName.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Nullable fields stay null when the JSON lacks them; description depends on the
 * DescriptionDeserializer registered in OpenLibraryClient to accept a plain string or a type/value
 * object.
 */
@Keep
data class BookDetailsResponse(
	val type: TypeResponse?,
	val authors: List<Author>?,
	val languages: List<Language>?,
	val pagination: String?,
	@SerializedName("number_of_pages") val totalPages: Int?,
	@SerializedName("publish_date") val publishDate: String?,
	val publishers: List<String>?,
	@SerializedName("source_records") val sourceRecords: List<String>?,
	val title: String?,
	val works: List<Work>?,
	val key: String?,
	val covers: List<Int>?,
	val identifiers: Map<String, Any>?,
	val classifications: Map<String, Any>?,
	val description: Description?,
	@SerializedName("isbn_13") val isbn13: List<String>?,
	val series: List<String>,
	@SerializedName("latest_revision") val latestRevision: Int?,
	val revision: Int?,
	val created: DateInfo?,
	@SerializedName("last_modified") val lastModified: DateInfo?,
)
