/*
 * Shows the reviews of one publication in a shimmer-backed list. It has two modes: a detail block
 * with a short list, a see-all link and an edit button, and a full list that pages as the user
 * scrolls. bind() prepares the views for the chosen mode and then, in a coroutine, reads the
 * server time, builds the adapter, attaches it to the RecyclerView and loads the first page. Each
 * later page load goes through loadReviewsIfNeeded, which uses the loading flag and the
 * lastDocument cursor. Whether a Book was passed decides which view model call fetches the pages.
 */
package app.review.ui

import app.books.items.ReviewAdapter
import app.model.Review
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.CreateReviewActivity
import app.development.wellefen.bookapp.ui.activity.ReviewsActivity
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.wellefen.content.ContentViewModel
import app.resources.DrawableIds
import app.resources.StringResources
import app.ui.binding.ShimmerListBinding
import app.ui.helpers.isOnline
import app.ui.helpers.startActivityForResult
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithFlags
import app.ui2.BundleSerializer
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.ViewHelpers
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BindingHolder
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.launch

/**
 * ReviewsSection — Bloque de reseñas de una publicación.
 *
 * @param context Contexto Android.
 * @param binding Binding de la vista del bloque de reseñas.
 * @param book Objeto Book (solo para el flujo de detalles del libro).
 * @param bookId Identificador del libro.
 * @param reviewsCount Número de reseñas.
 * @param rating Calificación promedio.
 * @param totalRatings Total de calificaciones.
 * @param showCounter true = modo detalle (pocas reseñas, contador y botón de edición).
 */
