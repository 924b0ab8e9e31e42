/*
 * Robolectric tests of the home screen that launch the app, let it settle and read the visible
 * text of the four shelf panels through a recursive helper. One test checks that each panel opens
 * with its genre heading and holds a known title. The other goes offline, triggers a refresh,
 * expects the footer shown and the content hidden, then goes online, clicks retry and expects the
 * shelves to load. Each test begins from AccountScreens.freshStart.
 */
package app.development.wellefen.searcherapp.ui.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.utils.IndexActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentV2Test {

    @Before
    fun device() = AccountScreens.freshStart()

    /**
     * Collects text depth-first in child order. An invisible view drops its whole subtree. A
     * ViewGroup yields its children's texts, a TextView yields its own, and any other view yields
     * nothing. The order matters because callers treat the first entry as the heading.
     */
    private fun texts(view: View): List<String> =
        if (view.visibility != View.VISIBLE) emptyList()
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }
            ?: listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun homeShowsTheGenreShelvesFromOpenLibrary() {
        val main = AppStart.launch() as IndexActivity
        AppStart.settle(3000)
        // Each shelf lists its genre's books by title.
        val adventure = texts(main.findViewById(R.id.leftPanel))
        // If the panel shows no text, first() throws NoSuchElementException instead of failing
        // with the list as its message.
        assertTrue(adventure.toString(), adventure.first() == "Aventura" && "Don Quijote de la Mancha" in adventure)
        val drama = texts(main.findViewById(R.id.rightPanel))
        assertTrue(drama.toString(), drama.first() == "Drama" && "Bodas de sangre" in drama)
        val sciFi = texts(main.findViewById(R.id.centerPanel))
        assertTrue(sciFi.toString(), sciFi.first() == "Ciencia ficción" && "Crónicas marcianas" in sciFi)
        val selfHelp = texts(main.findViewById(R.id.bottomPanel))
        assertTrue(selfHelp.toString(), selfHelp.first() == "Autoayuda" && "El hombre en busca de sentido" in selfHelp)
    }

    @Test
    fun offlineShowsTheRetryFooterAndRetryLoadsTheShelvesOnceOnline() {
        val main = AppStart.launch() as IndexActivity
        AppStart.setOnline(false)
        // A pull to refresh while offline.
        (main.supportFragmentManager.findFragmentById(R.id.fragment_host) as HomeFragmentV2).onRefresh()
        AppStart.settle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.footerBar).visibility)
        // Either INVISIBLE or GONE passes; only VISIBLE fails.
        assertTrue(main.findViewById<View>(R.id.contentLayout).visibility != View.VISIBLE)

        AppStart.setOnline(true)
        // Retry is clicked only after going back online, so the reload can succeed.
        main.findViewById<View>(R.id.retryButton).performClick()
        AppStart.settle(3000)
        assertTrue(main.findViewById<View>(R.id.footerBar).visibility != View.VISIBLE)
        assertTrue("Don Quijote de la Mancha" in texts(main.findViewById(R.id.leftPanel)))
    }
}
