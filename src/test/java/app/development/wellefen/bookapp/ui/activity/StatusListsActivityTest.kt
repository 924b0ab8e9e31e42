/*
 * Checks the reading-status lists. Books are first found through the search view model against the
 * local Open Library server, and then given statuses. After that, the My Books tab of
 * IndexActivity shows one tile per status with its book count, and a tapped tile opens
 * StatusListsActivity with that status's books. A second test moves a book to another status from
 * the popup menu of the list. It checks that the book leaves the list and is counted under its new
 * status. Both tests share one SearchViewModel per test instance.
 */
package app.development.wellefen.bookapp.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.utils.IndexActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import search.SearchViewModel

@RunWith(RobolectricTestRunner::class)
class StatusListsActivityTest {

    /**
     * lazy, so the Robolectric application exists by the time the view model is first built.
     */
    private val books by lazy { SearchViewModel(RuntimeEnvironment.getApplication(), null, null) }

    /**
     * Reading AppStart.openLibrary starts the local server and sets the base URL property before
     * any search runs.
     */
    private fun signInReader() {
        AppStart.openLibrary
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        auth.signInAnonymously()
        // Links an email to the anonymous user, with a nanoTime address so no two readers share
        // one.
        auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential("lector${System.nanoTime()}@example.com", "clave123"))
    }

    /** The books as the search keeps them once found. */
    private fun found(vararg titles: String) {
        for (title in titles) {
            // Only the first result of each search is kept, so each title adds exactly one book.
            val results = runBlocking { books.searchOpenLibraryApi(title, "Título") }!!.take(1)
            books.startSearch(null, "Título", results, 1, true, {}, {})
        }
        // One pause after all the titles lets the stored books be written before any status
        // changes.
        AppStart.settle(2000)
    }

    @Test
    fun myBooksTabGroupsMyBooksByStatusAndOpensTheList() {
        signInReader()
        found("Ficciones", "El Aleph", "Fahrenheit 451")
        runBlocking {
            // Two books go to "Leyendo" and one to "Leído", so the "Leyendo" tile must count 2.
            books.changeReadingStatus("OL112M", "Leyendo")
            books.changeReadingStatus("OL113M", "Leyendo")
            books.changeReadingStatus("OL121M", "Leído")
        }
        val index = Robolectric.buildActivity(IndexActivity::class.java).setup().get()
        // Selecting the navUserBooks item switches the screen to the My Books tab.
        index.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.navUserBooks
        AppStart.settle(2000)
        val tiles = index.findViewById<RecyclerView>(R.id.list)
        // The tile is found by its shown text, not its position, so the order of the tiles does
        // not matter.
        val reading = (0 until tiles.childCount).map { tiles.getChildAt(it) }
            .first { AppStart.describe(it).contains("\"Leyendo\"") }
        // The tile's description is passed as the failure message, so a failed check shows what
        // the tile held.
        assertTrue(AppStart.describe(reading), AppStart.describe(reading).contains("\"2 libros\""))

        reading.performClick()
        // The tap only records the intent, and the test builds the activity from it itself.
        val started = shadowOf(index).nextStartedActivity
        assertEquals(StatusListsActivity::class.java.name, started.component?.className)
        val list = Robolectric.buildActivity(StatusListsActivity::class.java, started).setup().get()
        AppStart.settle(2000)
        val shown = AppStart.describe(list.window.decorView)
        // The subtitle joins the count and the status.
        assertEquals("2 libros Leyendo", list.supportActionBar?.subtitle)
        // Only the two "Leyendo" books are listed; the book marked "Leído" is not.
        assertTrue(shown, shown.contains("Ficciones") && shown.contains("El Aleph") && !shown.contains("Fahrenheit"))
    }

    @Test
    fun aBookMovedToAnotherStatusLeavesTheListAndIsCountedThere() {
        signInReader()
        found("El hobbit")
        // The one book found is put under "Por leer" so the list starts with it.
        runBlocking { books.changeReadingStatus("OL124M", "Por leer") }
        // The extras carry the reader's uid, the status and the total count, under the keys that
        // StatusListsActivity reads.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), StatusListsActivity::class.java)
            .putExtra("ID", FirebaseAuth.getInstance().currentUser!!.uid).putExtra("STA_NA_KEY", "Por leer").putExtra("TOT_BOO_KYE", 1)
        val list = Robolectric.buildActivity(StatusListsActivity::class.java, intent).setup().get()
        AppStart.settle(2000)
        assertTrue(AppStart.describe(list.window.decorView).contains("El hobbit"))
        // profile_badge opens the book's popup menu, and its listener is called directly with the
        // menuRead item.
        list.findViewById<View>(R.id.profile_badge).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menuRead))
        AppStart.settle(2000)
        // After the move the book has left the "Por leer" list shown on screen.
        assertTrue(!AppStart.describe(list.window.decorView).contains("El hobbit"))
        assertEquals("Leído", runBlocking { books.getReadingStatus("OL124M") })
        // The stored status and the "Leído" count both reflect the move.
        assertEquals(1, runBlocking { books.getBookCount("Leído", true, FirebaseAuth.getInstance().currentUser!!.uid) })
    }
}
