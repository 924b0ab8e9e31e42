/*
 * Exercises the search screen on Robolectric, opened from the main screen's search box. Queries go
 * in through the toolbar SearchView, and a filter dialog switches between title and author search.
 * Results, suggestions and the empty state are read back as visible texts. Every query is followed
 * by a settle so that results can arrive before the checks.
 */
package app.development.wellefen.searcherapp.ui.activity

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Before
    fun device() = AccountScreens.freshStart()

    /**
     * Hidden views and their children are skipped; visible TextViews give their text in child
     * order.
     */
    private fun texts(view: View): List<String> =
        if (view.visibility != View.VISIBLE) emptyList()
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
            ?: listOfNotNull((view as? TextView)?.text?.toString())

    /** The search screen as the main screen's search box opens it. */
    private fun openSearch(): SearchActivity {
        val main = AppStart.launch() as IndexActivity
        main.findViewById<View>(R.id.startContainer).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        AppStart.settle()
        return search
    }

    /**
     * A submitted query waits 5000 ms because it loads results; typing alone waits 500 ms, enough
     * for the suggestion list.
     */
    private fun SearchActivity.type(text: String, submit: Boolean = true) {
        findViewById<SearchView>(R.id.search_toolbar_search_view).setQuery(text, submit)
        AppStart.settle(if (submit) 5000 else 500)
    }

    @Test
    fun searchByTitleThenByAuthorListsMatchingBooksAndRemembersTheOpenedOne() {
        val search = openSearch()
        search.type("viaje al centro")
        val list = search.findViewById<View>(R.id.list_default)
        // Keeping only titles that start with Viaje or Veinte shows that the title search returns
        // just the matching book, not the author's other one.
        assertEquals(listOf("Viaje al centro de la Tierra"), texts(list).filter { it.startsWith("Viaje") || it.startsWith("Veinte") })

        // Opening a result keeps its title as a suggestion for this mode.
        (list as ViewGroup).getChildAt(0).performClick()
        AppStart.settle()
        assertEquals(BookInfoActivity::class.java.name, shadowOf(search).nextStartedActivity?.component?.className)
        search.type("tierra", submit = false)
        // list_secondary holds suggestions. The opened title showing up under the unsubmitted
        // query tierra shows it was remembered.
        assertTrue(texts(search.findViewById(R.id.list_secondary)).contains("Viaje al centro de la Tierra"))

        // The filter button switches to searching by author.
        search.findViewById<View>(R.id.search_toolbar_nav_button).performClick()
        val picker = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Index 1 picks the dialog's second option, which the following query relies on being
        // author search.
        picker.listView.performItemClick(picker.listView, 1, 1)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle(300)
        search.type("julio verne")
        val verne = search.findViewById<RecyclerView>(R.id.list_default)
        assertTrue(AppStart.describe(search.window.decorView), texts(verne).containsAll(listOf(
            "Viaje al centro de la Tierra", "Veinte mil leguas de viaje submarino")))
        // The author search yields exactly three results, two of them the titles checked above.
        assertEquals(3, verne.adapter!!.itemCount)
        // Leaving the screen sets the search back to titles.
        search.onBackPressedDispatcher.onBackPressed()
    }

    @Test
    fun aBlankQuerySearchesNothingAndNoMatchSaysSoAndAsksForTheBook() {
        val search = openSearch()
        val empty = search.findViewById<TextView>(R.id.empty_state_message)
        // A query of only spaces is submitted, yet the empty-state message must stay hidden, so
        // blank input runs no search.
        search.type("   ")
        assertTrue(empty.visibility != View.VISIBLE)

        search.type("zzqx libro inexistente")
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("Sin resultados por Título", empty.text.toString())
        // The no-match search must also have stored a request carrying the typed title. The result
        // is read at once, so the read must be finished on return.
        val request = FirebaseFirestore.getInstance().collection("BooksRequest").get().result.documents
        assertTrue(request.any { it.get("title") == "zzqx libro inexistente" })
    }
}
