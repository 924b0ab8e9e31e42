/*
 * Converts between dates, epoch milliseconds and the app's text formats. "dd-MM-yyyy" strings are
 * used for day arithmetic, a Spanish long form for the user's birthday, and short labels for
 * elapsed time. The DateUtils object below only forwards to these top-level functions.
 */
package app.ui2

import android.content.Context
import app.ui.helpers.loadUserReader
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Expects text in the Spanish long form, for example "05 de marzo de 1990". Text that does not
 * match makes parse throw ParseException.
 */
private fun parseSpanishDate(dateString: String): Calendar {
    val format = SimpleDateFormat("dd 'de' MMMM 'de' yyyy", Locale("es", "ES"))
    val date = format.parse(dateString)
    return Calendar.getInstance().apply {
        time = date!!
    }
}


/**
 * No locale is given, so the pattern uses the device's default locale and the full month name
 * between the dashes follows the system language.
 */
private fun Date.formatDash(): String =
    SimpleDateFormat("dd-MMMM-yyyy").format(this)


/**
 * Both dates must be "dd-MM-yyyy". The millisecond difference is divided by the length of a day
 * and truncated toward zero, so "01-03-2024" to "04-03-2024" gives 3, and swapping them gives -3.
 */
fun daysBetween(startDate: String, endDate: String): Int {
    val fmt = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    val dA = fmt.parse(startDate)!!.time
    val dB = fmt.parse(endDate)!!.time
    return ((dB - dA) / (1000 * 60 * 60 * 24)).toInt()
}
fun getTodayDate(): String {
    val currentDate = Calendar.getInstance().time
    return currentDate.formatDash()
}

fun getCurrentYear(): Int {
    val year = LocalDate.now().year
    return year
}

fun Calendar.format(): String =
    SimpleDateFormat("dd 'de' MMMM 'de' yyyy", Locale("es", "ES")).format(time)

fun getTodayString(): String =
    SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())

/**
 * The subtraction and division happen on Long, so partial hours are dropped before the conversion
 * to Double. A 5,400,000 ms difference gives 1.0.
 */
fun Long.hoursBetween(reference: Long): Double {
    return ((this - reference) / 3600000).toDouble()

}

fun isStartAfterEnd(startDate: String, endDate: String): Boolean {
    val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    val start = dateFormat.parse(startDate)
    val end = dateFormat.parse(endDate)
    return start!!.after(end)
}


/**
 * A timestamp of -1 yields an empty label, and future timestamps are labelled by their absolute
 * distance. For example, 7,200 s gives "2 h", 90,000 s gives "Ayer" and 259,200 s gives "3 d".
 */
fun formatTimeAgo(nowMillis: Long, timestampMillis: Long): String {
    if (timestampMillis == -1L) return ""
    var delta = (nowMillis - timestampMillis) / 1_000                  // → seconds

    if (delta < 0) delta *= -1

    return when {
        delta < 60                 -> "Justo ahora"
        delta < 120                -> "1 min"
        delta < 3_600              -> "${delta / 60} min"
        delta < 86_400             -> "${delta / 3_600} h"
        delta < 172_800            -> "Ayer"                   // under 48 hours
        else                       -> "${delta / 86_400} d"
    }
}


fun getCurrentMillis(): Long = Date().time

fun Long.toDash(): String =
    Date(this).formatDash()

/**
 * Returns -1 while the stored birthday still holds the placeholder text checked below. Otherwise
 * the result is never lower than the stored age.
 */
fun calculateAge(context: Context): Int {
    val user = context.loadUserReader()
    var currentAge = user.age
    var birthDate: Calendar

    val birthDateString = user.birthday
    if (birthDateString == "Aún no agregado") return -1

    birthDate = parseSpanishDate(birthDateString)
    val birthDay = birthDate[Calendar.DAY_OF_MONTH]
    val birthMonth = birthDate[Calendar.MONTH]

    val today = Calendar.getInstance()
    val todayDay = today[Calendar.DAY_OF_MONTH]
    val todayMonth = today[Calendar.MONTH]

    // Calendar.MONTH is zero-based on both sides. Before this year's birthday is reached, the
    // stored age is returned unchanged.
    if (todayMonth < birthMonth || (todayMonth == birthMonth && todayDay < birthDay)) {
        return currentAge
    }

    // Example: born 15 March 1990 and today 20 June 2024 gives a year difference of 34. Day of
    // year 172 is not below 74, so 34 replaces a stored 33.
    var realAge = today[Calendar.YEAR] - birthDate[Calendar.YEAR]
    if (today[Calendar.DAY_OF_YEAR] < birthDate[Calendar.DAY_OF_YEAR]) realAge--

    // Only update if calculated age is greater than stored age
    if (realAge > currentAge) {
        currentAge = realAge
    }

    return currentAge
}

/**
 * The date helpers under the names the screens call them by (DateUtils.x); the functions above stay
 * top-level for the callers that import them directly.
 */
object DateUtils {
    /**
     * Like currentDateKey, this returns today as "dd-MM-yyyy", not the month-name form of
     * getTodayDate.
     */
    fun currentDate(): String = getTodayString()
    fun currentDateKey(): String = getTodayString()
    fun currentTimeMillis(): Long = getCurrentMillis()
    fun currentTimestamp(): Long = getCurrentMillis()
    fun now(): Long = getCurrentMillis()
    fun currentYear(): Int = getCurrentYear()
    /**
     * The call is qualified with the package name so that it reaches the top-level function
     * instead of recursing into this member.
     */
    fun daysBetween(startDate: String, endDate: String): Int = app.ui2.daysBetween(startDate, endDate)
    fun isStartAfterEnd(startDate: String, endDate: String): Boolean = app.ui2.isStartAfterEnd(startDate, endDate)
    fun hoursBetween(time: Long, reference: Long): Double = time.hoursBetween(reference)
    fun formatSpanishDate(calendar: Calendar): String = calendar.format()
    fun formatTimeAgo(nowMillis: Long, timestampMillis: Long): String = app.ui2.formatTimeAgo(nowMillis, timestampMillis)
    fun formatRelative(nowMillis: Long, timestampMillis: Long): String = app.ui2.formatTimeAgo(nowMillis, timestampMillis)
    fun formatRelativeDate(nowMillis: Long, timestampMillis: Long): String = app.ui2.formatTimeAgo(nowMillis, timestampMillis)
    fun timestampToPublication(nowMillis: Long, timestampMillis: Long): String = app.ui2.formatTimeAgo(nowMillis, timestampMillis)
    fun formatMillis(millis: Long): String = millis.toDash()
    fun formatAbsolute(millis: Long): String = millis.toDash()
    fun formatAbsoluteDate(millis: Long): String = millis.toDash()
    fun getCurrentMillis(): Long = app.ui2.getCurrentMillis()
}
