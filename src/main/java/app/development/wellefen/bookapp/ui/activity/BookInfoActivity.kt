package app.development.wellefen.bookapp.ui.activity

import android.app.DownloadManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.development.wellefen.app.AdMobRewardVideo
import app.development.wellefen.app.MrecAd
import app.development.wellefen.app.Session
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.development.wellefen.galbevo.bookshelf.BookshelfViewModel
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.utilsapp.activity.WebViewActivity

import app.ui.base.BaseActivity

import databinding.ActivityBookInfoBinding

import app.book.Book
import entity.RewardResult

import extensions.finishWithResult
import extensions.isConnected
import extensions.isNetworkAvailable
import extensions.launchActivity
import extensions.navigateTo
import extensions.openActivity
import extensions.savePreference

import app.ui2.DatePickerHelper
import app.ui2.DateUtils
import app.ui2.DialogHelper
import helpers.DownloadHelper
import helpers.DrawableUtils
import helpers.JsonUtils
import helpers.RepositoryProvider
import helpers.SelectionDialog
import app.ui2.SnackbarHelper
import helpers.ViewUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import menu.ToolbarMenuHandler

import app.dialog.ReportDialog

import repository.ReadersRepository
import repository.ReviewsRepository

import app.resources.DrawableIds
import resources.LayoutIds
import resources.MenuIds
import app.resources.StringResources
import resources.ViewIds

import search.SearchViewModel

import sections.AlsoAddedSection
import sections.AuthorBooksSection
import sections.RatingSection
import app.review.ui.ReviewsSection

import stats.ReviewStats

import text.isEmptyValue
import text.urlEncode

import types.DownloadType

import kotlin.time.Duration.Companion.seconds

class BookInfoActivity : BaseActivity(true), ToolbarMenuHandler {

    // --- Fields ---

    private var descriptionExpanded: Boolean = true
    private lateinit var binding: ActivityBookInfoBinding
    private lateinit var title: String
    private lateinit var publicationId: String
    private var author: String = ""
    private var coverImage: String? = null
    private var pagesText: String? = null
    private var description: String? = null
    private var book: Book? = null
    private var genres: MutableList<String>? = null
    private var reviewCount: Int = 0
    private lateinit var genre: String
    private var category: String? = null
    private var showAuthorInTitle: Boolean = false

    private var reviewPresenter: ReviewsSection? = null
    private var libraryRepository: SearchViewModel? = null

    private var readingStats: ReviewStats? = null
    private var remoteBook: Book? = null

    private var needsProgressCheck: Boolean = true
    private var autoLoadPending: Boolean = true
    private var needsRemoteLoad: Boolean = false
    private var inLibrary: Boolean = false
    private var reviewSubmitted: Boolean = false

    private val datePicker by lazy {
        DatePickerHelper(this)
    }

    private lateinit var bookshelfViewModel: BookshelfViewModel

    private var startDate: String? = null
    private var endDate: String? = null

