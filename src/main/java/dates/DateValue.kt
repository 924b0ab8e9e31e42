package dates

import java.text.DateFormat
import java.util.Date

/** A moment given in milliseconds; none is shown as an empty text. */
class DateValue(private val millis: Long?) {
    /**
     * Null gives ""; 0 formats as the epoch in the formatter's time zone.
     */
    fun format(formatter: DateFormat): String = millis?.let { formatter.format(Date(it)) } ?: ""
}
