/*
 * Shows the reviews of one book. It reads the book and its counts from the intent, then hands them
 * to a ReviewsSection built on the included header layout. The section gets this activity's
 * coroutine scope, a shared content view model and a result launcher. Results from screens started
 * through that launcher come back to handleResult, which marks the reviews as changed and passes
 * the returned text to the section. On close, the activity returns true to its caller when reviews
 * changed or the section's adapter is still busy.
 */
package app.development.wellefen.bookapp.ui.activity

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.wellefen.content.ContentViewModel
import app.review.ui.ReviewsSection
import app.ui.base.BaseActivity
import app.ui.binding.IncludedHeaderBinding
import app.ui.helpers.finishWithBoolResult
import app.ui2.ViewModelHostActivity
import app.ui2.BundleSerializer

class ReviewsActivity: BaseActivity() {
    private lateinit var binding: IncludedHeaderBinding
    /**
     * Resolved lazily from ViewModelHostActivity, so it is first fetched when onCreate builds the
     * review section.
     */
    private val viewModel: ContentViewModel by lazy { ViewModelHostActivity.getSearchViewModel(this) }
    private var book: Book? = null
    private var totalReviews = 0
    private var rating = 0F
    private var totalRatings = 0
    private var bookName: String? = null
    private var bookId: String? = null
    private var reviewsChanged = false
    private var component: ReviewsSection? = null
    /**
     * Registered while fields are initialised, because activity result launchers must be
     * registered before the activity reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleResult(result)
    }

    private fun handleResult(result: ActivityResult) {
        // Only successful results from non-anonymous users count. The extra is interpolated into a
        // string, so a missing "ACT_RES_STRING_KEY" reaches the section as the text "null".
        if (result.resultCode == RESULT_OK && !FirestoreRefs.isAnonymousUser()) {
            reviewsChanged = true
            component?.applyReviewUpdate("${result.data!!.getStringExtra("ACT_RES_STRING_KEY")}")
        }
    }

    /**
     * Sets either book or bookName, never both. For example, ID "42" keeps book null and reads
     * bookName from "name". With no ID, bookId becomes "null" and book is parsed from the JSON
     * extra.
     */
    fun readIntentExtras() = with(intent) {
        // getStringExtra returns null when the extra is absent, which is read as the text "null",
        // so a missing JSON extra is parsed as that literal rather than failing here.
        (getStringExtra("B_D_C_J_KEY") ?: "null").let {
            bookId = getStringExtra("ID") ?: "null"

            // Without an id the book is passed as JSON
            if (bookId == "null") {
                book = BundleSerializer.gson.fromJson(it, Book::class.java)
            }
            else {
                bookName = getStringExtra("name").toString()
            }
        }

        // Absent counts and rating default to 0.
        totalReviews = getIntExtra("TOT_REV_KEY", 0)
        rating = getFloatExtra("rating", 0F)
        totalRatings = getIntExtra("TOT_RAT_KEY", 0)
    }

    override fun closeScreen() {
        // Report back when reviews changed or the list is still busy
        if (reviewsChanged || component?.getAdapter()?.busy == true) return finishWithBoolResult(true)
        // Otherwise the activity closes through the base behaviour, with no result set here.
        super.closeScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so book, bookName and the counts are filled before any view
        // setup uses them.
        readIntentExtras()
        super.onCreate(savedInstanceState)

        binding = IncludedHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // When an ID was given, bookName is non-null because toString turns a missing "name" into
        // "null", so the !! holds in both branches.
        setupToolbar(binding.root, binding.toolbarDefault.root, if (book != null) book!!.title else bookName!!)

        // The launcher passed here is how the section's follow-up screens report back to
        // handleResult.
        component = ReviewsSection(
            context = this,
            binding = binding.includeBody,
            coroutineScope = lifecycleScope,
            book = book,
            bookId = bookId,
            reviewsCount = totalReviews,
            rating = rating,
            totalRatings = totalRatings,
            showCounter = false,
            reviewViewModel = viewModel,
            glideUtils = secondaryHelper,
            likeReviewCounterResultLauncher = resultLauncher
        )
        // show() runs after the header is set up, using the component just assigned.
        component!!.show()

        createBackCallback()
    }
}
