/*
 * Shows one book's detail page, with reading status, reading dates, ratings, reviews, related
 * sections, downloads and shelf membership. onCreate reads the intent before anything else. The
 * book comes either as a serialized Book or as a publication id that is then looked up on the
 * shelf. A coroutine then runs a fixed sequence: it fills gaps from a remote copy, binds the
 * views, loads rating stats, builds the sections, wires clicks and reads the reading status.
 * Downloading and adding to the shelf both pass through a rewarded-ad loader, and its result
 * status picks what happens next. Rating figures, reading status and the reviews repository sit in
 * the companion object, so every instance shares them, and shelf membership and status are read
 * again on each resume.
 */
package app.development.wellefen.bookapp.ui.activity

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope

import app.development.wellefen.app.AdMobRewardVideo
import app.development.wellefen.app.BannerAd
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.utilsapp.activity.WebViewActivity

import app.ui.base.BaseActivity

import app.ui.binding.MainFormBinding

import app.auth.FollowRepository
import app.book.Book
import app.book.GoogleSourceResult
import app.model.book.BookRatingStats
import app.wellefen.content.ContentViewModel

import app.ui.helpers.finishWithStringResult
import app.ui.helpers.isOnline
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithBundle
import app.ui.helpers.startActivityWithFlags

import app.ui2.BundleSerializer
import app.ui2.DatePickerHelper
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.FileDownloader
import app.ui2.OptionPicker
import app.ui2.SnackbarHelper
import app.ui2.ToastUtils
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import app.util.createShareIntent

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.dialog.ReportDialog

import app.resources.DrawableIds
import app.resources.LayoutIds
import resources.MenuIds
import app.resources.StringResources
import app.resources.ViewIds

import search.SearchViewModel

import app.review.ui.AlsoAddedViewHolder
import app.review.ui.AuthorBooksViewHolder
import app.review.ui.BookRatingController
import app.review.ui.ReviewsSection

import types.DownloadType

import java.net.URLEncoder

import kotlin.time.Duration.Companion.seconds

class BookInfoActivity : BaseActivity(true), Toolbar.OnMenuItemClickListener {

    // --- Fields ---

    private var descriptionExpanded: Boolean = true
    private lateinit var binding: MainFormBinding
    /**
     * Assigned only in loadBookFields; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    /**
     * First set from the intent extra, then overwritten with the Book's own id once loadBookFields
     * runs.
     */
    private lateinit var publicationId: String
    private var author: String = ""
    private var coverImage: String? = null
    private var pagesText: String? = null
    private var description: String? = null
    private var book: Book? = null
    private var genres: MutableList<String>? = null
    private var reviewCount: Int = 0
    /**
     * Set together with title in loadBookFields, which is why onCreate checks this field's
     * isInitialized as its signal that the book fields exist.
     */
    private lateinit var genre: String
    /**
     * A ", "-separated category list; loadBookFields replaces a blank or "unknown" value with
     * genre.
     */
    private var category: String? = null
    /**
     * True when Book.isOpenLibraryId rejects the id; only the debug id field reads it.
     */
    private var showAuthorInTitle: Boolean = false

    /**
     * Replaced every time setupReviewComponent runs; writeReviewLauncher forwards its results to
     * whichever instance is current.
     */
    private var reviewPresenter: ReviewsSection? = null
    /**
     * Stays null until onCreate's coroutine has loaded the book, so every libraryRepository!! here
     * must run after that point; onResume checks for null instead.
     */
    private var libraryRepository: SearchViewModel? = null

    /**
     * May arrive already filled from the intent; null makes loadReadingStats fetch from the
     * repository.
     */
    private var readingStats: BookRatingStats? = null
    /**
     * Holds the first successful remote fetch; once set, loadRemoteBook returns at once, so
     * completeMissingFields fetches at most once.
     */
    private var remoteBook: Book? = null

    /**
     * Cleared when a remote fetch returns null, so later loadRemoteBook calls give up instead of
     * asking again.
     */
    private var needsProgressCheck: Boolean = true
    private var autoLoadPending: Boolean = true
    /**
     * Set when the intent carried a publication id; onCreate then loads the book from the shelf
     * before binding.
     */
    private var needsRemoteLoad: Boolean = false
    /**
     * Read from the shelf on every resume and flipped by showResultMessage after a successful add
     * or remove.
     */
    private var inLibrary: Boolean = false
    /**
     * Set once the reading status or shelf membership changes; closeScreen then finishes with
     * readingStatus as the result.
     */
    private var reviewSubmitted: Boolean = false

    private val datePicker by lazy {
        DatePickerHelper(this)
    }

    /**
     * Prefers the repository IndexActivity already holds and falls back to
     * ViewModelHostActivity's.
     */
    private lateinit var bookshelfViewModel: BookshelfRepository

