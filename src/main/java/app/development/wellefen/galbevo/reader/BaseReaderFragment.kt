/*
 * Base reader fragment that ties a Readium navigator to a shared HighlightRepository taken from
 * ReaderActivity. It builds the reader menu and routes its items to the settings sheet, repository
 * commands and bookmark handling. Bookmark add, delete and icon state all work on the cached
 * bookmarks list and the companion-level currentLocator, matching entries by totalProgression. The
 * same locator feeds a toolbar page indicator whose page total is estimated once per fragment.
 */
package app.development.wellefen.galbevo.reader

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.galbevo.data.model.Bookmark
import base.BaseDialogFragment
import kotlinx.coroutines.launch
import licensing.findLicense
import org.readium.r2.navigator.Navigator
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.navigator.preferences.Configurable
import resources.MenuIds
import resources.MenuLayouts
import app.resources.StringResources
import app.repo.ReaderSettingsFragment
import ui.UserError
import app.ui.hideSystemUi
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import app.util.showConfirmDialog
import kotlin.math.roundToInt

/**
 * Subclasses supply the navigator and may assign bookmarkIcon, progressBar and composeView; each
 * view is optional and code that uses one skips it while it is null.
 */
abstract class BaseReaderFragment : BaseDialogFragment() {

    /**
     * Assigned in onAttach, which runs before onCreate, so every later lifecycle method can use
     * it.
     */
    lateinit var model: HighlightRepository
    abstract val navigator: Navigator
    /**
     * Only updateCurrentBookmark assigns this; the delete flow reads it as the bookmark to remove.
     */
    protected var currentBookmark: Bookmark? = null
        private set
    protected var bookmarkIcon: ImageView? = null
    protected var progressBar: ProgressBar? = null
    protected var composeView: View? = null
    /**
     * Local cache of the repository's bookmarks, replaced after every add or successful delete and
     * searched by the bookmark-matching methods.
     */
    var bookmarks: List<Bookmark>? = null
    protected val publication: Publication get() = model.publication

    /**
     * Counts settings menu clicks so the loading indicator is shown only on the first one.
     */
    private var settingsClickCount: Int = 0
    /**
     * Estimated once by updatePageIndicator and never reset afterwards, so later progress does not
     * change the total.
     */
    private var totalPages: Int? = null
    protected lateinit var menuHost: MenuHost
    protected lateinit var menuProvider: MenuProvider