    private val reviewsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            setupReviewComponent()
        }
    }

    private val writeReviewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && !Session.isGuest()) {
            val reviewsSection = reviewPresenter
            if (reviewsSection != null) {
                val data = result.data!!
                reviewsSection.updateReview(data.getStringExtra("ACT_RES_STRING_KEY").toString())
            }
        }
    }

    // --- Event handlers ---

    private fun onStatusChosen(status: String) {
        // Choosing the status that is already set does nothing and makes no network call.
        if (status != readingStatus) {
            setProgressDialog(getDialogHelper().createProgressDialog("Cambiando...."))
            getProgressDialog()!!.show()
            lifecycleScope.launch {
                val updated = libraryRepository!!.changeReadingStatus(publicationId, status)
                getProgressDialog()?.cancel()
                if (updated) {
                    readingStatus = status
                    // reviewSubmitted makes back navigation finish with readingStatus as the
                    // result, so the caller can see the change.
                    reviewSubmitted = true
                    refreshReadingStatus()
                }
            }
        }
    }

    private fun openDestination(to: String, value: String? = null) {
        if (to == "T_S_V") {
            val bundle = Bundle()
            bundle.putString("TITLE_BAR_KEY", title)
            bundle.putString("PAGE_TYPE_KEY", "YOUTUBE_TYPE")
            bundle.putString("URL_KEY", value)
            openActivity(WebViewActivity::class.java, bundle, "FADE")
        } else if (to == "T_B") {
            savePreference("OP_BO_KEY", true)
            navigateTo(IndexActivity::class.java, finishCurrent = true, animation = "FADE")
        }
    }

    private fun startBookDownload(downloadType: DownloadType) {
        val adMobRewardVideo = AdMobRewardVideo(this, bookshelfViewModel, publicationId, "REWARDED_AD_UNIT_ID")
        adMobRewardVideo.load { result -> onRewardResult(downloadType, adMobRewardVideo, result) }
    }

    private fun onRewardResult(
        downloadType: DownloadType,
        adMobRewardVideo: AdMobRewardVideo,
        result: RewardResult?
    ) {
        // A null reward result is handled the same way as "FAILURE".
        if (result == null) {
            lifecycleScope.launch {
                getProgressDialog()?.cancel()
                showErrorMessage()
            }
            return
        }
        when (result.status) {
            "FAILURE" -> lifecycleScope.launch {
                getProgressDialog()?.cancel()
                showErrorMessage()
            }

            "null" -> try {
                getProgressDialog()?.cancel()
                getDialogHelper().showMessageDialog(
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
                getProgressDialog()?.cancel()
                getDialogHelper().showMessageDialog(
                    getString(StringResources.downloadLimitTitle),
                    getString(StringResources.downloadLimitMessage) + " " +
                        result.remainingHours.toString().toInt() + " horas!",
                    "Entenido"
                ) { }
            }

            "CONTINUE" -> when (downloadType) {
                DownloadType.DIRECT_DOWN_LOAD_TYPE -> {
                    val message = getString(StringResources.downloadStep, 2)
                    getDialogHelper().showToast(message)
                    // downloadUrl is asserted non-null for the CONTINUE status on direct
                    // downloads.
                    showRewardAd(adMobRewardVideo, result.downloadUrl!!)
                }

                DownloadType.ADD_TO_BOOK_SHELF_TYPE -> lifecycleScope.launch {
                    // On the add-to-shelf path the reward result is passed to addBook, and no ad
                    // is shown here.
                    showResultMessage(bookshelfViewModel.addBook(book!!, result))
                }

                else -> {}
            }

            "DISCONNECT" -> {
                getDialogHelper().showErrorDialog(true)
                getProgressDialog()?.cancel()
            }
        }
    }

    private fun onRewardDialogClosed(dismissed: Boolean) {
        if (!dismissed) {
            lifecycleScope.launch {
                getProgressDialog()?.cancel()
            }
        }
    }

    private fun showRewardAd(adMobRewardVideo: AdMobRewardVideo, url: String) {
        adMobRewardVideo.show { rewarded ->
            getProgressDialog()?.cancel()
            // The book downloads only after the ad reports a reward. Otherwise a snackbar shows,
            // worded differently for an ad failure and for lost connectivity.
            if (rewarded) {
                downloadBook(url)
                return@show
            }
            if (isNetworkAvailable()) {
                val message = getString(StringResources.rewardAdFailed)
                SnackbarHelper.showSnackbar(this, message, binding.root, false, yOffset = 0)
                return@show
            }
            SnackbarHelper.showNoInternet(this, binding.root)
        }
    }

    private fun showContent() {
        val activityLayout = binding
        activityLayout.addButton.isEnabled = true
        activityLayout.shimmerViewContainer.stopShimmer()
        ViewUtils.hide(activityLayout.shimmerViewContainer)
        ViewUtils.show(activityLayout.toolbar.root)
        ViewUtils.show(activityLayout.div)
        ViewUtils.show(activityLayout.scrollView)
        ViewUtils.show(activityLayout.buttomLL)
    }

    private fun updateDescription() {
        val authorInfo = binding.bookInfoComponent
        descriptionExpanded = ViewUtils.toggleDescription(
            authorInfo.descriptionTV,
            authorInfo.viewMoreTV,
            description!!,
            descriptionExpanded
        )
    }

    private suspend fun loadBookFromLibrary() {
        book = bookshelfViewModel.getBook(publicationId)
        if (book == null) {
            navigateTo(IndexActivity::class.java, finishCurrent = true)
        } else {
            needsRemoteLoad = false
            loadBookFields()
        }
    }

    private suspend fun bindBookViews() {
        val content = binding.bookInfoComponent
        completeMissingFields()
        getImageLoader().loadCover(book!!, content.bookImageIV)
        content.titleTV.text = title
        content.pagesTV.text = pagesText
        content.authorTV.text = author
        updateGenreDisplay()
        content.genreTV.text = if (genre != "unknown") genre else "- -"
        if (description != "- -") {
            updateDescription()
        } else {
            ViewUtils.hide(content.viewMoreTV)
        }
        if (getAppMode() == getString(StringResources.developerMode)) {
            val idView = binding.publicationIdTV
            ViewUtils.show(idView)
            idView.text = if (!showAuthorInTitle) publicationId else "$publicationId $author"
        }
    }

    private fun downloadBook(url: String) {
        getDialogHelper().showMessageDialog(
            getString(StringResources.downloadStartedTitle),
            getString(StringResources.downloadStartedMessage),
            "Entenido"
        ) { }
        lifecycleScope.launch {
            val downloadId = DownloadHelper(this@BookInfoActivity).download(url, book!!.title)
            // -1 means the download could not be queued, so polling never starts.
            if (downloadId == -1L) {
                showErrorMessage()
                return@launch
            }
            val systemDownloadManager = getSystemService("download") as DownloadManager
            var isRunning = true
            // Poll the download every second until it succeeds (8) or fails (16)
            while (isRunning) {
                val cursor = systemDownloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                // A missing row or a missing status column does not end the loop. Polling simply
                // retries one second later.
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex("status")
                    if (columnIndex != -1) {
                        val status = cursor.getInt(columnIndex)
                        if (status == 8) {
                            isRunning = false
                        } else if (status == 16) {
                            // The cursor is closed here before the early return, because the close
                            // below would be skipped.
                            cursor.close()
                            showErrorMessage()
                            return@launch
                        }
                    }
                }
                cursor?.close()
                if (isRunning) {
                    delay(1.seconds)
                }
            }
            showDownloadFinishedDialog()
        }
    }

    private suspend fun loadRemoteBook() {
        // autoLoadPending is cleared on every call, including calls that return early.
        autoLoadPending = false
        // Once a remote lookup has returned null, needsProgressCheck stays false. The later calls
        // from completeMissingFields then return at once instead of asking the repository again
        // for each missing field.
        if (remoteBook != null || !needsProgressCheck) {
            return
        }
        remoteBook = libraryRepository!!.getRemoteBook(publicationId)
        if (remoteBook != null) {
            // Only the video link is copied onto book here. The other fields are copied field by
            // field in completeMissingFields.
            book!!.videoUrl = remoteBook!!.videoUrl
        } else {
            needsProgressCheck = false
        }
    }

    private fun buildYoutubeSearchUrl(data: String): String {
        // The title and author are URL-encoded and joined with '+'. A fixed query suffix, already
        // percent-encoded, is appended.
        return "https://www.youtube.com/results?search_query=" + urlEncode(title) + '+' + urlEncode(data) +
            "+rese%C3%B1a+libro"
    }

    /**
     * result is read as 1 for added or removed, 0 for failed, and -1 for leaving the UI untouched.
     * With -1 the progress dialog is not cancelled here.
     */
    private fun showResultMessage(result: Int) {
        var message = if (result == 0) getString(StringResources.shelfUpdateFailed) else ""
        if (result == 1) {
            if (!Session.isGuest()) {
                // Guests have no remote shelf, so only signed-in users have the shelf flagged as
                // updated.
                libraryRepository!!.setShelfUpdated(true)
            }
            inLibrary = true
            message = getString(StringResources.bookAdded)
            getEventBus().post("REFRE_US_BOO_FRAG_KEY", true)
        }
        // A message is shown for 0 and for 1. A failure gets the error text, and the last argument
        // marks it as not a success.
        if (result != -1) {
            reviewSubmitted = true
            refreshInLibraryButton()
            getProgressDialog()?.cancel()
            SnackbarHelper.showSnackbar(this, message, binding.root, result != 0, 80)
        }
    }

    private fun saveReadingDate(isStart: Boolean) {
        if (!isConnected()) {
            SnackbarHelper.showNoInternet(this, binding.root)
            return
        }
        lifecycleScope.launch {
            setProgressDialog(getDialogHelper().createProgressDialog(getString(StringResources.savingDate)))
            getProgressDialog()?.show()
            val date = if (isStart) startDate else endDate
            // date is asserted non-null. The picker callbacks set startDate or endDate just before
            // calling this.
            val saved = libraryRepository!!.saveReadingDate(date!!, isStart, publicationId)
            if (!saved) {
                SnackbarHelper.showGenericError(this@BookInfoActivity, binding.root)
            } else {
                val contentView = binding.bookInfoComponent
                if (isStart) {
                    contentView.startDateTV.text = date
                } else {
                    contentView.endDateTV.text = date
                }
                // The duration is only recomputed after a successful save, so the text shown
                // always matches saved dates.
                updateReadingDuration()
            }
            getProgressDialog()?.cancel()
        }
    }

    fun bindClickListeners() {
        val activityLayout = binding
        val content = activityLayout.bookInfoComponent
        content.readingStatusBT.setOnClickListener { onSetStatusClick(it) }
        content.viewMoreTV.setOnClickListener { onDescriptionClick(it) }
        content.youtubeReviewTV.setOnClickListener { onReviewsClickTrigger(it) }
        content.startDateTV.setOnClickListener { onRateClick(it) }
        content.endDateTV.setOnClickListener { onWriteReviewClick(it) }
        activityLayout.addButton.setOnClickListener { onLibraryButtonClick(it) }
        activityLayout.downloadButton.setOnClickListener { onDownloadClick(it) }
    }

    private fun onLibraryButtonClick(view: View) {
        // The progress dialog is created for both directions, but it is shown only for removal or
        // after the add is confirmed.
        val labelRes = if (!inLibrary) StringResources.addingToShelf else StringResources.removingFromShelf
        setProgressDialog(getDialogHelper().createProgressDialog(getString(labelRes) + ' ' + title + "...."))
        if (inLibrary) {
            getProgressDialog()?.show()
            lifecycleScope.launch {
                showResultMessage(bookshelfViewModel.removeBook(publicationId))
            }
        } else if (!isConnected()) {
            DialogHelper.showNoInternetDialog(this)
        } else {
            getDialogHelper().showMessageDialog(
                title,
                getString(StringResources.addToShelfConfirmation),
                "Aceptar"
            ) { isAccepted -> onAddToShelfConfirmed(isAccepted) }
        }
    }

    private fun onAddToShelfConfirmed(confirmed: Boolean) {
        if (confirmed) {
            getProgressDialog()?.show()
            startBookDownload(DownloadType.ADD_TO_BOOK_SHELF_TYPE)
        }
    }

    private fun onDownloadClick(view: View) {
        val format = getString(StringResources.downloadStep, 1)
        val message = getString(StringResources.downloadingFormat, format)
        setProgressDialog(getDialogHelper().createProgressDialog(message))
        getProgressDialog()!!.show()
        startBookDownload(DownloadType.DIRECT_DOWN_LOAD_TYPE)
    }

    private fun onSetStatusClick(view: View) {
        showStatusPickerDialog()
    }

    private fun onDescriptionClick(view: View) {
        updateDescription()
    }

    private fun onReviewsClickTrigger(view: View) {
        val videoUrl = book!!.videoUrl
        // Placeholder author names are left out of the YouTube search, because they would skew the
        // results.
        val searchAuthor = if (listOf("Varios Autores", "Anónimo").contains(author)) "" else author
        openDestination(
            "T_S_V",
            if (listOf("", "null").contains(videoUrl)) buildYoutubeSearchUrl(searchAuthor) else videoUrl
        )
    }

    private fun onRateClick(view: View) {
        if (Session.isGuest()) {
            launchActivity(LoginActivity::class.java)
        } else {
            datePicker.show { date ->
                startDate = date
                saveReadingDate(true)
            }
        }
    }

    private fun onWriteReviewClick(view: View) {
        if (Session.isGuest()) {
            launchActivity(LoginActivity::class.java)
        } else {
            datePicker.show { date ->
                endDate = date
                saveReadingDate(false)
            }
        }
    }

    fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and toString turns that into
            // the text "null". isEmptyValue decides which branch runs.
            publicationId = intent.getStringExtra("publicationId").toString()
            // With an id, the book is loaded later from the shelf by loadBookFromLibrary. Without
            // one, the whole book arrives as JSON in the intent. In that case publicationId is
            // overwritten by loadBookFields.
            if (!isEmptyValue(publicationId)) {
                needsRemoteLoad = true
                author = intent.getStringExtra("author").toString()
            } else {
                val bookJson = intent.getStringExtra("B_D_C_J_KEY").toString()
                book = JsonUtils.getGson().fromJson(bookJson, Book::class.java)
                val readingStatsJson = intent.getStringExtra("REV_COUNT_IT_KEY").toString()
                // An absent extra becomes the text "null" through toString, so that text is the
                // marker for "no stats passed". loadReadingStats then fetches the stats instead.
                if (readingStatsJson != "null") {
                    readingStats = JsonUtils.getGson().fromJson(readingStatsJson, ReviewStats::class.java)
                }
                loadBookFields()
            }
        }
        // This runs on both paths, so it always sees the final publicationId.
        showAuthorInTitle = Book.isGeneratedId(publicationId)
    }

    private fun loadReadingDates() {
        // Reading dates only apply to books being read or already read. For any other status the
        // date row is hidden.
        if (listOf("Leído", "Leyendo").contains(readingStatus)) {
            lifecycleScope.launch {
                val content = binding.bookInfoComponent
                val dates = libraryRepository!!.getReadingDates(publicationId)
                ViewUtils.show(content.readingDatesLL)
                if (dates != null) {
                    startDate = dates.startDate
                    endDate = dates.endDate
                    content.startDateTV.text = if (!startDate.isNullOrEmpty()) startDate else "Inicio de lectura"
                    content.endDateTV.text = if (!endDate.isNullOrEmpty()) endDate else "Fin de lectura"
                    updateReadingDuration()
                }
            }
        } else {
            ViewUtils.hide(binding.bookInfoComponent.readingDatesLL)
        }
    }

    private fun updateReadingDuration() {
        // The duration is shown only once both dates are present. DateUtils.daysBetween gives the
        // day count.
        if (!startDate.isNullOrEmpty() && !endDate.isNullOrEmpty()) {
            binding.bookInfoComponent.readingTimeTV.text =
                "Libro leído en " + DateUtils.daysBetween(startDate!!, endDate!!) + " días"
        }
    }

    private fun refreshInLibraryButton() {
        val activityLayout = binding
        // Only the in-library look is applied here. The button keeps its layout default when the
        // book is not on the shelf.
        if (inLibrary) {
            val addButton = activityLayout.addButton
            addButton.background = DrawableUtils.getDrawable(this, DrawableIds.bgButtonInLibrary)
            addButton.text = getString(StringResources.inLibrary)
            addButton.setTextColor(ViewUtils.getColor(this, ViewUtils.accentColorRes()))
        }
    }

    private fun refreshStats() {
        refreshStatsContent()
        updateRatingCountText()
    }

    private fun loadAlsoAdded() {
        val scope = lifecycleScope
        scope.launch {
            // readersRepository sits in the companion object, so it outlives this activity
            // instance and is shared by every instance.
            readersRepository = RepositoryProvider.getReadersRepository(this@BookInfoActivity)
            val count = readersRepository!!.countReaders(publicationId)
            // The section is only built when at least one other reader has the book.
            if (count > 0) {
                AlsoAddedSection(
                    this@BookInfoActivity,
                    binding.alsoAddedComponent,
                    book!!,
                    count,
                    ratingAverage.toFloat(),
                    Session.isGuest(),
                    readersRepository!!,
                    scope
                ).show()
            }
        }
    }

    private fun refreshStatsContent() {
        val content = binding.bookInfoComponent
        val average = ratingAverage
        // An average of zero is read as no ratings at all, so the number is hidden and the
        // no-ratings text is shown.
        if (average > 0.0) {
            content.ratingsTV.text = average.toString()
        } else {
            ViewUtils.hide(content.ratingsTV)
            content.ratingCountTV.text = getString(StringResources.noRatings)
        }
    }

    private fun loadBookFields() {
        val book = book!!
        this.coverImage = book.coverImage
        this.genre = book.genre
        this.title = book.title
        this.publicationId = book.publicationId
        this.author = book.author
        this.pagesText = book.pages
        this.description = book.description
        this.category = book.category

        // An empty or unknown category falls back to the genre. updateGenreDisplay then shows the
        // plain genre instead of a split list.
        if (listOf("", "unknown").contains(category)) {
            category = genre
        }
    }

    private fun updateGenreDisplay() {
        val genreAdapter = binding.bookInfoComponent.categoriesTV
        if (category != "unknown") {
            if (category != genre) {
                // The category is split on ", " and each part except the last gets " / " appended.
                // For example "Drama, Historia" becomes "Drama / Historia". append adds to any
                // text already in the view.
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
        if (coverImage!!.isEmpty()) {
            loadRemoteBook()
            if (remoteBook != null) {
                coverImage = remoteBook!!.coverImage
                book!!.coverImage = coverImage ?: ""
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
                category = remoteBook!!.category
                book!!.category = category ?: ""
            }
        }
        // With a real local description and no remote book fetched yet, this returns early and
        // saves a network call. Once remoteBook is loaded, its description always replaces the
        // local one, even when the local one was real.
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

    private fun setupSections() {
        setupReviewComponent()
        RatingSection(
            this,
            binding.ratingReaderComponent,
            libraryRepository!!,
            title,
            publicationId,
            lifecycleScope,
            ::showSnackbar,
            ::setupReviewComponent
        ).show()
        AuthorBooksSection(
            this,
            binding.authorBooksComponent,
            title,
            author,
            libraryRepository!!,
            lifecycleScope
        ).show()
        loadAlsoAdded()
    }

    private suspend fun loadReadingStats() {
        // Stats passed in through the intent are used as they are. Only when none were passed does
        // this fetch from the repository.
        if (readingStats == null) {
            readingStats = libraryRepository!!.getReviewStats(publicationId)
        }
        val stats = readingStats!!
        // These values are written to companion fields, so the last book opened overwrites them
        // for every instance.
        ratingAverage = stats.average
        ratingCount = stats.ratingCount
        reviewCount = stats.reviewCount
    }

    private fun updateRatingCountText() {
        if (ratingCount > 0) {
            // ratingsLabel picks the singular or plural form from ratingCount. For example 1 gives
            // "calificación" and 3 gives "calificaciones".
            binding.bookInfoComponent.ratingCountTV.text = "   -   " + ratingCount + " " + ratingsLabel
        }
    }

    private fun refreshReadingStatus() {
        val statusButton = binding.bookInfoComponent.readingStatusBT
        var background = DrawableIds.bgStatusSelected
        statusButton.text = readingStatus
        // "Desmarcar" is the unset value, and it shows as "Por leer" with the unselected
        // background.
        if (readingStatus == "Desmarcar") {
            statusButton.text = "Por leer"
            background = DrawableIds.bgStatusUnselected
        }
        loadReadingDates()
        statusButton.setBackgroundResource(background)
    }

    private fun setupReviewComponent() {
        // Each call builds a new section and replaces the presenter. Results from
        // writeReviewLauncher go to the newest one.
        reviewPresenter = ReviewsSection(
            this,
            binding.reviewComponent,
            lifecycleScope,
            book!!,
            reviewCount = reviewCount,
            ratingAverage = ratingAverage.toFloat(),
            ratingCount = ratingCount,
            isBookPage = true,
            reviewsRepository = reviewsRepository!!,
            imageLoader = getImageLoader(),
            writeReviewLauncher = writeReviewLauncher,
            reviewsLauncher = reviewsLauncher
        )
        reviewPresenter!!.show()
    }

    private fun showSnackbar(message: String) {
        SnackbarHelper.showSnackbar(this, message, binding.root, false)
    }

    private fun showDownloadFinishedDialog(): Any {
        return try {
            getDialogHelper().showMessageDialog(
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
                // Not every device has an activity for the downloads view, so a failure shows a
                // snackbar instead of crashing.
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

    private fun showAuthorDialog() {
        val params = hashMapOf("title" to title, "genre" to genre, "publicationId" to publicationId)
        ReportDialog(this, params, libraryRepository!!, lifecycleScope).apply {
            show(LayoutIds.dialogReport)
            setOnResultListener { result -> onReportResult(this, result) }
        }
    }

    private fun onReportResult(reportDialog: ReportDialog, result: Any?) {
        if (result != null) {
            if (result as Boolean) {
                val message = getString(StringResources.reportSent)
                SnackbarHelper.showSnackbar(this, message, binding.root)
            } else {
                reportDialog.getHelper().showErrorDialog(true)
            }
        }
    }

    private fun showStatusPickerDialog() {
        if (isConnected()) {
            SelectionDialog(
                this,
                "Marcar como:",
                arrayOf("Leído", "Leyendo", "Por leer", "Abandonado"),
                readingStatus
            ).setOnItemSelected { status ->
                onStatusChosen(status)
            }
        } else {
            DialogHelper.showNoInternetDialog(this)
        }
    }

    // --- Lifecycle ---

    override fun onBackAction() {
        // With no current IndexActivity session, back goes to IndexActivity instead of to an empty
        // back stack.
        if (IndexActivity.getCurrentSession() == null) {
            navigateTo(IndexActivity::class.java, finishCurrent = true)
        } else if (reviewSubmitted) {
            finishWithResult(readingStatus)
        } else {
            super.onBackAction()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        readIntentExtras()
        // Intent extras are read before super.onCreate, so title, publicationId and the book
        // fields are already set when the base class starts. readIntentExtras must not touch
        // binding, which is only inflated below.
        super.onCreate(savedInstanceState)
        binding = ActivityBookInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.shimmerViewContainer.startShimmer()
        MrecAd(this, binding.mrecViewContainer, getAdManager(), "MREC_AD_UNIT_ID", true).load()
        applyWindowInsets(binding.root, binding.toolbar.root)
        val sharedViewModel = IndexActivity.getBookshelfViewModel()
        // The shelf view model is shared with IndexActivity when one exists. Otherwise one scoped
        // to this activity is created.
        bookshelfViewModel = sharedViewModel ?: ViewModelProvider(this).get(BookshelfViewModel::class.java)
        reviewsRepository = RepositoryProvider.getReviewsRepository(this)
        setupMenu(getToolbarView(), MenuIds.bookInfo, this)
        // Any exception thrown by the steps in this block is swallowed. The shimmer placeholder
        // stays up and the content views are never shown.
        lifecycleScope.launch {
            if (needsRemoteLoad) {
                loadBookFromLibrary()
            }
            try {
                // genre is a lateinit that only loadBookFields assigns. If the book was not found
                // in the library, the activity is already navigating away and nothing else here
                // may run.
                if (!this@BookInfoActivity::genre.isInitialized) {
                    return@launch
                }
                setToolbarTitle(title)
                libraryRepository = RepositoryProvider.createSearchViewModel(
                    this@BookInfoActivity,
                    genre,
                    publicationId
                )
                // Binding runs before the stats and sections so that any fields filled from the
                // remote book are already on book. The sections below take it by reference.
                bindBookViews()
                loadReadingStats()
                refreshStats()
                setupSections()
                bindClickListeners()
                onViewsReady()
                showContent()
            } catch (e: Exception) {
                // A failed load leaves the loading placeholder on screen
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            ViewIds.actionShare -> {
                lifecycleScope.launch {
                    // The share link is built from the share URL prefix, then the id, then a slug
                    // of the title.
                    val shareText = getString(StringResources.shareHeader) + '\n' +
                        getString(StringResources.shareUrlPrefix) + publicationId + '/' +
                        Book.slugify(title)
                    getShareHelper().share(shareText)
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
            inLibrary = bookshelfViewModel.isInShelf(publicationId)
            // refreshInLibraryButton can run before onCreate's coroutine finishes, because binding
            // is already inflated.
            refreshInLibraryButton()
            // libraryRepository is only set after the initial load. On the first resume the status
            // refresh is skipped, and only shelf membership is updated.
            if (libraryRepository != null) {
                readingStatus = libraryRepository!!.getReadingStatus(publicationId)
                refreshReadingStatus()
            }
        }
    }

    companion object {
        /**
         * These values live in the companion object, so they are shared by every BookInfoActivity
         * and kept across instances.
         */
        var ratingCount: Int = 0
        var readersRepository: ReadersRepository? = null
        var reviewsRepository: ReviewsRepository? = null
            private set
        var ratingAverage: Double = 0.0
        /**
         * "Desmarcar" stands for no reading status chosen.
         */
        var readingStatus: String = "Desmarcar"

        val ratingsLabel: String
            get() = if (ratingCount > 1) "calificaciones" else "calificación"
    }
}