    /**
     * Filled from the stored reading dates; saveReadingDate asserts the chosen one non-null, so it
     * must be set before that call.
     */
    internal var startDate: String? = null
    internal var endDate: String? = null

    /**
     * Registered as a field initializer so that registration happens before the activity is
     * started, as registerForActivityResult requires.
     */
    private val reviewsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // A review written or removed changes the counters, so they are read again before the
            // section is rebuilt; the ones the page was opened with would leave it empty.
            lifecycleScope.launch {
                readingStats = null
                loadReadingStats()
                setupReviewComponent()
            }
        }
    }

    /**
     * Handed to ReviewsSection as likeReviewCounterResultLauncher. Anonymous users' results are
     * ignored.
     */
    private val writeReviewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && !FirestoreRefs.isAnonymousUser()) {
            val reviewsSection = reviewPresenter
            if (reviewsSection != null) {
                val data = result.data!!
                // data is asserted present on RESULT_OK, and toString() turns a missing extra into
                // the text "null" rather than a Kotlin null.
                reviewsSection.applyReviewUpdate(data.getStringExtra("ACT_RES_STRING_KEY").toString())
            }
        }
    }

    // --- Event handlers ---

    private fun onStatusChosen(status: String) {
        // Choosing the status that is already set does nothing, and no loading dialog appears.
        if (status != readingStatus) {
            currentDialog = primaryHelper.createLoadingDialog("Cambiando....")
            currentDialog!!.show()
            lifecycleScope.launch {
                val updated = libraryRepository!!.changeReadingStatus(publicationId, status)
                // The loading dialog closes whether or not the update succeeded; only success
                // changes readingStatus and marks the result for closeScreen.
                currentDialog?.cancel()
                if (updated) {
                    readingStatus = status
                    reviewSubmitted = true
                    refreshReadingStatus()
                }
            }
        }
    }

    /**
     * "T_S_V" opens WebViewActivity in video-page mode with value as its URL. "T_B" writes a flag
     * and moves to IndexActivity, finishing this screen. Any other destination does nothing.
     */
    private fun openDestination(to: String, value: String? = null) {
        if (to == "T_S_V") {
            val bundle = Bundle()
            bundle.putString("TITLE_BAR_KEY", title)
            bundle.putString("PAGE_TYPE_KEY", "YOUTUBE_TYPE")
            bundle.putString("URL_KEY", value)
            startActivityWithFlags(WebViewActivity::class.java, bundle, transitionType = "FADE")
        } else if (to == "T_B") {
            quaternaryHelper.write("OP_BO_KEY", true)
            startActivityWithFlags(IndexActivity::class.java, finishCurrentActivity = true, transitionType = "FADE")
        }
    }

    /**
     * Both the direct download and the add-to-shelf action start here. The type travels into
     * onRewardResult, which decides what the reward result leads to.
     */
    private fun startBookDownload(downloadType: DownloadType) {
        val adMobRewardVideo = AdMobRewardVideo(this, bookshelfViewModel, publicationId, "REWARDED_AD_UNIT_ID")
        adMobRewardVideo.load { result -> onRewardResult(downloadType, adMobRewardVideo, result) }
    }

    private fun onRewardResult(
        downloadType: DownloadType,
        adMobRewardVideo: AdMobRewardVideo,
        result: GoogleSourceResult?
    ) {
        // A null result is handled the same way as a "FAILURE" status: close the loading dialog
        // and show the download error.
        if (result == null) {
            lifecycleScope.launch {
                currentDialog?.cancel()
                showErrorMessage()
            }
            return
        }
        when (result.status) {
            "FAILURE" -> lifecycleScope.launch {
                currentDialog?.cancel()
                showErrorMessage()
            }

            "null" -> try {
                currentDialog?.cancel()
                primaryHelper.showConfirmDialog(
                    getString(StringResources.rewardUnavailableTitle),
                    getString(StringResources.rewardUnavailableMessage),
                    "Entenido",
                    false
                ) { dismissed -> onRewardDialogClosed(dismissed) }
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                Exception(e)
            }

            "E_L_B" -> {
                currentDialog?.cancel()
                primaryHelper.showConfirmDialog(
                    getString(StringResources.downloadLimitTitle),
                    getString(StringResources.downloadLimitMessage) + " " +
                        result.remainingHours.toString().toInt() + " horas!",
                    "Entenido"
                ) { }
            }

            "CONTINUE" -> when (downloadType) {
                // Step 2 of the download is announced as a toast; the loading dialog stays open
                // until showRewardAd's callback closes it.
                DownloadType.DIRECT_DOWN_LOAD_TYPE -> {
                    val message = getString(StringResources.downloadStep, 2)
                    ToastUtils.showToast(this, message, "s")
                    // The file path (gs) is asserted non-null for the CONTINUE status on direct
                    // downloads.
                    showRewardAd(adMobRewardVideo, result.gs!!)
                }

                // The Int returned by addBook drives showResultMessage: 0 means failure, 1 means
                // the shelf changed, and -1 shows nothing.
                DownloadType.ADD_TO_BOOK_SHELF_TYPE -> lifecycleScope.launch {
                    showResultMessage(bookshelfViewModel.addBook(book!!, result))
                }

                else -> {}
            }

            "DISCONNECT" -> {
                primaryHelper.showNetworkError(true)
                currentDialog?.cancel()
            }
        }
    }

    /**
     * The loading dialog closes only when the confirm callback reports false.
     */
    private fun onRewardDialogClosed(dismissed: Boolean) {
        if (!dismissed) {
            lifecycleScope.launch {
                currentDialog?.cancel()
            }
        }
    }

    /**
     * The loading dialog closes as soon as the ad callback fires. Only a rewarded view starts the
     * download; otherwise the message depends on whether the device is online.
     */
    private fun showRewardAd(adMobRewardVideo: AdMobRewardVideo, url: String) {
        adMobRewardVideo.show { rewarded ->
            currentDialog?.cancel()
            if (rewarded) {
                downloadBook(url)
                return@show
            }
            if (isOnline()) {
                val message = getString(StringResources.rewardAdFailed)
                SnackbarHelper.showSnackbar(this, message, binding.root, false, yOffset = 0)
                return@show
            }
            SnackbarHelper.showNoInternet(this, binding.root)
        }
    }

    /**
     * This is the last step of the onCreate sequence. An exception earlier in that sequence skips
     * it, so the shimmer placeholder stays and the shelf button stays disabled.
     */
    private fun showContent() {
        val activityLayout = binding
        activityLayout.submitButton.isEnabled = true
        activityLayout.shimmer.stopShimmer()
        ViewHelpers.hideView(activityLayout.shimmer)
        ViewHelpers.showView(activityLayout.footerSection.root)
        ViewHelpers.showView(activityLayout.divider)
        ViewHelpers.showView(activityLayout.scroll)
        ViewHelpers.showView(activityLayout.notes)
    }

    /**
     * description is asserted non-null here; bindBookViews calls this only when the text is not
     * the "- -" placeholder.
     */
    private fun updateDescription() {
        val authorInfo = binding.inputSection
        descriptionExpanded = ViewHelpers.toggleExpandedText(
            authorInfo.summaryView,
            authorInfo.detailView,
            description!!,
            descriptionExpanded
        )
    }

    /**
     * If the shelf has no book with this id, the screen hands over to IndexActivity and finishes.
     * genre then never gets set, so onCreate's isInitialized check ends the load.
     */
    private suspend fun loadBookFromLibrary() {
        book = bookshelfViewModel.getBook(publicationId)
        if (book == null) {
            startActivityWithFlags(IndexActivity::class.java, finishCurrentActivity = true)
        } else {
            needsRemoteLoad = false
            loadBookFields()
        }
    }

    /**
     * completeMissingFields runs first, so every view below shows values that may already come
     * from the remote copy.
     */
    private suspend fun bindBookViews() {
        val content = binding.inputSection
        completeMissingFields()
        secondaryHelper.loadCover(book!!.coverUrl, content.avatarView)
        content.nameView.text = title
        content.footnoteView.text = pagesText
        content.captionView.text = author
        updateGenreDisplay()
        // "unknown" is shown as the "- -" placeholder.
        content.badgeLabel.text = if (genre != "unknown") genre else "- -"
        if (description != "- -") {
            updateDescription()
        } else {
            ViewHelpers.hideView(content.detailView)
        }
        // Developer builds (debuggable) show the publication id.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            val idView = binding.input
            ViewHelpers.showView(idView)
            // In debuggable builds, the author is appended to the id whenever showAuthorInTitle is
            // true.
            idView.setText(if (!showAuthorInTitle) publicationId else "$publicationId $author")
        }
    }

    private fun downloadBook(url: String) {
        // The "download started" dialog appears before the enqueue, so it shows even when
        // enqueueing then fails.
        primaryHelper.showConfirmDialog(
            getString(StringResources.downloadStartedTitle),
            getString(StringResources.downloadStartedMessage),
            "Entenido"
        ) { }
        lifecycleScope.launch {
            val downloadId = FileDownloader(this@BookInfoActivity).enqueueDownload(url, book!!.title)
            // -1 from enqueueDownload means no download was queued, so polling never starts.
            if (downloadId == -1L) {
                showErrorMessage()
                return@launch
            }
            // "download" is the DOWNLOAD_SERVICE name and gives the system DownloadManager that
            // FileDownloader queued into.
            val systemDownloadManager = getSystemService("download") as DownloadManager
            var isRunning = true
            // Poll the download every second until it succeeds (8) or fails (16)
            while (isRunning) {
                val cursor = systemDownloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                // A missing row or status column changes nothing, and the loop polls again after
                // the delay.
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex("status")
                    if (columnIndex != -1) {
                        val status = cursor.getInt(columnIndex)
                        if (status == 8) {
                            isRunning = false
                        } else if (status == 16) {
                            // The cursor is closed here because the early return skips the close
                            // below.
                            cursor.close()
                            showErrorMessage()
                            return@launch
                        }
                    }
                }
                cursor?.close()
                if (isRunning) {
                    // delay suspends instead of blocking the main thread, and the loop ends with
                    // lifecycleScope when the activity is destroyed.
                    delay(1.seconds)
                }
            }
            showDownloadFinishedDialog()
        }
    }

    private suspend fun loadRemoteBook() {
        // When the cache is filled or fetching has been disabled, the function returns without a
        // network call.
        autoLoadPending = false
        if (remoteBook != null || !needsProgressCheck) {
            return
        }
        remoteBook = libraryRepository!!.getRemoteBook(publicationId)
        if (remoteBook != null) {
            // The only field copied right away is videoLink; completeMissingFields copies the
            // others as it needs them.
            book!!.videoLink = remoteBook!!.videoLink
        } else {
            needsProgressCheck = false
        }
    }

    /**
     * Title and data are encoded separately and joined with '+'. For title "El Aleph" and data
     * "Borges", the query becomes "El+Aleph+Borges+rese%C3%B1a+libro". An empty data string leaves
     * a doubled '+'.
     */
    private fun buildYoutubeSearchUrl(data: String): String {
        return "https://www.youtube.com/results?search_query=" + URLEncoder.encode(title, "UTF-8") + '+' +
            URLEncoder.encode(data, "UTF-8") +
            "+rese%C3%B1a+libro"
    }

    /**
     * The result codes come from the shelf repository: 0 means failure, 1 means the shelf changed,
     * and -1 leaves everything, the loading dialog included, untouched.
     */
    private fun showResultMessage(result: Int) {
        var message = if (result == 0) getString(StringResources.shelfUpdateFailed) else ""
        if (result == 1) {
            if (!FirestoreRefs.isAnonymousUser()) {
                // Only signed-in users record the shelf change in the library repository.
                libraryRepository!!.setShelfUpdated(true)
            }
            // 1 answers both directions: the book went on or came off the shelf.
            inLibrary = !inLibrary
            message = getString(if (inLibrary) StringResources.bookAdded else StringResources.bookRemoved)
            // This flag is written for other screens to read; nothing in this class reads it.
            quaternaryHelper.write("REFRE_US_BOO_FRAG_KEY", true)
        }
        if (result != -1) {
            reviewSubmitted = true
            refreshInLibraryButton()
            currentDialog?.cancel()
            // result != 0 selects the success style of the snackbar, and 80 is passed as its
            // vertical offset.
            SnackbarHelper.showSnackbar(this, message, binding.root, result != 0, 80)
        }
    }

    /**
     * The network check runs before the loading dialog opens. Offline, only the no-internet
     * snackbar shows.
     */
    internal fun saveReadingDate(isStart: Boolean) {
        if (!isOnline()) {
            SnackbarHelper.showNoInternet(this, binding.root)
            return
        }
        lifecycleScope.launch {
            currentDialog = primaryHelper.createLoadingDialog(getString(StringResources.savingDate))
            currentDialog?.show()
            val date = if (isStart) startDate else endDate
            // The start or end date is chosen to match isStart and asserted non-null, so the date
            // callback must have stored it first.
            val saved = libraryRepository!!.saveReadingDate(date!!, isStart, publicationId)
            if (!saved) {
                SnackbarHelper.showGenericError(this@BookInfoActivity, binding.root)
            } else {
                val contentView = binding.inputSection
                if (isStart) {
                    contentView.dateView.text = date
                } else {
                    contentView.timestampView.text = date
                }
                // The day count is recalculated after either date is saved, but it only shows once
                // both dates exist.
                updateReadingDuration()
            }
            currentDialog?.cancel()
        }
    }

    /**
     * By what the handlers do, dateView picks the start date, timestampView picks the end date,
     * sharesView opens a video, backButton downloads and submitButton toggles shelf membership.
     */
    fun bindClickListeners() {
        val activityLayout = binding
        val content = activityLayout.inputSection
        content.actionButton.setOnClickListener { onSetStatusClick(it) }
        content.detailView.setOnClickListener { onDescriptionClick(it) }
        content.sharesView.setOnClickListener { onReviewsClickTrigger(it) }
        content.dateView.setOnClickListener { onRateClick(it) }
        content.timestampView.setOnClickListener { onWriteReviewClick(it) }
        activityLayout.submitButton.setOnClickListener { onLibraryButtonClick(it) }
        activityLayout.backButton.setOnClickListener { onDownloadClick(it) }
    }

    private fun onLibraryButtonClick(view: View) {
        // The dialog is created for both actions, but adding only shows it after the user
        // confirms.
        val labelRes = if (!inLibrary) StringResources.addingToShelf else StringResources.removingFromShelf
        currentDialog = primaryHelper.createLoadingDialog(getString(labelRes) + ' ' + title + "....")
        // Removing needs no network check or confirmation; adding needs both and then goes through
        // the rewarded-ad flow.
        if (inLibrary) {
            currentDialog?.show()
            lifecycleScope.launch {
                showResultMessage(bookshelfViewModel.removeBook(publicationId))
            }
        } else if (!isOnline()) {
            DialogHelper.showNoNetworkDialog(this)
        } else {
            primaryHelper.showConfirmDialog(
                title,
                getString(StringResources.addToShelfConfirmation),
                "Aceptar"
            ) { isAccepted -> onAddToShelfConfirmed(isAccepted) }
        }
    }

    private fun onAddToShelfConfirmed(confirmed: Boolean) {
        if (confirmed) {
            currentDialog?.show()
            startBookDownload(DownloadType.ADD_TO_BOOK_SHELF_TYPE)
        }
    }

    private fun onDownloadClick(view: View) {
        // Step 1 is shown while the ad loads, and onRewardResult later announces step 2.
        val format = getString(StringResources.downloadStep, 1)
        val message = getString(StringResources.downloadingFormat, format)
        currentDialog = primaryHelper.createLoadingDialog(message)
        currentDialog!!.show()
        startBookDownload(DownloadType.DIRECT_DOWN_LOAD_TYPE)
    }

    private fun onSetStatusClick(view: View) {
        showStatusPickerDialog()
    }

    private fun onDescriptionClick(view: View) {
        updateDescription()
    }

    private fun onReviewsClickTrigger(view: View) {
        // An empty or "null" videoLink falls back to a YouTube search by title and author.
        val videoUrl = book!!.videoLink
        // Collective or anonymous author names are left out of the search terms.
        val searchAuthor = if (listOf("Varios Autores", "Anónimo").contains(author)) "" else author
        openDestination(
            "T_S_V",
            if (listOf("", "null").contains(videoUrl)) buildYoutubeSearchUrl(searchAuthor) else videoUrl
        )
    }

    private fun onRateClick(view: View) {
        // Anonymous users are sent to log in instead of getting the date picker.
        if (FirestoreRefs.isAnonymousUser()) {
            startActivitySimple(LoginActivity::class.java)
        } else {
            datePicker.showDatePicker(StartDateCallback(this))
        }
    }

    private fun onWriteReviewClick(view: View) {
        if (FirestoreRefs.isAnonymousUser()) {
            startActivitySimple(LoginActivity::class.java)
        } else {
            datePicker.showDatePicker(EndDateCallback(this))
        }
    }

    /**
     * onCreate calls this before super.onCreate and before any view exists, so it only touches the
     * intent and fields.
     */
    fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and that is read as the text
            // "null". isEmptyValue decides which branch runs.
            publicationId = intent.getStringExtra("publicationId") ?: "null"
            if (publicationId !in listOf("", "null")) {
                // On the id path the book itself is loaded later, from the shelf, in onCreate.
                needsRemoteLoad = true
                author = intent.getStringExtra("author") ?: "null"
            } else {
                val bookJson = intent.getStringExtra("B_D_C_J_KEY") ?: "null"
                book = BundleSerializer.gson.fromJson(bookJson, Book::class.java)
                val readingStatsJson = intent.getStringExtra("REV_COUNT_IT_KEY") ?: "null"
                // An absent extra becomes the text "null", so that text is the
                // marker for "no stats passed". loadReadingStats then fetches the stats instead.
                if (readingStatsJson != "null") {
                    readingStats = BundleSerializer.gson.fromJson(readingStatsJson, BookRatingStats::class.java)
                }
                // On the serialized path, title, genre and the other fields are filled at once, so
                // onCreate skips the shelf lookup.
                loadBookFields()
            }
        }
        // This runs after both paths, so on the serialized path it checks the Book's own id.
        showAuthorInTitle = !Book.isOpenLibraryId(publicationId)
    }

    private fun loadReadingDates() {
        // The dates row appears only for the "Leído" and "Leyendo" statuses and is hidden for any
        // other.
        if (listOf("Leído", "Leyendo").contains(readingStatus)) {
            lifecycleScope.launch {
                val content = binding.inputSection
                val dates = libraryRepository!!.getReadingDates(publicationId)
                ViewHelpers.showView(content.actionsRow)
                if (dates != null) {
                    startDate = dates.startDate
                    endDate = dates.endDate
                    // Empty stored dates keep placeholder labels, which also mark the views as
                    // tappable.
                    content.dateView.text = if (!startDate.isNullOrEmpty()) startDate else "Inicio de lectura"
                    content.timestampView.text = if (!endDate.isNullOrEmpty()) endDate else "Fin de lectura"
                    updateReadingDuration()
                }
            }
        } else {
            ViewHelpers.hideView(binding.inputSection.actionsRow)
        }
    }

    private fun updateReadingDuration() {
        // The day count needs both dates; if either is missing, the previous text stays.
        if (!startDate.isNullOrEmpty() && !endDate.isNullOrEmpty()) {
            binding.inputSection.ageView.text =
                "Libro leído en " + DateUtils.daysBetween(startDate!!, endDate!!) + " días"
        }
    }

    private fun refreshInLibraryButton() {
        val activityLayout = binding
        // The in-library look is applied here; otherwise the button offers to add the book.
        val addButton = activityLayout.submitButton
        if (inLibrary) {
            addButton.background = ContextCompat.getDrawable(this, DrawableIds.bgButtonInLibrary)
            addButton.text = getString(StringResources.inLibrary)
            addButton.setTextColor(ViewHelpers.resolveColor(this, ViewHelpers.colorAccent))
        } else {
            addButton.text = getString(StringResources.addToShelf)
        }
    }

    internal fun refreshStats() {
        refreshStatsContent()
        updateRatingCountText()
    }

    /**
     * The FollowRepository it creates is kept in the companion object, so every instance shares
     * the latest one.
     */
    private fun loadAlsoAdded() {
        val scope = lifecycleScope
        scope.launch {
            readersRepository = FollowRepository()
            val count = readersRepository!!.getAlsoAddedCount(publicationId)
            // The "also added" section is built only when at least one count exists.
            if (count > 0) {
                AlsoAddedViewHolder(
                    this@BookInfoActivity,
                    binding.header,
                    book!!,
                    count,
                    ratingAverage.toFloat(),
                    FirestoreRefs.isAnonymousUser(),
                    readersRepository!!,
                    scope
                ).show()
            }
        }
    }

    private fun refreshStatsContent() {
        val content = binding.inputSection
        val average = ratingAverage
        // With no average, the count view shows the no-ratings text; updateRatingCountText
        // replaces it only when ratingCount is above zero.
        if (average > 0.0) {
            content.likesView.text = average.toString()
        } else {
            ViewHelpers.hideView(content.likesView)
            content.ratingCountView.text = getString(StringResources.noRatings)
        }
    }

    /**
     * book is asserted non-null. Both intent paths call this only after a Book has been obtained.
     */
    private fun loadBookFields() {
        val book = book!!
        this.coverImage = book.coverUrl
        this.genre = book.genre
        this.title = book.title
        this.publicationId = book.publicationId
        this.author = book.author
        this.pagesText = book.pages
        this.description = book.description
        this.category = book.categories

        // For example, categories "" with genre "Novela" gives category "Novela", and
        // updateGenreDisplay then shows just the genre.
        if (listOf("", "unknown").contains(category)) {
            category = genre
        }
    }

    /**
     * Category "Novela, Drama" with genre "Novela" appends "Novela / " and then "Drama", which
     * reads "Novela / Drama". The placeholder "- -" covers an unknown category.
     */
    private fun updateGenreDisplay() {
        val genreAdapter = binding.inputSection.commentsView
        if (category != "unknown") {
            if (category != genre) {
                genres = category?.split(", ") as MutableList<String>
                genres!!.forEachIndexed { index, item ->
                    var strategy = item
                    if (index != genres!!.size - 1) {
                        strategy = "$strategy / "
                    }
                    genreAdapter.append(strategy)
                }
            } else {
                genreAdapter.text = genre
            }
        } else {
            genreAdapter.text = "- -"
        }
    }

    // Fills in fields the local copy lacks from the remote book
    private suspend fun completeMissingFields() {
        // Each gap is detected by its own placeholder: an empty cover, "--- páginas", or "unknown"
        // genre or category. loadRemoteBook runs before each copy, but its cache means only one
        // fetch.
        if (coverImage!!.isEmpty()) {
            loadRemoteBook()
            if (remoteBook != null) {
                coverImage = remoteBook!!.coverUrl
                book!!.coverUrl = coverImage ?: ""
            }
        }
        if (pagesText == "--- páginas") {
            loadRemoteBook()
            if (remoteBook != null) {
                pagesText = remoteBook!!.pages
                book!!.pages = pagesText ?: "--- páginas"
            }
        }
        if (genre == "unknown") {
            loadRemoteBook()
            if (remoteBook != null) {
                genre = remoteBook!!.genre
                book!!.genre = genre
            }
        }
        if (category == "unknown") {
            loadRemoteBook()
            if (remoteBook != null) {
                category = remoteBook!!.categories
                book!!.categories = category ?: ""
            }
        }
        // The description is replaced when it is the "- -" placeholder, or when a remote copy was
        // already fetched for another gap.
        if (description != "- -" && remoteBook == null) {
            return
        }
        loadRemoteBook()
        val remoteDescription = remoteBook?.description
        if (remoteDescription != null) {
            description = remoteDescription
            book!!.description = remoteDescription
        }
    }

    /**
     * The review section is built first, then the rating controller, the author's other books and
     * the "also added" count. All of them need libraryRepository, so this runs after it is
     * created.
     */
    private fun setupSections() {
        setupReviewComponent()
        BookRatingController(
            this,
            binding.helperSection,
            libraryRepository!!,
            title,
            publicationId,
            lifecycleScope,
            SetupAllRatingsAction(this),
            SetupReviewAction(this)
        ).show()
        AuthorBooksViewHolder(
            this,
            binding.summary,
            title,
            author,
            libraryRepository!!,
            lifecycleScope
        ).show()
        loadAlsoAdded()
    }

    /**
     * Stats passed in through the intent are reused without a fetch; resetting readingStats to
     * null forces a new read.
     */
    private suspend fun loadReadingStats() {
        if (readingStats == null) {
            readingStats = libraryRepository!!.getReviewStats(publicationId)
        }
        val stats = readingStats!!
        // These figures go into the shared companion fields that setupReviewComponent and
        // loadAlsoAdded read.
        ratingAverage = stats.averageRating
        ratingCount = stats.ratingsCounter
        reviewCount = stats.reviewsCounter
    }

    private fun updateRatingCountText() {
        if (ratingCount > 0) {
            // For example, a ratingCount of 3 gives "   -   3 calificaciones", and 1 gives the
            // singular label.
            binding.inputSection.ratingCountView.text = "   -   " + ratingCount + " " + ratingsLabel
        }
    }

    /**
     * "Desmarcar" stands for no status. The button then reads "Por leer" with the unselected
     * background, and the dates row is shown or hidden again.
     */
    private fun refreshReadingStatus() {
        val statusButton = binding.inputSection.actionButton
        var background = DrawableIds.bgStatusSelected
        statusButton.text = readingStatus
        if (readingStatus == "Desmarcar") {
            statusButton.text = "Por leer"
            background = DrawableIds.bgStatusUnselected
        }
        loadReadingDates()
        statusButton.setBackgroundResource(background)
    }

    /**
     * This reads the companion rating figures, so loadReadingStats must have run first.
     * reviewsRepository is set in onCreate.
     */
    internal fun setupReviewComponent() {
        reviewPresenter = ReviewsSection(
            this,
            binding.actionSection,
            lifecycleScope,
            book!!,
            reviewsCount = reviewCount,
            rating = ratingAverage.toFloat(),
            totalRatings = ratingCount,
            showCounter = true,
            reviewViewModel = reviewsRepository!!,
            glideUtils = secondaryHelper,
            likeReviewCounterResultLauncher = writeReviewLauncher,
            reviewLauncher = reviewsLauncher
        )
        reviewPresenter!!.show()
    }

    internal fun showSnackbar(message: String) {
        SnackbarHelper.showSnackbar(this, message, binding.root, false)
    }

    /**
     * Offers to open the system downloads list once the polled download has finished.
     */
    private fun showDownloadFinishedDialog(): Any {
        return try {
            primaryHelper.showConfirmDialog(
                getString(StringResources.downloadFinishedTitle),
                getString(StringResources.downloadFinishedMessage),
                "Aceptar"
            ) { isAllowed -> onOpenDownloadsResult(isAllowed) }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    private fun onOpenDownloadsResult(isAllowed: Boolean) {
        if (isAllowed) {
            try {
                // VIEW_DOWNLOADS is DownloadManager's action for the downloads list. When no app
                // handles it, the exception is caught and a snackbar explains.
                startActivity(Intent("android.intent.action.VIEW_DOWNLOADS"))
            } catch (e: Exception) {
                val message = getString(StringResources.cannotOpenDownloads)
                SnackbarHelper.showSnackbar(this, message, binding.root, false, yOffset = 0)
                e.printStackTrace()
            }
        }
    }

    private fun showErrorMessage() {
        val message = getString(StringResources.downloadError)
        SnackbarHelper.showSnackbar(this, message, binding.root, false)
    }

    /**
     * Opens the report dialog with the title, genre and id, not anything about the author.
     */
    private fun showAuthorDialog() {
        val params = hashMapOf("title" to title, "genre" to genre, "publicationId" to publicationId)
        ReportDialog(this, params, libraryRepository!!, lifecycleScope).apply {
            showLayoutDialog(LayoutIds.dialogReport)
            setClickListener { result -> onReportResult(this, result) }
        }
    }

    private fun onReportResult(reportDialog: ReportDialog, result: Any?) {
        // A null result is ignored. true confirms the report was sent, and false shows the
        // dialog's own network error.
        if (result != null) {
            if (result as Boolean) {
                val message = getString(StringResources.reportSent)
                SnackbarHelper.showSnackbar(this, message, binding.root)
            } else {
                reportDialog.dialogHelper.showNetworkError(true)
            }
        }
    }

    private fun showStatusPickerDialog() {
        if (isOnline()) {
            // The current readingStatus is passed in together with the four options.
            OptionPicker(
                this,
                "Marcar como:",
                arrayOf("Leído", "Leyendo", "Por leer", "Abandonado"),
                readingStatus
            ).show { status ->
                onStatusChosen(status.toString())
            }
        } else {
            DialogHelper.showNoNetworkDialog(this)
        }
    }

    // --- Lifecycle ---

    override fun closeScreen() {
        if (IndexActivity.instance == null) {
            startActivityWithFlags(IndexActivity::class.java, finishCurrentActivity = true)
        } else if (reviewSubmitted) {
            finishWithStringResult(readingStatus)
        } else {
            super.closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so it must not use views or anything set up by the base
        // class.
        readIntentExtras()
        super.onCreate(savedInstanceState)
        binding = MainFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.shimmer.startShimmer()
        BannerAd(this, binding.progressContainer, adSize, "MREC_AD_UNIT_ID", true).loadAd()
        setupToolbar(binding.root, binding.footerSection.root)
        createBackCallback()
        val sharedViewModel = IndexActivity.bookshelfRepository
        // The repository from IndexActivity is preferred so both screens use the same shelf data.
        bookshelfViewModel = sharedViewModel ?: ViewModelHostActivity.getBookshelfViewModel(this)
        reviewsRepository = ViewModelHostActivity.getSearchViewModel(this)
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuIds.bookInfo, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = onMenuItemClick(menuItem)
        })
        lifecycleScope.launch {
            if (needsRemoteLoad) {
                loadBookFromLibrary()
            }
            try {
                // genre is uninitialized when the shelf lookup failed and the activity has already
                // moved to IndexActivity.
                if (!this@BookInfoActivity::genre.isInitialized) {
                    return@launch
                }
                setTitleText(title)
                // The SearchViewModel is created only once genre, title and id are known, and
                // every section that follows depends on it.
                libraryRepository = SearchViewModel(
                    this@BookInfoActivity,
                    genre,
                    publicationId
                )
                bindBookViews()
                loadReadingStats()
                refreshStats()
                setupSections()
                bindClickListeners()
                // The status is read after the sections exist, and refreshReadingStatus then loads
                // the reading dates it needs.
                readingStatus = libraryRepository!!.getReadingStatus(publicationId)
                refreshReadingStatus()
                showContent()
            } catch (e: Exception) {
                // A failed load leaves the loading placeholder on screen
            }
        }
    }

    /**
     * Also used by the MenuProvider, so the toolbar listener and the options menu share one
     * handler.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            ViewIds.actionShare -> {
                lifecycleScope.launch {
                    // The shared link is the URL prefix, the id and a slug of the title, after a
                    // header line.
                    val shareText = getString(StringResources.shareHeader) + '\n' +
                        getString(StringResources.shareUrlPrefix) + publicationId + '/' +
                        Book.toSlug(title)
                    startActivity(createShareIntent(this@BookInfoActivity, shareText))
                }
                true
            }

            ViewIds.actionReport -> {
                showAuthorDialog()
                true
            }

            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Shelf membership is read on every resume, and the status only once libraryRepository
            // exists, that is, after the first load.
            inLibrary = bookshelfViewModel.isInShelf(publicationId)
            refreshInLibraryButton()
            if (libraryRepository != null) {
                readingStatus = libraryRepository!!.getReadingStatus(publicationId)
                refreshReadingStatus()
            }
        }
    }

    /**
     * These values are shared by every instance and stay between visits; reviewsRepository can
     * only be assigned from inside this class.
     */
    companion object {
        var ratingCount: Int = 0
        var readersRepository: FollowRepository? = null
        var reviewsRepository: ContentViewModel? = null
            private set
        var ratingAverage: Double = 0.0
        /**
         * "Desmarcar" is the starting and no-status value that refreshReadingStatus shows as "Por
         * leer".
         */
        var readingStatus: String = "Desmarcar"

        /**
         * Plural for more than one rating, singular otherwise; updateRatingCountText only uses it
         * when the count is above zero.
         */
        val ratingsLabel: String
            get() = if (ratingCount > 1) "calificaciones" else "calificación"
    }
}
