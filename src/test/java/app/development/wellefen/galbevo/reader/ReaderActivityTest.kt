package app.development.wellefen.galbevo.reader

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.datastore.preferences.core.stringPreferencesKey
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import com.google.firebase.auth.FirebaseAuth
import app.development.wellefen.galbevo.data.model.Highlight
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import android.text.Selection
import android.text.Spannable
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.bookshelf.LibraryScreens
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import app.development.wellefen.readerapp.ui.activity.ReaderProfileActivity
import org.robolectric.Robolectric
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import outline.OutlineFragment
import dialogs.LoadingDialog

@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest {

    // Each test starts as a new guest, as the app's start signs one in.
    @Before
    fun guest() = AccountScreens.freshStart()

    /**
     * The fragment tagged "reader" holds the navigator; every page, place and button helper goes
     * through it.
     */
    private fun ReaderActivity.navigator() =
        (supportFragmentManager.findFragmentByTag("reader") as EpubReaderFragment).navigator

    /** The text the stand-in navigator shows, between its previous and next buttons. */
    private fun ReaderActivity.page(): TextView =
        ((navigator().requireView() as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as TextView

    /** Selects the words in the page and picks one of the actions offered over them. */
    private fun ReaderActivity.mark(words: String, action: String) {
        // An empty words string gives indexOf 0 and an empty selection, which 823 uses to pick a
        // style with nothing selected.
        val page = page()
        val start = page.text.indexOf(words)
        Selection.setSelection(page.text as Spannable, start, start + words.length)
        val callback = page.customSelectionActionModeCallback
        // Opens the action mode with the page's own callback, so its menu holds the same actions a
        // real selection would show.
        val mode = startActionMode(callback)!!
        // Picks the action by title; first throws if the menu lacks it.
        val item = (0 until mode.menu.size()).map { mode.menu.getItem(it) }.first { it.title == action }
        callback.onActionItemClicked(mode, item)
        AppStart.settle(500)
    }

    /**
     * Child 2 of the navigator's row is its next button, after the page text at child 1.
     */
    private fun ReaderActivity.next() {
        (navigator().requireView() as ViewGroup).let { (it.getChildAt(0) as ViewGroup).getChildAt(2) }.performClick()
        AppStart.settle(500)
    }

    /** Leaves the book by back, past the offer to go back to a highlight. */
    private fun ReaderActivity.leave() {
        onBackPressedDispatcher.onBackPressed()
        AppStart.settle(500)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The exit entry is the last row of the picker, after one row per highlight, as 923 shows.
        picker.listView.performItemClick(null, picker.listView.count - 1, 0)
        AppStart.settle()
    }

    /** The texts of one tab of the outline. */
    private fun ReaderActivity.outline(tab: String): List<String> {
        // Opens the outline only when it is not already shown, so repeated calls just switch tabs.
        if (supportFragmentManager.findFragmentByTag("outline") == null) {
            shadowOf(this).clickMenuItem(R.id.outline)
            AppStart.settle(500)
        }
        val outline = supportFragmentManager.findFragmentByTag("outline") as OutlineFragment
        // The outline's first child is its tab bar and its second the list whose texts are
        // returned.
        val tabs = (outline.requireView() as ViewGroup).getChildAt(0) as TabLayout
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == tab }.select()
        AppStart.settle(500)
        return AccountScreens.texts((outline.requireView() as ViewGroup).getChildAt(1))
    }

    @Test
    fun anImportedBookKeepsItsHighlightNoteBookmarkAndPlaceWhenOpenedAgain() {
        val shelf = LibraryScreens.shelf()
        LibraryScreens.importFromDevice(shelf, LibraryScreens.makeEpub("El faro del norte"))
        assertEquals(listOf("El faro del norte"), LibraryScreens.titles(shelf))

        var reader = LibraryScreens.open(shelf, "El faro del norte")
        reader.mark("faro del norte", "Resaltar")
        reader.mark("un guardián", "Nota")
        // Picking "Nota" opens a dialog for the note's text; its positive button saves it.
        val note = ShadowDialog.getLatestDialog() as AlertDialog
        LibraryScreens.findEdit(note.window!!.decorView).setText("Quién será")
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.settle(500)
        reader.next()
        shadowOf(reader).clickMenuItem(R.id.bookmark)
        AppStart.settle(500)
        reader.leave()
        assertTrue(reader.isFinishing)

        reader = LibraryScreens.open(shelf, "El faro del norte")
        assertTrue(reader.navigator().currentLocator.value.href.toString().endsWith("c2.xhtml"))
        assertTrue(reader.outline("Resaltados").contains("faro del norte"))
        assertTrue(reader.outline("Notas").contains("Quién será"))
        // The bookmark row shows the chapter it was made in, the second one in the contents.
        assertTrue(reader.outline("Marcadores").contains("La tormenta"))
    }

    /** A book made for the run, imported from the device and opened from the shelf. */
    private fun openMadeBook(title: String): ReaderActivity {
        val shelf = LibraryScreens.shelf()
        LibraryScreens.importFromDevice(shelf, LibraryScreens.makeEpub(title))
        return LibraryScreens.open(shelf, title)
    }

    /**
     * The StateFlow's first() returns its current value without waiting for a change.
     */
    private fun ReaderActivity.marks() = runBlocking { readerViewModel.highlightsFlow().first() }

    /** Taps the mark over the words in the page. */
    private fun ReaderActivity.tap(words: String) {
        val text = page().text as Spanned
        val start = text.indexOf(words)
        // Runs the first clickable span over the words, as a tap on the mark would; it throws if
        // the words carry no mark.
        text.getSpans(start, start + words.length, ClickableSpan::class.java).first().onClick(page())
        AppStart.settle(500)
    }

    /** Picks an option of the popup shown over a tapped mark. */
    private fun ReaderActivity.popup(option: String) {
        // The same "reader" fragment that navigator() reads, seen here as ReaderFragment for its
        // popup.
        val content = (supportFragmentManager.findFragmentByTag("reader") as ReaderFragment).popupWindow!!.contentView as ViewGroup
        (0 until content.childCount).map { content.getChildAt(it) as TextView }.first { it.text == option }.performClick()
        AppStart.settle(500)
    }

    private fun accept() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.settle(500)
    }

    @Test
    fun marksAreUnderlinedQuotedRecolouredAndDeleted() {
        val reader = openMadeBook("La casa de piedra")
        reader.mark("faro del norte", "Subrayar")
        reader.mark("un guardián", "Cita")
        assertEquals(listOf(Highlight.HighlightKind.UNDERLINE, Highlight.HighlightKind.QUOTE), reader.marks().map { it.style })
        // With nothing selected, a style adds no mark and leaves no loading dialog over the page.
        reader.mark("", "Subrayar")
        assertEquals(2, reader.marks().size)
        // The dialog must exist after the empty try, yet not be showing.
        assertFalse(LoadingDialog.dialog!!.isShowing)

        reader.tap("faro del norte")
        reader.popup("Verde")
        assertEquals(Color.rgb(139, 195, 74), reader.marks().first { it.style == Highlight.HighlightKind.UNDERLINE }.tint)

        reader.tap("un guardián")
        val quote = ShadowDialog.getLatestDialog() as AlertDialog
        // The quote dialog shows the words inside typographic quotation marks.
        assertTrue(AccountScreens.texts(quote.window!!.decorView).contains("“un guardián”"))
        quote.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppStart.settle(500)
        reader.tap("faro del norte")
        reader.popup("Eliminar")
        // The quote is not in the expected empty list, yet only the underline's deletion is shown
        // before this check.
        assertEquals(emptyList<Highlight>(), reader.marks())
    }

    @Test
    fun aBookmarkIsAddedOnceAndRemovedFromItsIcon() {
        val reader = openMadeBook("Diario de a bordo")
        reader.next()
        shadowOf(reader).clickMenuItem(R.id.bookmark)
        AppStart.settle(500)
        shadowOf(reader).clickMenuItem(R.id.bookmark)
        AppStart.settle(500)
        assertEquals(1, runBlocking { reader.readerViewModel.getBookmarks() }.size)

        val icon = reader.findViewById<View>(R.id.reader_bookmark_icon)
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        accept()
        assertEquals(0, runBlocking { reader.readerViewModel.getBookmarks() }.size)
        assertEquals(View.GONE, icon.visibility)
    }

    @Test
    fun theOutlineListsTheContentsAndMarksJumpsToOneAndDeletesOne() {
        val reader = openMadeBook("El cuaderno azul")
        reader.mark("faro del norte", "Resaltar")
        assertEquals(listOf("La isla", "La tormenta"), reader.outline("Contenido"))
        clickRow(reader, "La tormenta")
        assertTrue(reader.navigator().currentLocator.value.href.toString().endsWith("c2.xhtml"))

        assertTrue(reader.outline("Resaltados").contains("faro del norte"))
        clickRow(reader, "faro del norte")
        assertTrue(reader.navigator().currentLocator.value.href.toString().endsWith("c1.xhtml"))

        reader.outline("Resaltados")
        val outline = reader.supportFragmentManager.findFragmentByTag("outline")!!.requireView()
        outline.findViewById<View>(R.id.highlight_menu).performClick()
        AppStart.settle(300)
        // The popup's content may be the ListView itself or a wrapper holding it as first child;
        // both are accepted.
        val menu = shadowOf(reader.application).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        val delete = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.delete_highlight }
        // The click is given the adapter's own row view, so the menu's listener gets the item as a
        // real tap would.
        menu.performItemClick(menu.adapter.getView(delete, null, menu), delete, 0)
        accept()
        assertEquals(emptyList<Highlight>(), reader.marks())
    }

    /** Taps the row of the outline that shows the text; the reader comes back. */
    private fun clickRow(reader: ReaderActivity, text: String) {
        val outline = reader.supportFragmentManager.findFragmentByTag("outline")!!.requireView()
        // Walks up from the matching text to the first ancestor with a click listener, since a
        // row's listener need not sit on its text view.
        find(outline, text)!!.let { row -> generateSequence(row) { it.parent as? View }.first { it.hasOnClickListeners() } }.performClick()
        AppStart.settle(500)
        // A click on a row must also close the outline.
        assertEquals(null, reader.supportFragmentManager.findFragmentByTag("outline"))
    }

    /**
     * Depth first; the first TextView whose whole text equals the given text wins, and null means
     * none.
     */
    private fun find(view: View, text: String): View? =
        if ((view as? TextView)?.text?.toString() == text) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    /** Chooses an entry of the reader's settings. */
    private fun ReaderActivity.setting(name: String) {
        shadowOf(this).clickMenuItem(R.id.settings)
        AppStart.settle(500)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        // The position doubles as the row id.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        AppStart.settle(500)
    }

    @Test
    fun readerSettingsAreKeptInTheNavigatorPreferences() {
        val reader = openMadeBook("Los tres caminos")
        val size = reader.page().textSize
        reader.setting("Letra más grande")
        reader.setting("Tema oscuro")
        assertTrue(reader.page().textSize > size)
        val stored = runBlocking { (reader.application as Index).readerRepository.preferences.data.first() }
        assertEquals("DARK", stored[stringPreferencesKey("theme")])
    }

    @Test
    fun leavingOffersToGoBackToAHighlightAndGoesToTheOneChosen() {
        val reader = openMadeBook("Puerto escondido")
        reader.mark("faro del norte", "Resaltar")
        reader.next()
        reader.onBackPressedDispatcher.onBackPressed()
        AppStart.settle(500)
        val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(listOf("faro del norte", "Salir del libro"), (0 until picker.count).map { picker.adapter.getItem(it).toString() })
        picker.performItemClick(null, 0, 0)
        AppStart.settle(500)
        assertFalse(reader.isFinishing)
        assertTrue(reader.navigator().currentLocator.value.href.toString().endsWith("c1.xhtml"))
    }

    @Test
    fun theReaderClosesWhenTheAppGoesToTheBackgroundAndTheBookOpensAgainOnReturn() {
        val reader = openMadeBook("Noches de invierno")
        // What ProcessLifecycleOwner tells the app when its last screen stops.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Moving the registry to RESUMED first makes ON_STOP a real downward step, as when the
        // app's last screen stops.
        process.currentState = Lifecycle.State.RESUMED
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertTrue(reader.isFinishing)
        // Back in the app, the Bookshelf tab opens the book that was left open.
        val again = AppStart.launch() as ReaderActivity
        assertEquals("Noches de invierno", again.readerViewModel.publication.metadata.title)
    }

    @Test
    fun theReadingPlaceAndBookmarksGoToTheReadersShelfOnceTheBookIsOnIt() {
        val email = AccountScreens.registeredReader("Marta Lectora", "clave123")
        val shelf = LibraryScreens.shelf()
        LibraryScreens.importFromDevice(shelf, LibraryScreens.makeEpub("Viento del este"))
        val book = runBlocking { Index.databaseBookDao.getBooksOnBookshelf(true) }.single()
        val entry = FirestoreRefs().getListStatusBooksCollection(FirestoreRefs.getCurrentUserId()).document(book.publicationId)

        var reader = LibraryScreens.open(shelf, "Viento del este")
        reader.next()
        reader.onBackPressedDispatcher.onBackPressed()
        AppStart.settle()
        // A book imported on this device has no document on the reader's shelf yet.
        assertFalse(entry.get().result.exists())

        // Logging in again brings the progress of every shelf book, which puts this one on the reader's shelf.
        FirebaseAuth.getInstance().signOut()
        AccountScreens.logIn(email, "clave123")
        LibraryScreens.runServices()
        assertTrue(entry.get().result.exists())

        reader = LibraryScreens.open(shelf, "Viento del este")
        reader.onBackPressedDispatcher.onBackPressed()
        AppStart.settle()
        assertTrue((entry.get().result.get("progressionMap") as Map<*, *>)["href"].toString().endsWith("c2.xhtml"))

        // A bookmark made on this device goes to the book's entry when the app starts again.
        reader = LibraryScreens.open(shelf, "Viento del este")
        shadowOf(reader).clickMenuItem(R.id.bookmark)
        AppStart.settle(500)
        reader.onBackPressedDispatcher.onBackPressed()
        AppStart.settle()
        LibraryScreens.shelf()
        LibraryScreens.runServices()
        assertEquals("1", entry.get().result.get("bookmarksCount").toString())
        assertEquals(1, entry.collection("bookmarksCollection").get().result.size())

        // Deleted offline, it leaves the entry once the app starts again online.
        AppStart.setOnline(false)
        reader = LibraryScreens.open(shelf, "Viento del este")
        // The bookmark was already sent, so deleting it offline only flags it with deleteOnDB. The
        // sync run at 989, back online, removes it from the entry and its collection.
        reader.findViewById<View>(R.id.reader_bookmark_icon).performClick()
        accept()
        reader.onBackPressedDispatcher.onBackPressed()
        AppStart.settle()
        AppStart.setOnline(true)
        LibraryScreens.shelf()
        LibraryScreens.runServices()
        assertEquals(0, (entry.get().result.get("bookmarksCount") as Number).toInt())
        assertEquals(0, entry.collection("bookmarksCollection").get().result.size())
    }

    @Test
    fun aQuoteMadeInTheReaderIsListedOnTheReadersProfileAfterTheShelfSync() {
        val email = AccountScreens.registeredReader("Clara Lectora", "clave123")
        val clara = FirestoreRefs.getCurrentUserId()
        val shelf = LibraryScreens.shelf()
        LibraryScreens.importFromDevice(shelf, LibraryScreens.makeEpub("Cartas del sur"))
        // Logging in again puts the imported book on the reader's shelf.
        FirebaseAuth.getInstance().signOut()
        AccountScreens.logIn(email, "clave123")
        LibraryScreens.runServices()

        val reader = LibraryScreens.open(shelf, "Cartas del sur")
        reader.mark("un guardián", "Cita")
        reader.onBackPressedDispatcher.onBackPressed()
        AppStart.settle()
        LibraryScreens.shelf()
        LibraryScreens.runServices()

        // Clara's own profile, then another reader's look at it: one quote, with its words.
        fun seeProfile() {
            val screen = Robolectric.buildActivity(ReaderProfileActivity::class.java,
                Intent(reader, ReaderProfileActivity::class.java).putExtra("ID", clara)).setup().get()
            AppStart.settle(3000)
            // statFive must count the one quote, shown as "1".
            assertEquals("1", screen.findViewById<TextView>(R.id.statFive).text.toString())
            val texts = AccountScreens.texts(screen.window.decorView)
            assertTrue(texts.toString(), texts.any { it.contains("un guardián") })
        }
        seeProfile()
        AccountScreens.freshStart()
        AccountScreens.registeredReader("Otro Lector", "clave123")
        seeProfile()
    }
}
