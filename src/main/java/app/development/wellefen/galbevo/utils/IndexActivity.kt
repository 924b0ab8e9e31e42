/*
 * Hosts the app's main screen, with a bottom navigation that swaps three lazily created fragments
 * in one container, and a header that opens search or a profile menu. onCreate publishes the
 * activity, its view models and some views through companion fields, then runs a background check
 * that may start a shelf sync. onResume reads flags and results that other screens leave in
 * preferences. These can trigger a full session reset and relaunch, show an import outcome, or
 * open the bookshelf. Work started on the background book service is tracked by collecting the
 * repository's progress flow into a progress panel.
 */
package app.development.wellefen.galbevo.utils

import app.account.AccountViewModel
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.app.BannerAd
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.readerapp.ui.fragment.UserBooksFragment
import app.development.wellefen.galbevo.bookshelf.BookshelfFragment
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.development.wellefen.searcherapp.ui.activity.SearchActivity
import app.development.wellefen.searcherapp.ui.fragments.HomeFragmentV2
import app.development.wellefen.utilsapp.service.BookService
import app.ui.base.BaseActivity
import app.callback.ResultCallback
import app.ui.binding.MainNavBinding
import app.ui.changepassword.ProfileMenuSheet
import app.ui.helpers.applyFadeUpTransition
import app.ui.helpers.getBooleanPref
import app.ui.helpers.getStringPref
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.putBooleanPref
import app.ui.helpers.putIntPref
import app.ui.helpers.putStringPref
import app.ui.helpers.saveUserReader
import app.ui.helpers.startActivitySimple
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.resources.DrawableIds
import app.resources.ResourceIdsFirst
import app.resources.ResourceIdsSecond
import app.resources.StringResources
import app.ui2.DialogHelper
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity

/**
 * Companion fields are set from onCreate, and the ones with private setters can only be written
 * here, so other classes can read them but not replace them.
 */