    companion object {
        /**
         * Companion state shared by every instance; this class only reads it, and a null value
         * skips bookmarking and blanks the page indicator.
         */
        var currentLocator: Locator? = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a ReaderActivity.
        val activity = requireActivity() as ReaderActivity
        model = activity.readerViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Feedback events from the repository become short toasts; showToast drops them while the
        // fragment is not added.
        model.fragmentEvents.receive(this) { event ->
            when (event) {
                is HighlightRepository.FeedbackEvent.BookmarkExists ->
                    showToast(StringResources.bookmarkExists)

                is HighlightRepository.FeedbackEvent.BookmarkAdded ->
                    showToast(StringResources.bookmarkAdded)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is only built and assigned here; this class does not add it to menuHost.
        menuHost = requireActivity()
        menuProvider = object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Add menu items here
                menuInflater.inflate(MenuLayouts.reader, menu)
                // Settings is offered only when the navigator accepts preferences through
                // Configurable.
                menu.findItem(MenuIds.settings).setVisible(navigator is Configurable<*>)

                // The license item is visible exactly when findLicense finds a license for the
                // publication.
                if (findLicense(model.publication) == null) {
                    menu.findItem(MenuIds.license).isVisible = false
                } else {
                    menu.findItem(MenuIds.license).isVisible = true
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    MenuIds.settings -> {
                        // El indicador de carga solo se muestra la primera vez que se abren los ajustes
                        if (settingsClickCount == 0)
                            showLoading(true)
                        val fragment = ReaderSettingsFragment()
                        fragment.show(parentFragmentManager, "Settings")
                        if (settingsClickCount == 0) {
                            // The main-looper handler hides the indicator 8 ms later; later clicks
                            // skip both the show and the hide.
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                showLoading(false)
                            }, 8)
                        }
                        settingsClickCount++
                        return true
                    }
                    MenuIds.license -> {
                        model.commands
                            .send(HighlightRepository.Command.ShowDrm)
                        return true
                    }
                    MenuIds.bookmark -> {
                        showLoading(true)
                        // Tied to the view lifecycle, so the coroutine is cancelled if the view is
                        // destroyed mid-save.
                        val scope = viewLifecycleOwner.lifecycleScope
                        scope.launch {

                            // checkBookmarkAndNotify returns true and shows its own snackbar for a
                            // duplicate; only otherwise, and only with a current locator, is a
                            // bookmark added. The icon is then refreshed through
                            // updateCurrentBookmark.
                            if (!checkBookmarkAndNotify()) {
                                currentLocator?.let { locator ->
                                    bookmarks = model.addBookmark(requireContext(), locator)
                                    currentLocator!!.locations.totalProgression?.let {
                                        updateCurrentBookmark(it)
                                    }
                                }
                            }

                            // Runs whether or not a bookmark was added, restoring immersive mode
                            // and clearing the indicator.
                            requireActivity().hideSystemUi()
                            showLoading(false)
                        }

                        return true
                    }
                    MenuIds.outline -> {
                        model.commands
                            .send(HighlightRepository.Command.ShowOutline)
                        return true
                    }
                    else -> return false
                }
            }

        }

    }

    /**
     * Does nothing unless the fragment is added and a bookmark is current at this position.
     */
    fun confirmDeleteBookmark() {
        if (!isAdded) return
        if (currentBookmark != null) {
            dialogHelper.showConfirmDialog(
                "¿Eliminar marcador?",
                "",
                "Aceptar"
            )
            {
                // The dialog callback passes a nullable Boolean that is asserted non-null here.
                onBookmarkDeleteConfirmed(it!!)
            }
        }
    }

    private fun onBookmarkDeleteConfirmed(confirmed: Boolean) {

        if (confirmed) {
            // Both the loading dialog and the progress bar stay up until the delete finishes,
            // success or not.
            currentDialog = dialogHelper.createLoadingDialog("")
            currentDialog!!.show()
            showLoading(true)
            viewLifecycleOwner.lifecycleScope.launch {

                val result = model.deleteBookmark(
                    requireContext(),
                    currentBookmark!!
                )

                // On success the cache is reloaded from the repository and currentBookmark
                // recomputed for the current position; the icon is hidden regardless of that
                // result.
                if (result) {
                    currentLocator?.let { locator ->
                        bookmarks = model.getBookmarks()
                        locator.locations.totalProgression?.let {
                            updateCurrentBookmark(it)
                        }
                    }

                    bookmarkIcon?.let {
                        ViewHelpers.hideView(it)
                    }

                    // Only a ReaderFragment exposes hostBinding, so other subclasses get no
                    // snackbar.
                    val hostBinding =
                        (this@BaseReaderFragment as? ReaderFragment)?.hostBinding

                    hostBinding?.let {
                        SnackbarHelper.show(
                            requireContext(),
                            getString(StringResources.bookmarkDeleted),
                            it.root
                        )
                    }
                }
                showLoading(false)
                currentDialog?.cancel()
            }
        }

    }

    /**
     * A null or empty cache returns false at once, without parsing any stored location.
     */
    private fun checkBookmarkAndNotify(): Boolean {
        var bookmarkExists = false

        if (!bookmarks.isNullOrEmpty()) {

            val bookmarkInList =
                bookmarks!!.firstOrNull { fav ->
                    val jsonObject = JSONObject(fav.location)
                    // Bookmarks are matched by exact floating-point equality of the stored
                    // "totalProgression" against the current locator, so two positions only count
                    // as the same bookmark when the doubles are identical. One deleted while
                    // offline, still kept for the shelf sync, no longer counts.
                    !fav.deleteOnDB && jsonObject.getDouble("totalProgression") == currentLocator!!.locations.totalProgression
                }

            if (bookmarkInList != null) {
                bookmarkExists = true

                // The duplicate notice needs a ReaderFragment host binding; without one the check
                // still returns true silently.
                val root = (this as? ReaderFragment)?.hostBinding?.root

                root?.let {
                    SnackbarHelper.show(
                        requireContext(),
                        getString(StringResources.bookmarkExists),
                        it,
                        false
                    )
                }
            }
        }

        return bookmarkExists
    }

    // Actualiza el bookmark actual según la posición del locator
    fun updateCurrentBookmark(currentTotalProgress: Double) {
        // Compares the bookmark's Locator rather than its JSON string. With a null or empty cache,
        // or a null bookmarkIcon, currentBookmark and the icon keep their previous state. Example:
        // progress 0.25 and a live bookmark at 0.25 show the icon and make it current.
        if (!bookmarks.isNullOrEmpty()) {
            val iconToShow = bookmarks!!.firstOrNull {
                it.locator.locations.totalProgression == currentTotalProgress &&
                        !it.deleteOnDB
            }
            bookmarkIcon?.let {
                currentBookmark = iconToShow

                if (iconToShow != null)
                    ViewHelpers.showView(it)
                else
                    ViewHelpers.hideView(it)
            }
        }
    }

    // Muestra u oculta el indicador de carga
    protected fun showLoading(show: Boolean) {
        progressBar?.let {
            if (show) ViewHelpers.showView(it)
            else ViewHelpers.hideView(it)
        }
        // The compose view's background also marks loading, muted while loading and secondary text
        // colour otherwise.
        composeView?.let {
            it.setBackgroundColor(
                ViewHelpers.resolveColor(
                    requireContext(),
                    if (show) ViewHelpers.getColorMuted() else ViewHelpers.getColorTextSecondary()
                )
            )
        }
    }

    // Muestra un mensaje Toast
    private fun showToast(messageRes: Int) {
        // requireContext would throw once detached, so toasts are dropped then.
        if (isAdded) {
            Toast.makeText(requireContext(), getString(messageRes), Toast.LENGTH_SHORT).show()
        }
    }

    // Actualiza el indicador de página según el progreso
    fun updatePageIndicator(): Any {
        // Returns Unit on success or a new Exception wrapping the failure, so callers can tell the
        // cases apart by type. Example: position 12 with progression 0.1 gives totalPages 120,
        // then "pg. 12 / 120" and "10%"; at page 120 the second branch gives 100%.
        return try {
            val locator = currentLocator!!
            // A missing position becomes -1, which blanks both toolbar texts, as does zero
            // progress.
            val currentPage = locator.locations.position ?: -1
            // Progress comes from the navigator's own locator, while the page number comes from
            // the companion currentLocator.
            val totalProgress = navigator.currentLocator.value.locations.totalProgression ?: 0.0

            if (currentPage != -1 && totalProgress > 0) {
                // Estima el total de páginas una sola vez a partir de la página y el progreso actuales
                if (totalPages == null) {
                    totalPages = (currentPage / totalProgress).roundToInt()
                }

                val total = totalPages!!

                val percentage = when {
                    currentPage != total && total > 0 -> (currentPage.toDouble() / total) * 100
                    total > 0 -> 100.0
                    else -> 0.0
                }

                (this as? ReaderFragment)?.hostBinding?.toolbarPanel?.let {
                    it.titleText.text = "pg. $currentPage / $total"
                    it.subtitleText.text = "${percentage.roundToInt()}%"
                }
            } else {
                (this as? ReaderFragment)?.hostBinding?.toolbarPanel?.let {
                    it.titleText.text = ""
                    it.subtitleText.text = ""
                }
            }
            Unit
        } catch (e: Exception) {
            // Any failure, including a null currentLocator, is logged and returned instead of
            // thrown.
            Log.e("ERROR APP", "$e")
            Exception(e)
        }
    }

    // Muestra error si se ha producido uno
    protected fun showError(error: UserError) {
        // A detached fragment has no activity, so the error is dropped.
        val activity = activity ?: return
        error.show(activity)
    }

    open fun goToLocator(locator: Locator, animated: Boolean) {
        navigator.go(locator, animated)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment withdraws its menu items, and invalidating the options menu rebuilds
        // it right away.
        setMenuVisibility(!hidden)
        requireActivity().invalidateOptionsMenu()
    }

}
