/*
 * A RecyclerView adapter that shows notifications newest first and fills each row asynchronously.
 * onBindViewHolder passes the item to the holder's bind, which launches a coroutine on the
 * lifecycle scope. That coroutine loads the book from a shared cache or LibraryService, then
 * fetches sender details from the view model, then fills the card and hides the shimmer. Tapping a
 * row marks it read, then opens a screen chosen by the notification type; rows whose target cannot
 * be opened are deleted instead. The adapter and its holders share the notifications list, and
 * read and delete changes are written into it and saved under "NOTIF_LIST_KEY".
 */
package notifications

import app.ui.binding.BaseShimmerCardBinding
import app.book.Book
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.bookapp.ui.activity.CommentResponsesActivity
import app.development.wellefen.bookapp.ui.activity.CommentsReviewActivity
import app.development.wellefen.readerapp.ui.activity.ReaderProfileActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.utilsapp.activity.AlsoAddedListActivity
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.BundleSerializer
import app.sync.LibraryService
import app.ui2.SnackbarHelper
import app.ui2.ToastUtils
import app.ui2.ViewHelpers
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import app.ui.base.BaseFragment
import model.ItemNotification
import app.notification.NotificationType
import app.wellefen.content.NotificationsViewModel
import app.resources.ResourceIdsSecond
import app.resources.StringResources
import app.ui.helpers.applyZoomTransition
import app.ui.helpers.isOnline
import app.ui.helpers.startActivityWithBundle
import app.ui.helpers.startActivityWithExtra

/**
 * currentTime is the reference point for each row's relative date. A null notifications list gives
 * an item count of 0, so no row is bound.
 */
