/*
 * Formats with the default locale's number or percent format, using at most fractionDigits
 * decimals; as a percent, 0.25 gives 25%.
 */
package app.readium.ext

import java.text.NumberFormat

fun Number.formatNumber(fractionDigits: Int, percent: Boolean = false): String {
    val format =
        if (percent) NumberFormat.getPercentInstance()
        else NumberFormat.getNumberInstance()
    format.maximumFractionDigits = fractionDigits
    return format.format(this)
}
