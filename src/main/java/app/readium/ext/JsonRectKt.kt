/*
 * Builds a RectF from the named JSON object's left, top, right and bottom; a missing object gives
 * null and a missing field gives NaN.
 */
package app.readium.ext

import android.graphics.RectF
import org.json.JSONObject

fun JSONObject.optRectF(name: String): RectF? {
    return optJSONObject(name)?.let {
        RectF(
            it.optDouble("left").toFloat(),
            it.optDouble("top").toFloat(),
            it.optDouble("right").toFloat(),
            it.optDouble("bottom").toFloat(),
        )
    }
}
