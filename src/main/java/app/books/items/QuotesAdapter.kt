/*
 * Shows a list of quote items as RecyclerView rows, each with the quote text, cover, book title,
 * author, a date and a like summary. On every bind, the holder copies the item's fields into its
 * own properties, and its click handlers read those later to open the book, toggle a like, list
 * the likers or share. On the owner's profile, a menu on the badge offers delete or share. Delete
 * looks up the matching highlight through the view model, removes it from the cached bookshelf,
 * then drops the row from the adapter's list and reports the remaining count through onDeleteItem.
 */
package app.books.items

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.galbevo.data.model.Highlight
import app.development.wellefen.utilsapp.activity.AlsoAddedListActivity
import app.wellefen.content.HighlightViewModel
import app.resources.R
import app.ui.binding.SummaryItemBinding
import app.ui.helpers.startActivityWithBundle
import app.ui.helpers.startActivityWithExtra
import app.ui.statusbooks.StatusBooksFragment
import app.ui2.BundleSerializer
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.ShareHelper
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import kotlinx.coroutines.launch
import model.ItemQuote
import app.notification.NotificationType
import app.quotes.ui.QuotesListFragment
import app.ui.menu.MenuRegistrar

/**
 * A null list is treated as empty by getItemCount. removeQuote edits the same list in place, so
 * the list passed in here is changed by deletions.
 */
