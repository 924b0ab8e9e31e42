/*
 * Holds one search result, matching the key, author_name and editions fields that
 * searchWithDynamicParam requests.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BookOpenLibrary(
	@SerializedName("author_name") val authorName: List<String>?,
	val key: String,
	val title: String,
	val editions: EditionsResponse,
)
