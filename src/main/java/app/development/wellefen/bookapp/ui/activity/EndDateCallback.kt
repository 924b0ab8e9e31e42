/*
 * Handles a picked end date by storing it on the activity. The reading date is saved only when a
 * start date exists and does not come after the end date. Otherwise a snackbar names the problem.
 */
package app.development.wellefen.bookapp.ui.activity

import app.resources.StringResources
import app.ui2.DateUtils

internal class EndDateCallback(
    private val activity: BookInfoActivity
) : Function1<String, Unit> {
    override operator fun invoke(endDate: String) {
        // The end date is stored before validation, so it stays set even when the save is refused.
        activity.endDate = endDate

        val localStartDate = activity.startDate

        if (localStartDate == null) {
            val message = activity.getString(StringResources.missingStartDate)

            activity.showSnackbar(message)
        } else {
            val localEndDate: String = activity.endDate!!

            if (DateUtils.isStartAfterEnd(localStartDate, localEndDate)) {
                val message = activity.getString(StringResources.startDateAfterEndDate)
                activity.showSnackbar(message)
            } else {
                activity.saveReadingDate(false)
            }
        }
    }
}
