/*
 * Shows one reader's profile. onCreate reads the id and launches loadProfile, which loads the
 * reader and counts and only then binds the header, counts and action button and attaches the
 * chart, links and quotes list. The two follow counts are shared between bindCounts,
 * openFollowList and onFollowClick, and onFollowClick keeps the follower count current after a
 * toggle. following has three states, and only true or false allow a toggle.
 */
package app.development.wellefen.readerapp.ui.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.auth.AccountManager
import app.auth.FollowRepository
import app.auth.NotificationStore
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.FollowListActivity
import app.draretra.DrareTraHolder
import app.draretra.SocialLinksHolder
import app.quotes.ui.QuotesListFragment
import app.reader.Reader
import app.resources.StringResources
import app.sync.QuoteRepository
import app.ui.base.BaseActivity
import app.ui.binding.ReaderBinding
import app.ui.helpers.isOnline
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithBundle
import app.ui.helpers.startActivityWithExtra
import app.ui2.ShareHelper
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import kotlinx.coroutines.launch

/**
 * A reader's profile, opened with the reader's id in the "ID" extra: photo, names, about me,
 * follow counts, the reading goal chart, social links and the reader's quotes. On one's own
 * profile the action button edits it; on another reader's it follows or unfollows.
 */
class ReaderProfileActivity : BaseActivity() {

    /**
     * These three are set in onCreate or loadProfile before any bind method or click listener
     * reads them.
     */
    private lateinit var binding: ReaderBinding
    private lateinit var readerId: String
    private lateinit var reader: Reader

    private val followRepository by lazy { FollowRepository() }

