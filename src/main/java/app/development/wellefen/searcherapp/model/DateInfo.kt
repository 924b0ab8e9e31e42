/*
 * Holds a typed date value, used for a book record's created and last_modified fields.
 */
package app.development.wellefen.searcherapp.model

import androidx.annotation.Keep

@Keep
data class DateInfo(val type: String, val value: String)
