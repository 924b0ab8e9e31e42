/*
 * Represents a description either as a plain string or as a value paired with a type string.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

@Keep
sealed class Description {
    @Keep
    data class Simple(val value: String) : Description()
    @Keep
    data class Detailed(val type: String, val value: String) : Description()
}
