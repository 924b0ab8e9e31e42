/*
 * Lets the user write a new review of a book or edit an existing one, then saves it through the
 * search view model. onCreate reads the intent extras first, and these decide between create and
 * edit mode. It then inflates the form, shows the book header and wires a text watcher that keeps
 * reviewBody in step with the input and turns the send button on or off. Sending builds a field
 * map and saves it in a coroutine. Closing compares the current text with the original to decide
 * whether to ask before discarding.
 */
package app.development.wellefen.bookapp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.app.FirestoreRefs
import app.ui.base.BaseActivity
import app.review.ui.BookInfoViewHolder
import app.ui.binding.InputFormBinding
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import kotlinx.coroutines.launch
import app.book.Book
import app.resources.StringResources
import app.ui.helpers.finishWithBoolResult
import app.ui.helpers.finishWithStringResult
import app.ui.helpers.isOnline

class CreateReviewActivity : BaseActivity() {

    // =========== VARIABLES ===========
    private lateinit var binding: InputFormBinding
    private lateinit var title: String
    private lateinit var coverUrl: String
    private lateinit var author: String
    private lateinit var publicationId: String
    /**
     * Holds the trimmed input once the watcher runs. For a new review it starts as the text
     * "null", set in readIntentExtras, which closeScreen treats as an untouched form.
     */
    private var reviewBody: String? = null
    /**
     * Set only in edit mode; closeScreen uses its being non-null to tell editing from creating.
     */
    private var originalReviewBody: String? = null
    private var rating: Float = 0F
    private var totalRatings: Int = 0
    private var isEditing = false
    private val viewModel by lazy { ViewModelHostActivity.getSearchViewModel(this) }


    // =========== FUNCIONES ===========
    private suspend fun buildReviewMap(): HashMap<String, Any?> {
        // Suspends while the server time is synced. reviewBody must be non-null here, which holds
        // after readIntentExtras.
        val reviewMap = hashMapOf<String, Any?>(
            "reviewBody" to reviewBody!!,
            "dateReview" to FirestoreRefs.syncServerTime(),
            "edited" to isEditing
        )

        // For a new review, the map also gets the publication id and counters starting at 0. An
        // edit sends only the body, the date and the edited flag.
        if (!isEditing) {
            reviewMap["publicationId"] = publicationId
            reviewMap["likesCounter"] = 0
            reviewMap["commentsCounter"] = 0
        }

        return reviewMap
    }

    private fun dismissKeyboard() {
        if (tertiaryHelper.isKeyboardOpen()) {
            tertiaryHelper.hideKeyboard(binding.input)
        }
    }

    private fun onSendClicked(view: View) {
        // Returns early when the button reports itself disabled, which the watcher asks for below
        // 12 characters, or when the user is anonymous.
        if (!view.isEnabled || FirestoreRefs.isAnonymousUser()) return
        dismissKeyboard()
        submitReview()
    }

    private fun submitReview() {
        if (!isOnline()) {
            SnackbarHelper.show(this@CreateReviewActivity, binding.root)
            return
        }

        currentDialog = primaryHelper.createLoadingDialog(getString(StringResources.loading_message))
        currentDialog!!.show()

        lifecycleScope.launch {
            val isSuccess = viewModel.saveReaderState(
                publicationId, buildReviewMap()
            )

            // Any result other than true, including null, shows the network error, passing whether
            // the server time is missing.
            if (isSuccess == true) {
                val successMessage = "${getString(StringResources.review_sent_message)} $title"
                primaryHelper.showConfirmDialog(
                    getString(StringResources.review_sent_title), successMessage, "Entenido", false
                ) { isCanceled -> handleSubmitResult(isCanceled) }
            } else {
                val hasTimeStamp = FirestoreRefs.hasServerTime()
                primaryHelper.showNetworkError(!hasTimeStamp)
            }

            // Runs after either branch, so the loading dialog is closed on both success and
            // failure.
            currentDialog!!.cancel()
        }
    }

    private fun handleSubmitResult(isCanceled: Boolean) {
        if (isCanceled) return
        // A rating of exactly 1 hands the review text back to the caller; any other rating returns
        // only true.
        if (rating == 1f) {
            finishWithStringResult(reviewBody!!)
        } else {
            finishWithBoolResult(true)
        }
    }

