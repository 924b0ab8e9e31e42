/*
 * Shows a paged list of follow entries for the user whose id comes in the arguments: either the
 * people that user follows or that user's followers. Totals come from FollowListActivity's shared
 * counts, and pages come from FollowListActivity.followViewModel as a flow. onViewCreated reads
 * the arguments, then either shows an empty-state header or starts the shimmer, builds the adapter
 * and list and launches the first load. Each flow emission adds one item or stores the paging
 * cursor. Reaching the bottom of the list loads the next page from that cursor, and isLoading
 * stops loads from overlapping.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.bookapp.ui.activity.FollowListActivity
import app.follow.FollowAdapter
import app.reader.FollowItem
import app.resources.DrawableIds
import app.development.wellefen.app.FirestoreRefs
import app.ui.base.BaseFragment
import app.ui.binding.ShimmerListBinding3
import delegates.viewBinding
import app.ui2.ViewHelpers
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.launch

class FollowListFragment : BaseFragment() {

    companion object

    /**
     * Set only in readArguments and only when arguments exist, so that call must come before
     * anything reads this field.
     */
    private lateinit var userIdArg: String
    /**
     * A null value means the first page is loaded, with no cursor and no bottom loading image.
     */
    private var lastDocument: DocumentSnapshot? = null

    private var adapter: FollowAdapter? = null

    /**
     * Created when the first item arrives, so the adapter is first built with null.
     */
    private var followList: ArrayList<FollowItem>? = null

    private var isLoading = false

    /**
     * Stays true if there are no arguments; when arguments exist, a missing key makes it false.
     */
    private var isFollowingType: Boolean = true
    private var isSelf = true

    private var binding by viewBinding<ShimmerListBinding3>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        // Picks second-person wording in the empty message when the viewed user is the current
        // user.
        isSelf = userIdArg == FirestoreRefs.getCurrentUserId()
        // With a total of zero or less, the empty message is shown and no adapter or list is set
        // up.
        if (totalCount <= 0) {
            showEmptyMessage()
        } else {
            showLoading()
            setupAdapter()
            setupRecyclerView()
            viewLifecycleOwner.lifecycleScope.launch {
                loadFollowers()
            }
        }

    }

    private fun readArguments() {
        arguments?.let {
            userIdArg = it.getString("ID").toString()
            isFollowingType = it.getBoolean("IS_FOLLOWING_TYPE_KEY", false)
        }
    }

    /**
     * Read again on every access, so changes to FollowListActivity's counts take effect on the
     * next check.
     */
    val totalCount: Int
        get() = if (isFollowingType) FollowListActivity.followingCount else FollowListActivity.followersCount

    private fun showEmptyMessage() {
        ViewHelpers.hideView(binding.listView)
        ViewHelpers.hideView(binding.emptyState.root)
        showContent()
        ViewHelpers.showView(binding.headerText)
        val text: String
        val post: String
        // For example, following for oneself gives "Aún no sigues a nadie.", and followers of
        // someone else gives "Aún no tiene seguidores".
        if (isFollowingType) {
            text = if (isSelf) "sigues" else "sigue"
            post = "a nadie."
        } else {
            text = if (isSelf) "tienes" else "tiene"
            post = "seguidores"
        }
        binding.headerText.text = "Aún no $text $post"
    }

    private suspend fun loadFollowers() {
        if (totalCount > 0) {
            // A second trigger during a load, such as repeated scroll events, returns without
            // doing anything.
            if (!isLoading) {
                isLoading = true
                // Only later pages show the small loading image at the bottom; the first page uses
                // the shimmer.
                if (lastDocument != null) {
                    ViewHelpers.showView(binding.emptyState.root)
                    secondaryHelper.loadBitmapResource(
                        binding.emptyState.imageView,
                        DrawableIds.loadingImage
                    )
                }
                // collect suspends until the flow ends and runs in the view lifecycle scope, so it
                // stops when the view is destroyed.
                FollowListActivity.followViewModel
                    .getFollowListFlow(userIdArg, lastDocument, isFollowingType).collect { data ->
                        // data[0]: loading flag, data[1]: a follow item or the paging cursor
                        if (data != null) {
                            isLoading = data[0] as Boolean
                            val followed = data[1]
                            // Items arrive one at a time, and the whole list is pushed to the
                            // adapter after each one.
                            if (followed is FollowItem) {
                                if (followList == null)
                                    followList = ArrayList()
                                followList!!.add(followed)
                                refreshAdapter()
                            } else {
                                // Any second element that is not a FollowItem is treated as the
                                // cursor for the next page.
                                lastDocument = data[1] as DocumentSnapshot
                            }

                        } else {
                            // A null emission ends the load.
                            isLoading = false
                        }
                        // When loading ends, the bottom indicator and the shimmer are removed.
                        if (!isLoading) {
                            ViewHelpers.hideView(binding.emptyState.root)
                            showContent()
                        }
                    }
            }
        } else {
            showEmptyMessage()
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.listView
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager

        //add item decoration
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // This depends on setupAdapter having run first, as onViewCreated orders it.
        recyclerView.adapter = adapter

        if (totalCount > 0) {
            addScrollListener(layoutManager)
        } else {
            showEmptyMessage()
        }
    }

    private fun setupAdapter() {
        adapter = FollowAdapter(
            requireContext(),
            FirestoreRefs.isAnonymousUser(),
            followList,
            FollowListActivity.followViewModel,
            viewLifecycleOwner.lifecycleScope
        )
    }

    private fun refreshAdapter() {
        adapter!!.setItems(followList)
    }

    /**
     * Scrolling to the bottom fetches the next page until the item count reaches the total.
     */
    private fun addScrollListener(layoutManager: LinearLayoutManager) {
        binding.listView.addOnScrollListener(FollowScrollListener(layoutManager))
    }

    private fun showLoading() {
        ViewHelpers.showView(binding.shimmerLayout)
        binding.shimmerLayout.startShimmer()
        ViewHelpers.hideView(binding.listView)
    }

    private fun showContent() {
        binding.shimmerLayout.stopShimmer()
        ViewHelpers.hideView(binding.shimmerLayout)
        ViewHelpers.showView(binding.listView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ShimmerListBinding3.inflate(inflater, container, false)
        return binding.root
    }


    inner class FollowScrollListener(private val manager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // canScrollVertically(1) is false at the bottom. For example, with 20 of 35 loaded
            // another page is requested, and with 35 of 35 nothing more is fetched.
            if (!recyclerView.canScrollVertically(1) && manager.itemCount < totalCount) {
                viewLifecycleOwner.lifecycleScope.launch {
                    loadFollowers()
                }
            }
        }
    }
}
