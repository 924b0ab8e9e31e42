/*
 * Shows a list of users as rows, each with a follow button, and keeps that button in step with the
 * repository. The adapter hands each row's FollowItem to its view holder. The holder reads the
 * follow state from FollowRepository inside a coroutine, then fills the views. A click on the
 * button goes through onFollowClick to toggleFollow, which flips the state through the repository,
 * sends a notification and shows a message. showLoading turns the holder's following field into
 * the button's label and background.
 */
package app.follow

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.development.wellefen.readerapp.ui.activity.ReaderProfileActivity
import app.auth.FollowRepository
import app.auth.NotificationStore
import app.reader.FollowItem
import app.resources.DrawableIds
import app.resources.ResourceIdsSecond
import app.resources.StringResources
import app.ui.binding.BaseButtonRowBinding
import app.ui.helpers.isOnline
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithExtra
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.SnackbarHelper
import app.ui2.SocialIcons
import app.ui2.ViewHelpers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * items may be null, which counts as an empty list; coroutineScope runs both the per-row state
 * lookups and the follow toggles.
 */
class FollowAdapter(
    private val context: Context,
    private val loggedIn: Boolean,
    private var items: ArrayList<FollowItem>?,
    private val followViewModel: FollowRepository,
    private val coroutineScope: LifecycleCoroutineScope
): RecyclerView.Adapter<FollowAdapter.FollowViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
        val binding = DataBindingUtil.inflate<BaseButtonRowBinding>(
            LayoutInflater.from(parent.context),
            ResourceIdsSecond.item_follow,
            parent, false)
        return FollowViewHolder(binding)
    }

    /**
     * A null list yields 0 rows, so RecyclerView never asks bindItem for a position while items is
     * null.
     */
    override fun getItemCount() = items?.let { it.size } ?: 0

    override fun onBindViewHolder(holder: FollowViewHolder,
        position: Int
    ) {
        bindItem(holder, position)
    }

    /**
     * Replaces the list reference rather than merging into it, and redraws every row because no
     * per-item diff is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(itemsList: ArrayList<FollowItem>?){
        this.items = itemsList
        notifyDataSetChanged()
    }

    fun bindItem(holder: FollowViewHolder,
        position: Int
    ) {
        // The unwrap relies on getItemCount reporting 0 rows while items is null.
        val item = items!![position]
        holder.bind(item)
    }

    inner class FollowViewHolder(private val binding: BaseButtonRowBinding):
        RecyclerView.ViewHolder(binding.root) {

            /**
             * Null until the bind coroutine has stored a state; onFollowClick treats null as
             * unavailable, and showLoading then shows an empty button.
             */
            private var following: Boolean? = null
            private lateinit var userName: String
            private lateinit var userId: String

            /**
             * One loader per holder, built from the adapter's context.
             */
            private var imageLoader = ImageLoader(context)

            /**
             * Keeps the running bind so a recycled holder can cancel the previous item's work
             * before starting the next.
             */
            private var bindJob: Job? = null

            @SuppressLint("SetTextI18n")
            fun bind(followItem: FollowItem) {

                userId = followItem.userId

                // Cancelling first stops an older coroutine for a different item from writing its
                // state and text into these reused views.
                bindJob?.cancel()
                bindJob = coroutineScope.launch {
                    // When loggedIn is true, the state is fixed at false without querying the
                    // repository.
                    val state = if (loggedIn) {
                        false
                    } else {
                        followViewModel.isFollowing(userId)
                    }
                    // isFollowing swallows the cancellation of a rebind; a cancelled bind stops here.
                    if (!isActive) return@launch
                    following = state

                    // userName is assigned before the click listeners below exist, so toggleFollow
                    // can read it without touching an uninitialized lateinit.
                    userName = followItem.userName

                    imageLoader.loadUrlWithPlaceholder(followItem.imageUrl,
                        binding.imageButtonprimary)

                    binding.textButtonPrimary.text = followItem.name
                    binding.textButtonSecondary.text = userName
                    // Called only after following is set, so the button shows the fetched state.
                    showLoading(false)

                    binding.buttonActionPrimary.setOnClickListener { v ->
                        onFollowClick(v)
                    }

                    binding.root.setOnClickListener {
                            v ->
                        onProfileClick(v)
                    }
                }
            }

            private fun onFollowClick(view: View) {

                // The local val shadows the field, so the row's user has to be referred to as
                // this.userId.
                val userId = FirestoreRefs.currentUserId()

                // A user cannot follow themselves
                if (userId == this.userId) {
                    return
                }

                if (loggedIn) {
                    context.startActivitySimple(LoginActivity::class.java)
                    return
                }

                // The button stays disabled from here until toggleFollow finishes or stops
                // offline, which blocks a second toggle while one is in flight.
                following?.let {
                    binding.buttonActionPrimary.isEnabled = false
                    toggleFollow(this.userId)
                }?: run {
                    val errorMsg = context.getString(
                        StringResources.FOLLOW_UNAVAILABLE)
                    SnackbarHelper.show(
                        context,
                        errorMsg,
                        binding.root,
                        false
                    )
                }
            }

            private fun onProfileClick(view: View) {

                if (loggedIn) {
                    context.startActivitySimple(
                        LoginActivity::class.java)
                    return
                }

                context.startActivityWithExtra(
                    ReaderProfileActivity::class.java, "ID", userId)
            }

            private fun toggleFollow(userId: String) {
                coroutineScope.launch {
                    if (!context.isOnline()) {
                        SnackbarHelper.showOffline(
                            context,
                            binding.root
                        )
                        binding.buttonActionPrimary.isEnabled = true
                        return@launch
                    }
                    showLoading(true)
                    // following is non-null here because toggleFollow is only reached from the
                    // non-null branch in onFollowClick.
                    val newFollowing = !following!!
                    val result = followViewModel
                        .toggleFollow(
                            userId,
                            newFollowing
                        )
                    // A non-null result commits the flipped state: following=false gives
                    // newFollowing=true, so the field becomes true, the notification is sent with
                    // true and the "Ahora sigues" message is shown.
                    result?.let {
                        following = newFollowing
                        NotificationStore(context).sendFollowNotification(userId, newFollowing)
                        try {
                            val message = if (!newFollowing) "¡Dejaste de seguir a $userName!" else "¡Ahora sigues a $userName!"
                            SnackbarHelper.show(context, message, binding.root)
                        } catch (e: Exception) {
                            Log.e("ERROR APP", e.toString())
                            Exception(e)
                        }
                    }?: run {
                        // On a null result the state stays as it was, and the dialog receives the
                        // negation of hasServerTime.
                        val dialogHelper = DialogHelper(context)
                        dialogHelper.showNetworkError(!FirestoreRefs.hasServerTime())
                    }
                    // Runs after both branches, so the label is redrawn from the possibly updated
                    // following and the button is enabled again.
                    showLoading(false)
                    binding.buttonActionPrimary.isEnabled = true
                }

            }

            /**
             * show=true blanks the text and shows the progress bar but leaves the background
             * unchanged. show=false hides the bar and takes label and background from following:
             * null gives empty text and the default background, false gives "Seguir" with the
             * default, and true gives "Siguiendo" with FOLLOWING_BACKGROUND.
             */
            private fun showLoading(show: Boolean) {
                var backgroundType = DrawableIds.DEFAULT_BACKGROUND
                var buttonText = ""
                if (show) {
                    binding.buttonActionPrimary.text = buttonText
                    ViewHelpers.showView(binding.progressBar)
                    return
                }
                ViewHelpers.hideView(binding.progressBar)
                following?.let { follow ->
                    buttonText = "Seguir"
                    if (follow) {
                        buttonText = "Siguiendo"
                        backgroundType = DrawableIds.FOLLOWING_BACKGROUND
                    }
                }

                binding.buttonActionPrimary.background = SocialIcons.getIconDrawable(context, backgroundType)
                binding.buttonActionPrimary.text = buttonText
            }

        }
}