    private fun addTextWatcher() {
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Example: "  hello world!  " trims to 12 characters and enables the button, while
                // "hello world" (11 characters) disables it.
                reviewBody = editable.toString().trim().ifBlank { "" }
                val isValid = reviewBody!!.length >= 12
                if (isValid) {
                    ViewHelpers.enableButton(this@CreateReviewActivity, sendReviewBTN, colorB = ViewHelpers.colorError)
                } else {
                    ViewHelpers.disableButton(this@CreateReviewActivity, sendReviewBTN)
                }
            }
        })
    }

    private fun bindBookInfo() {
        // Only the fields carried by the intent are filled; categories and description are empty,
        // and totalRatings is shown through the pageCount slot.
        val book = Book(
            publicationId = publicationId, title = title, author = author, coverUrl = coverUrl,
            categories = "", description = ""
        )

        BookInfoViewHolder(
            binding = binding.toolbarLayout, context = this,
            book = book, glideUtils = secondaryHelper,
            rating = rating, pageCount = totalRatings
        ).show()
    }

    private fun confirmDiscard() {
        primaryHelper.showConfirmDialog(
            getString(StringResources.discard_title), getString(StringResources.discard_message), "Salir"
        ) { isCanceled -> onDiscardConfirmed(isCanceled) }
    }

    private fun onDiscardConfirmed(isCanceled: Boolean) {
        // Closes only when the dialog callback passes true; otherwise the screen stays open.
        if (isCanceled) {
            dismissKeyboard()
            super.closeScreen()
        }
    }

    private fun discardAndExit() {
        dismissKeyboard()
        super.closeScreen()
    }


    // =========== CALLBACKS ===========
    open fun setupListeners() {
        addTextWatcher()
        binding.submitButton.setOnClickListener { onSendClicked(it) }
    }

    open fun readIntentExtras() {
        // getStringExtra(...).toString() turns a missing extra into the text "null" instead of
        // leaving a lateinit field unset.
        intent!!.apply {
            publicationId = getStringExtra("publicationId").toString()
            title = getStringExtra("title").toString()
            author = getStringExtra("author").toString()
            coverUrl = getStringExtra("cover_url").toString()
            rating = getFloatExtra("rating", 0F)
            totalRatings = getIntExtra("TOT_RAT_KEY", 0)
            // getStringExtra returns null when absent, which is read as the text "null", the
            // marker checked below and in onBackRequested.
            reviewBody = getStringExtra("REV_BO_KEY") ?: "null"
            // A missing extra is read as the text "null"
            if (reviewBody != "null") {
                // Keeps the incoming text so closeScreen can tell whether it was changed.
                originalReviewBody = reviewBody
                isEditing = true
            }
        }
    }

    /**
     * Example: editing "Good read, loved it" and leaving it as is exits at once, while any change
     * asks first. For a new review, reviewBody stays "null" until the first keystroke. An
     * untouched form therefore exits, and anything typed, even if later cleared to "", asks first.
     */
    override fun closeScreen() {
        val original = originalReviewBody

        if (original != null) {
            if (original != reviewBody) {
                confirmDiscard()
            } else {
                discardAndExit()
            }
        } else {
            if (reviewBody == "null") {
                discardAndExit()
            } else {
                confirmDiscard()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so isEditing and the book fields are ready for
        // the toolbar title and header.
        readIntentExtras()
        super.onCreate(savedInstanceState)
        val binding = InputFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.footerLayout.root, if (!isEditing) {
            getString(StringResources.new_review_title)
        } else {
            getString(StringResources.edit_review_title)
        })

        // bindBookInfo, setupListeners and the lazy sendReviewBTN all read this field, so they
        // must come after this assignment.
        this.binding = binding
        bindBookInfo()
        setupListeners()

        if (isEditing) {
            // setText fires the watcher attached just above, so reviewBody becomes the trimmed
            // original and the button state matches its length.
            binding.input.setText(originalReviewBody)
            tertiaryHelper.showKeyboard(binding.input)
            binding.submitButton.text = getString(StringResources.update_button)
        }

        createBackCallback()
    }


    // =========== DELEGADOS ===========
    private val sendReviewBTN by lazy { binding.submitButton }

    companion object
}
