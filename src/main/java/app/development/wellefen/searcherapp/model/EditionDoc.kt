/*
 * Holds one edition's key and title.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

@Keep
data class EditionDoc(val key: String, val title: String)
