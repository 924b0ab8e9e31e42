/*
 * Exposes the activity's review component setup as a no-argument callback.
 */
package app.development.wellefen.bookapp.ui.activity

internal class SetupReviewAction(private val receiver: BookInfoActivity) : () -> Unit {
    override operator fun invoke() = receiver.setupReviewComponent()
}
