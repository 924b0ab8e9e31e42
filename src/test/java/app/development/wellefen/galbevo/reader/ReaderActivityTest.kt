package app.development.wellefen.galbevo.reader

import android.content.DialogInterface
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
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import outline.OutlineFragment

@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest {

    private fun ReaderActivity.navigator() =
        (supportFragmentManager.findFragmentByTag("reader") as EpubReaderFragment).navigator

    /** The text the stand-in navigator shows, between its previous and next buttons. */
    private fun ReaderActivity.page(): TextView =
        ((navigator().requireView() as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as TextView

    /** Selects the words in the page and picks one of the actions offered over them. */
    private fun ReaderActivity.mark(words: String, action: String) {
        val page = page()
        val start = page.text.indexOf(words)
        Selection.setSelection(page.text as Spannable, start, start + words.length)
        val callback = page.customSelectionActionModeCallback
        val mode = startActionMode(callback)!!
        val item = (0 until mode.menu.size()).map { mode.menu.getItem(it) }.first { it.title == action }
        callback.onActionItemClicked(mode, item)
        AppStart.settle(500)
    }

    private fun ReaderActivity.next() {
        (navigator().requireView() as ViewGroup).let { (it.getChildAt(0) as ViewGroup).getChildAt(2) }.performClick()
        AppStart.settle(500)
    }

    /** Leaves the book by back, past the offer to go back to a highlight. */
    private fun ReaderActivity.leave() {
        onBackPressedDispatcher.onBackPressed()
        AppStart.settle(500)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.listView.performItemClick(null, picker.listView.count - 1, 0)
        AppStart.settle()
    }

    /** The texts of one tab of the outline. */
    private fun ReaderActivity.outline(tab: String): List<String> {
        if (supportFragmentManager.findFragmentByTag("outline") == null) {
            shadowOf(this).clickMenuItem(R.id.outline)
            AppStart.settle(500)
        }
        val outline = supportFragmentManager.findFragmentByTag("outline") as OutlineFragment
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
        val note = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(note.window!!.decorView).setText("Quién será")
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
        assertTrue(reader.outline("Marcadores").contains("La tormenta"))
    }

    private fun findEdit(view: android.view.View): EditText =
        (view as? EditText) ?: (0 until (view as ViewGroup).childCount).firstNotNullOf {
            runCatching { findEdit(view.getChildAt(it)) }.getOrNull()
        }
}
