/*
 * Checks the category list screen on Robolectric by reaching it the way users do: through a genre
 * button on the main screen, or through the author link on a book's page. Each path starts
 * CategoriesListActivity with an extra, which the test reads and then passes to a directly built
 * activity. Waits through AppStart.settle give the list time to load before its visible texts are
 * read.
 */
package app.development.wellefen.searcherapp.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesListActivityTest {

    @Before
    fun device() = AccountScreens.freshStart()

    /**
     * Collects the text of every visible TextView under a view, depth first in child order. A view
     * that is not VISIBLE drops its whole subtree, so hidden rows add nothing.
     */
    private fun texts(view: View): List<String> =
        if (view.visibility != View.VISIBLE) emptyList()
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
            ?: listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun aGenreButtonListsThatGenre() {
        val main = AppStart.launch() as IndexActivity
        main.findViewById<View>(R.id.button_1).performClick()
        AppStart.settle(500)
        // The started intent is captured rather than followed, so the test can check its genre
        // extra and then build the list from it.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("Fantasía", intent.getStringExtra("genre"))
        val list = Robolectric.buildActivity(CategoriesListActivity::class.java, intent).setup().get()
        AppStart.settle(3000)
        val shown = texts(list.findViewById(R.id.recycler_top))
        assertTrue(AppStart.describe(list.window.decorView), shown.containsAll(listOf("Alicia en el país de las maravillas", "El Aleph")))
        // The excluded title shows that the list is filtered to the genre rather than showing
        // every book.
        assertTrue(shown.toString(), "Don Quijote de la Mancha" !in shown)
    }

    @Test
    fun aGenreListLoadsItsNextPageAtTheBottom() {
        // Twelve books kept for the genre: more than one page of ten.
        val books = FirebaseFirestore.getInstance().collection("OLBs")
        (1..12).forEach { books.document("PAGE$it").set(hashMapOf("title" to "Libro %02d".format(it), "author" to "Autora", "categories" to "Negocios")) }
        // The documents above are titled Libro 01 to Libro 12 by the %02d format. The test relies
        // on button_9 opening the genre they carry.
        val main = AppStart.launch() as IndexActivity
        main.findViewById<View>(R.id.button_9).performClick()
        AppStart.settle(500)
        val list = Robolectric.buildActivity(CategoriesListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppStart.settle(2000)
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_top)
        // Only the first page of ten is loaded at first.
        assertEquals(10, recycler.adapter!!.itemCount)
        // Scrolling to index 9, the last loaded row, is what triggers the next page; the remaining
        // two books bring the count to 12.
        recycler.scrollToPosition(9)
        AppStart.settle(2000)
        assertEquals(12, recycler.adapter!!.itemCount)
    }

    @Test
    fun theAuthorLinkOfABookListsThatAuthorsBooks() {
        // A book found by the search, whose page offers the author's other books (those the home
        // shelves keep).
        val main = AppStart.launch() as IndexActivity
        // The wait lets the home screen finish loading before the search box is clicked.
        AppStart.settle(2000)
        main.findViewById<View>(R.id.startContainer).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        search.findViewById<SearchView>(R.id.search_toolbar_search_view).setQuery("viaje al centro", true)
        AppStart.settle(4000)
        (search.findViewById<ViewGroup>(R.id.list_default)).getChildAt(0).performClick()
        AppStart.settle(500)
        val book = Robolectric.buildActivity(BookInfoActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        AppStart.settle(3000)
        book.findViewById<View>(R.id.moreLayout).performClick()
        AppStart.settle(500)
        val intent = shadowOf(book).nextStartedActivity
        // The author extra comes from the book the search opened, so it names that book's author.
        assertEquals("Julio Verne", intent.getStringExtra("author"))
        val list = Robolectric.buildActivity(CategoriesListActivity::class.java, intent).setup().get()
        AppStart.settle(4000)
        val shown = texts(list.findViewById(R.id.recycler_top))
        assertTrue(AppStart.describe(list.window.decorView), shown.containsAll(listOf(
            "Viaje al centro de la Tierra", "Veinte mil leguas de viaje submarino", "La vuelta al mundo en ochenta días")))
    }
}