class QuotesAdapter(
    private var quotes: ArrayList<ItemQuote>?,
    private val context: Context,
    private val isOwnProfile: Boolean,
    private val alsoAddedCount: Int,
    private val ownerId: Long,
    private val quotesViewModel: HighlightViewModel,
    private val coroutineScope: LifecycleCoroutineScope,
    private val onDeleteItem: (Int) -> Unit
) : RecyclerView.Adapter<QuotesAdapter.QuoteViewHolder>() {

    private val likesManager by lazy { ImageLoader(context) }
    private val sharesManager by lazy { ShareHelper(context) }
    /**
     * Read once when the adapter is built, so every row compares its timestamp against this same
     * moment, however late it is bound.
     */
    private val currentTime = DateUtils.now()

    /**
     * Read once and sent as senderId in every like notification built by toggleLike.
     */
    private val currentUserId = FirestoreRefs.currentUserId()

    companion object {

        // Reader-made books open a synopsis through StatusBooksFragment, using the title plus a
        // search phrase. Other books launch BookInfoActivity with the whole book serialized to
        // JSON under the extra key.
        fun openBook(context: Context, book: Book, fromBookByReader: Boolean) {
            if (fromBookByReader) {
                StatusBooksFragment.showSynopsis(context, book.title, "${book.title} sinopsis libro")
            } else {
                context.startActivityWithExtra(
                    BookInfoActivity::class.java,
                    "B_D_C_J_KEY",
                    BundleSerializer.toJsonString(book)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteViewHolder {
        val binding = DataBindingUtil.inflate<SummaryItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_quotes,
            parent,
            false
        )
        return QuoteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuoteViewHolder, position: Int) {
        // The !! holds because this is only called when getItemCount is above zero, which needs a
        // non-null list.
        holder.bind(quotes!![position])
    }

    /**
     * Replaces the reference and redraws every row. removeQuote also calls this with the same list
     * after removing an entry.
     */
    fun setQuotes(quotes: ArrayList<ItemQuote>?) {
        this.quotes = quotes
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (this.quotes != null) {
            this.quotes!!.size
        } else {
            0
        }
    }

    /**
     * Holds the last bound item's fields as properties, because the like, delete and share
     * handlers run after bind and must act on the item shown in this row.
     */
    inner class QuoteViewHolder(private val binding: SummaryItemBinding) :
        RecyclerView.ViewHolder(binding.root), MenuRegistrar {

        private var bookTitle: String? = null

        private var quoteText: String? = null

        private var quoteAuthor: String? = null

        private var quoteId: Long = 0

        /**
         * The lateinit fields are all assigned in bind, which runs before any click listener set
         * there can fire.
         */
        private lateinit var coverUrl: String

        private lateinit var idOwnerQuote: String

        private lateinit var publicationId: String

        /**
         * updateLikesView only draws the like summary while likesCount is above -1 and isLiked is
         * non-null. Otherwise it hides the like controls.
         */
        private var likesCount = 0
        private var highlight: Highlight? = null

        private var isLiked: Boolean? = null

        private val dialogHelper by lazy {
            DialogHelper(context)
        }

        /**
         * The menu is registered once per holder at creation. isOwnProfile never changes for an
         * adapter, so rebinding does not need to redo it.
         */
        init {
            if (isOwnProfile) {
                register(binding.summaryBadge, R.menu.quote_options, this)
            }
        }

        fun bind(itemQuote: ItemQuote) {

            this.publicationId = itemQuote.publicationId

            this.bookTitle = itemQuote.title

            this.quoteText = itemQuote.quote

            this.quoteAuthor = itemQuote.author

            // The item's created value serves both as the displayed timestamp and as the quoteId
            // sent in like notifications.
            this.quoteId = itemQuote.created

            this.idOwnerQuote = itemQuote.idOwnerQuote

            this.likesCount = itemQuote.countLikes

            this.isLiked = itemQuote.isLikedByUser

            this.coverUrl = itemQuote.cover

            updateLikesView()

            binding.summaryLabel.text = "\"$quoteText\""

            likesManager.loadCover(coverUrl, binding.summaryPhoto)

            binding.summaryFooter.text = itemQuote.title

            binding.summaryCaption.text = itemQuote.author

            if (isOwnProfile) {
                ViewHelpers.showView(binding.summaryBadge)
                ViewHelpers.hideView(binding.summaryIcon)
            } else {
                ViewHelpers.hideView(binding.summaryBadge)
                ViewHelpers.showView(binding.summaryIcon)
            }

            // Timestamps later than the adapter's creation time are formatted relative to ownerId.
            // All others get an absolute date.
            binding.summaryTitle.text = if (quoteId > currentTime)
                DateUtils.formatRelative(ownerId, quoteId)
            else DateUtils.formatAbsolute(quoteId)

            binding.summaryLayout.setOnClickListener {
                val book = itemQuote.book
                if (book != null) {
                    openBook(context, book, itemQuote.fromBookByReader)
                } else {
                    SnackbarHelper.showSnackbar(context, "¡No se pudo mostrar libro!", binding.root, false)
                }
            }

            // The thumbnail is disabled until toggleLike returns, so a second tap cannot start a
            // parallel toggle. The loving icon is shown right away, and updateLikesView at the end
            // of toggleLike redraws the real state.
            binding.summaryThumbnail.setOnClickListener {
                it.isEnabled = false
                likesManager.loadResourceImage(R.drawable.ic_loving, binding.summaryThumbnail)
                coroutineScope.launch {
                    toggleLike()
                    it.isEnabled = true
                }
            }

            // Opens the likers list with the whole item serialized, plus the adapter's
            // alsoAddedCount.
            binding.summaryValue.setOnClickListener {
                val extras = bundleOf(
                    "LIST_TYPE_KEY" to "LIK_QU_TYPE",
                    "ALS_ADD_CO_KEY" to alsoAddedCount,
                    "QUO_IT_KEY" to BundleSerializer.toJsonString(itemQuote)
                )
                context.startActivityWithBundle(AlsoAddedListActivity::class.java, extras)
            }

            binding.summaryIcon.setOnClickListener { shareQuote() }
        }

        /**
         * Runs in the lifecycle scope while a loading dialog is shown. The dialog is cancelled on
         * both the normal path and the exception path, so it never stays open after the coroutine
         * ends.
         */
        private fun showDeleteDialog() {
            var loadingDialog = dialogHelper.createLoadingDialog(context.getString(R.string.deleting_quote))
            loadingDialog.show()
            coroutineScope.launch {
                try {
                    highlight = quotesViewModel.loadBookmarks(publicationId, quoteText ?: "")
                    // Not found: copy the highlights to the book and look the quote up again
                    if (highlight == null && quotesViewModel.copyHighlightsToBook(publicationId)) {
                        highlight = quotesViewModel.loadBookmarks(publicationId, quoteText ?: "")
                    }
                    // The property is copied into a local value so the null check can smart-cast
                    // it. A mutable property cannot be smart-cast.
                    val finalHighlight = highlight
                    if (finalHighlight == null) {
                        dialogHelper.showNetworkError(!FirestoreRefs.hasServerTime())
                    } else {
                        // A true result means the bookshelf accepted the removal, and only then is
                        // the row dropped. A false result leaves the list unchanged and shows the
                        // network error instead.
                        val b = QuotesListFragment.cachedBookshelf.removeHighlightFromBookshelf(context, finalHighlight)
                        if (b) {
                            removeQuote()
                        } else {
                            val has = FirestoreRefs.hasServerTime()
                            dialogHelper.showNetworkError(!has)
                        }
                    }
                    loadingDialog.cancel()
                } catch (e: Exception) {
                    FirestoreRefs().logError("onDeleteQuote", e)
                    SnackbarHelper.showSnackbar(context, context.getString(R.string.delete_quote_error), binding.root, false)
                    loadingDialog.cancel()
                }
            }
        }

        /**
         * The position is taken before setQuotes redraws the list. onDeleteItem receives the count
         * after removal, so deleting one of 3 quotes calls it with 2.
         */
        private fun removeQuote() {
            quotes!!.removeAt(adapterPosition)
            setQuotes(quotes)
            SnackbarHelper.showSnackbar(context, context.getString(R.string.quote_deleted), binding.root)
            onDeleteItem.invoke(itemCount)
        }

        /**
         * Builds the like notification and passes the opposite of the current like state to
         * updateQuoteOwnership, which returns the new total. On success, the count and the flag
         * are updated together. On failure, both keep their old values. updateLikesView runs
         * either way, undoing the icon change the click handler made.
         */
        private suspend fun toggleLike() {

            val map = HashMap<String, Any?>()
            map["seen"] = false
            map["timestampRegistered"] = FirestoreRefs.syncServerTime()
            map["type"] = NotificationType.NEW_LIKE_QUOTE_TYPE.value
            map["senderId"] = currentUserId
            map["quoteId"] = quoteId.toString()
            map["publicationId"] = publicationId
            map["idOwnerQuote"] = idOwnerQuote

            // The !! needs isLiked to have been set from the item in bind.
            val myLikedQuote = isLiked!!
            val result = quotesViewModel.updateQuoteOwnership(!myLikedQuote, map)
            // -100 means the update failed
            if (result != -100) {
                likesCount = result
                isLiked = !isLiked!!
            } else {
                val v = FirestoreRefs.hasServerTime()
                dialogHelper.showNetworkError(!v)
            }
            updateLikesView()
        }


        @SuppressLint("SetTextI18n")
        private fun updateLikesView() {
            val liked: Boolean? = isLiked
            // If the count is below zero or the like state is unknown, the else branch hides the
            // thumbnail and the summary text.
            if (likesCount > -1 && liked != null) {
                ReviewAdapter.bindLikeIcon(binding.summaryThumbnail, liked, likesManager)
                // With no likes, the owner's view hides the whole container. Other viewers keep
                // the layout space by making only the text invisible.
                if (likesCount == 0) {
                    if (isOwnProfile) {
                        ViewHelpers.hideView(binding.summaryContainer)
                    } else {
                        ViewHelpers.makeInvisible(binding.summaryValue)
                    }
                } else {
                    if (!ViewHelpers.isViewVisible(binding.summaryContainer)) {
                        ViewHelpers.showView(binding.summaryContainer)
                    }
                    if (!ViewHelpers.isViewVisible(binding.summaryValue)) {
                        ViewHelpers.showView(binding.summaryValue)
                    }

                    // The count shown to the user excludes the user's own like
                    val likeCount = if (liked && likesCount > 1) likesCount - 1 else likesCount

                    // Worked cases: liked with 1 gives "A ti te gusta". Liked with 3 gives a
                    // likeCount of 2, so "A ti y a 2 personas más les gusta". Not liked with 1
                    // gives "A 1 persona le gusta".
                    binding.summaryValue.text =
                        if (liked) {
                            if (likesCount == 1) "A ti te gusta" else "A ti y a $likeCount personas más les gusta"
                        } else {
                            if (likeCount > 1) "A $likeCount personas les gusta" else "A $likeCount persona le gusta"
                        }
                }
            } else {
                ViewHelpers.hideView(binding.summaryThumbnail)
                ViewHelpers.makeInvisible(binding.summaryValue)
            }
        }

        private fun shareQuote() {
            // The link is the share_quote_url string followed by publicationId and the slug of the
            // title. The !! needs bookTitle to be non-null.
            val info = "${context.getString(R.string.share_quote_url)}$publicationId/${Book.toSlug(bookTitle!!)}"
            val message = "\"$quoteText\"\n\n$bookTitle-$quoteAuthor"
            sharesManager.shareText("$message\n\n$info")
        }

        /**
         * Returns true for delete and share, and false for any other item. Delete only goes ahead
         * when the confirm callback passes true. A false or null answer does nothing.
         */
        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            var myHandled = true
            val itemId = menuItem.itemId
            if (itemId == R.id.delete_quote) {
                dialogHelper.showConfirmDialog(
                    context.getString(R.string.delete_quote_title),
                    "\"$quoteText\"",
                    "Aceptar"
                ) { delete ->
                    if (delete == true) {
                        showDeleteDialog()
                    }
                }
            } else if (itemId == R.id.share_quote) {
                shareQuote()
            } else {
                myHandled = false
            }
            return myHandled
        }
    }
}
