/*
 * Carries an optional source string, a status and whole hours left.
 */
package app.book

data class GoogleSourceResult(
    var gs: String? = null,
    var status: String? = null,
    var remainingHours: Int = 0
)
