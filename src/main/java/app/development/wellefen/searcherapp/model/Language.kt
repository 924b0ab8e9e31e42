package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

/**
 * An edition's language, as "/languages/spa".
 */
@Keep
data class Language(val key: String)
