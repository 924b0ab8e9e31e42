package app.development.wellefen.galbevo.data.model

import androidx.annotation.Keep
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

/**
 * A row of the BOOKMARKS table; location and locatorText hold the locator's locations and text as
 * JSON, and the locator property rebuilds it from them.
 */
@Keep
data class Bookmark(
    var id: Long? = null,
    var creation: Long? = null,
    var bookId: Long,
    var publicationId: String,
    var resourceIndex: Long,
    var resourceHref: String,
    var resourceType: String,
    var resourceTitle: String,
    var location: String,
    var locatorText: String,
    var insertOnDB: Boolean = false,
    var deleteOnDB: Boolean = false,
) {

    /**
     * Rebuilt on every read. location and locatorText must be JSON objects, or JSONObject throws.
     * An unknown media type falls back to BINARY. An href that Url cannot parse throws at the !!.
     */
    val locator: Locator
        get() = Locator(
            href = Url(resourceHref)!!,
            mediaType = MediaType(resourceType) ?: MediaType.BINARY,
            title = resourceTitle,
            locations = Locator.Locations.fromJSON(JSONObject(location)),
            text = Locator.Text.fromJSON(JSONObject(locatorText))
        )
}
