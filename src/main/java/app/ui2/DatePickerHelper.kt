/*
 * Opens a date picker preset to today and hands the chosen day to the caller as a dd-MM-yyyy
 * string.
 */
package app.ui2

import android.app.DatePickerDialog
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatePickerHelper(
    private val context: Context
) {
    fun showDatePicker(onDateSelected: (String) -> Unit) {
        // Calendar months are zero-based, and the dialog takes and returns months in that same
        // form, so no adjustment is needed in either direction.
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            context,
            { _, selectedYear, selectedMonth, selectedDay ->
                val selectedDate = Calendar.getInstance()
                // set keeps the current time of day, which the day-only pattern discards; a
                // selectedMonth of 2 comes out as MM "03".
                selectedDate.set(selectedYear, selectedMonth, selectedDay)
                val formattedDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(selectedDate.time)
                onDateSelected(formattedDate)
            },
            year, month, day
        )

        // onDateSelected runs only when the user confirms a date; cancelling the dialog never
        // calls it.
        datePickerDialog.show()
    }
}
