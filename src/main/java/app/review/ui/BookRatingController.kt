/*
 * Shows a book's rating on a display-only rating bar and lets the user change it through a dialog.
 * bind loads the saved rating in the lifecycle coroutine scope and then redraws the bar, while
 * attachListeners makes a tap on the container open the dialog. When the dialog reports back, a
 * successful result updates the average and count held on BookInfoActivity, runs the two callbacks
 * passed in, and sends the rating to the view model. Every instance reads and writes the same
 * companion rating.
 */
package app.review.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.ui.base.BindingHolder
import app.ui.binding.RatingBarBinding
import app.dialog.RatingDialog
import app.ui2.SnackbarHelper
import kotlinx.coroutines.launch
import app.resources.ResourceIdsSecond
import app.resources.StringResources
import search.SearchViewModel

class BookRatingController(
    private val context: Context,
    private val binding: RatingBarBinding,
    private val bookViewModel: SearchViewModel,
    private val title: String,
    private val publicationId: String,
    private val coroutineScope: LifecycleCoroutineScope,
    private val updateAllRatingsBookViews: () -> Unit,
    private val setupReviewComponent: () -> Unit
) : BindingHolder() {

    companion object {
        // Rating shown by the rating bar, shared across instances.
        var rating: Float = 0f
    }

    override fun bind() {
        val ratingBar = binding.ratingBar
        // An indicator bar ignores touches, so rating changes come only through the container's
        // click listener and the dialog.
        ratingBar.setIsIndicator(true)
        coroutineScope.launch {
            // The lookup runs inside the launched coroutine, and its result is converted to a
            // Float for the bar.
            rating = bookViewModel.loadCompletedBooks(publicationId).toFloat()
            // Falls back to the second lookup when the first one yields no rating.
            if (rating == 0.0f) {
                rating = bookViewModel.loadReadingList(publicationId).toFloat()
            }
            refreshRatingView()
        }
    }

    override fun attachListeners() {
        binding.ratingContainer.setOnClickListener { v -> onRatingClick(v) }
    }

    private fun onRatingClick(view: View) {
        showRatingDialog()
    }

    private fun showRatingDialog() {
        // Throws if BookInfoActivity.reviewsRepository is null when the container is tapped.
        val dialog = RatingDialog(context, title, publicationId, BookInfoActivity.reviewsRepository!!)
        dialog.showLayoutDialog(ResourceIdsSecond.ratingIcon)
        dialog.setClickListener { data ->
            onRatingDialogData(dialog, data)
        }
    }

    /**
     * A null result does nothing: no loading dialog is shown and no views change.
     */
    private fun onRatingDialogData(dialog: RatingDialog, data: Any?) {
        if (data != null) {
            val loadingDialog = dialog.dialogHelper.createLoadingDialog(
                context.getString(StringResources.ratingSavingMessage)
            )
            loadingDialog.show()
            coroutineScope.launch {
                // A String result means the rating could not be saved.
                if (data is String) {
                    // Passes true when FirestoreRefs reports no server time.
                    dialog.dialogHelper.showNetworkError(!FirestoreRefs.hasServerTime())
                    loadingDialog.cancel()
                } else {
                    // Index 0 holds the average and index 1 the count. For example, ["4.5",
                    // "12.0"] gives ratingAverage 4.5, and the count is parsed as a Double first,
                    // so it becomes 12.
                    val result = data as ArrayList<Any>
                    BookInfoActivity.ratingAverage = result[0].toString().toDouble()
                    BookInfoActivity.ratingCount = result[1].toString().toDouble().toInt()
                    refreshRatingView()
                    updateAllRatingsBookViews()
                    // The dialog stored the chosen rating in rating before calling back, so this
                    // sends the new value.
                    bookViewModel.updateRating(rating.toDouble())
                    setupReviewComponent()
                    SnackbarHelper.show(
                        context,
                        context.getString(StringResources.ratingSavedMessage),
                        binding.root
                    )
                    loadingDialog.cancel()
                }
            }
        }
    }

    /**
     * The label changes only for a positive rating. A rating of zero leaves the label text
     * unchanged and sets the bar to 0.
     */
    fun refreshRatingView() {
        val ratingBinding = binding
        if (rating > 0.0) {
            ratingBinding.ratingLabel.setText(context.getString(StringResources.ratedLabel))
        }
        ratingBinding.ratingBar.setRating(rating)
    }
}
