/*
 * Wraps the activity's stats refresh as a no-argument function, so it can be passed as a callback.
 */
package app.development.wellefen.bookapp.ui.activity

internal class SetupAllRatingsAction(private val receiver: BookInfoActivity) : Function0<Unit> {

    private fun runSetupAllRatings() {
        receiver.refreshStats()
    }

    override operator fun invoke() = runSetupAllRatings()
}