    // null until the follow state is read; a failed read keeps it null
    private var following: Boolean? = null
    private var followersCount = 0
    private var followingsCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes the text "null" rather than a null value.
        readerId = intent.getStringExtra("ID").toString()
        binding = ReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.footer.root, getString(StringResources.profileTitle))
        createBackCallback()
        lifecycleScope.launch { loadProfile() }
    }

    private suspend fun loadProfile() {
        // The shimmer keeps running when either early return below is taken.
        binding.shimmerLayout.startShimmer()
        if (!isOnline()) {
            SnackbarHelper.showNoInternet(this, binding.root)
            return
        }
        val profile = AccountManager(this).loadUserProfile(Reader(), readerId)
        // A profile named "FAILURE" marks a failed load, and everything after it is skipped.
        if (profile.name == "FAILURE") {
            primaryHelper.showNetworkError(!FirestoreRefs.hasServerTime())
            return
        }
        // Assigned only after the check, so every later reader of this field sees a loaded
        // profile.
        reader = profile
        // A null result keeps both counts at 0. Index 0 is the follower count and index 1 the
        // following count.
        followRepository.getFollowCounts(readerId)?.let {
            followersCount = it[0]
            followingsCount = it[1]
        }
        val quoteCounts = QuoteRepository(this).getQuoteCounts(readerId)
        // An empty list counts as 0 quotes.
        val quotesCount = quoteCounts.firstOrNull() ?: 0

        binding.shimmerLayout.stopShimmer()
        ViewHelpers.hideView(binding.shimmerLayout)
        ViewHelpers.showView(binding.scrollView)

        // The counts are bound before the action button, whose suspend call reads the follow
        // state.
        bindHeader()
        bindCounts(quotesCount)
        bindActionButton()

        DrareTraHolder(
            binding.includedHeader, this, readerId, reader.readingChallenge,
            ViewModelHostActivity.getArgsViewModel(this), lifecycleScope
        ).show()

        // Only the links the reader chose to show on the profile are listed
        SocialLinksHolder(
            binding.controls, this,
            if (reader.showFacebook) reader.facebook else "",
            if (reader.showTiktok) reader.tiktok else "",
            if (reader.showInstagram) reader.instagram else "",
            if (reader.showTwitter) reader.twitter else "",
            secondaryHelper, ShareHelper(this), lifecycleScope
        ).show()

        // The quotes list receives the id, name and quote count shown in the header.
        replaceFragment(binding.contentFrame.id, QuotesListFragment().apply {
            arguments = bundleOf(
                "ID" to readerId,
                "name" to reader.name,
                "CURRENT_COUNTER_KEY" to quotesCount
            )
        })
    }

    private fun bindHeader() {
        binding.title.text = reader.name
        binding.subtitle.text = reader.userName ?: ""
        // An empty about-me hides the caption.
        if (reader.aboutMe != "") binding.caption.text = reader.aboutMe
        else ViewHelpers.hideView(binding.caption)
        // The age is shown only when the reader allows it and it is positive. For example, 27
        // shows "27 años".
        if (reader.showAge && reader.age > 0) binding.label.text = "${reader.age} años"
        else ViewHelpers.hideView(binding.label)

        secondaryHelper.loadUrlWithPlaceholder(reader.imageProfile, binding.thumbnail)
        secondaryHelper.loadUrlWithPlaceholder(reader.imageProfileCover, binding.icon)
        binding.thumbnail.setOnClickListener {
            // With no profile image, tapping the photo opens nothing.
            if (reader.imageProfile != "") {
                startActivityWithExtra(PhotoViewActivity::class.java, "imageProfile", reader.imageProfile)
            }
        }
    }

    private fun bindCounts(quotesCount: Int) {
        // statOne holds followers, statThree followings and statFive quotes.
        binding.statOne.text = "$followersCount"
        binding.statThree.text = "$followingsCount"
        binding.statFive.text = "$quotesCount"
        // The left panel lists followers and the right panel lists followings.
        binding.leftPanel.setOnClickListener { openFollowList("FOLLOWERS_LIST_TYPE") }
        binding.rightPanel.setOnClickListener { openFollowList("FOLLOWING_LIST_TYPE") }
    }

    private fun openFollowList(listType: String) {
        // Passes both counts so the list screen can show them.
        startActivityWithBundle(
            FollowListActivity::class.java,
            bundleOf(
                "ID" to readerId,
                "userName" to reader.name,
                "F_L_TYPE_KEY" to listType,
                "C_FWINGS_KEY" to followingsCount,
                "C_FERS_KEY" to followersCount
            )
        )
    }

    private suspend fun bindActionButton() {
        val button = binding.actionButton
        // On one's own profile the follow state is never read, so following stays null and the
        // button edits the profile.
        if (readerId == FirestoreRefs.getCurrentUserId()) {
            button.text = getString(StringResources.editProfileButton)
            button.setOnClickListener { startActivitySimple(UpdateProfileActivity::class.java) }
            return
        }
        // A guest follows no one, so the follow state is not read for one
        following = if (FirestoreRefs.isAnonymousUser()) false else followRepository.isFollowing(readerId)
        showFollowState()
        button.setOnClickListener { onFollowClick() }
    }

    private fun showFollowState() {
        // A null state leaves the button without text.
        binding.actionButton.text = when (following) {
            true -> "Siguiendo"
            false -> "Seguir"
            null -> ""
        }
    }

    private fun onFollowClick() {
        // Guests are sent to log in instead of following.
        if (FirestoreRefs.isAnonymousUser()) {
            startActivitySimple(LoginActivity::class.java)
            return
        }
        val isFollowing = following
        // An unread follow state gives a message instead of a toggle.
        if (isFollowing == null) {
            SnackbarHelper.show(this, getString(StringResources.FOLLOW_UNAVAILABLE), binding.root, false)
            return
        }
        lifecycleScope.launch {
            if (!isOnline()) {
                SnackbarHelper.showOffline(this@ReaderProfileActivity, binding.root)
                return@launch
            }
            // The button is disabled while the request runs, so a second tap cannot start another
            // toggle.
            binding.actionButton.isEnabled = false
            ViewHelpers.showView(binding.progressBar)
            // The result is [my followings, this reader's followers]
            val counts = followRepository.toggleFollow(readerId, !isFollowing)
            if (counts != null) {
                following = !isFollowing
                // Only the follower count changes here, because statOne shows this reader's
                // followers.
                followersCount = counts[1]
                binding.statOne.text = "$followersCount"
                showFollowState()
                // The notification is only sent after the toggle succeeds.
                NotificationStore(this@ReaderProfileActivity).sendFollowNotification(readerId, !isFollowing)
            } else {
                primaryHelper.showNetworkError(!FirestoreRefs.hasServerTime())
            }
            // Runs after both the success and the failure branch.
            ViewHelpers.hideView(binding.progressBar)
            binding.actionButton.isEnabled = true
        }
    }
}
