/*
 * Carries a count, start position and list of edition docs; numFoundExact and docs may be null.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

@Keep
data class EditionsResponse(
    val numFound: Int,
    val start: Int,
    val numFoundExact: Boolean?,
    val docs: List<EditionDoc>?
)
