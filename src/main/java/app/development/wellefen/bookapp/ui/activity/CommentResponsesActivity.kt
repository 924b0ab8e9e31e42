/*
 * Shows one comment with its thread of replies, lets the user like that comment and post replies,
 * and returns any like change to the calling screen. Control enters through readIntent. When the
 * comment arrives as JSON in the intent, startLoading runs at once. When the screen is opened from
 * a notification, the comment and its author data are fetched first, then startLoading runs.
 * startLoading binds the header and input, then builds the adapter, loads the first page and wires
 * the listeners, in that order. The comments list, the lastDocument cursor, the shared
 * responsesCount and the reply target (replyToId, replyTargetName) are read and changed by
 * loading, sending and the adapter's reply callback.
 */
package app.development.wellefen.bookapp.ui.activity

import app.books.items.CommentsAdapter
import app.books.items.ReviewAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.development.wellefen.app.FirestoreRefs
import app.auth.NotificationStore
import app.development.wellefen.galbevo.utils.IndexActivity
import app.ui.base.BaseActivity
import com.google.firebase.firestore.DocumentSnapshot
import app.ui.binding.ScrollListBinding
import app.ui.helpers.finishWithStringResult
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.startActivityWithFlags
import kotlinx.coroutines.launch
import app.model.Comment
import model.ItemNotification
import app.notification.NotificationType
import app.resources.DrawableIds
import app.resources.StringResources
import app.ui2.BundleSerializer
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.ViewModelHostActivity
import app.ui2.SnackbarHelper
import app.ui2.ToastUtils
import app.ui2.ViewHelpers

class CommentResponsesActivity : BaseActivity() {

    private lateinit var publicationId: String
    private lateinit var reviewOwnerId: String
    private lateinit var commentId: String
    private lateinit var imageProfileCommentUrl: String
    private lateinit var imageReviewOwnerUrl: String
    private lateinit var binding: ScrollListBinding
    private lateinit var commentName: String
    /**
     * Stays null until a page is loaded or a reply is sent. The adapter gets the current list
     * through setItems in updateLoadMoreButton, not only at construction, because setupAdapter
     * runs while this is still null.
     */
    private var comments: ArrayList<Comment>? = null
    /**
     * Set only after a like toggle succeeds, in the order: count, liked, adapterPosition,
     * likedByReviewOwner. When it is non-null, finishWithResult returns it as JSON to the caller
     * instead of just closing.
     */
    private var likesInfo: ArrayList<String>? = null
    private var adapter: CommentsAdapter? = null
    private var isLoading: Boolean = false
    /**
     * Paging cursor passed to getResponses. Null asks for the first page, and each non-empty page
     * replaces it with the cursor that page returned.
     */
    private var lastDocument: DocumentSnapshot? = null
    private var comment: Comment? = null
    /**
     * List position supplied by the caller. It stays -1 on the notification path and is only
     * echoed back inside likesInfo.
     */
    private var adapterPosition: Int = -1
    /**
     * Server time used for the relative dates and as the date of a new reply. It is -1 until
     * synced or supplied by the intent extra.
     */
    private var timestamp: Long = -1
    /**
     * An empty value means the reply is addressed to the comment itself. getReplyHint, the
     * recipient label and the notification target all read this.
     */
    private var replyToId: String = ""
    private var replyTargetName: String = ""
    /**
     * Replies not yet shown, used for the "N más" load-more label.
     */
    private var remainingResponses: Int = 0
    private var fromNotification: Boolean = false
    private var responseId: String? = null
    private var responseBody: String? = null
    /**
     * Reply shown ahead of paging: the notified reply, or the user's own newly sent one.
     * loadComments removes its duplicate when a fetched page contains it, then clears it.
     */
    private var newResponse: Comment? = null
    /**
     * Reply that the notified reply answers, pinned above it. It is deduplicated against fetched
     * pages like newResponse.
     */
    private var pendingResponse: Comment? = null
    /**
     * Id of the specific reply being answered, set by the adapter's reply callback and cleared
     * after a successful send.
     */
    private var responseRespondedId = ""

