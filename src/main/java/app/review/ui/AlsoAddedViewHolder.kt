/*
 * Shows a horizontal list of the FollowItem entries that getAlsoAddedFlow yields for a book's
 * publication id. bind stores the id and the header count, then setupList builds the adapter, and
 * loadAlsoAdded attaches it and starts a coroutine that collects the flow. Each emission appends
 * to one growing list, which is handed back to the adapter. The footer opens the full list screen.
 */
package app.review.ui

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.utilsapp.activity.AlsoAddedListActivity
import app.book.Book
import app.follow.FollowAdapter
import app.auth.FollowRepository
import app.ui.base.BindingHolder
import app.ui.binding.ListPanelBinding
import app.ui.helpers.startActivityWithBundle
import app.ui2.BundleSerializer
import app.ui2.ViewHelpers
import app.reader.FollowItem
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.launch

class AlsoAddedViewHolder(
    private val context: Context,
    private val bindingComponent: ListPanelBinding,
    private val book: Book,
    private val addedCount: Int,
    private var rating: Float,
    private val isFollowEnabled: Boolean,
    private val followViewModel: FollowRepository,
    private val coroutineScope: LifecycleCoroutineScope
) : BindingHolder() {

    /**
     * Created when the first FollowItem arrives, so it is null until then. The adapter is built
     * with this null and only gets the list later through setItems. Nothing removes or
     * de-duplicates entries, so the list only grows across emissions.
     */
    private var alsoAddedBooks: ArrayList<FollowItem>? = null
    private var adapter: FollowAdapter? = null
    /**
     * Set in bind and read by fetchAlsoAdded, so the flow must not start before bind runs, or the
     * lateinit read throws.
     */
    private lateinit var publicationId: String

    override fun bind() {
        publicationId = book.publicationId
        // The header shows the addedCount passed in, not the size of the loaded list, so the two
        // can differ.
        bindingComponent.headerText.text = "Ver todos ($addedCount)"
        setupList()
    }

    override fun attachListeners() {
        bindingComponent.footerPanel.setOnClickListener {
            // The keys are plain string literals, so the receiving activity has to read them with
            // exactly the same names.
            val bundle = bundleOf(
                "LIST_TYPE_KEY" to "ALS_AD_LI_TYPE",
                "B_D_C_J_KEY" to BundleSerializer.toJsonString(book),
                "ALS_ADD_CO_KEY" to addedCount,
                "rating" to rating
            )
            context.startActivityWithBundle(AlsoAddedListActivity::class.java, bundle)
        }
    }

    fun loadAlsoAdded() {
        ViewHelpers.showView(bindingComponent.root)
        val list = bindingComponent.recyclerView
        // setHasFixedSize tells RecyclerView that changes to its items do not change its own size,
        // so it can skip relayouts of the parent.
        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        // collect does not return until the flow completes, so it runs in its own coroutine.
        // Launching in the lifecycle scope cancels it when that lifecycle is destroyed.
        coroutineScope.launch {
            fetchAlsoAdded()
        }
    }

    suspend fun fetchAlsoAdded() {
        // Only element 1 of each emitted list is used, so every non-null emission must hold at
        // least two elements. A null emission adds nothing but still refreshes the adapter.
        followViewModel.getAlsoAddedFlow(publicationId, null).collect { followItems: List<Any?>? ->
            if (followItems != null) {
                val item = followItems[1]
                if (item is FollowItem) {
                    if (alsoAddedBooks == null) alsoAddedBooks = ArrayList()
                    alsoAddedBooks!!.add(item)
                } else {
                    // Any element that is not a FollowItem is cast to DocumentSnapshot. Other types throw here.
                    updateLastError(item as DocumentSnapshot)
                }
            }

            // Runs on every emission and passes the same list instance again, now with its new
            // item appended.
            updateAdapter()
        }
    }

    fun setupList() {
        // This must run before loadAlsoAdded, which attaches this adapter, and before
        // updateAdapter, which dereferences it with !!.
        // isFollowEnabled carries the guest flag (the book page passes isAnonymousUser), so a signed-in
        // reader is its negation.
        adapter = FollowAdapter(context, !isFollowEnabled, alsoAddedBooks, followViewModel, coroutineScope)
        loadAlsoAdded()
    }

    fun updateAdapter() {
        adapter!!.setItems(alsoAddedBooks)
    }

    companion object {
        /**
         * Held in the companion, so one value is shared by every holder, and the latest
         * non-FollowItem emission from any of them overwrites it.
         */
        private var lastError: DocumentSnapshot? = null

        fun updateLastError(error: DocumentSnapshot?) {
            lastError = error
        }
    }
}
