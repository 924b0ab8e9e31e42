/*
 * Holds one page of search results: counts, query text, optional offset and the BookOpenLibrary
 * docs. Gson fills totalDocs from the "num_found" key, separately from numFound.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchResponseOpenLibrary(
    val numFound:Int,
    val start: Int,
    val numFoundExact: Boolean,
    @SerializedName("num_found") val totalDocs:Int,
    @SerializedName("documentation_url") val documentationUrl:String,
    val q:String,
    val offset: Int?,
    val docs: List<BookOpenLibrary>

)
