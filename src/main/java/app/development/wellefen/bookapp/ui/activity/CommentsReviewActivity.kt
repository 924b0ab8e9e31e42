/*
 * Shows one review and its comments, and lets the reader like the review and post comments.
 * onCreate first fetches the server time. readIntent then fills the review fields, from the extras
 * or, for a notification, from the repository. Only after that are the card, list, listeners and
 * first page set up, in that order. Comments collect in one list that is given to the adapter
 * again after every change, and lastDocument marks where the next page starts. A like change goes
 * back to the reviews list as a string result on close.
 */
package app.development.wellefen.bookapp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.NotificationStore
import app.books.items.CommentsAdapter
import app.books.items.ReviewAdapter
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.galbevo.utils.IndexActivity
import app.model.Comment
import app.notification.NotificationType
import app.resources.DrawableIds
import app.resources.StringResources
import app.sync.CommentRepository
import app.ui.base.BaseActivity
import app.ui.binding.ScrollListBinding
import app.ui.helpers.finishWithStringResult
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.startActivityWithFlags
import app.ui2.BundleSerializer
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.SnackbarHelper
import app.ui2.ToastUtils
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.launch
import model.ItemNotification

/**
 * The comments of one review: the review on top (its like can be toggled), the comments page by
 * page and a field to add one. Opened from a review row, with the review in the extras, or from a
 * notification (FR_NOT_KEY), with its ids only.
 */
class CommentsReviewActivity : BaseActivity() {

    private lateinit var binding: ScrollListBinding
    private lateinit var publicationId: String
    private lateinit var reviewOwnerId: String
    /**
     * These are card texts. Each stays an empty string when its extra or profile entry is missing.
     */
    private var ownerImage = ""
    private var ownerName = ""
    private var reviewBody = ""
    private var reviewDate = ""
    /**
     * The shown like count is replaced by the count the server returns after each accepted toggle.
     */
    private var likesCount = 0
    private var likedByUser = false
    /**
     * This is the review's row in the caller's list, -1 when not given. It is sent back on close
     * so the caller can update that row.
     */
    private var adapterPosition = -1
    /**
     * Set from D_COMM_KEY. It opens the keyboard on the comment field once the card is bound.
     */
    private var focusInput = false
    /**
     * Set only after a like toggle the server accepted. It decides whether closeScreen returns a
     * result.
     */
    private var likeChanged = false
    /**
     * Server time from syncServerTime, -1 until onCreate reads it. It dates a notified review and
     * each new comment, and is the adapter's reference time.
     */
    private var timestamp = -1L
    /**
     * Trimmed text of the input field, kept current by the text watcher. A null or blank value
     * stops sending.
     */
    private var commentBody: String? = null
    /**
     * Null until a page is loaded or a notified comment is found. The same list is grown in place
     * and handed to the adapter again after each change.
     */
    private var comments: ArrayList<Comment>? = null
    private var adapter: CommentsAdapter? = null
    /**
     * The last document of the previous page, used as the cursor for the next one. Null fetches
     * the first page.
     */
    private var lastDocument: DocumentSnapshot? = null
    /**
     * Stops loadComments from running twice at once when the 'more' row is tapped repeatedly.
     */
    private var isLoading = false

    private val repository by lazy { ViewModelHostActivity.getSearchViewModel(this) }
    private val commentRepository by lazy { CommentRepository(this) }

