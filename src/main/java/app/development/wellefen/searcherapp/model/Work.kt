package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

/**
 * A work an edition belongs to, as "/works/OL...W".
 */
@Keep
data class Work(val key: String)
