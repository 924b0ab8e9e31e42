/*
 * Shows a star-rating dialog for one book and, when online, sends the chosen value through the
 * view model. bindView must run before setClickListener because both use the lateinit binding.
 * Rating changes toggle the send button and update the rating field. On send, that value goes to
 * loadNearbyBooks, and its response ends in submitRating, which stores the rating, closes the
 * dialogs and notifies the callback.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.RatingBar
import app.ui.base.BaseDialog
import app.callback.ResultCallback
import app.wellefen.content.ContentViewModel
import app.resources.StringResources
import app.review.ui.BookRatingController
import app.ui.binding.RatingBinding
import app.ui.helpers.isOnline
import app.ui2.DialogHelper
import app.ui2.ViewHelpers
import java.util.Locale

class RatingDialog(
    private val context: Context,
    private val bookTitle: String,
    private val publicationId: String,
    private val reviewViewModel: ContentViewModel,
    ) : BaseDialog(context) {


    private lateinit var binding: RatingBinding
    /**
     * Holds the value last reported by the bar's listener, so it stays 0 if the user never moves
     * the bar, even when bindView prefilled it.
     */
    private var rating = 0f

    override fun getContext3(): Context {
        return context
    }

    override fun setClickListener(callback: ResultCallback?) {
        setupRatingListener()
        binding.secondaryButton.setOnClickListener { view ->
            onSendClicked(callback, view)
        }
        binding.primaryButton.setOnClickListener { view ->
            onCloseClicked(view)
        }
    }

    override fun bindView(view: View) {
        binding = RatingBinding.bind(view).apply {
            commentText.text = bookTitle.uppercase(Locale.ROOT)
            ratingBar.rating = BookRatingController.rating
        }
        // Send starts disabled; only a positive rating seen by onRatingChanged enables it.
        ViewHelpers.disableButton(context, binding.secondaryButton)
    }

    private fun dismissDialog() {
        dialog?.cancel()
        BaseDialog.dialogFragmentInstance.cancel()
    }

    private fun onSendClicked(callback: ResultCallback?, view: View) {
        // Offline, only a notice is shown and the rating dialog stays open for another try.
        if (!isOnline(context)) {
            DialogHelper.showNoNetworkDialog(context)
        } else {
            BaseDialog.dialogFragmentInstance.cancel()
            dialog = dialogHelper.createLoadingDialog(context.getString(StringResources.loading_send_rating))
            dialog!!.show()
            reviewViewModel.loadNearbyBooks(publicationId, rating.toDouble()) { response ->
                submitRating(callback, response as ArrayList<*>?)
            }
        }
    }

    private fun submitRating(callback: ResultCallback?, response: ArrayList<*>?) {
        // Kept so the next dialog's bindView shows this rating; for example, 4.0 sent now appears
        // as four stars next time.
        BookRatingController.rating = rating
        dismissDialog()
        // callback must not be null here, and a null response reaches it as the string FAILURE.
        callback!!.onResult(response ?: "FAILURE")
    }

    private fun onCloseClicked(view: View) {
        dismissDialog()
    }

    private fun setupRatingListener() {
        binding.ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, newRating, fromUser ->
                onRatingChanged(ratingBar, newRating, fromUser)
            }
    }

    private fun onRatingChanged(ratingBar: RatingBar, newRating: Float, fromUser: Boolean) {
        rating = ratingBar.rating
        if (!fromUser) ratingBar.rating = newRating
        // For example, clearing the bar to 0 disables send again, while 0.5 or more enables it.
        if (newRating > 0) {
            ViewHelpers.enableButton(context,binding.secondaryButton, ViewHelpers.getColorSurface(), ViewHelpers.getColorError())
        } else {
            ViewHelpers.disableButton(context,binding.secondaryButton)
        }
    }
}