class IndexActivity : BaseActivity(portraitOnly = true) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var profileImageView : ImageView? = null
            private set

        @SuppressLint("StaticFieldLeak")
        var bookshelfRepository: BookshelfRepository? = null
            private set
        var accountViewModel : AccountViewModel? = null
            private set
        @SuppressLint("StaticFieldLeak")
        var instance: IndexActivity? = null
            private set
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
            private set
        var bookList: ArrayList<Any>? = null
        var shelfList: ArrayList<Any>? = null
        /**
         * Set only after the banner ad starts loading in setupBanner's coroutine, so reading it
         * before then throws an uninitialized-property exception.
         */
        lateinit var banner : RelativeLayout
        var readerList: ArrayList<Any>? = null
        var sessionList: ArrayList<Any>? = null
        /**
         * Holds the last value fetched by refreshNotificationCount and drives the badge in the
         * header.
         */
        var notificationCount = 0
        private val FRAGMENT_CONTAINER_ID : Int = ResourceIdsFirst.fragment_host
    }

    /**
     * Time of the previous back press in milliseconds, compared against a 1500 ms window in
     * closeScreen.
     */
    private var lastBackPressTime: Long = 0

    private lateinit var binding: MainNavBinding

    /**
     * Each fragment is created on first selection and then reused, so its instance state persists
     * across tab switches.
     */
    private  var homeFragment: HomeFragmentV2? = null
    private  var bookshelfFragment: BookshelfFragment? = null
    private var userBooksFragment: UserBooksFragment? = null
    /**
     * The literal "null" marks "no pending import result", matching the default read from and
     * written back to IMP_RES_KEY.
     */
    private var importResult : String = "null"
    /**
     * Flips to true once the banner setup coroutine has started the ad load.
     */
    val loadingState = MutableStateFlow(false)

    // ================= NAVIGATION =================

    private fun showSearch() {
        // While the book service is refreshing, search is blocked and a snackbar explains why
        // instead.
        if (BookService.isRefreshing()) {
            SnackbarHelper.show(
                this,
                getString(StringResources.refreshInProgress),
                binding.root,
                false,
                60
            )
            return
        }
        startActivitySimple(this, SearchActivity::class.java)
        applyFadeUpTransition()
    }

    // ================= START =================

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view models are assigned before super.onCreate, so the companion fields already hold
        // them while base-class setup runs.
        bookshelfRepository = ViewModelHostActivity.getBookshelfViewModel(this)
        accountViewModel = ViewModelHostActivity.getProgressViewModel(this)
        super.onCreate(savedInstanceState)
        // If inflating the layout fails, the activity relaunches itself and finishes this
        // instance, without running any of the setup below.
        try {
            binding = MainNavBinding.inflate(layoutInflater)
        } catch (e: Exception) {
            startActivitySimple(this, IndexActivity::class.java)
            finish()
            return
        }
        setContentView(binding.root)
        setupBanner()
        profileImageView = binding.logoView
        instance = this
        appContext =  this
        setupBottomNav()
        loadProfileImage()
        // On API 23 and below, the search container gets an explicit surface-colored background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            binding.navigation.startContainer.setBackgroundColor(
                ViewHelpers.resolveColor(
                    this,
                    ViewHelpers.getColorSurface()
                )
            )
        }
        // The sync and notification steps run only for a signed-in, non-anonymous user who is
        // online and has server time; any failed check ends the coroutine silently.
        lifecycleScope.launch {
            ViewHelpers.showView(binding.navigation.startContainer)
            if (!isOnline(this@IndexActivity)) return@launch
            if (!FirestoreRefs.hasServerTime()) return@launch
            if (FirestoreRefs.isAnonymousUser()) return@launch

            accountViewModel!!.syncAgeDate()

            // A shelf sync starts only while no import runs; checkAndStartSync also needs
            // shelf items and no sync already running.
            if (!BookService.isImporting()) {
                checkAndStartSync()
            }

            refreshNotificationCount()
        }
        setupClickListeners()
        createBackCallback()
    }

    override fun closeScreen() {
        // While an import, a shelf sync or other service work is running, back does not exit. A
        // confirm dialog appears instead, and accepting it opens search.
        if (BookService.isImporting() || BookshelfRepository.isSyncing() || BookService.isBusy()) {

            primaryHelper.showConfirmDialog(
                msg = getString(StringResources.backgroundTaskRunning),
                title = getString(StringResources.backgroundTaskTitle),
                labelPositive = "Aceptar"
            ) { accepted ->
                if (accepted!!) {
                    showSearch()
                }
            }

            return
        }

        val longAlert = Toast.makeText(
            this,
            StringResources.pressBackAgainToExit,
            Toast.LENGTH_SHORT
        )

        // This is a double-press-to-exit check. With a first press at 10000 ms, a second press at
        // 11200 exits because 10000 + 1500 > 11200. A second press at 12000 only shows the toast
        // again and restarts the window.
        if (lastBackPressTime + 1500 > System.currentTimeMillis()) {
            finishAffinity()
        } else {
            longAlert.show()
        }

        lastBackPressTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()

        // The C_S_KEY flag takes priority over every other resume step. restartApp clears it, so
        // the reset runs once per request.
        if (getBooleanPref("C_S_KEY", false)) {
            checkServerAndAccount()
            return
        }

        lifecycleScope.launch {
            if (getBooleanPref("UP_IMAGE_PROF_KEY", false)) {
                loadProfileImage()
                putBooleanPref("UP_IMAGE_PROF_KEY", false)
            }
            refreshNotificationCount()
        }

        // Each import result is handled once, because handleImportResult writes the "null" marker
        // back after acting on it.
        importResult = getStringPref("IMP_RES_KEY", "null")

        if (importResult != "null") {
            handleImportResult()
        }

        checkOnboardingHint()
    }

    /**
     * Starts the book service in shelf-sync mode only when the repository holds shelf items and no
     * sync is already in progress.
     */
    private suspend fun checkAndStartSync() {
        if (bookshelfRepository!!.hasShelfItems() && !BookshelfRepository.isSyncing()) {
            val intent = Intent(this, BookService::class.java).putExtra("SYN_SHELF_KEY", true)
            startService(intent)
        }
    }

    /**
     * A loading dialog covers the check. Missing server time and a failed settings fetch each
     * cancel it and show different network-error variants; only a successful fetch leads to
     * restartApp.
     */
    private fun checkServerAndAccount() {
        val dialogHelper = primaryHelper
        currentDialog =
            dialogHelper.createLoadingDialog(getString(StringResources.loading))

        currentDialog!!.show()

        lifecycleScope.launch {
            if (!FirestoreRefs.hasServerTime()) {
                currentDialog?.cancel()
                primaryHelper.showNetworkError(true)
                return@launch
            }
            if (!accountViewModel!!.fetchSettings()) {
                currentDialog?.cancel()
                primaryHelper.showNetworkError()
                return@launch
            }
            restartApp()
        }
    }

    // Clears the local session state and relaunches the app from its launcher activity
    private suspend fun restartApp() {
        // Local shelf data, counters, saved strings and theme data are reset before the relaunch.
        // Clearing C_S_KEY last stops the next onResume from starting another reset.
        bookshelfRepository?.clearBookshelf()
        putIntPref("SE_EM_CO_KEY", 0)
        putStringPref("LA_EM_SE_DA_KEY", "")
        putStringPref("LA_CH_VE_KEY", "")
        putIntPref("CH_VE_CO_KEY", 0)
        ViewModelHostActivity.getThemeViewModel(this).resetData()
        putBooleanPref("C_S_KEY", false)

        val intent = packageManager
            .getLaunchIntentForPackage(packageName)

        intent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this@IndexActivity.startActivity(this)
        }

        // finishAffinity runs even when no launch intent is found, so the task closes in either
        // case.
        finishAffinity()
    }

    private fun checkOnboardingHint() {
        // OP_BO_KEY is consumed once: it switches to the bookshelf and is cleared. Without it, the
        // logo view is hidden if shown and any open dialog is cancelled.
        if (getBooleanPref("OP_BO_KEY", false)) {
            setupPendingNav()
            putBooleanPref("OP_BO_KEY", false)
            return
        }

        if (ViewHelpers.isViewVisible(binding.logoView)) {
            ViewHelpers.hideView(binding.logoView)
            currentDialog?.cancel()
        }
    }

    private fun setupPendingNav() {
        val nav = binding.bottomNav

        // The third menu item is taken as the bookshelf entry, and it is selected only when the
        // bookshelf is not already the current item.
        if (nav.selectedItemId != ResourceIdsFirst.navBookshelf) {
            nav.selectedItemId = nav.menu.getItem(2).itemId
            showBookshelf()
        }
    }

    // ================= FRAGMENTS =================


    private fun showBookshelf() {
        if (bookshelfFragment == null) bookshelfFragment = BookshelfFragment()
        replaceFragment(FRAGMENT_CONTAINER_ID, bookshelfFragment!!)
    }

    // ================= PROFILE =================

    private fun loadProfileImage() {

        // Anonymous users always get the bundled default image and no remote lookup.
        if (!FirestoreRefs.isAnonymousUser()) {

            val reader = loadUserReader()
            var imageUrl = reader.imageProfile

            lifecycleScope.launch {
                // A new URL is fetched only when no cached one exists; a non-empty cached URL
                // is passed to the image loader unchanged.
                if (imageUrl == "") {
                    // The fetched URL is saved back into the stored reader, so later calls find it
                    // cached and skip the fetch.
                    imageUrl = accountViewModel!!.fetchData("imageProfile") as String
                    reader.imageProfile = imageUrl
                    saveUserReader(reader)
                }
                secondaryHelper.loadUrlWithPlaceholder(imageUrl, binding.navigation.endIcon)
            }

        } else {
            secondaryHelper.loadResourceImage(DrawableIds.defaultProfileImage, binding.navigation.endIcon)
        }
    }

    // ================= BOOK IMPORT =================

    fun startBookImport() {
        // Starts the service with the R_B_KEY extra unconditionally; startImportIfNeeded instead
        // uses I_B_KEY and starts only if unread items exist. Both then attach a progress
        // observer.
        val refreshIntent = Intent(this,BookService::class.java).putExtra("R_B_KEY", true)
        startService(refreshIntent)
        observeReadingProgress()
    }

    suspend fun startImportIfNeeded() {
        if (bookshelfRepository!!.countUnread() > 0){
            val intent = Intent(this, BookService::class.java).putExtra("I_B_KEY", true)
            startService(intent)
            observeReadingProgress()
        }
    }

    private fun setupBanner(){
        lifecycleScope.launch {
            val container = binding.headerLayout
            BannerAd(
                this@IndexActivity,
                container,
                adSize,
                "fbfef277-05bd",
                false
            ).loadAd()

            banner = container
            loadingState.value = true
        }
    }

    private fun setupBottomNav() {

        val nav = binding.bottomNav

        // Returning true accepts the tab selection, and false leaves the selection unchanged for
        // unknown item ids.
        nav.setOnItemSelectedListener {

            when {

                it.itemId == ResourceIdsFirst.navHome -> {

                    if ( homeFragment == null ) homeFragment = HomeFragmentV2()
                    replaceFragment(FRAGMENT_CONTAINER_ID, homeFragment!!)
                    true
                }

                it.itemId == ResourceIdsFirst.navUserBooks -> {

                    if ( userBooksFragment == null ) userBooksFragment = UserBooksFragment()
                    replaceFragment(FRAGMENT_CONTAINER_ID, userBooksFragment!!)
                    true
                }

                it.itemId == ResourceIdsFirst.navBookshelf -> {
                    showBookshelf()
                    true
                }

                else -> false
            }
        }

        // Open the bookshelf when launched with a document/picture or when offline
        if (getBooleanPref("IS_DOC_PIC_LAUN_KEY", false) || !isOnline(this)) {
            nav.selectedItemId = nav.menu.getItem(2).itemId
            showBookshelf()
        }
    }

    private fun handleImportResult() {

        // Only these four result strings have a reaction; any other value is cleared silently.
        when (importResult) {

            "importSuccess" -> {
                setupPendingNav()
                SnackbarHelper.show(
                    this,
                    getString(StringResources.importSuccess),
                    binding.root,
                    offsetDp = 60
                )
            }

            "unstableConnection" -> {
                primaryHelper.showNetworkError(true)
            }

            "publicationError" -> {
                SnackbarHelper.show(
                    this,
                    getString(StringResources.publicationError),
                    binding.root,
                    false,
                    60
                )
            }

            "DISCONNECT" -> {
                DialogHelper.showNoNetworkDialog(this)
            }
        }

        putStringPref("IMP_RES_KEY", "null")
    }

    // ================= PROGRESS =================

    private fun observeReadingProgress() {
        // The panel shows the running-task subtitle and hides its count text before progress
        // arrives.
        val avatar = binding.avatar
        avatar.subtitleText.text = getString(StringResources.backgroundTaskRunning)
        ViewHelpers.showView(avatar.root)
        ViewHelpers.hideView(avatar.countText)
        // Each call starts a new collector in lifecycleScope that lives until the activity is
        // destroyed.
        bookshelfRepository!!.getProgressFlow().onEach { count ->
            if (count == -1) return@onEach

            // With a total of 10, a count of 9 ends tracking because 9 + 1 >= 10.
            if (count + 1 >= bookshelfRepository!!.getTotalCount() || count == -2) {
                // If R_B_KEY is set, the panel stays visible until awaitBookRead returns, and then
                // the flag is cleared.
                if (getBooleanPref("R_B_KEY", false)){
                    bookshelfRepository!!.awaitBookRead()
                    putBooleanPref("R_B_KEY", false)
                }
                ViewHelpers.hideView(avatar.root)
            } else {
                // The percentage uses the flow's current value rather than the collected count.
                // With 4 of 10 done it becomes 40.0 and shows as "40 %".
                val percent = (bookshelfRepository!!.getProgressFlow().value * 100.0) / bookshelfRepository!!.getTotalCount()

                avatar.progressBar.progress = percent.roundToInt()
                avatar.titleText.text = "${percent.roundToInt()} %"
            }
        }.launchIn(lifecycleScope)
    }

    private suspend fun refreshNotificationCount() {
        notificationCount = accountViewModel!!.countUnreadNotifications()
        binding.navigation.titleText.run {
            // A zero or negative count hides the badge, but only if it is currently visible.
            if (notificationCount > 0) {
                ViewHelpers.showView(this)
                text = notificationCount.toString()
            } else if (ViewHelpers.isViewVisible(this))
                ViewHelpers.hideView(this)
        }
    }

    // ================= HELPERS =================

    private fun requireAuthThen(
        then: ResultCallback
    ) {

        // Offline, only the no-network dialog appears and the callback is never invoked.
        if (!isOnline(this)) {
            DialogHelper.showNoNetworkDialog(this)
            return
        }

        // The dialog's answer is forwarded unchanged to the callback.
        primaryHelper.showConfirmDialog(
            msg = getString(StringResources.authRequiredMessage),
            title = getString(StringResources.authRequiredTitle),
            labelPositive = "Aceptar"
        ) { m ->
            then.onResult(m)
        }
    }

    // ================= BUTTONS =================

    fun setupClickListeners() {
        val nav = binding.navigation
        nav.endIcon.setOnClickListener { showProfileMenu() }
        nav.startContainer.setOnClickListener { showSearch() }
    }

    private fun showProfileMenu() {

        // The sheet is built with the user's anonymous status and shows the profile menu layout
        // immediately.
        val dialog = ProfileMenuSheet(this@IndexActivity, FirestoreRefs.isAnonymousUser()).apply {
            showLayoutDialog(ResourceIdsSecond.profileMenu)
        }

        dialog.setClickListener { m ->
            if(m != null && m as Boolean){
                requireAuthThen { l ->
                    val value = l as Boolean
                    if (value){
                        checkServerAndAccount()
                    }
                }
            }

        }
    }
}
