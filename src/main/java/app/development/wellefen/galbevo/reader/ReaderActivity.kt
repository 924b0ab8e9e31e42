/*
 * Shows an opened book: onCreate builds a HighlightRepository view model from the parsed intent,
 * then reuses or creates the reader fragment that matches the data type and routes view-model
 * commands and fragment results to this activity. Outline and DRM screens are added over the
 * hidden reader fragment as back-stack entries, and every back-stack change refreshes the title
 * and up button. closeScreen either offers a picker of saved highlights or calls openBook.
 * openBook registers a back handler whose callback calls the base closeScreen. The companion holds
 * the current instance and a loading flag fed by the fragment's loading flow.
 */
package app.development.wellefen.galbevo.reader

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.app.Index
import app.development.wellefen.app.SubscriptionManager
import app.development.wellefen.galbevo.utils.IndexActivity
import app.ui.base.BaseActivity
import base.ProgressDialogHolder
import app.ui.binding.AppBarFrameBinding
import drm.DrmFragment
import drm.DrmResult
import app.ui.helpers.applyFadeTransition
import app.ui.helpers.isOnline
import app.ui.helpers.onBackWithRatingPrompt
import app.ui.helpers.putBooleanPref
import app.ui.helpers.putStringPref
import intents.IntentUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import launcher.ActivityStarter
import org.readium.r2.shared.publication.Locator
import outline.LocatorPickerResult
import outline.OutlineFragment
import picker.LocatorPicker
import readerdata.AudioReaderData
import readerdata.EpubReaderData
import readerdata.ImageReaderData
import readerdata.PdfReaderData
import readerdata.ReaderData
import readerdata.ReaderFragmentObserver
import readerdata.UnsupportedReaderData
import res.R
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity

/*
 * Hosts the reader fragment of the opened book, together with the outline
 * and DRM screens that are shown on top of it.
 */
class ReaderActivity : BaseActivity() {

    companion object {
        /**
         * Set to this activity in onCreate and returned by currentActivity.
         */
        private var currentInstance: ReaderActivity? = null
        /**
         * Starts true and is overwritten by setLoadingState, which observeFragment calls for every
         * loadingState emission; isCloseBlocked reports it.
         */
        private var dialogVisible = true

        fun currentActivity() = currentInstance

        /**
         * Shows the media player service view if IndexActivity has one, then cancels the shared
         * progress dialog; any exception is logged and not rethrown.
         */
        fun prepareClose() {
            try {
                IndexActivity.getMediaPlayerService()?.let { view -> ViewHelpers.showMediaPlayerService(view) }
                ProgressDialogHolder.getProgressDialog()?.cancel()
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                Exception(e)
            }
        }

        fun isCloseBlocked() = dialogVisible
        fun setLoadingState(state: Boolean) {
            dialogVisible = state
        }
    }

    /**
     * Prefers IndexActivity's repository and falls back to the one from ViewModelHostActivity; it
     * is resolved on the first getBookshelfViewModel call.
     */
    private val bookshelfViewModelLazy = lazy {
        IndexActivity.bookshelfRepository
            ?: ViewModelHostActivity.getBookshelfViewModel(this)
    }
    private lateinit var binding: AppBarFrameBinding
    private lateinit var readerFragment: BaseReaderFragment
    lateinit var readerViewModel: HighlightRepository
    /**
     * Reads readerViewModel, so it must not be touched before onCreate assigns that field; the id
     * is cached after the first read.
     */
    private val locatorIdLazy = lazy {
        readerViewModel.getDataToRead().requestId()
    }

    private fun observeFragment(fragment: ReaderFragment) {
        // Collected in lifecycleScope, so updates stop when the activity is destroyed.
        fragment.loadingState.onEach { setLoadingState(it) }.launchIn(lifecycleScope)
    }

    private fun navigateToLocator(locator: Locator) {
        // Popping afterwards reverses the add-and-hide transaction of the outline, so the reader
        // fragment shows the new position.
        readerFragment.goToLocator(locator, true)
        supportFragmentManager.popBackStack()
    }

