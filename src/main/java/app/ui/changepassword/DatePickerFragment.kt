/*
 * Shows a date picker opened on today's date and, once a date is chosen, passes the callback a
 * two-item list. The list holds the whole years from that date to today, then the date formatted
 * by DateUtils.formatSpanishDate.
 */
package app.ui.changepassword

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import app.ui2.DateUtils
import app.callback.ResultCallback
import java.util.Calendar

class DatePickerFragment : DialogFragment, DatePickerDialog.OnDateSetListener {

    private lateinit var callback: ResultCallback

    /**
     * Set in onCreateDialog, and onDateSet needs it, so the dialog must have been created first.
     */
    private lateinit var currentDate: Calendar

    constructor() : super()

    constructor(then: ResultCallback) : super() {
        this.callback = then
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        currentDate = Calendar.getInstance()
        val year = currentDate.get(Calendar.YEAR)
        val month = currentDate.get(Calendar.MONTH)
        val day = currentDate.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(requireContext(), this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val selectedDate = Calendar.getInstance()
        selectedDate.set(year, month, dayOfMonth)
        val years = currentDate.get(Calendar.YEAR) - selectedDate.get(Calendar.YEAR)
        var ageInYears = years
        // Takes a year off if this year's birthday is still ahead. Example: today is day 100 of
        // 2024 and the pick is day 150 of 2000, so 24 becomes 23.
        if (currentDate.get(Calendar.DAY_OF_YEAR) < selectedDate.get(Calendar.DAY_OF_YEAR)) {
            ageInYears--
        }
        val result = ArrayList<Any>()
        result.add(ageInYears)
        result.add(DateUtils.formatSpanishDate(selectedDate))
        // Only the one-argument constructor sets callback. After the no-argument constructor the
        // result is dropped.
        if (::callback.isInitialized) {
            callback.onResult(result)
        }
    }
}
