/*
 * Holds a work's description and subject list, either of which may be null.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

@Keep
data class WorksResponse(
    val description: Description?,
    val subjects: List<String>?
)