    private fun openBook() {

        // Kept in currentDialog so the back handler registered below can cancel it.
        primaryHelper.createLoadingDialog(
            getString(
                R.string.loading
            )
        ).apply {
            currentDialog = this
            show()
        }


        // Marks the book as not opened; createReaderFragment marks it as opened (true) only for
        // EPUB data.
        lifecycleScope.launch {
            getBookshelfViewModel().setBookOpened(getLocatorId(), false)
        }
        ReaderFragment.getRelativesOfReaderActivity(this, readerViewModel, lifecycleScope, true)
        // Unauthorized data is observed only when the device is online and there is no
        // subscription.
        if (isOnline() && !SubscriptionManager.isSubscribed)
            readerViewModel.observeUnauthorizedData(this)
        onBackWithRatingPrompt {
            putBooleanPref("UPDATE_PROGRESSION_KEY", true)
            putStringPref("L_L_KEY", "")
            currentDialog?.cancel()
            // the base implementation, not the override of this class
            super.closeScreen()
            applyFadeTransition()
        }
    }

    /**
     * Maps the ReaderData subtype to a fragment class. UnsupportedReaderData gives null, so
     * nothing is committed and the result is whatever "reader" fragment already exists, possibly
     * null.
     */
    private fun createReaderFragment(dataToRead: ReaderData): BaseReaderFragment? {
        val readerFragmentClass = when (dataToRead) {
            is EpubReaderData -> dataToRead.also {
                lifecycleScope.launch {
                    getBookshelfViewModel().setBookOpened(getLocatorId(), true)
                }
            }.let {
                EpubReaderFragment::class.java
            }

            is PdfReaderData -> PdfReaderFragment::class.java
            is AudioReaderData -> AudioReaderFragment::class.java
            is ImageReaderData -> ImageReaderFragment::class.java
            is UnsupportedReaderData -> null
        }

        readerFragmentClass?.let {
            // commitNow, not commit, because the findFragmentByTag lookup below needs the fragment
            // added synchronously.
            supportFragmentManager.commitNow {
                replace(R.id.frame_container, it, Bundle(), "reader")
            }
        }

        return supportFragmentManager.findFragmentByTag("reader") as BaseReaderFragment?
    }

    private fun getLocatorId() = locatorIdLazy.value
    private fun getBookshelfViewModel() = bookshelfViewModelLazy.value

    /**
     * Dispatches a [HighlightRepository.Command] received from [HighlightRepository].
     */
    private fun handleCommand(command: HighlightRepository.Command) {
        when (command) {
            is HighlightRepository.Command.ShowOutline -> showOutlineFragment()
            is HighlightRepository.Command.ShowDrm -> showDrmFragment()
            is HighlightRepository.Command.ShowIntent -> ActivityStarter.start(this, IntentUtils.createIntent(command.intent))
            is HighlightRepository.Command.Execute -> {
                command.action.execute(this)
            }
        }
    }

    private fun updateTitle() {
        // The last fragment is the most recently added one. With the outline over the reader, the
        // title is the publication title; with only the reader, the title is cleared to null.
        val currentFragment = supportFragmentManager.fragments.lastOrNull()
        title = if (currentFragment is OutlineFragment) {
            readerViewModel.publication.metadata.title
        } else if (currentFragment is DrmFragment) {
            getString(R.string.drm_title)
        } else {
            null
        }

        // The back icon is displayed in [OutlineFragment] or [DrmFragment] only.
        supportActionBar!!.setDisplayHomeAsUpEnabled(currentFragment is OutlineFragment || currentFragment is DrmFragment)
    }

    private fun showDrmFragment() {
        // Add and hide share one back-stack transaction, so a pop removes the DRM screen and shows
        // the reader again.
        supportFragmentManager.commit {
            add(R.id.frame_container, DrmFragment::class.java, Bundle(), "drm")
            hide(readerFragment)
            addToBackStack(null)
        }
    }

