/*
 * Reads an end date from the wrapped JSON's "end" field once, at construction.
 */
package app.rights

import app.json.optStringOrNull
import de.j_2
import org.json.JSONObject

data class PotentialRights(
    private val json: JSONObject,
) {
    val endDate: j_2? =
        json.optStringOrNull("end")?.let { j_2.b(it) }
}
