package app.util2

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object NumberRounder {

    private val SUFFIXES = arrayOf("", "K", "M", "B", "T")
    const val MAX_DIGITS = 8

    /**
     * Rounds half-even, the DecimalFormat default, so roundTo(0.125, 2) gives 0.12, while 0.135
     * gives 0.14.
     */
    fun roundTo(value: Double, decimals: Int): Double {
        // Plain digits with a '.' separator so the result can be parsed back
        val df = DecimalFormat().apply {
            maximumFractionDigits = decimals
            isGroupingUsed = false
            decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
        }
        return df.format(value).toDouble()
    }
}
