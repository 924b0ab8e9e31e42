/*
 * Shows a review's comments, or the responses to one comment when responsesMode is true, as a
 * RecyclerView list. Each view holder copies its Comment into fields on bind, sets its click
 * listeners, then launches a coroutine on the shared scope that fetches the author's image and
 * name before it fills the views. Anonymous readers are sent to the login screen by every action
 * except the owner hint and the profile taps. Other readers can like, delete, reply or open the
 * responses screen, with likes and deletes going through ContentViewModel. Results are written
 * back into the Comment objects held in items, so later binds show them, and
 * aplicaLikeBundleCounter applies like updates for one item by index.
 */
package app.books.items

import app.model.Comment
import app.ui.binding.BaseListItemBinding
import app.ui.binding.CardItemBinding2
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.CommentResponsesActivity
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.wellefen.content.ContentViewModel
import resources.R
import app.ui.helpers.startActivityForResult
import app.ui.helpers.startActivityWithFlags
import app.ui2.BundleSerializer
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.SnackbarHelper
import app.ui2.ToastUtils
import app.ui2.ViewHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.ItemNotification
import app.notification.NotificationType

/**
 * items may be null, which shows an empty list. onItemDeleted receives the list size left after a
 * delete. activityLauncher is needed only to open the responses screen, and onReplyClick only for
 * replies in responses mode.
 */