class NotificationsAdapter(

    private val context: Context,

    private var currentTime: Long,

    private val  glideUtils : ImageLoader,

    private val dialogUtils : DialogHelper,

    private var notifications: ArrayList<ItemNotification>?,

    private val notificationsViewModel : NotificationsViewModel,

    private val coroutineScope: LifecycleCoroutineScope,

): RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    /**
     * Holds only the most recently created holder, since each onCreateViewHolder call overwrites
     * it.
     */
    lateinit var viewHolder :  NotificationViewHolder

    companion object {

        /**
         * Every bundle builder starts from this one, so a response bundle carries FR_NOT_KEY,
         * publicationId, reviewId, notificationId, commentId and responseId.
         */
        fun createReviewArgs(publicationId: String, reviewId: String, notificationId: String): Bundle =  bundleOf( "FR_NOT_KEY" to  true,
            "publicationId" to publicationId, "reviewId" to reviewId,  "notificationId" to notificationId)

        fun createCommentArgs(publicationId: String, reviewId: String, notificationId: String, commentId: String): Bundle = createReviewArgs(publicationId,
            reviewId, notificationId).apply { putString( "commentId", commentId) }

        fun createResponseArgs(publicationId: String, reviewId: String, notificationId: String, commentId: String,
            responseId: String): Bundle =  createCommentArgs(publicationId, reviewId, notificationId, commentId).apply {
            putString( "responseId", responseId)
        }
    }

    /**
     * Built on the first loadBook call that misses the cache, not when the adapter is created.
     */
    private  val libraryService  by lazy  {  LibraryService(context) }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {

        // The !! holds because getItemCount returns 0 for a null list, so no position is bound
        // then.
        holder.bind(notifications!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {

        val cardLayoutBinding : BaseShimmerCardBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
            ResourceIdsSecond.item_notification,parent,false)

        this.viewHolder= NotificationViewHolder(cardLayoutBinding)

        return viewHolder

    }

    fun updateNotifications(newList: ArrayList<ItemNotification>?) {

        // Builds a new sorted list instead of keeping newList, so later edits through this adapter
        // go to the copy. For example, timestamps 100, 300, 200 become 300, 200, 100. A null
        // newList clears the adapter, and every row is redrawn.
        notifications =  newList?.sortedWith(NotificationComparator())?.toCollection(ArrayList())

        notifyDataSetChanged()

    }

    override fun getItemCount(): Int  = notifications?.size ?: 0

    class NotificationComparator : Comparator<ItemNotification> {

        override fun compare(a: ItemNotification, b: ItemNotification): Int {

            // The arguments are swapped (b before a), which gives descending order, so the newest
            // notification comes first.
            return compareValues(b.timestampRegistered,a.timestampRegistered)

        }
    }

    /**
     * Holders are recycled, so bind rewrites these fields for each item; the click handlers read
     * them later.
     */
    inner class NotificationViewHolder(private val binding : BaseShimmerCardBinding) :  RecyclerView.ViewHolder(binding.root) {

        private  lateinit var itemNotification : ItemNotification

        private lateinit var notificationId: String

        private  var  publicationId :  String? = null

        private var isRead: Boolean =  false

        private var createdAt: Long = 0L

        private lateinit var type: String

        private lateinit var senderId: String
        private var reviewId: String = ""
        private  var notificationExtra : String? = null
        private   var book: Book? = null
        private var quoteId: String? = null
        private var idOwnerQuote: String? = null
        private var senderName: String = ""
        private var title: String = ""
        private var imageUrl: String = ""
        private var bindJob: Job? = null

        fun bind(notification: ItemNotification) {

            binding.includeShimmer.startShimmer()

            // Cancels the load for the item this holder showed before, so a slow earlier load
            // cannot fill the reused row; ensureActive after each suspending call ends a cancelled
            // job before it touches the views.
            bindJob?.cancel()
            bindJob = coroutineScope.launch {

                itemNotification  =  notification

                senderId  =  notification.senderId
                type  =  notification.type
                notificationExtra  =   notification.commentId
                publicationId = notification.publicationId

                notificationId  =  notification.notificationId

                isRead  =  notification.seen
                createdAt  =  notification.timestampRegistered

                // A missing review id becomes "", and that empty string is what goes into review
                // bundles.
                reviewId = notification.reviewId ?: ""
                quoteId = notification.quoteId
                idOwnerQuote = notification.quoteOwnerId

                // loadBook reads type and publicationId, so they must be assigned above before
                // this call.
                val loadedBook = loadBook()

                ensureActive()

                book = loadedBook

                val senderDetails =  notificationsViewModel
                    .fetchSenderDetails(senderId, type, book?.title.orEmpty(), false)

                ensureActive()

                // The details are read by position: 0 is the name shown, 1 is the tag text and 2
                // is the avatar URL.
                if(senderDetails !=  null) {

                    this@NotificationViewHolder.senderName =  senderDetails[0]
                    this@NotificationViewHolder.title =  senderDetails[1]
                    this@NotificationViewHolder.imageUrl =  senderDetails[2]

                }

                // A follower row shows only the avatar and hides the cover card. A spam-book row
                // shows only the cover. Every other type shows both.
                if (type == NotificationType.NEW_FOLLOWER_TYPE.value) {

                    ViewHelpers.hideView(binding.cardTotalTasks)
                    ViewHelpers.showView(binding.imageUser)
                    glideUtils.loadUrlWithPlaceholder(imageUrl, binding.imageUser)

                } else if (type == NotificationType.NEW_BOOK_SPAM.value) {

                    ViewHelpers.hideView(binding.imageUser)
                    updateCover()

                } else {

                    ViewHelpers.showView(binding.imageUser)
                    ViewHelpers.showView(binding.cardTotalTasks)

                    glideUtils.loadUrlWithPlaceholder(imageUrl, binding.imageUser)

                    updateCover()
                }

                binding.textUserName.text = senderName
                binding.textTag.text = title

                binding.textUserNickname.text =  DateUtils.timestampToPublication(currentTime, this@NotificationViewHolder.createdAt)

                // Unread rows get the hint color. It is resolved and applied at the end of the
                // coroutine.
                val colorResId = if (!isRead)  ViewHelpers.getColorHint() else ViewHelpers.getColorDefault()

                // The shimmer stops only after loading completes. A cancelled job leaves it
                // running until a later bind finishes.
                binding.includeShimmer.stopShimmer()

                ViewHelpers.hideView(binding.includeShimmer)

                ViewHelpers.showView(binding.cardStatContainer)

                // Listeners are attached inside the coroutine, so taps work only once the row has
                // loaded. A null book makes book!! throw, and the catch only logs it.
                binding.imageCheck.setOnClickListener {

                    try {

                        context.startActivityWithExtra(BookInfoActivity::class.java, "B_D_C_J_KEY" ,  BundleSerializer.toJsonString(book!!))

                    } catch (e: java.lang.Exception) {

                        Log.e("ERROR APP", e.toString())
                        Exception(e)

                    }
                }

                binding.imageUser.setOnClickListener {

                    context.startActivityWithExtra(ReaderProfileActivity::class.java,"ID" ,  this@NotificationViewHolder.senderId)
                    context.applyZoomTransition()
                }

                binding.cardStatContainer.setOnClickListener {  handleClick() }

                val resolvedColor = ViewHelpers.resolveColor(binding.cardStatContainer.context, colorResId)

                binding.cardStatContainer.setBackgroundColor(resolvedColor)
            }
        }

        /**
         * With a book, the cover card and image are shown and loaded. Without one, only the image
         * is hidden, and the card keeps its current visibility.
         */
        private fun updateCover() {

            book?.let {
                ViewHelpers.showView(binding.cardTotalTasks)
                ViewHelpers.showView(binding.imageCheck)
                glideUtils.loadImage(it, binding.imageCheck,) } ?: ViewHelpers.hideView(binding.imageCheck)

        }

        /**
         * Follower notifications have no book. Other types look up the shared Index map by
         * publicationId, fetch on a miss and cache only non-null results. Any exception, including
         * a null publicationId hitting !!, is logged and yields null.
         */
        private suspend fun loadBook(): Book? {

            return try {

                if (type == NotificationType.NEW_FOLLOWER_TYPE.value) {

                    null

                } else {

                    // Books are cached by publication id; only found books are stored
                    val cachedBooks = Index.getHashMap()

                    (cachedBooks[publicationId!!] as Book?) ?: libraryService.fetchBook( publicationId!!)?.also { cachedBooks[publicationId!!] = it }
                }

            } catch (e: Exception) {

                Log.e("ERROR APP", e.toString())
                Exception(e)
                null
            }
        }

        /**
         * The row is marked read first, asynchronously, and then a target is chosen by type. Types
         * that match no branch only get marked read.
         */
        private fun handleClick()
        {

            checkReadStatus()

            when {

                type ==  NotificationType.NEW_LIKE_QUOTE_TYPE.value -> {

                    // Both ids must be present. If either is missing, the notification is deleted,
                    // using the holder's position at tap time.
                    if (quoteId != null && idOwnerQuote != null) {

                        val bundle = bundleOf("LIST_TYPE_KEY" to "LIK_QU_TYPE", "senderId" to senderId,
                            "quoteId" to quoteId!!,  "idOwnerQuote" to idOwnerQuote!! )

                        context.startActivityWithBundle(AlsoAddedListActivity:: class.java, bundle)

                    } else  coroutineScope.launch {  removeNotification(adapterPosition)}
                }

                type ==  NotificationType.NEW_LIKE_REVIEW_TYPE.value -> {

                    // The ids come from itemNotification instead of the holder's publicationId
                    // field, so a null there is not guarded by !!.
                    val bundle  =  createReviewArgs(itemNotification.publicationId,
                        reviewId, notificationId)

                    context.startActivityWithBundle( CommentsReviewActivity::class.java,  bundle )
                }

                type ==  NotificationType.NEW_LIKE_COMMENT_TYPE.value || type == NotificationType.NEW_COMMENT_REVIEW_TYPE.value  -> {

                    val bundle = createCommentArgs(itemNotification.publicationId, reviewId, notificationId, itemNotification.commentId)

                    context.startActivityWithBundle(CommentsReviewActivity::class.java, bundle)
                }

                type ==  NotificationType.NEW_LIKE_RESPONSE_TYPE.value || type == NotificationType.NEW_RESPONSE_COMMENT_TYPE.value -> {

                    val bundle = createResponseArgs(itemNotification.publicationId,  reviewId, notificationId, itemNotification.commentId, itemNotification.responseId  )

                    context.startActivityWithBundle(  CommentResponsesActivity::class.java, bundle)
                }

                type == NotificationType.NEW_FOLLOWER_TYPE.value  ->  {

                    context.startActivityWithBundle( ReaderProfileActivity::class.java,  bundleOf("FR_NOT_KEY" to  true, "ID" to senderId ))
                }

                // A loaded book is passed as JSON. Without one, the screen opens by publicationId.
                // If that is null too, !! throws and the notification is deleted.
                type == NotificationType.NEW_BOOK_SPAM.value  ->  {

                    book?.let {

                        context.startActivityWithExtra(BookInfoActivity::class.java, "B_D_C_J_KEY", BundleSerializer.toJsonString(it))

                    }  ?:  try {

                        context.startActivityWithExtra(BookInfoActivity::class.java, "publicationId" , publicationId!!)

                    }  catch (e: java.lang.Exception) {

                      coroutineScope.launch {  removeNotification(adapterPosition)}

                    }
                }
            }
        }

        private  fun checkReadStatus() {

            // The id is copied before launching, so the coroutine marks this notification even if
            // the holder is rebound meanwhile.
            val id = notificationId

            coroutineScope.launch {

                val marked = notificationsViewModel.markAsRead(id)

                // The lookup happens after the suspending call and gives -1 when the list is null
                // or no longer has the id; in those cases nothing is changed.
                val index = notifications?.indexOfFirst { it.notificationId == id } ?: -1

                if(marked && index >= 0) {

                    // The row is looked up by id after the suspending call, so it reflects the
                    // list at that point.
                    notifications!![index].seen = true

                    notifyItemChanged(index)

                    // The updated read flag is saved with the whole list.
                    BundleSerializer.saveList(context, "NOTIF_LIST_KEY", notifications as ArrayList<ItemNotification>)

                }
            }
        }

        /**
         * When offline, a snackbar is shown and nothing changes. Otherwise a loading dialog is
         * stored in BaseFragment.sharedDialog and shown, and the server deletion is awaited. On
         * success the local list is updated, saved and redrawn.
         */
        suspend  fun removeNotification(position : Int)
        {
            if (!context.isOnline()) {

                SnackbarHelper.showSnackbar(context, binding.root)
                return
            }

            BaseFragment.sharedDialog = dialogUtils.createLoadingDialog(context.getString(StringResources.deleting_notification))

            BaseFragment.sharedDialog!!.show()

            // The entry is fetched before the suspending delete, and the object, not the index, is
            // removed afterwards, so a shift in the list meanwhile does not remove the wrong row.
            val notificationToDelete = notifications!![ position]

            val deleteSuccess =  notificationsViewModel.deleteNotification(notificationToDelete.notificationId)

            if(deleteSuccess)
            {
                notifications!!.remove(notificationToDelete)

               BundleSerializer.saveList(context, "NOTIF_LIST_KEY", notifications as  ArrayList<ItemNotification>)

                // The shared unread counter drops by exactly one for each successful deletion.
                IndexActivity.notificationCount = IndexActivity.notificationCount - 1

                notifyDataSetChanged()

                ToastUtils.showToast(context, StringResources.notification_deleted,"l")

            }  else {

                // A missing server time is taken as no connection and selects the no-internet
                // variant of the error.
                val hasServerTime =   FirestoreRefs.hasServerTime()

                // The error dialog tells a missing connection apart from other failures.
                dialogUtils.showNetworkError(noInternet = !hasServerTime)
            }

            // Reached after both success and failure. The offline path returned before any dialog
            // was created.
            BaseFragment.sharedDialog?.cancel()
        }

    }
}
