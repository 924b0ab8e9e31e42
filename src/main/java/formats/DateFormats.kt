package formats

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * SimpleDateFormat is not thread-safe, so each call makes a new one.
 */
object DateFormats {
    /** Day, month and year, as in 05/03/2024. */
    fun dateFormatter(): SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale("es", "ES"))
}
