/*
 * Lists the reader's notifications. onCreate sets up the view and launches loadNotifications,
 * which shows the shimmer, loads the list only when online, then shows the list or an empty
 * message and attaches swipe-to-delete.
 */
package app.development.wellefen.utilsapp.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIdsSecond
import app.resources.StringResources
import app.ui.base.BaseActivity
import app.ui.binding.ShimmerListBinding5
import app.ui.helpers.isOnline
import app.ui2.DateUtils
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import app.wellefen.content.NotificationsViewModel
import kotlinx.coroutines.launch
import notifications.NotificationsAdapter

/** The reader's notifications, newest first; a tap opens what each one is about. */
class NotificationsActivity : BaseActivity() {

    private lateinit var binding: ShimmerListBinding5
    private val notificationsViewModel: NotificationsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent and then bound.
        binding = ShimmerListBinding5.bind(layoutInflater.inflate(ResourceIdsSecond.notifications_list, null))
        setContentView(binding.root)
        setupToolbar(binding.root, binding.toolbarDefault.root, getString(StringResources.notificationsTitle))
        binding.listRecycler.layoutManager = LinearLayoutManager(this)
        createBackCallback()
        lifecycleScope.launch { loadNotifications() }
    }

    private suspend fun loadNotifications() {
        binding.includeShimmer.startShimmer()
        // Offline, nothing is loaded and the empty message below is shown.
        val notifications = if (isOnline()) notificationsViewModel.loadNotifications() else null
        binding.includeShimmer.stopShimmer()
        ViewHelpers.hideView(binding.includeShimmer)
        // Connectivity is checked again here, so the offline message follows the state after
        // loading.
        if (!isOnline()) SnackbarHelper.showNoInternet(this, binding.root)
        // A null list and an empty list both end here.
        if (notifications.isNullOrEmpty()) {
            ViewHelpers.hideView(binding.listRecycler)
            ViewHelpers.showView(binding.listHeader)
            binding.listHeader.text = getString(StringResources.noNotifications)
            return
        }
        val adapter = NotificationsAdapter(
            this, DateUtils.now(), secondaryHelper, primaryHelper, null, notificationsViewModel, lifecycleScope
        )
        binding.listRecycler.adapter = adapter
        adapter.updateNotifications(notifications)
        // A swipe deletes the notification; the row comes back if the delete fails
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Rows cannot be dragged to reorder them.
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder) = false

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
                lifecycleScope.launch {
                    (holder as NotificationsAdapter.NotificationViewHolder).removeNotification(holder.bindingAdapterPosition)
                    // Redraws the whole list, so the row disappears or returns according to what
                    // the adapter now holds.
                    adapter.notifyDataSetChanged()
                }
            }
        }).attachToRecyclerView(binding.listRecycler)
    }
}