    /** Repositorio de comentarios, creado la primera vez que se usa. */
    private val repository by lazy { ViewModelHostActivity.getSearchViewModel(this) }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and outlives the activity. It
         * is overwritten by each load and each successful send.
         */
        var responsesCount = 0

        /**
         * Devuelve la palabra “respuesta” o “respuestas”.
         */
        fun getResponseLabel(count: Int): String = if (count > 1) {
            "respuestas"
        } else {
            "respuesta"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.progressSection.root, "Respuestas")
        // The shimmer is shown before readIntent because both intent paths later call
        // hideLoadingState when their data is ready.
        showLoadingState()
        readIntent()
        createBackCallback()
    }

    /**
     * Envía una respuesta a un comentario y actualiza la UI local si el backend confirma el cambio.
     */
    private suspend fun sendResponse() {
        // Refreshed so the new reply is dated with server time rather than the time passed in the
        // intent.
        timestamp = FirestoreRefs.syncServerTime()
        // The target is dropped when it is the current user or when the hint is the default one.
        // For example, replying to your own reply sends an empty responseToId. The literal must
        // match getReplyHint exactly.
        val targetId = if (replyToId == FirestoreRefs.getCurrentUserId()) {
            ""
        } else if (getReplyHint() == "Añadir respuesta...") {
            ""
        } else replyToId
        replyToId = targetId
        val payload = hashMapOf<String, Any?>(
            "commentOwnerId" to FirestoreRefs.getCurrentUserId(),
            "dateComment" to timestamp,
            "commentBody" to responseBody!!,
            "likesCounter" to 0,
            "responseToId" to replyToId,
            "responseRespondedId" to responseRespondedId
        )
        // A null result is treated as a failure and leads to the network-error branch.
        val result = getRepositoryInstance().updateComment(
            publicationId,
            reviewOwnerId,
            commentId,
            payload
        )
        if (result != null) {
            val responseId = result["responseId"].toString()
            sendResponseNotification(responseId)
            // Parsed through Double so that a numeric value such as 3.0 becomes 3 as well as a
            // plain 3.
            val countValue = result["responsesCounter"].toString().toDouble().toInt()
            responsesCount = countValue
            // Kept in newResponse so that, if a later page also returns this reply, loadComments
            // drops the duplicate.
            newResponse = Comment(
                reviewOwnerId,
                FirestoreRefs.getCurrentUserId(),
                commentId,
                responseId,
                responseBody!!,
                timestamp,
                0,
                0,
                false,
                false,
                replyToId,
                false,
                responseRespondedId
            )
            // Builds the list if none exists yet, so a first reply can still be displayed.
            if (adapter == null) {
                setupAdapter()
                setupRecyclerView()
            }
            if (comments == null) {
                comments = arrayListOf()
            }
            comments!!.add(newResponse!!)

            adapter!!.timestamp = timestamp
            // Pushes the updated list into the adapter. This is what makes the new reply visible.
            updateLoadMoreButton()
            val message = getString(StringResources.responseSent)
            SnackbarHelper.show(this, message, binding.root)

            // The reply state is reset only after a successful send, so a failed send keeps the
            // target and the typed text.
            responseRespondedId = ""
            setReplyTarget("", "", false)
            val inputField = binding.bannerSection.inputField
            inputField.setText("")
            inputField.hint = "Añadir respuesta..."
            tertiaryHelper.hideKeyboard(inputField)
            inputField.clearFocus()
            val nestedScrollView = binding.scroll
            // Posted so the scroll runs after the layout includes the new row.
            nestedScrollView.post {
                nestedScrollView.smoothScrollTo(0, nestedScrollView.height)
                binding.list.scrollToPosition(comments!!.size - 1)
            }
        } else {
            // The argument tells the helper whether server time is missing.
            primaryHelper.showNetworkError(!FirestoreRefs.hasServerTime())
        }
        // Dismisses the sending dialog opened by the send button, on success and on failure.
        currentDialog?.cancel()
    }

    private fun addBodyWatcher() {
        binding.bannerSection.inputField.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                char: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                char: CharSequence?,
                start: Int,
                before: Int,
                end: Int
            ) {
            }

            override fun afterTextChanged(text: Editable?) {
                // Trimmed, so text that is only whitespace counts as empty for sending and for the
                // discard prompt.
                responseBody = text.toString().trim()

                refreshSendButton()
            }
        })
    }

    /** Muestra u oculta la etiqueta con el destinatario según el texto escrito. */
    private fun refreshSendButton() {
        // This label shows the reply recipient, not a button. It is visible only when a target is
        // set and some text is typed.
        val sendButton = binding.bannerSection.labelText
        val hint = getReplyHint()
        if (hint != "Añadir respuesta...") {

            if (!responseBody.isNullOrBlank()) {
                ViewHelpers.showView(sendButton)
                sendButton.text = hint
            } else {
                ViewHelpers.hideView(sendButton)
            }
        } else if (ViewHelpers.isViewVisible(sendButton)) {
            ViewHelpers.hideView(sendButton)
        }
    }

    /**
     * The header and input are bound synchronously. Inside the coroutine, the adapter must exist
     * before the RecyclerView uses it, and the listeners are attached only after the first page
     * has been requested, so liking and sending are unavailable until then.
     */
    private fun startLoading() {
        bindCommentHeader()
        setupInputField()
        lifecycleScope.launch {

            setupAdapter()
            setupRecyclerView()
            loadComments()
            setupListeners()
            hideLoadingState()

        }
    }

    /**
     * Requires comment, imageProfileCommentUrl, commentName and imageReviewOwnerUrl to be set. On
     * the notification path, fetchCurrentComment fills them before calling startLoading.
     */
    private fun bindCommentHeader() {
        val commentBinding = binding.toolbarSection
        val imageloader = secondaryHelper
        imageloader.loadUrlWithPlaceholder(
            imageProfileCommentUrl,
            commentBinding.imageIcon
        )
        commentBinding.rowMeta.text = commentName
        commentBinding.imageTitle.text = comment!!.commentBody
        commentBinding.rowCaption.text =
            DateUtils.formatTimeAgo(timestamp, comment!!.commentTime)
        commentBinding.rowCount.text = comment!!.likesCount.toString()
        ReviewAdapter.bindLikeIcon(
            commentBinding.listIcon,
            comment!!.isLiked,
            imageloader
        )
        CommentsAdapter.bindLikedByOwner(
            comment!!.likedByReviewOwner,
            commentBinding,
            imageReviewOwnerUrl,
            imageloader
        )
        // The overlay is shown only when the comment already has replies. It is never hidden here.
        if (responsesCount > 0) {
            ViewHelpers.showView(binding.overlay)
        }
    }

    private fun setupInputField() {
        val bannerBinding =
            binding.bannerSection
        // replyToId is non-empty here only when the caller asked for the keyboard and the user is
        // not the comment author. In that case the input is focused with the targeted hint.
        if (replyToId != "") {
            focusInput()
        } else {
            bannerBinding.inputField.hint = getReplyHint()
        }
        secondaryHelper.loadUrlWithPlaceholder(
            loadUserReader().imageProfile,
            bannerBinding.leadingIcon
        )
        // Replies are capped at 220 characters.
        ViewHelpers.setMaxLength(
            bannerBinding.inputField, 220
        )
    }

    private fun focusInput() {
        val bannerBinding =
            binding.bannerSection
        tertiaryHelper.showKeyboard(
            bannerBinding.inputField
        )
        bannerBinding.inputField.isFocusable = true
        bannerBinding.inputField.hint = getReplyHint()
    }

    private fun confirmDiscard() {
        // The screen closes only if the user confirms. Cancelling keeps the draft.
        primaryHelper.showConfirmDialog(
            getString(StringResources.warningTitle),
            getString(StringResources.discardResponseMessage),
            "Salir"
        ) { confirmed ->
            if (confirmed) {
                if (tertiaryHelper.isKeyboardVisible()) {
                    tertiaryHelper.hideKeyboard(
                        binding.bannerSection.inputField
                    )
                }
                finishWithResult()
            }
        }
    }

    private fun showLoadingState() {
        ViewHelpers.showView(binding.shimmer)
        binding.shimmer.startShimmer()
        ViewHelpers.hideView(
            binding.scroll
        )
        ViewHelpers.hideView(
            binding.bannerSection.root
        )
    }

    private fun hideLoadingState() {
        binding.shimmer.stopShimmer()
        ViewHelpers.hideView(
            binding.shimmer
        )
        ViewHelpers.showView(
            binding.scroll
        )
        ViewHelpers.showView(
            binding.bannerSection.root
        )
    }

    /**
     * Ajusta a quién se responderá el siguiente comentario y abre el teclado si corresponde.
     */
    private fun setReplyTarget(userId: String, userName: String, focusInput: Boolean) {
        // Updates the recipient label at once. An empty userId returns the hint to the default
        // text.
        replyToId = userId
        replyTargetName = userName
        refreshSendButton()
        if (focusInput) {
            focusInput()
        } else {
            hideKeyboard()
        }
    }

    /** Carga los datos del autor del comentario y del dueño de la reseña antes de pintar la pantalla. */
    private suspend fun fetchCurrentComment() {
        timestamp = FirestoreRefs.syncServerTime()
        // Taken from the fetched comment until the first page returns the server's current count.
        responsesCount = comment!!.responsesCount
        val commentInfo =
            getRepositoryInstance().loadLectorList(comment!!.commentOwnerId)
        // loadLectorList gives the image at index 0 and the name at index 1. Null entries become
        // empty strings. Only the image is used for the review owner.
        imageProfileCommentUrl = commentInfo[0] ?: ""
        commentName = commentInfo[1] ?: ""
        val identifiers =
            getRepositoryInstance().loadLectorList(
                reviewOwnerId
            )
        imageReviewOwnerUrl = identifiers[0] ?: ""
        startLoading()
    }

    /** Devuelve el hint que debe mostrarse en el input según el destinatario actual. */
    private fun getReplyHint(): String = if (replyToId != "") {
        "Respuesta a $replyTargetName"
    } else {
        "Añadir respuesta..."
    }

    /**
     * Carga la respuesta indicada por la notificación y, si contesta a otra, también esa,
     * antes de recuperar el resto de respuestas.
     */
    private suspend fun loadResponses() {
        // Runs only on the first loadComments call of the notification path, so responseId has
        // been set by readIntent.
        newResponse = getRepositoryInstance().getResponse(
            publicationId,
            reviewOwnerId,
            commentId,
            responseId!!
        )

        if (newResponse != null) {
            if (comments == null) {
                comments = arrayListOf()
            }
            newResponse!!.isNew = true

            // remainingResponses excludes the replies pinned here. For example, with 5 replies and
            // a notified reply that answers another one, 3 remain. With no answered reply, 4
            // remain. If the answered reply cannot be fetched, the value is left unchanged.
            val respondedId = newResponse!!.responseRespondedId
            if (respondedId.isEmpty()) {
                remainingResponses = responsesCount - 1
            } else {
                pendingResponse = getRepositoryInstance().getResponse(
                    publicationId,
                    reviewOwnerId,
                    commentId,
                    respondedId
                )
                if (pendingResponse != null) {
                    // Added before the notified reply so the reply being answered appears above
                    // it.
                    comments!!.add(pendingResponse!!)
                    remainingResponses = responsesCount - 2
                }
            }
            comments!!.add(newResponse!!)
        }
        // fromNotification is already false at this point, so this call pages normally from the
        // first page.
        loadComments()
    }

    private fun getRepositoryInstance() = repository

    /** Oculta el teclado virtual. */
    private fun hideKeyboard() {
        tertiaryHelper.hideKeyboard(
            binding.bannerSection.inputField
        )
    }

    override fun closeScreen() {
        // A non-blank draft triggers the discard prompt. Otherwise the screen closes directly.
        if (!responseBody.isNullOrBlank()) {
            confirmDiscard()
        } else {
            finishWithResult()
        }
    }

    /** Empaqueta el resultado y vuelve al llamador con la información actualizada. */
    private fun finishWithResult() {
        if (tertiaryHelper.isKeyboardVisible()) {
            hideKeyboard()
        }
        // A like change is returned as a string result. Without one, the screen starts
        // IndexActivity first when it is the task root, so that closing does not leave the user
        // with no screen behind it.
        likesInfo?.let {
            val likesInfoJson = BundleSerializer.toJsonString(it)
            finishWithStringResult(likesInfoJson)
        } ?: run {
            if (isTaskRoot) {
                startActivityWithFlags(IndexActivity::class.java)
            }
            super.closeScreen()
        }
    }

    fun setupListeners() {
        addBodyWatcher()
        val commentBinding = binding.toolbarSection

        commentBinding.rowActionContainer.setOnClickListener { view ->
            view.isEnabled = false
            secondaryHelper.loadResourceImage(
                DrawableIds.likeLoading, commentBinding.listIcon
            )
            lifecycleScope.launch {
                toggleLike()
                view.isEnabled = true
            }
        }
        commentBinding.imageIcon.setOnClickListener { view ->
            hideKeyboard()
            ReviewAdapter.openProfile(
                this, comment!!.commentOwnerId
            )
        }
        commentBinding.rowMeta.setOnClickListener { view ->
            hideKeyboard()
            ReviewAdapter.openProfile(
                this, comment!!.commentOwnerId
            )
        }
        // Tapping the comment's meta row or text addresses the next reply to the comment author
        // and opens the keyboard.
        commentBinding.rowMicro.setOnClickListener { view ->
            setReplyTarget(comment!!.commentOwnerId, commentName, true)
        }
        commentBinding.imageTitle.setOnClickListener { view ->
            setReplyTarget(comment!!.commentOwnerId, commentName, true)
        }
        commentBinding.listFooter.setOnClickListener { view ->
            CommentsAdapter.showLoginHint(this)
        }
        binding.bannerSection.actionButton.setOnClickListener { view ->
            if (responseBody.isNullOrBlank()) return@setOnClickListener
            currentDialog = primaryHelper.createLoadingDialog(getString(StringResources.sendingResponse))
            currentDialog?.show()
            lifecycleScope.launch {
                tertiaryHelper.hideKeyboard(view)
                sendResponse()
            }
        }
        // The "load more" row requests the next page from the current cursor.
        binding.notes.setOnClickListener { view ->
            lifecycleScope.launch {
                loadComments()
            }
        }
    }

    /** Lee los datos enviados por la actividad anterior o por las notificaciones. */
    fun readIntent() {
        val intentFromActivity = intent
        // Selects between two intent formats. The notification path carries only ids and fetches
        // everything. The normal path receives the comment as JSON along with the display data.
        fromNotification = intentFromActivity.getBooleanExtra("FR_NOT_KEY", false)
        if (fromNotification) {
            publicationId = intentFromActivity.getStringExtra("publicationId").toString()
            reviewOwnerId = intentFromActivity.getStringExtra("reviewId").toString()
            commentId = intentFromActivity.getStringExtra("commentId").toString()
            responseId = intentFromActivity.getStringExtra("responseId").toString()
            val notificationId = intentFromActivity.getStringExtra("notificationId").toString()

            lifecycleScope.launch {
                // The notification is marked with ckeckNotification before the comment is fetched.
                NotificationStore(this@CommentResponsesActivity)
                    .ckeckNotification(notificationId)
                comment = getRepositoryInstance().fetchComment(
                    publicationId,
                    reviewOwnerId,
                    commentId
                )
                if (comment == null) {
                    ToastUtils.showToast(this@CommentResponsesActivity, "¡La publicación ya no existe!", "l")
                    // super.closeScreen skips the draft-discard prompt and the result packing in
                    // this class.
                    super.closeScreen()
                } else {
                    // fetchCurrentComment syncs the time, loads author data and calls
                    // startLoading.
                    responsesCount = comment!!.responsesCount
                    fetchCurrentComment()
                    hideLoadingState()
                }
            }

        } else {
            val stringExtra =
                intentFromActivity.getStringExtra("IT_COMM_JSON_KEY").toString()
            // The comment is deserialized with the shared Gson instance. reviewOwnerId, commentId
            // and responsesCount are then taken from it.
            val comm = BundleSerializer.gson.fromJson(stringExtra, Comment::class.java)
            this.comment = comm

            reviewOwnerId = comment!!.reviewOwnerId
            commentId = comment!!.commentId
            publicationId = intentFromActivity.getStringExtra("publicationId").toString()
            responsesCount = comment!!.responsesCount
            imageProfileCommentUrl = intentFromActivity.getStringExtra("imageProfile").toString()
            commentName = intentFromActivity.getStringExtra("name").toString()
            adapterPosition = intentFromActivity.getIntExtra("ABS_IT_POS_KEY", -1)
            imageReviewOwnerUrl = intentFromActivity.getStringExtra("IM_REV_OW_UR_KEY").toString()
            timestamp = intentFromActivity.getLongExtra("TIM_SER_KEY", -1)
            val showKeyboard = intentFromActivity.getBooleanExtra("SHOW_K_KEY", false)
            if (showKeyboard) {
                // The author is pre-selected as the reply target only when the user is not
                // replying to their own comment.
                if (FirestoreRefs.getCurrentUserId() != comment!!.commentOwnerId) {
                    replyToId = comment!!.commentOwnerId
                    replyTargetName = commentName
                }
            }
            startLoading()
        }


    }

    /**
     * Recupera la siguiente página de respuestas del comentario.
     */
    suspend fun loadComments() {
        // The guards run in order: offline, the one-time notification detour, a page request
        // already in progress, then no replies at all. Only the last one hides the load-more row.
        if (!isOnline(this)) {
            DialogHelper.showNoNetworkDialog(this)
            return
        }
        if (fromNotification) {
            fromNotification = false
            loadResponses()
            return
        }
        if (isLoading) return
        if (responsesCount <= 0) {
            ViewHelpers.hideView(
                binding.notes
            )
            return
        }
        isLoading = true

        ViewHelpers.hideView(
            binding.notes
        )
        ViewHelpers.showView(
            binding.header.root
        )
        secondaryHelper.loadResourceImage(
            DrawableIds.loadingAnimation, binding.header.imageView
        )
        if (comments == null) {
            comments = arrayListOf()
        }

        // The result holds the page's comments at index 0, the next cursor at index 1 and the
        // total reply count at index 2.
        val data = getRepositoryInstance().getResponses(
            publicationId,
            reviewOwnerId,
            commentId,
            lastDocument
        )

        if (!data.isNullOrEmpty()) {
            val newComments =
                data[0] as ArrayList<Comment>

            // Drops a pinned reply from the page if the server also returned it. Once matched, the
            // pinned field is cleared and no longer checked.
            if (newResponse != null) {
                val already = newComments.find { it.responseId == newResponse!!.responseId }
                if (already != null) {
                    newComments.remove(already)
                    newResponse = null
                }
            }

            if (pendingResponse != null) {
                val already = newComments.find { it.responseId == pendingResponse!!.responseId }
                if (already != null) {
                    newComments.remove(already)
                    pendingResponse = null
                }
            }
            comments!!.addAll(newComments)

            lastDocument = data[1] as DocumentSnapshot
            val responsesCount1 = data[2].toString().toDouble().toInt()
            responsesCount = responsesCount1
            // For example, a total of 10 with 6 replies listed leaves 4 for the load-more label.
            remainingResponses = responsesCount1 - comments!!.size

            updateLoadMoreButton()
        }
        // The spinner is hidden and the flag reset even when the page is empty.
        ViewHelpers.hideView(
            binding.header.root
        )
        isLoading = false
    }

    fun setupRecyclerView() {
        val recyclerview1 =
            binding.list
        with(recyclerview1) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommentResponsesActivity.adapter
        }
    }

    fun setupAdapter() {

        // The reply callback receives [userId, name, respondedId]. When the user answers their own
        // reply, the target becomes empty and the hint stays at the default text.
        adapter = CommentsAdapter(
            comments,
            this,
            FirestoreRefs.getCurrentUserId(),
            publicationId,
            imageReviewOwnerUrl,
            getRepositoryInstance(),
            lifecycleScope,
            secondaryHelper,
            true,
            null,
            { comment: ArrayList<String> ->

                responseRespondedId = comment[2]

                val replyTo = if (
                    FirestoreRefs.getCurrentUserId() != comment[0]
                ) {
                    comment[0]
                } else {
                    ""
                }

                setReplyTarget(
                    replyTo,
                    comment[1],
                    true
                )
            },
            { }
        )
        adapter!!.timestamp = timestamp
    }

    /**
     * Actualiza el botón de carga de respuestas restantes tras un nuevo resultado.
     */
    fun updateLoadMoreButton() {
        adapter!!.setItems(comments)
        // The load-more row is only shown here. loadComments hides it before each request.
        if (remainingResponses > 0) {
            ViewHelpers.showView(
                binding.notes
            )
            binding.title.text =
                "$remainingResponses ${getResponseLabel(remainingResponses)} más"
        }
    }

    /** Envía el cambio de like al backend y refleja el estado en la UI. */
    private suspend fun toggleLike() {
        val commentBinding = binding.toolbarSection
        // The new state is the opposite of the current one, and it is applied locally only after
        // the server accepts it.
        val liked = !comment!!.isLiked
        val likedCommentId = comment!!.commentId
        val notification = ItemNotification.buildParams(
            FirestoreRefs.getCurrentUserId(),
            NotificationType.NEW_LIKE_COMMENT_TYPE.value,
            publicationId,
            reviewOwnerId,
            likedCommentId,
            null
        )

        val likesCountResult =
            getRepositoryInstance().syncComment(
                liked,
                comment!!.commentOwnerId, notification
            )

        // A result of -100 means failure. Any other value is the new like count.
        if (likesCountResult != -100) {
            commentBinding.rowCount.text =
                likesCountResult.toString()
            comment!!.isLiked = liked
            // likedByReviewOwner changes only when the current user owns the review.
            if (reviewOwnerId == FirestoreRefs.getCurrentUserId()) {
                comment!!.likedByReviewOwner = liked
                CommentsAdapter.bindLikedByOwner(
                    liked,
                    commentBinding,
                    imageReviewOwnerUrl,
                    secondaryHelper
                )
            }
            val info = ArrayList<String>()
            info.add(likesCountResult.toString())
            info.add(liked.toString())
            info.add(adapterPosition.toString())
            info.add(comment!!.likedByReviewOwner.toString())
            likesInfo = info
            ReviewAdapter.bindLikeIcon(
                commentBinding.listIcon,
                liked,
                secondaryHelper
            )
        } else {
            // On failure, the icon is rebound from the unchanged state, which replaces the loading
            // image.
            ReviewAdapter.bindLikeIcon(
                commentBinding.listIcon,
                comment!!.isLiked,
                secondaryHelper
            )
            primaryHelper.showNetworkError(!FirestoreRefs.hasServerTime())
        }

    }

    /**
     * Envía la notificación asociada a la respuesta recién creada.
     */
    private fun sendResponseNotification(responseId: String) {
        val authorId = comment!!.commentOwnerId
        // The notification goes to the user being replied to, when that is someone other than
        // the comment author. Otherwise it goes to the author. Read now: the launch below runs
        // after sendResponse has cleared the reply target.
        val userId = if (replyToId.isNotEmpty() && replyToId != authorId) replyToId else authorId

        lifecycleScope.launch {
            val notificationType =
                NotificationType.NEW_RESPONSE_COMMENT_TYPE.value
            // The payload carries the ids needed to reopen this thread from a notification, and
            // the reply id that readIntent reads back.
            val notification = hashMapOf<String, Any?>().apply {
                put("publicationId", publicationId)
                put("seen", false)
                put("reviewId", reviewOwnerId)
                put("senderId", FirestoreRefs.getCurrentUserId())
                put("timestampRegistered", timestamp)
                put("type", notificationType)
                put("commentId", commentId)
                put("responseId", responseId)
            }


            getRepositoryInstance().sendNotification(userId, notificationType, notification)
        }

    }
}