    // A comment's responses screen returns its like changes for that row.
    private val responsesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val likesInfo = result.data?.getStringExtra("ACT_RES_STRING_KEY")
        // Only an OK result that carries a like string updates the row. A cancelled return changes
        // nothing.
        if (result.resultCode == RESULT_OK && likesInfo != null) {
            adapter?.aplicaLikeBundleCounter(likesInfo)
        }
    }

    /**
     * Being in the companion, the count is shared by every instance of this screen and outlives
     * it. readIntent or sendComment overwrite it.
     */
    companion object {
        /**
         * Comments of the open review; lowered for each comment that cannot be read.
         */
        var commentsCountValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.progressSection.root, "Comentarios")
        createBackCallback()
        showLoading(true)
        // Everything after the server time runs in one coroutine, so review dates and the list use
        // the same timestamp. When readIntent returns false the screen is already closing, and the
        // loading state is left as it is.
        lifecycleScope.launch {
            timestamp = FirestoreRefs.syncServerTime()
            if (readIntent()) {
                bindReview()
                setupList()
                setupListeners()
                loadComments()
                showLoading(false)
            }
        }
    }

    /**
     * False when the review of a notification no longer exists; the screen is then closed.
     */
    private suspend fun readIntent(): Boolean {
        publicationId = intent.getStringExtra("publicationId").toString()
        // Opened from a review row, every value comes from the extras and nothing is fetched.
        if (!intent.getBooleanExtra("FR_NOT_KEY", false)) {
            reviewOwnerId = intent.getStringExtra("ownerId").toString()
            ownerImage = intent.getStringExtra("imageProfile") ?: ""
            ownerName = intent.getStringExtra("name") ?: ""
            reviewBody = intent.getStringExtra("reviewBody") ?: ""
            reviewDate = intent.getStringExtra("dateReview") ?: ""
            likesCount = intent.getIntExtra("likesCounter", 0)
            likedByUser = intent.getBooleanExtra("likedByUser", false)
            commentsCountValue = intent.getIntExtra("commentsCounter", 0)
            adapterPosition = intent.getIntExtra("ABS_IT_POS_KEY", -1)
            focusInput = intent.getBooleanExtra("D_COMM_KEY", false)
            return true
        }
        // The reviewId extra is stored as reviewOwnerId. That one value then fetches the review,
        // opens the owner's profile and addresses notifications.
        reviewOwnerId = intent.getStringExtra("reviewId").toString()
        // ckeckNotification gets the notification's id before the review is looked up, so it runs
        // even when the review is gone.
        NotificationStore(this).ckeckNotification(intent.getStringExtra("notificationId").toString())
        val review = repository.fetchReviews(publicationId, reviewOwnerId)
        if (review == null) {
            ToastUtils.showToast(this, "¡La publicación ya no existe!", "l")
            super.closeScreen()
            return false
        }
        // owner holds the profile image at index 0 and the name at index 1. Null entries become
        // empty strings.
        val owner = repository.loadLectorList(reviewOwnerId)
        ownerImage = owner[0] ?: ""
        ownerName = owner[1] ?: ""
        reviewBody = review.body
        // The relative date needs timestamp, which is why onCreate syncs the server time before
        // calling readIntent.
        reviewDate = DateUtils.formatTimeAgo(timestamp, review.timestamp)
        likesCount = review.likesCount
        likedByUser = review.likedByUser
        commentsCountValue = review.commentsCount
        // A notification about one comment shows that comment first.
        intent.getStringExtra("commentId")?.let { commentId ->
            repository.fetchComment(publicationId, reviewOwnerId, commentId)?.let {
                // The notified comment is seeded as the only comment. The first page load drops
                // duplicates by commentId, so it is not shown twice.
                it.isNew = true
                comments = arrayListOf(it)
            }
        }
        return true
    }

    private fun bindReview() {
        val card = binding.toolbarSection
        secondaryHelper.loadUrlWithPlaceholder(ownerImage, card.imageIcon)
        card.rowMeta.text = ownerName
        card.imageTitle.text = reviewBody
        card.rowCaption.text = reviewDate
        card.rowCount.text = likesCount.toString()
        ReviewAdapter.bindLikeIcon(card.listIcon, likedByUser, secondaryHelper)
        ViewHelpers.makeInvisible(card.listFooter)
        val input = binding.bannerSection
        secondaryHelper.loadUrlWithPlaceholder(loadUserReader().imageProfile, input.leadingIcon)
        input.inputField.hint = "Añadir comentario..."
        // Comments are capped at 220 characters.
        ViewHelpers.setMaxLength(input.inputField, 220)
        if (focusInput) tertiaryHelper.showKeyboard(input.inputField)
    }

    private fun setupList() {
        // The adapter receives the comments list itself. Its callback hides the 'more' row once it
        // reports no comments remaining.
        adapter = CommentsAdapter(
            comments,
            this,
            FirestoreRefs.getCurrentUserId(),
            publicationId,
            ownerImage,
            repository,
            lifecycleScope,
            secondaryHelper,
            false,
            responsesLauncher,
            null
        ) { remaining -> if (remaining == 0) ViewHelpers.hideView(binding.notes) }
        // The adapter dates the comments against the same server time as the review.
        adapter!!.timestamp = timestamp
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
    }

    private fun setupListeners() {
        val card = binding.toolbarSection
        card.imageIcon.setOnClickListener { ReviewAdapter.openProfile(this, reviewOwnerId) }
        card.rowMeta.setOnClickListener { ReviewAdapter.openProfile(this, reviewOwnerId) }
        card.rowActionContainer.setOnClickListener { view ->
            view.isEnabled = false
            secondaryHelper.loadResourceImage(DrawableIds.likeLoading, card.listIcon)
            lifecycleScope.launch {
                toggleLike()
                view.isEnabled = true
            }
        }
        binding.bannerSection.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                commentBody = text.toString().trim()
            }
        })
        binding.bannerSection.actionButton.setOnClickListener { view ->
            if (commentBody.isNullOrBlank()) return@setOnClickListener
            currentDialog = primaryHelper.createLoadingDialog(getString(StringResources.sendingComment))
            currentDialog?.show()
            tertiaryHelper.hideKeyboard(view)
            // The loading dialog opened here is cancelled at the end of sendComment, on success
            // and on failure.
            lifecycleScope.launch { sendComment() }
        }
        // Tapping the 'more' row loads the next page.
        binding.notes.setOnClickListener { lifecycleScope.launch { loadComments() } }
    }

    /**
     * The next page of comments, ten at a time.
     */
    suspend fun loadComments() {
        // Offline, a dialog is shown and nothing else changes, not even isLoading.
        if (!isOnline()) {
            DialogHelper.showNoNetworkDialog(this)
            return
        }
        if (isLoading) return
        // When no comments are expected, no request is made.
        if (commentsCountValue <= 0) {
            ViewHelpers.hideView(binding.notes)
            return
        }
        isLoading = true
        ViewHelpers.hideView(binding.notes)
        ViewHelpers.showView(binding.header.root)
        secondaryHelper.loadResourceImage(DrawableIds.loadingAnimation, binding.header.imageView)
        if (comments == null) comments = arrayListOf()
        val page = commentRepository.fetchReviewComments(publicationId, reviewOwnerId, lastDocument)
        if (!page.isNullOrEmpty()) {
            // page[0] is the list of comments and page[1] the last document read. Comments already
            // present by commentId, such as a notified or just-posted one, are dropped.
            val newComments = (page[0] as List<Comment>).filter { new ->
                comments!!.none { it.commentId == new.commentId }
            }
            comments!!.addAll(newComments)
            lastDocument = page[1] as DocumentSnapshot
            adapter!!.setItems(comments)
        }
        // Example: 25 comments counted and 10 loaded give remaining 15, and the row reads 'Ver 15
        // comentarios más'. At 0 or below, the row stays hidden, as it was hidden at the start of
        // the load.
        val remaining = commentsCountValue - comments!!.size
        if (remaining > 0) {
            ViewHelpers.showView(binding.notes)
            binding.title.text = "Ver $remaining comentarios más"
        }
        ViewHelpers.hideView(binding.header.root)
        isLoading = false
    }

    private suspend fun sendComment() {
        // A fresh server time dates the new comment. It is also passed to the adapter for its
        // relative dates.
        timestamp = FirestoreRefs.syncServerTime()
        val userId = FirestoreRefs.getCurrentUserId()
        val data = hashMapOf<String, Any?>(
            "commentOwnerId" to userId,
            "dateComment" to timestamp,
            "commentBody" to commentBody!!,
            "likesCounter" to 0,
            "responsesCounter" to 0
        )
        // The call takes the new comment's data. It returns a map with the new commentId and the
        // updated commentsCounter, or null on failure.
        val result = repository.fetchComments(publicationId, reviewOwnerId, data)
        if (result != null) {
            val commentId = result["commentId"].toString()
            // The counter is read through text and Double, so a stored value of 12 or 12.0 both
            // give 12.
            commentsCountValue = result["commentsCounter"].toString().toDouble().toInt()
            if (comments == null) comments = arrayListOf()
            // The new comment goes to the top of the list, so it shows without reloading the page.
            comments!!.add(
                0,
                Comment(reviewOwnerId, userId, commentId, "", commentBody!!, timestamp, 0, 0, false, false, "", true, "")
            )
            adapter!!.timestamp = timestamp
            adapter!!.setItems(comments)
            sendCommentNotification(commentId)
            binding.bannerSection.inputField.setText("")
            SnackbarHelper.show(this, getString(StringResources.commentSent), binding.root)
        } else {
            // The argument tells the error helper whether the server time is missing.
            primaryHelper.showNetworkError(!FirestoreRefs.hasServerTime())
        }
        currentDialog?.cancel()
    }

    /**
     * The notification is sent in its own coroutine, so sendComment does not wait for it.
     */
    private fun sendCommentNotification(commentId: String) {
        lifecycleScope.launch {
            val notification = hashMapOf<String, Any?>(
                "publicationId" to publicationId,
                "seen" to false,
                "reviewId" to reviewOwnerId,
                "senderId" to FirestoreRefs.getCurrentUserId(),
                "timestampRegistered" to timestamp,
                "type" to NotificationType.NEW_COMMENT_REVIEW_TYPE.value,
                "commentId" to commentId
            )
            // It is addressed to reviewOwnerId, the id that also keys the review.
            repository.sendNotification(reviewOwnerId, NotificationType.NEW_COMMENT_REVIEW_TYPE.value, notification)
        }
    }

    private suspend fun toggleLike() {
        val card = binding.toolbarSection
        // The requested state is the opposite of the current one. likedByUser itself changes only
        // once the server returns a count.
        val liked = !likedByUser
        val params = ItemNotification.buildParams(
            FirestoreRefs.getCurrentUserId(),
            NotificationType.NEW_LIKE_REVIEW_TYPE.value,
            publicationId,
            reviewOwnerId,
            null,
            null
        )
        // syncReview returns the new like count, or -100 when it failed.
        val count = repository.syncReview(liked, params)
        // -100 is the failure value: the icon goes back to the state before the tap.
        if (count != -100) {
            likesCount = count
            likedByUser = liked
            likeChanged = true
            card.rowCount.text = count.toString()
        } else {
            primaryHelper.showNetworkError(!FirestoreRefs.hasServerTime())
        }
        // The icon is bound again in both cases, which also replaces the loading icon set by the
        // tap.
        ReviewAdapter.bindLikeIcon(card.listIcon, likedByUser, secondaryHelper)
    }

    /**
     * Shimmer and content swap places. The input bar hides with the content, so nothing can be
     * sent before the review is loaded.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            ViewHelpers.showView(binding.shimmer)
            binding.shimmer.startShimmer()
            ViewHelpers.hideView(binding.scroll)
            ViewHelpers.hideView(binding.bannerSection.root)
        } else {
            binding.shimmer.stopShimmer()
            ViewHelpers.hideView(binding.shimmer)
            ViewHelpers.showView(binding.scroll)
            ViewHelpers.showView(binding.bannerSection.root)
        }
    }

    override fun closeScreen() {
        // A changed like goes back to the reviews list as [likes, liked, position].
        if (likeChanged) {
            // Example: 5 likes, liked, row 3 give ["5", "true", "3"].
            finishWithStringResult(
                BundleSerializer.toJsonString(arrayListOf(likesCount.toString(), likedByUser.toString(), adapterPosition.toString()))
            )
            return
        }
        // Opened as the task root (from a notification), the main screen is started first.
        if (isTaskRoot) startActivityWithFlags(IndexActivity::class.java)
        super.closeScreen()
    }
}
