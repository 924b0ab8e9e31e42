/*
 * Holds a single key string read from a response.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

@Keep
data class TypeResponse(
    val key: String
)
