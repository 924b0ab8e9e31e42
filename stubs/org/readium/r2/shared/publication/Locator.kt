// Stand-in for Readium's Locator (reading toolkit): a place in a publication (resource href and
// type, title, locations, text around it) with its JSON form; not the real toolkit.
package org.readium.r2.shared.publication

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

data class Locator(
    val href: Url,
    val mediaType: MediaType,
    val title: String? = null,
    val locations: Locations = Locations(),
    val text: Text = Text()
) : Serializable {

    /**
     * progression is the place within the resource, totalProgression within the whole publication
     * (both 0.0 to 1.0); position counts from 1 over the publication.
     */
    data class Locations(
        val fragments: List<String> = emptyList(),
        val progression: Double? = null,
        val position: Int? = null,
        val totalProgression: Double? = null
    ) : Serializable {

        fun toJSON(): JSONObject = JSONObject().apply {
            if (fragments.isNotEmpty()) put("fragments", JSONArray(fragments))
            progression?.let { put("progression", it) }
            position?.let { put("position", it) }
            totalProgression?.let { put("totalProgression", it) }
        }

        companion object {
            /**
             * Only these four keys are read; Readium keeps any other keys in otherLocations.
             */
            fun fromJSON(json: JSONObject?): Locations {
                val fragments = json?.optJSONArray("fragments")
                    ?.let { array -> (0 until array.length()).map { array.getString(it) } }
                    ?: emptyList()
                return Locations(
                    fragments = fragments,
                    progression = json?.optDouble("progression")?.takeIf { it in 0.0..1.0 },
                    position = json?.optInt("position")?.takeIf { it > 0 },
                    totalProgression = json?.optDouble("totalProgression")?.takeIf { it in 0.0..1.0 }
                )
            }
        }
    }

    /** The highlighted text and a little of what comes before and after it. */
    data class Text(
        val before: String? = null,
        val highlight: String? = null,
        val after: String? = null
    ) : Serializable {

        fun toJSON(): JSONObject = JSONObject().apply {
            before?.let { put("before", it) }
            highlight?.let { put("highlight", it) }
            after?.let { put("after", it) }
        }

        companion object {
            fun fromJSON(json: JSONObject?): Text = Text(
                before = json?.optString("before")?.takeIf { json.has("before") },
                highlight = json?.optString("highlight")?.takeIf { json.has("highlight") },
                after = json?.optString("after")?.takeIf { json.has("after") }
            )
        }
    }

    /**
     * Empty locations and text are written as {} here; Readium leaves them out.
     */
    fun toJSON(): JSONObject = JSONObject().apply {
        put("href", href.toString())
        put("type", mediaType.toString())
        title?.let { put("title", it) }
        put("locations", locations.toJSON())
        put("text", text.toJSON())
    }

    companion object {
        /** Null when the JSON lacks a valid href or type. */
        fun fromJSON(json: JSONObject?): Locator? {
            val href = json?.optString("href")?.takeIf { it.isNotEmpty() }?.let { Url(it) } ?: return null
            val type = json.optString("type").let { MediaType(it) } ?: return null
            return Locator(
                href = href,
                mediaType = type,
                title = json.optString("title").takeIf { json.has("title") },
                locations = Locations.fromJSON(json.optJSONObject("locations")),
                text = Text.fromJSON(json.optJSONObject("text"))
            )
        }
    }
}