class ReviewsSection(
    private val context: Context,
    private val binding: ShimmerListBinding,
    private val coroutineScope: LifecycleCoroutineScope,
    private val book: Book? = null,
    private var bookId: String? = null,
    private var reviewsCount: Int,
    private val rating: Float,
    private val totalRatings: Int,
    private val showCounter: Boolean,
    private val reviewViewModel: ContentViewModel,
    private val glideUtils: ImageLoader,
    private val likeReviewCounterResultLauncher: ActivityResultLauncher<Intent>,
    private val reviewLauncher: ActivityResultLauncher<Intent>? = null
) : BindingHolder() {

    /**
     * Read once, when the section is built. openReviewCreation asks FirestoreRefs again at click
     * time.
     */
    private val isGuest: Boolean = FirestoreRefs.isAnonymousUser()
    /**
     * Stays null until the first loadReviewsIfNeeded call. Every later page is appended to it with
     * addAll, so it holds every page loaded so far.
     */
    private var reviews: ArrayList<Review>? = null
    private var adapter: ReviewAdapter? = null
    private lateinit var publicationId: String
    /**
     * Cursor for the next page. Null means no page has loaded yet, so loadReviewsIfNeeded shows
     * the footer loader only for pages after the first.
     */
    private var lastDocument: DocumentSnapshot? = null
    /**
     * Stays null until setupEditButton gets a key from the view model. Both ReviewsActivity and
     * CreateReviewActivity receive it as REV_BO_KEY.
     */
    private var bookKey: String? = null

    /**
     * Set before a fetch starts and cleared when it ends, so repeated scroll events do not start
     * overlapping page loads.
     */
    private var loading = false
    /**
     * Holds -1 until bind's coroutine stores the server time. That happens before createAdapter,
     * so the adapter receives the synced value.
     */
    private var lastSync: Long = -1L
    private var pageSize: Int = ReviewAdapter.PROFILE_PLACEHOLDER
    /**
     * Page size sent to the view model: 3 in detail mode, 10 in list mode, and 0 before bind runs.
     */
    private var fetchLimit = 0L

    /**
     * Companion values are shared by every ReviewsSection, so the most recently bound section's
     * count limits pagination for all of them.
     */
    companion object {
        // Total de reseñas; la paginación se detiene al alcanzarlo
        var reviewCount = 0
        private var instance: ReviewsSection? = null
    }


    private fun onEditClick(v: View) { if (!isGuest) openReviewCreation() else context.startActivityWithFlags(LoginActivity::class.java) }
    /**
     * Needs book mode and a reviewLauncher because both are force-unwrapped. A logged-in user with
     * zero reviews gets no action.
     */
    private fun onReviewsClick(v: View) {
        if (!isGuest) {
            if (reviewsCount > 0) {
                val b = bundleOf(
                    "B_D_C_J_KEY" to BundleSerializer.toJsonString(book!!),
                    "TOT_REV_KEY" to reviewsCount,
                    "rating" to rating,
                    "TOT_RAT_KEY" to totalRatings,
                    "REV_BO_KEY" to bookKey
                )
                context.startActivityForResult(reviewLauncher!!, ReviewsActivity::class.java, b)
            }
        } else {
            context.startActivityWithFlags(LoginActivity::class.java)
        }
    }

    /**
     * When the view model returns a key for this publication, it is stored as bookKey and the play
     * button is restyled with the surface and error colours and the edit-review text. If it
     * returns null, the button stays as it was.
     */
    private fun setupEditButton() {
        coroutineScope.launch {
            reviewViewModel.deletePublication(publicationId)?.let { key ->
                bookKey = key
                binding.playButton.let { btn ->
                    ViewHelpers.enableButton(btn.context, btn,
                        ViewHelpers.colorSurface,
                        ViewHelpers.colorError
                    )
                    btn.text = btn.context.getString(StringResources.editReview)
                }
            }
        }
    }
    /**
     * Passes the book's title, author and cover plus the rating data to CreateReviewActivity. The
     * result comes back through reviewLauncher.
     */
    private fun openReviewCreation() {
        if (!FirestoreRefs.isAnonymousUser()) {
            val b = bundleOf(
                "publicationId" to publicationId,
                "title" to book!!.title,
                "author" to book.author,
                "cover_url" to book.coverUrl,
                "rating" to rating,
                "TOT_RAT_KEY" to totalRatings,
                "REV_BO_KEY" to bookKey
            )
            context.startActivityForResult(reviewLauncher!!, CreateReviewActivity::class.java, b)
        } else {
            context.startActivitySimple(LoginActivity::class.java)
        }
    }
    private fun hideShimmer() { binding.shimmerView.let { it.stopShimmer(); ViewHelpers.hideView(it) } }
    /**
     * Detail mode example: 5 reviews shows "VER TODAS LAS RESEÑAS (5)"; 2 reviews hides the link
     * because all three fetched slots cover them; 0 reviews hides the link and stops the shimmer.
     */
    private fun bindBookWithReviews() {
        publicationId = book!!.publicationId
        reviewCount = reviewsCount
        instance = this
        binding.shimmerView.startShimmer()
        if (showCounter) {
            binding.subtitleView.isEnabled = reviewsCount > 0
            fetchLimit = 3L; setupEditButton()
            if (reviewsCount == 0) { ViewHelpers.hideView(binding.subtitleView); hideShimmer() }
            else if (reviewsCount > 3) binding.subtitleView.text = "VER TODAS LAS RESEÑAS ($reviewsCount)"
            else ViewHelpers.hideView(binding.subtitleView)
        } else {
            fetchLimit = 10L; ViewHelpers.hideView(binding.subtitleView)
            binding.titleView.text = "$reviewsCount Reseñas"; ViewHelpers.hideView(binding.playButton)
        }
    }
    /**
     * Without a Book, only the list mode is available and publicationId is never assigned. The
     * view model is queried by bookId instead.
     */
    private fun bindWithoutBook() {
        reviewCount = reviewsCount; instance = this
        pageSize = ReviewAdapter.LIKE_ICON_RES
        binding.shimmerView.startShimmer()
        fetchLimit = 10L; ViewHelpers.hideView(binding.subtitleView)
        binding.titleView.text = "$reviewsCount Reseñas"; ViewHelpers.hideView(binding.playButton)
    }
    /**
     * Only results that are not empty are appended, and only then does the cursor move forward. An
     * empty or null result leaves lastDocument as it was for the next attempt.
     */
    private suspend fun loadReviews() {
        // [0]: reseñas de la página, [1]: último documento para la siguiente página
        reviewViewModel.fetchUpdates(publicationId, fetchLimit, lastDocument)?.let {
            if (it.isNotEmpty()) { reviews!!.addAll(it[0] as List<Review>); lastDocument = it[1] as DocumentSnapshot; refreshAdapter() }
        }
        // On the first page the shimmer is still visible and gets hidden. On later pages the
        // footer loader shown by loadReviewsIfNeeded is hidden instead.
        if (ViewHelpers.isViewVisible(binding.shimmerView)) hideShimmer() else ViewHelpers.hideView(binding.headerRow.root)
        loading = false
    }
    /**
     * The first callback receives a page of reviews, the second lowers reviewsCount by n when n is
     * positive, and the third moves the cursor and ends the load.
     */
    private suspend fun loadReviewsFromViewModel() {
        reviewViewModel.submitReview(bookId!!, lastDocument,
            { if (!it.isNullOrEmpty()) { reviews!!.addAll(it); refreshAdapter() } },
            { n -> if (n > 0) { reviewsCount -= n } },
            { doc ->
                lastDocument = doc
                if (ViewHelpers.isViewVisible(binding.shimmerView)) hideShimmer() else ViewHelpers.hideView(binding.headerRow.root)
                loading = false
            }
        )
    }

    /**
     * Must run after createAdapter, because it attaches whatever adapter the field holds at that
     * moment. Pagination is attached only in list mode.
     */
    fun setupRecyclerView() {
        binding.listView.apply {
            setHasFixedSize(true)
            val lm = LinearLayoutManager(context)
            layoutManager = lm; adapter = this@ReviewsSection.adapter; isNestedScrollingEnabled = false
            if (!showCounter) addPaginationListener(lm)
        }
    }
    /**
     * bind calls this before any page is loaded, so reviews may still be null here. The list
     * reaches the adapter later through refreshAdapter.
     */
    fun createAdapter() {
        adapter = ReviewAdapter(reviews, context, pageSize, lastSync, showCounter,
            reviewViewModel, coroutineScope, glideUtils, likeReviewCounterResultLauncher)
    }
    fun refreshAdapter() { adapter!!.setReviews(reviews!!) }
    fun addPaginationListener(layoutManager: LinearLayoutManager) {
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads when the list cannot scroll further down and the last visible position is
                // below the shared total. For example, with 10 loaded and reviewCount 25, position
                // 9 is below 25, so a load starts.
                if (!recyclerView.canScrollVertically(1) && layoutManager.findLastVisibleItemPosition() < reviewCount) {
                    coroutineScope.launch { loadReviewsIfNeeded() }
                }
            }
        })
    }
    /**
     * The JSON list holds the likes count, the liked flag and the row index, in that order. For
     * example, ["5","true","2"] sets row 2 to 5 likes and liked, then redraws only that row; an
     * index of -1 changes nothing.
     */
    fun applyReviewUpdate(updatesJson: String) {
        val updates = (BundleSerializer.parseList(updatesJson, String::class.java) as ArrayList<String>)
        val idx = updates[2].toInt()
        if (idx != -1) {
            reviews!![idx] = reviews!![idx].copy(
                likedByUser = updates[1].toBoolean(),
                likesCount = updates[0].toInt()
            )
            adapter!!.notifyItemChanged(idx)
        }
    }

    fun getAdapter(): ReviewAdapter? = adapter

    /**
     * When offline it returns without fetching, and only list mode shows the no-network dialog. It
     * runs after the loading check, so a call while offline never sets the flag.
     */
    suspend fun loadReviewsIfNeeded() {
        if (!context.isOnline()) {
            if (!showCounter) DialogHelper.showNoNetworkDialog(context); return
        }
        if (loading) return
        loading = true
        // Shows the footer loading animation only for pages after the first.
        if (lastDocument != null) { ViewHelpers.showView(binding.headerRow.root); glideUtils.loadResourceImage(DrawableIds.loadingAnimation, binding.headerRow.imageView) }
        if (reviews == null) reviews = ArrayList()
        if (book != null) loadReviews() else loadReviewsFromViewModel()
    }
    /**
     * With zero reviews it stops at the shimmer and creates no adapter, list setup or fetch.
     */
    override fun bind() {
        if (book != null) bindBookWithReviews() else bindWithoutBook()
        if (reviewsCount == 0) { hideShimmer(); return }
        coroutineScope.launch {
            lastSync = FirestoreRefs.syncServerTime()
            createAdapter(); setupRecyclerView(); loadReviewsIfNeeded()
        }
    }
    /**
     * Click handlers are attached only when a Book was given, since both handlers depend on it.
     */
    override fun attachListeners() {
        if (book != null) {
            binding.subtitleView.setOnClickListener { v -> onReviewsClick(v) }
            binding.playButton.setOnClickListener { v -> onEditClick(v) }
        }
    }
}
