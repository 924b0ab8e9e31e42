/*
 * Translates the stored string form of a highlight's values into their in-memory types and back:
 * Readium locations and text go through JSON objects, and highlight styles go through their label
 * strings.
 */
package app.development.wellefen.galbevo.data.model

import org.json.JSONObject
import org.readium.r2.shared.publication.Locator

class Converters {
    /**
     * A non-null string that is not valid JSON makes JSONObject throw JSONException; stringToText
     * behaves the same.
     */
    fun stringToLocations(value: String?): Locator.Locations =
        Locator.Locations.fromJSON(value?.let { JSONObject(it) })

    fun locationsToString(locations: Locator.Locations): String =
        locations.toJSON().toString()

    /**
     * Null or unknown labels fall back to HIGHLIGHT, so this never returns null even though the
     * return type allows it.
     */
    fun stringToStyle(value: String?): Highlight.HighlightKind? =
        Highlight.HighlightKind.fromLabel(value)

    fun styleToString(style: Highlight.HighlightKind): String =
        style.label

    fun stringToText(value: String?): Locator.Text =
        Locator.Text.fromJSON(value?.let { JSONObject(it) })

    fun textToString(text: Locator.Text): String =
        text.toJSON().toString()
}