    private fun showLocatorPicker() {
        // Sorted by ascending totalProgression. The picker index equal to the list size means the
        // extra entry past the highlights. With 3 highlights, index 3 calls openBook and index 1
        // jumps to the second-earliest highlight; a null selection does nothing.
        val locatorsList = readerViewModel.getHighlights().sortedBy { it.locations.totalProgression }.toMutableList()

        fun onPickerInitError() {
            openBook()
        }
        val picker = LocatorPicker(this, locatorsList)
        try {
            picker.show()
            picker.setPickerListener { which ->
                if (which != null) {
                    val index = which as Int
                    if (index == locatorsList.size) openBook()
                    else readerFragment.goToLocator(locatorsList[index], true)
                }
            }
        } catch (e: Exception) {
            // If showing the picker or setting its listener throws, the book flow falls back to
            // openBook.
            onPickerInitError()
        }
    }

    private fun showOutlineFragment() {
        supportFragmentManager.commit {
            add(R.id.frame_container, OutlineFragment::class.java, Bundle(), "outline")
            hide(readerFragment)
            addToBackStack(null)
        }
    }

    /**
     * An outline update, or an empty highlight list, goes straight to openBook; otherwise the
     * highlight picker is shown first.
     */
    override fun closeScreen() {
        when {
            OutlineFragment.isDataUpdated -> {
                openBook()
            }

            readerViewModel.getHighlights().isNotEmpty() -> {
                showLocatorPicker()
            }

            else -> {
                openBook()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When parsing gives null, readerViewModel stays unassigned. super.onCreate then gets a
        // null state, so saved fragments are not restored, and the method returns before any
        // layout is set.
        val arguments = ReaderIntent.parse(this)
        arguments?.let { currentArguments ->
            readerViewModel = ViewModelProvider(
                this, HighlightRepository.Factory(
                    this.application as Index,
                    currentArguments
                )
            ).get(HighlightRepository::class.java)
        }
        super.onCreate(if (arguments == null) null else savedInstanceState)
        if (arguments == null) return
        AppBarFrameBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setupToolbar(it.root, it.includeHeader.root)
            binding = it
        }
        currentInstance = this

        lifecycleScope.launch {
            // Each true emission calls openBook; false emissions are ignored.
            ReaderFragment.getOpenBookRequests().collect {
                if (it) {
                    openBook()
                }
            }
        }
        // After recreation the fragment manager has already restored the "reader" fragment, so it
        // is reused instead of a second one being created.
        val fragment = supportFragmentManager.findFragmentByTag("reader") as BaseReaderFragment?
            ?: createReaderFragment(readerViewModel.getDataToRead())

        // Only a ReaderFragment gets the lifecycle observer and the loading-state collection.
        if (fragment is ReaderFragment) {
            lifecycle.addObserver(ReaderFragmentObserver(this, fragment, binding))
            observeFragment(fragment)
        }

        // Assigned only when a fragment exists, which is not the case for unsupported data.
        fragment?.let {
            this@ReaderActivity.readerFragment = it
        }

        // Commands are delivered while this activity is the receiving lifecycle owner.
        readerViewModel.commands.receive(this) {
            handleCommand(it)
        }

        updateTitle()

        // listeners
        supportFragmentManager.setFragmentResultListener(
            LocatorPickerResult.requestKey,
            this
        ) { _, result -> navigateToLocator(LocatorPickerResult.fromBundle(result).locator) }
        // A successful DRM result finishes the whole activity.
        supportFragmentManager.setFragmentResultListener(
            DrmResult.requestKey,
            this
        ) { _, result -> if (DrmResult.fromBundle(result).success) finish() }
        // Keeps the title and up button in step with the outline or DRM screens as they are pushed
        // or popped.
        supportFragmentManager.addOnBackStackChangedListener(this::updateTitle)

        // Short-edges cutout mode exists from API 28 (P), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        createBackCallback()
    }

    /**
     * Pops the back stack when the home button is pressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Pops the outline or DRM entry, the only screens that show the up button.
                supportFragmentManager.popBackStack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the title after the activity becomes visible again, for example after a
        // restore.
        updateTitle()
    }
}
