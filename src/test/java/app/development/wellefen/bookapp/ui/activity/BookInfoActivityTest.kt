/*
 * Drives the book page from outside as a reader would: it builds the page's intent from a real
 * search, then clicks its controls, dialogs and menu items, and checks both the page and what it
 * stored. searchResult runs the search view model once and wraps the first result as the two JSON
 * extras the page opens with, so every test starts from the same data the search screen would
 * pass. Each test opens the page again after acting, and several reset static state first, so the
 * second page has to show what was saved and not what the first page left in memory. Helpers that
 * answer dialogs rely on the latest dialog being the one just opened.
 */
package app.development.wellefen.bookapp.ui.activity

import android.app.Application
import android.app.DatePickerDialog
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.development.wellefen.galbevo.bookshelf.LibraryScreens
import app.development.wellefen.galbevo.reader.EpubReaderFragment
import app.development.wellefen.galbevo.utils.IndexActivity
import app.ui.helpers.putBooleanPref
import app.ui.helpers.putLongPref
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.development.wellefen.utilsapp.activity.AlsoAddedListActivity
import app.development.wellefen.utilsapp.activity.WebViewActivity
import app.model.book.BookFlowResult
import app.review.ui.BookRatingController
import app.ui2.BundleSerializer
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.storage.FirebaseStorage
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import search.SearchViewModel
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookInfoActivityTest {

    @Before
    fun device() = AccountScreens.freshStart()

    /** A search result as the search screen gets it from the Open Library stand-in, and the extras it opens the page with. */
    private fun searchResult(title: String): Intent {
        AppStart.openLibrary
        val app = RuntimeEnvironment.getApplication()
        // The view model is made directly on the test application with both other arguments set to
        // null, so no screen is needed to run a search.
        val search = SearchViewModel(app, null, null)
        // The search is by title, and the non-null assertion fails the test at once if it returns
        // nothing.
        val found = runBlocking { search.searchOpenLibraryApi(title, "Título") }!!
        val ready = ArrayList<BookFlowResult>()
        // Only the first hit goes through startSearch, and its ready callback collects the
        // finished result; the empty lambda ignores the other callback.
        search.startSearch(null, "Título", found.take(1), 1, true, { ready.add(it) }, {})
        // Polls for up to 50 steps of 100 ms, about 5 seconds, and stops waiting as soon as a
        // result has arrived.
        repeat(50) { if (ready.isEmpty()) AppStart.settle(100) }
        val result = ready.first()
        // The page reads the book and its review counters as JSON strings under these two extra
        // keys, so any change to either key breaks every test here.
        return Intent(app, BookInfoActivity::class.java)
            .putExtra("B_D_C_J_KEY", BundleSerializer.toJsonString(result.book!!))
            .putExtra("REV_COUNT_IT_KEY", BundleSerializer.toJsonString(result.reviewCounters!!))
    }

    /**
     * The page is built through its full setup, then given 2 seconds to load its remote data
     * before its views are read.
     */
    private fun open(intent: Intent): BookInfoActivity =
        Robolectric.buildActivity(BookInfoActivity::class.java, intent).setup().get().also { AppStart.settle(2000) }

    /**
     * Looks inside input_section first, because the same ids can occur in other sections of the
     * page.
     */
    private fun BookInfoActivity.text(id: Int): String =
        findViewById<View>(R.id.input_section).findViewById<TextView>(id).text.toString()

    /** A small EPUB in Storage as the book's file, at the path that OLBs keeps with the book. */
    private fun storeFile(publicationId: String) {
        // The EPUB is generated for the given id and uploaded under books/ with the id as its file
        // name.
        FirebaseStorage.getInstance().reference.child("books/$publicationId.epub").putBytes(LibraryScreens.makeEpub(publicationId).readBytes())
        // A merge keeps any fields already in the document and adds only the gs path.
        FirebaseFirestore.getInstance().collection("OLBs").document(publicationId)
            .set(hashMapOf("gs" to "gs://default-bucket/books/$publicationId.epub"), SetOptions.merge())
    }

    /** The message of the dialog shown last, once one with a message is up (not a loading dialog). */
    private fun dialogMessage(): String {
        // Waits up to 50 steps of 100 ms for a dialog that has a message view, so a progress
        // dialog shown earlier is skipped.
        repeat(50) { if (ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message) == null) AppStart.settle(100) }
        // Throws if no dialog with a message appeared within the wait.
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }

    private fun addToShelf(page: BookInfoActivity) {
        // The submit button opens a confirmation dialog, whose positive button does the adding.
        page.findViewById<View>(R.id.submit_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The long wait lets the add reach the store and the button's label update.
        AppStart.settle(3000)
    }

    /**
     * Signs in anonymously and then links an email credential, so the user becomes a non-guest
     * reader without going through the app's forms.
     */
    private fun signInReader() {
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        auth.signInAnonymously()
        // nanoTime makes the email new on every call, so linking never meets an email that is
        // already used.
        val email = "lector${System.nanoTime()}@example.com"
        auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential(email, "clave123"))
    }

    /** Picks an option of the list dialog shown last and accepts it. */
    private fun choose(option: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // first throws if no row equals the option, so a renamed choice fails here and not at the
        // assertion.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == option }
        // The click goes through the list adapter's own view for that row, which marks it as
        // selected before the dialog is accepted.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        // The choice only takes effect when the positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.settle()
    }

    private fun rate(page: BookInfoActivity, stars: Float) {
        // The rating container opens a dialog with a rating bar, which the next steps fill in.
        page.findViewById<View>(R.id.rating_container).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = stars
        // The dialog's secondary button is the one that saves the rating.
        dialog.findViewById<View>(R.id.secondaryButton).performClick()
        AppStart.settle()
    }

    /**
     * The month is zero-based, as with java.util.Calendar, so 0 means January.
     */
    private fun pickDate(year: Int, month: Int, day: Int) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate sets the picker without touching its controls, and the positive button then
        // reports the date to the page.
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.settle()
    }

    @Test
    fun aSearchResultOpensItsPageWithTheOpenLibraryData() {
        // Every field shown comes from the search result passed in the extras, so this checks the
        // mapping from search data to the page.
        val page = open(searchResult("La isla del tesoro"))
        assertEquals("La isla del tesoro", page.text(R.id.text_name))
        assertEquals("Robert Louis Stevenson", page.text(R.id.text_caption))
        assertEquals("240 páginas", page.text(R.id.text_footnote))
        assertTrue(page.text(R.id.text_comments), page.text(R.id.text_comments).contains("Pirates"))
        assertTrue(page.text(R.id.text_summary) + page.text(R.id.text_detail),
            (page.text(R.id.text_summary) + page.text(R.id.text_detail)).contains("Jim Hawkins"))
        // The form must be visible, so the page did not stop at a loading or error state.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.form_scroll).visibility)
    }

    @Test
    fun aGuestTappingTheStartDateIsSentToLogIn() {
        // Signing out and then in anonymously leaves a guest, which is the case the date control
        // must turn away.
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().signInAnonymously()
        val page = open(searchResult("La vuelta al mundo en ochenta días"))
        page.findViewById<View>(R.id.input_section).findViewById<View>(R.id.text_date).performClick()
        // The page must start the login screen instead of opening a date picker.
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    /**
     * Choosing a status must change the button's label at once and must be loaded again on a new
     * page.
     */
    @Test
    fun aReaderMarksABookAndSeesTheStatusWhenThePageOpensAgain() {
        signInReader()
        val book = searchResult("Veinte mil leguas de viaje submarino")
        val page = open(book)
        page.findViewById<View>(R.id.button_action).performClick()
        choose("Leyendo")
        assertEquals("Leyendo", page.text(R.id.button_action))
        // Putting a different value in the shared static means the second page can only show the
        // saved status, not one left in memory.
        BookInfoActivity.readingStatus = "Desmarcar"
        assertEquals("Leyendo", open(book).text(R.id.button_action))
    }

    @Test
    fun aReaderSetsTheReadingDatesAndSeesThemWhenThePageOpensAgain() {
        signInReader()
        val book = searchResult("Viaje al centro de la Tierra")
        val page = open(book)
        page.findViewById<View>(R.id.button_action).performClick()
        // The dates can be set only after the book is marked read, so the status is chosen first.
        choose("Leído")
        page.findViewById<View>(R.id.input_section).findViewById<View>(R.id.text_date).performClick()
        pickDate(2026, 0, 5)
        page.findViewById<View>(R.id.input_section).findViewById<View>(R.id.text_timestamp).performClick()
        pickDate(2026, 0, 20)
        // Picking 5 January and then 20 January gives 20 minus 5, which is 15 days.
        assertEquals("Libro leído en 15 días", page.text(R.id.text_age))
        val again = open(book)
        // Dates come back in day-month-year form with two-digit day and month.
        assertEquals("05-01-2026", again.text(R.id.text_date))
        assertEquals("20-01-2026", again.text(R.id.text_timestamp))
    }

    @Test
    fun aReaderRatesABookAndSeesTheRatingWhenThePageOpensAgain() {
        signInReader()
        val book = searchResult("El extraño caso del doctor Jekyll y el señor Hyde")
        val page = open(book)
        rate(page, 4f)
        // The page shows the new rating at once, as one decimal place.
        assertEquals("4.0", page.text(R.id.text_likes))
        // The shared rating is cleared, so the reopened page has to load the saved value.
        BookRatingController.rating = 0f
        val again = open(book)
        assertEquals(4f, again.findViewById<View>(R.id.helper_section).findViewById<RatingBar>(R.id.rating_bar).rating)
    }

    /**
     * The average includes earlier ratings: with 2 ratings averaging 4.0, a new 1 gives (4 × 2 +
     * 1) / 3 = 3.0.
     */
    @Test
    fun aNewRatingCountsAsOneOfAllTheBooksRatings() {
        signInReader()
        FirebaseFirestore.getInstance().collection("Bks").document("OL125M")
            .set(hashMapOf("averageRating" to 4.0, "ratingsCounter" to 2, "reviewsCounter" to 0, "alsoAddedCount" to 0))
        // The seeded Bks document must be the one the search result for this title uses, or the
        // page would start with no earlier ratings.
        val page = open(searchResult("El principito"))
        rate(page, 1f)
        assertEquals("3.0", page.text(R.id.text_likes))
    }

    @Test
    fun aReaderAddsABookToTheShelfReadsItThereAndRemovesItAndThePageShowsItEachTime() {
        AccountScreens.freshStart()
        // A reader registered through the app's own screens is used here, so the book's file can
        // be downloaded to the shelf.
        AccountScreens.registeredReader("Rosa Lectora", "clave123")
        val book = searchResult("Robinson Crusoe")
        // The file is stored under the book's id before the page opens, so adding the book can
        // fetch it.
        storeFile("OL106M")
        val page = open(book)
        addToShelf(page)
        // The label changes once the book is in the shelf, and the second page must show the same
        // label.
        assertEquals("En tu librero", page.findViewById<TextView>(R.id.submit_button).text.toString())
        val again = open(book)
        assertEquals("En tu librero", again.findViewById<TextView>(R.id.submit_button).text.toString())

        // The book's file came with it: the Biblioteca tab lists it and opens it at its first chapter.
        val shelf = LibraryScreens.shelf()
        // The shelf must list exactly this one title.
        assertEquals(listOf("Robinson Crusoe"), LibraryScreens.titles(shelf))
        val reader = LibraryScreens.open(shelf, "Robinson Crusoe")
        val navigator = (reader.supportFragmentManager.findFragmentByTag("reader") as EpubReaderFragment).navigator
        // The reader opens at the start of the book, whose first chapter file ends in c1.xhtml.
        assertTrue(navigator.currentLocator.value.href.toString().endsWith("c1.xhtml"))

        // Pressing the same button again, on a page that shows the book as shelved, removes it.
        again.findViewById<View>(R.id.submit_button).performClick()
        AppStart.settle()
        assertEquals("Agregar a mi librero", again.findViewById<TextView>(R.id.submit_button).text.toString())
        assertEquals("Agregar a mi librero", open(book).findViewById<TextView>(R.id.submit_button).text.toString())
        // Removing the book from the page also empties the library shelf.
        assertEquals(emptyList<String>(), LibraryScreens.titles(LibraryScreens.shelf()))
    }

    @Test
    fun theVideoReviewLinkOpensAYoutubeSearchForTheBook() {
        val page = open(searchResult("Drácula"))
        page.findViewById<View>(R.id.input_section).findViewById<View>(R.id.text_shares).performClick()
        val started = shadowOf(page).nextStartedActivity
        // The link opens the app's web view screen, not an outside browser.
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        // Robolectric records the last URL loaded into the WebView, so the search can be checked
        // without network access.
        val url = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        // The query is the title and then the author, URL-encoded: á becomes %C3%A1 in UTF-8 and
        // spaces become plus signs.
        assertTrue(url, url.startsWith("https://www.youtube.com/results?search_query=Dr%C3%A1cula+Bram+Stoker"))
    }

    @Test
    fun shareSendsTheBookLink() {
        val page = open(searchResult("Frankenstein"))
        shadowOf(page).clickMenuItem(R.id.actionShare)
        AppStart.settle()
        val chooser = shadowOf(page).nextStartedActivity
        // A share chooser wraps the real intent in EXTRA_INTENT; if there is none, the started
        // intent is read as the one that was sent.
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: chooser
        val text = sent.getStringExtra(Intent.EXTRA_TEXT).toString()
        // The text must contain the book's id followed by the title in lower case, as a path.
        assertTrue(text, text.contains("OL118M/frankenstein"))
    }

    @Test
    fun aReportAboutABookIsKeptForReview() {
        val page = open(searchResult("Orgullo y prejuicio"))
        shadowOf(page).clickMenuItem(R.id.actionReport)
        val dialog = ShadowDialog.getLatestDialog()
        // The report type is chosen by position, so reordering the spinner's options changes which
        // type is sent.
        dialog.findViewById<Spinner>(R.id.spinner_form_spinner).setSelection(2)
        AppStart.settle(300)
        dialog.findViewById<EditText>(R.id.spinner_form_input).setText("La portada no es de este libro")
        // In this dialog, clicking cancel_button is what the test expects to store the report.
        dialog.findViewById<View>(R.id.cancel_button).performClick()
        AppStart.settle()
        // Reads the stored report back by the book's id and takes the task's result directly.
        val kept = FirebaseFirestore.getInstance().collection("BooksRequest").document("OL119M").get().result
        assertEquals("La portada no es de este libro", kept.get("report"))
        // The test expects this type tag on the report.
        assertEquals("BO_REP_TYPE", kept.get("type"))
    }

    @Test
    fun theReadersWhoAlsoAddedTheBookAreListed() {
        val store = FirebaseFirestore.getInstance()
        val other = "lectora${System.nanoTime()}"
        // The count in Bks sets the header number, and the list entry and Names document give the
        // name shown on the next screen.
        store.collection("Bks").document("OL120M").set(hashMapOf("alsoAddedCount" to 1))
        store.collection("Ratings_Reviews").document("OL120M").collection("alsoAddedList").document(other).set(hashMapOf("added" to true))
        store.collection("Names").document(other).set(hashMapOf("name" to "Ana Lectora", "userName" to "@analectora"))
        val page = open(searchResult("Sentido y sensibilidad"))
        // The header shows the count from Bks, which is 1 here.
        assertEquals("Ver todos (1)", page.findViewById<TextView>(R.id.headerText).text.toString())
        page.findViewById<View>(R.id.listFooterPanel).performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(AlsoAddedListActivity::class.java.name, started.component?.className)
        val list = Robolectric.buildActivity(AlsoAddedListActivity::class.java, started).setup().get()
        // The list loads names after it opens, so the wait must come before its text is read.
        AppStart.settle(2000)
        // describe turns the whole window into text, so the name can be found wherever the list
        // draws it.
        val shown = AppStart.describe(list.window.decorView)
        assertTrue(shown, shown.contains("Ana Lectora"))
    }

    @Test
    fun aReaderDownloadsABookWhoseFileIsStoredAfterTheRewardVideo() {
        signInReader()
        val book = searchResult("Drácula")
        storeFile("OL117M")
        // The ad fill is turned on only for this test, and the finally block turns it off again
        // even if an assertion fails.
        UnityAds.fillForTests(true)
        try {
            val page = open(book)
            // The back_button id is the page's download control; the ad and the download request
            // follow the click.
            page.findViewById<View>(R.id.back_button).performClick()
            AppStart.settle(3000)
            assertEquals("Te avisaremos cuando termine la descarga.", dialogMessage())
            val downloads = page.getSystemService(DownloadManager::class.java)
            // Exactly one download must have been queued.
            assertEquals(1, shadowOf(downloads).requestCount)
            // Takes the id of the first row, which is the only download according to the line
            // above.
            val id = downloads.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndex("_id")) }
            val request = shadowOf(shadowOf(downloads).getRequest(id))
            assertEquals("Drácula", request.title.toString())
            assertTrue(request.uri.toString(), request.uri.toString().contains("books%2FOL117M.epub"))
            // Marking the shadow request as finished and then running the main looper for 2
            // seconds lets the page see that the download completed.
            request.status = DownloadManager.STATUS_SUCCESSFUL
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // After success the dialog offers to open the downloads folder.
            assertEquals("El libro está en tu carpeta de descargas. ¿Abrir descargas?", dialogMessage())
        } finally {
            UnityAds.fillForTests(false)
        }
    }

    @Test
    fun aBookWithoutAFileIsNotDownloaded() {
        val page = open(searchResult("Cien años de soledad"))
        // The error may show only for a moment, as a snackbar, so every text seen during layout is
        // gathered rather than the screen at the end.
        val shown = AccountScreens.textsWhile(page, 3000) { page.findViewById<View>(R.id.back_button).performClick() }
        assertTrue(shown.toString(), "No se pudo descargar el libro." in shown)
    }

    @Test
    fun withTheDailyLimitOnASecondBookWithinADayShowsTheHoursLeft() {
        signInReader()
        // The first book has a stored file, so its add can succeed before the limit applies.
        val first = searchResult("La isla del tesoro")
        storeFile("OL104M")
        val page = open(first)
        // The page's shelf is the main screen's, kept from an earlier test where there was one, or
        // else its own; it keeps its settings in the application it was made with. There no book
        // was added yet, and the limit is on until the end of this test.
        val shelf = IndexActivity.bookshelfRepository ?: ViewModelProvider(page)[BookshelfRepository::class.java]
        // The preferences are written through the application the shelf holds, which may differ
        // from this test's own application.
        val settings = shelf.getApplication<Application>()
        // Sets L_D_A_B_KEY to 0 and E_L_B to true before any add, as the existing comment above
        // describes.
        settings.putLongPref("L_D_A_B_KEY", 0L)
        settings.putBooleanPref("E_L_B", true)
        try {
            addToShelf(page)
            assertEquals("En tu librero", page.findViewById<TextView>(R.id.submit_button).text.toString())
            // The second book is added the same day, after the first, so the limit must refuse it.
            addToShelf(open(searchResult("Eva Luna")))
            assertEquals("Alcanzaste el límite de libros por hoy. Podrás agregar otro en 24 horas!", dialogMessage())
        } finally {
            // Turns the limit off again even when an assertion fails, so later tests that reuse
            // this application are not limited.
            settings.putBooleanPref("E_L_B", false)
        }
    }

    @Test
    fun aHomeShelfBookOpensWithItsPagesAndDescription() {
        // Signs out fully, not as a guest, to check what a visitor sees on the home shelf.
        FirebaseAuth.getInstance().signOut()
        val main = AppStart.launch() as IndexActivity
        AppStart.settle(3000)
        // Finds the title's text view anywhere in the left panel; first throws if the book is not
        // listed.
        val title = ReviewScreens.views(main.findViewById(R.id.leftPanel)).first { (it as? TextView)?.text == "Don Quijote de la Mancha" }
        // Walks up through the parents to the first view with a click listener, since the row and
        // not the text takes the click; if none is found, first throws.
        generateSequence(title) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        AppStart.settle()
        // The page is built from the intent the home screen started, so it opens with whatever the
        // shelf passed.
        val page = Robolectric.buildActivity(BookInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppStart.settle(3000)
        assertEquals("1104 páginas", page.text(R.id.text_footnote))
        // The description is loaded or expanded by a click on the detail text before it is
        // checked.
        page.findViewById<View>(R.id.input_section).findViewById<View>(R.id.text_detail).performClick()
        assertTrue((page.text(R.id.text_summary) + page.text(R.id.text_detail)).contains("hidalgo"))
    }

    @Test
    fun aReaderSeesTheReviewTheyPostInThePageReviewsSection() {
        ReviewScreens.reader("Lucia")
        val page = open(searchResult("El hobbit"))
        val section = page.findViewById<View>(R.id.action_section)
        // The play_button id opens the review editor for this reader.
        section.findViewById<View>(R.id.play_button).performClick()
        val started = shadowOf(page).nextStartedActivity
        val screen = Robolectric.buildActivity(CreateReviewActivity::class.java, started).setup().get()
        screen.findViewById<EditText>(R.id.input).setText("Un viaje largo y muy bien contado.")
        screen.findViewById<View>(R.id.submit_button).performClick()
        AppStart.settle(2000)
        // android.R.id.button1 is the positive button of the confirmation dialog.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        AppStart.settle(300)
        // Robolectric does not return a finished activity's result to its caller, so the review
        // screen's result code and data are handed to the page by hand.
        shadowOf(page).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        AppStart.settle(2000)
        // Once the reader has a review, the button offers to edit it.
        assertEquals("Editar reseña", section.findViewById<TextView>(R.id.play_button).text.toString())
        val shown = AppStart.describe(section.findViewById<RecyclerView>(R.id.list_recycler))
        assertTrue(shown, shown.contains("Un viaje largo y muy bien contado."))
    }
}