class CommentsAdapter(
    private var items: MutableList<Comment>? = null,
    private val context: Context,
    private val readerUid: String,
    private val publicationId: String,
    private val imageReviewOwnerUrl: String,
    private val reviewViewModel: ContentViewModel,
    private val coroutineScope: CoroutineScope,
    private val glideUtils: ImageLoader,
    private var responsesMode: Boolean,
    private val activityLauncher: ActivityResultLauncher<Intent>?,
    private val onReplyClick: ((ArrayList<String>) -> Unit)? = null,
    private val onItemDeleted: (Int) -> Unit
) : RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>() {

    /**
     * Lazy, so the helper is built only when a delete or a network error first needs a dialog.
     */
    private val dialogHelper by lazy { DialogHelper(context) }

    /**
     * Reference time given to formatTimeAgo and forwarded to the responses screen. It stays -1
     * until the owner of the adapter sets it, so set it before binding.
     */
    var timestamp:Long = -1

    /**
     * Read once when the adapter is built, so every handler uses that value for the adapter's
     * whole lifetime.
     */
    private val requiresLogin = FirestoreRefs.isAnonymousUser()

    companion object {
        //Bind liked by the reviewOwner
        fun bindLikedByOwner(likedByReviewOwner: Boolean, comentComponent: CardItemBinding2, imageReviewOwnerUrl: String, glideUtils: ImageLoader
        ) {
            // Show "Liked by the owner" if needed
            if(likedByReviewOwner){
                // The footer is shown only if it is hidden now; the else branch uses
                // makeInvisible, so the row keeps its space when the tag is off.
                if(!ViewHelpers.isViewVisible(comentComponent.listFooter)) ViewHelpers.showView(comentComponent.listFooter)
                // The owner's image is loaded into the thumbnail on every call where the tag is
                // shown.
                glideUtils.loadUrlWithPlaceholder(imageReviewOwnerUrl,comentComponent.imageThumbnail)
            }
            else ViewHelpers.makeInvisible(comentComponent.listFooter) // Hide the "Liked by Reviewer" tag
        }
        // Called by the footer tag's click handler, whether or not the reader is signed in.
        fun showLoginHint(context: Context) {
            val msg = context.getString(R.string.liked_by_review_owner_hint)
            ToastUtils.showToast(context, msg, "s")
        }
    }

    /**
     * Holds copies of the bound Comment's fields, which every rebind overwrites; click handlers
     * read them at click time, so they act on whatever comment is bound now.
     */
    inner class CommentViewHolder(private val binding: BaseListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The same object as the entry in items, so changes made here (isLiked, likesCount, isNew)
         * also show up in the list.
         */
        private lateinit var itemComment: Comment

        /**
         * Assigned only when a profile fetch for this holder completes, so before that they hold
         * no value.
         */
        private lateinit var imageProfileUrl: String
        private lateinit var name: String
        private lateinit var commentId: String
        /**
         * Assigned only in responses mode.
         */
        private var responseId: String? = null
        private lateinit var commentBody: String
        private lateinit var reviewOwnerId: String
        private lateinit var commentOwnerId: String
        private var likedByReviewOwner: Boolean = false
        private var likesCount: Int = 0
        private var responsesCount: Int = 0
        private var commentTime: Long = 0
        private var isLiked: Boolean = false

        /**
         * Shows a loading dialog, then deletes on the coroutine scope. On success the entry at the
         * holder's current position is removed and the caller and a snackbar are told; on failure
         * a network error is shown. The dialog is cancelled on both paths.
         */
        private fun showDeleteDialog() {
            // Show loading and launch coroutine
            val dialog = dialogHelper.createLoadingDialog(
                context.getString(R.string.deleting)
            )

            dialog.show()

            coroutineScope.launch {
               // Comparing with true makes a null result count as a failure, just like false.
               val isOperationValid: Boolean =
                    if (!responsesMode) { reviewViewModel.deleteComment(publicationId,reviewOwnerId, commentId) == true }
                    else { reviewViewModel.deleteResponse(publicationId,reviewOwnerId, commentId, responseId!!) == true }
                if (isOperationValid) {
                    // Handle item removal
                    items!!.removeAt(bindingAdapterPosition)
                    // A full refresh rebinds every visible holder, so each one launches its
                    // profile fetch again.
                    notifyDataSetChanged()
                    // Show success
                    val successRes = if(responsesMode) R.string.response_deleted else R.string.comment_deleted
                    // Reports the size after removal: a list of 3 reports 2.
                    onItemDeleted.invoke(items!!.size)
                    SnackbarHelper.showSnackbar(context, context.getString(successRes), binding.root)
                } else {
                    // Show network error
                    dialogHelper.showNetworkError(!FirestoreRefs.hasServerTime())
                }
                // Clear loading state
                dialog.cancel()
            }
        }
        /**
         * Order matters to the onReplyClick receiver: owner id, then display name, then response
         * id. It is used only in responses mode, where responseId is assigned.
         */
        private fun collectIds(): ArrayList<String> = ArrayList<String>().apply {
            add(commentOwnerId)
            add(name)
            add(responseId!!)
        }

        //Update data
         private suspend fun updateLikeState(imageView: ImageView) {
            // Flips the like state through the view model, and only a successful result is written
            // into the holder fields and the Comment. For example, with isLiked false and 4 likes,
            // a returned 5 sets likesCount to 5 and isLiked to true. A returned -100 counts as
            // failure and leaves the state as it was.
            val isOperationValid: Boolean
            val finalLikeCount : Int
            val willBeLiked = !isLiked
            // Common fields for both comment and response
            val notificationType = if (responsesMode) NotificationType.NEW_LIKE_RESPONSE_TYPE.value else NotificationType.NEW_LIKE_COMMENT_TYPE.value
            val itemParams = ItemNotification.buildParams(readerUid, notificationType, publicationId, reviewOwnerId, commentId, null)
                // Update like count in ViewModel
            if (responsesMode) {
                // Only responses carry the response id in the notification params.
                itemParams["responseId"] = responseId
                finalLikeCount = reviewViewModel.syncResponse(willBeLiked, commentOwnerId,itemParams)
                isOperationValid =  finalLikeCount != -100
            } else {
                // Update like count in ViewModel
                finalLikeCount = reviewViewModel.syncComment(willBeLiked, commentOwnerId,itemParams)
                isOperationValid =  finalLikeCount != -100
            }

            // The returned count replaces the local one instead of adding to it.
            if (isOperationValid) {
                likesCount = finalLikeCount
                isLiked = willBeLiked

               itemComment.isLiked = isLiked
                itemComment.likesCount = likesCount

                // Update UI immediately
                binding.cardListItem.rowCount.setText("$finalLikeCount")
                // Update the like icon
                ReviewAdapter.bindLikeIcon(imageView, willBeLiked, glideUtils)
                // Show "Liked by the reviewer" if appropriate
                if (readerUid == reviewOwnerId) {
                    // Only a like by the review owner changes likedByReviewOwner, so the footer
                    // tag follows the owner's own taps.
                    likedByReviewOwner = willBeLiked
                    itemComment.likedByReviewOwner = likedByReviewOwner
                    bindLikedByOwner(likedByReviewOwner,binding.cardListItem,imageReviewOwnerUrl,glideUtils)
                }
            } else {
                // Puts back the icon for the unchanged state, replacing the pending drawable set
                // when the like was tapped.
                ReviewAdapter.bindLikeIcon(imageView, isLiked, glideUtils)
                // Show network error
                dialogHelper.showNetworkError(!FirestoreRefs.hasServerTime())
            }
        }

        /**
         * Runs after onLikeButtonClick has disabled the view. It turns the view back on whether
         * the update worked or not, which blocks repeat taps while a request is running.
         */
        private suspend fun toggleLike(imageView: ImageView, clickedView: View) {
            // Update like count
            updateLikeState(imageView)
            clickedView.isEnabled = true
        }
        /**
         * Fills the holder fields and listeners right away; names and images follow when the
         * asynchronous fetch finishes.
         */
        fun bindItem(itemComment: Comment) {
            this.itemComment = itemComment
            commentId = itemComment.commentId
            commentBody = itemComment.commentBody
            reviewOwnerId = itemComment.reviewOwnerId
            commentOwnerId = itemComment.commentOwnerId
            likesCount = itemComment.likesCount
            likedByReviewOwner = itemComment.likedByReviewOwner
            responsesCount = itemComment.responsesCount
            commentTime = itemComment.commentTime
            isLiked = itemComment.isLiked

            if (responsesMode) { responseId = itemComment.responseId }
           //One-shot asynchronous request
            coroutineScope.launch {
                // Index 0 is the image URL and index 1 the name, and null values become empty
                // strings.
                val p = ReviewAdapter.fetchUserInfo(commentOwnerId, reviewViewModel)
                // If the holder was recycled to another comment while the fetch was running, the
                // result is dropped, so it never labels the wrong row.
                if (this@CommentViewHolder.itemComment !== itemComment) return@launch
               imageProfileUrl = p[0] ?: ""; name = p[1] ?: ""
                // Then bind the item views
                bindDetailsAsync()
            }
            // Listeners are set on every bind, outside the coroutine, so taps work before the
            // profile data arrives.
            setClickListeners()
        }
        /**
         * Suspends for the reply-target lookup and for the highlight delay.
         */
        private suspend fun bindDetailsAsync() {
            val infoLayout = binding.itemInfo
            val cardBinding = binding.cardListItem
            // Comment --- See all --- (list response)
           if(responsesMode){
                // Comment --- See all ---
                ViewHelpers.hideView(infoLayout)

                // The badge and its listener are reset first because recycled holders may still
                // carry them from an earlier item.
                ViewHelpers.hideView(cardBinding.listBadge)
                ViewHelpers.hideView(cardBinding.imageOverlay)
                cardBinding.imageOverlay.setOnClickListener(null)
                val responseToId = itemComment.responseToId
                // An empty responseToId means the item is not a reply to another response, so the
                // arrow and target name stay hidden.
                if(responseToId != ""){
                    // The result is shown as the target's username, and an empty result keeps the
                    // badge hidden.
                    val responseToUsername = reviewViewModel.fetchResponses(responseToId)

                    if(responseToUsername != ""){
                        ViewHelpers.showView(cardBinding.listBadge)
                        ViewHelpers.showView(cardBinding.imageOverlay)
                        cardBinding.imageOverlay.text = responseToUsername

                        // Tapping the target name opens that target's profile.
                        cardBinding.imageOverlay.setOnClickListener {openResponse(responseToId)}
                    }
                }
            }
            // Show delete icon if the review belongs to the reader
            if(itemComment.reviewOwnerId == readerUid){
                // The delete icon is shown when the reader owns the review the comment belongs to.
                ViewHelpers.showView(cardBinding.listAction)
            }
            // Profile image
            glideUtils.loadUrlWithPlaceholder(imageProfileUrl,cardBinding.imageIcon)
            // The image is loaded only after imageProfileUrl has been assigned in bindItem's
            // coroutine.
            glideUtils.loadUrlWithPlaceholder(imageProfileUrl,cardBinding.imageIcon)
            cardBinding.rowMeta.text = name
            cardBinding.imageTitle.text = commentBody
            // The age is measured from the adapter's timestamp, not from the device clock.
            cardBinding.rowCaption.text = DateUtils.formatTimeAgo(timestamp,commentTime)
             cardBinding.rowCount.text = likesCount.toString()
            ReviewAdapter.bindLikeIcon(cardBinding.listIcon, isLiked, glideUtils)
            bindLikedByOwner(likedByReviewOwner,cardBinding,imageReviewOwnerUrl,glideUtils)
            // New comment (color indicating new)
            if(itemComment.isNew){
                // Cleared before the delay, so one Comment object is highlighted only once and
                // later binds draw it normally.
                itemComment.isNew = false
                cardBinding.imageTitle.setTextColor(ViewHelpers.resolveColor(context, ViewHelpers.colorAccent))
                cardBinding.rowCaption.setTextColor(ViewHelpers.resolveColor(context, ViewHelpers.colorAccent))
                cardBinding.root.setBackgroundColor(ViewHelpers.resolveColor(context, ViewHelpers.colorOutline))

                // The 2.5 second pause suspends only this coroutine; the colours are then set to
                // the normal palette.
                delay(2500)

                // Normal
                cardBinding.root.setBackgroundColor(ViewHelpers.resolveColor(context, ViewHelpers.colorSubtle))
                cardBinding.imageTitle.setTextColor(ViewHelpers.resolveColor(context, ViewHelpers.colorSurface))
                cardBinding.rowCaption.setTextColor(ViewHelpers.resolveColor(context, ViewHelpers.colorSurface))
            }
            // Show the responses counter
            if (responsesCount > 0) {
                // This runs in both modes, so in responses mode it overrides the earlier hide. For
                // example, 3 responses gives "Ver 3 " followed by the label for 3.
                binding.itemTitle.text = "Ver $responsesCount ${CommentResponsesActivity.getResponseLabel(responsesCount)}"
                ViewHelpers.showView(infoLayout)
            } else {
                ViewHelpers.hideView(infoLayout)
            }
    }

        /*
        * Navega o perfil de resposta
        * Navegate profile response
        */
        private fun openResponse(responseToId: String) {
            // Opens the profile with the reply target's id.
            ReviewAdapter.openProfile(context, responseToId)
        }

        // ----- Handlers separados para cada ação -----
        private fun onDeleteButtonClick() {
            // If anonymous --> go to Login
            if(requiresLogin) {
                // Anonymous readers go to login instead of the delete dialog.
                context.startActivityWithFlags(LoginActivity::class.java)
            }else{ //If not anonymous show dialog delete
                showDeleteDialog()
            }
        }

        private fun onReplyButtonClick() {
            // If anonymous --> go to Login
            if(requiresLogin) {
                context.startActivityWithFlags(LoginActivity::class.java)
            }else if(!responsesMode){
                // In comment mode a reply opens the responses screen with the keyboard up; in
                // responses mode the ids are passed to onReplyClick.
                openResponsesScreen(true)
            }
            else{
                onReplyClick!!.invoke(collectIds())//Send the data so you can reply to the comment
            }
        }

        /**
         * Behaves the same as onReplyButtonClick, but is attached to a different view.
         */
        private fun onCommentButtonClick() {
            // If anonymous --> go to Login
            if(requiresLogin) {
               context.startActivityWithFlags(LoginActivity::class.java)
            }else if(!responsesMode){
                openResponsesScreen(true)
            }
            else{
                onReplyClick!!.invoke(collectIds())//Send the data so you can reply to the comment
            }
        }

        private fun onLikeButtonClick(cardBinding: CardItemBinding2, view: View) {
            // If anonymous --> go to Login
            if(requiresLogin) {
               context.startActivityWithFlags(LoginActivity::class.java)
            }else {
                // Stays disabled until toggleLike finishes, and the pending icon shows meanwhile.
                view.isEnabled = false
                val imgLike = cardBinding.listIcon
                //Change the icon
                glideUtils.loadResourceImage(R.drawable.ic_like_pending, imgLike)
                // Update like state
                coroutineScope.launch {
                    toggleLike(imgLike, view)
                }
            }
        }
        /**
         * Shows the owner-like hint with no login check.
         */
        private fun onInfoButtonClick() = showLoginHint(context)
        private fun onSeeAllButtonClick() {
            // See all does nothing in responses mode.
            if(!responsesMode){
                // If anonymous --> go to Login
                if(requiresLogin) {
                    context.startActivityWithFlags(LoginActivity::class.java)
                }else{
                    //pass to response screen with keyboard deactivated
                    openResponsesScreen(false)
                }
            }
        }
        // Navigation to other activities
        private fun openOwnerProfile() = ReviewAdapter.openProfile(context, commentOwnerId)
        private fun openCommenterProfile() = ReviewAdapter.openProfile(context, commentOwnerId)
        private fun openResponsesScreen(activateKeyboard: Boolean) {
            // Carries the serialized comment, profile data, the keyboard flag, the holder's
            // current adapter position and the timestamp. activityLauncher must be non-null here.
            val bundle = bundleOf(
                "IT_COMM_JSON_KEY" to BundleSerializer.toJsonString(itemComment),
                "publicationId" to publicationId,
                "imageProfile" to imageProfileUrl,
                "name" to name,
                "SHOW_K_KEY" to activateKeyboard,
                "IM_REV_OW_UR_KEY" to imageReviewOwnerUrl,
                "ABS_IT_POS_KEY" to bindingAdapterPosition,
                "TIM_SER_KEY" to timestamp
            )
            context.startActivityForResult(activityLauncher!!,CommentResponsesActivity::class.java,bundle)
        }

        // Listeners de clique
        private fun setClickListeners() {
            with(binding.cardListItem) {
                imageIcon.setOnClickListener { openOwnerProfile() }
                rowMeta.setOnClickListener { openCommenterProfile() }
                imageTitle.setOnClickListener { onReplyButtonClick() }  // resposta em texto
                rowMicro.setOnClickListener { onCommentButtonClick() } // resposta em texto
                // The clicked view is passed along so the like handler can disable and later
                // re-enable it.
                rowActionContainer.setOnClickListener { onLikeButtonClick(this, it) }
                listFooter.setOnClickListener { onInfoButtonClick() }
                listAction.setOnClickListener { onDeleteButtonClick() }
            }
            // The responses counter row opens the responses screen with the keyboard down.
            binding.itemInfo.setOnClickListener { onSeeAllButtonClick() }
        }

    }

    /**
     * Expects a JSON string list: likes count, isLiked, item index, likedByReviewOwner. For
     * example, ["7","true","2","false"] gives item 2 seven likes, liked, with no owner tag, and
     * rebinds only that row. The index must lie inside items.
     */
    fun aplicaLikeBundleCounter(updatesJson: String) {
        val b = (BundleSerializer.parseList(updatesJson, String::class.java) as ArrayList<String>)
        val pos = b[2].toInt()
        val liked = b[3].toBoolean()
        // Update local list
        items!![pos] = items!![pos].copy(
            likesCount = b[0].toInt(),
            isLiked = b[1].toBoolean(),
            likedByReviewOwner = liked
        )
        notifyItemChanged(pos)
    }

    fun setItems(newItems: MutableList<Comment>?) {
        // Keeps the passed list itself, so later edits by the adapter change the caller's list
        // too.
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // items is non-null here because getItemCount returns 0 when it is null.
        holder.bindItem(items!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // Inflated without attaching, since the RecyclerView adds the row itself.
        val binding: BaseListItemBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_comment,
                parent,
                false)
        return CommentViewHolder(binding)
    }



}
