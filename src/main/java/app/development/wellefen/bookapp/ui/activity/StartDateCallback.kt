/*
 * Stores a picked start date and saves it straight away through saveReadingDate(true).
 * EndDateCallback calls the same method with false.
 */
package app.development.wellefen.bookapp.ui.activity

internal class StartDateCallback(private val activity: BookInfoActivity) : Function1<String, Unit> {

    override operator fun invoke(startDate: String) {
        activity.startDate = startDate
        activity.saveReadingDate(true)
    }
}
