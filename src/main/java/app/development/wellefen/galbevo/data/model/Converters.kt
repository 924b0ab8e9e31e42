package app.development.wellefen.galbevo.data.model

import org.json.JSONObject
import org.readium.r2.shared.publication.Locator

class Converters {
    /**
     * A non-null string that is not valid JSON makes JSONObject throw JSONException; parseText
     * behaves the same.
     */
    fun parseLocations(value: String?): Locator.Locations =
        Locator.Locations.fromJSON(value?.let { JSONObject(it) })

    fun locationsToJson(locations: Locator.Locations): String =
        locations.toJSON().toString()

    /**
     * Nullable only in its signature; fromLabel never returns null.
     */
    fun parseStyle(value: String?): Highlight.HighlightKind? =
        Highlight.HighlightKind.fromLabel(value)

    fun styleToLabel(style: Highlight.HighlightKind): String =
        style.label

    fun parseText(value: String?): Locator.Text =
        Locator.Text.fromJSON(value?.let { JSONObject(it) })

    fun textToJson(text: Locator.Text): String =
        text.toJSON().toString()
}
