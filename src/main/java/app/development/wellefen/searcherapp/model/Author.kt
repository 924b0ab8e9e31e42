package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

/**
 * An edition's author, as "/authors/OL...A".
 */
@Keep
data class Author(val key: String)
