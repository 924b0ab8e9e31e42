/*
 * Covers the bookshelf in IndexActivity: importing an epub from a web address, refusing a
 * malformed address, asking a guest to log in, and pull-to-refresh. Each test begins as a new
 * guest through AccountScreens.freshStart. serve() stands up a loopback HTTP server for a
 * generated epub, and importFromAddress types the address into the import dialog. LibraryScreens
 * supplies the shelf, the generated books and the titles shown.
 */
package app.development.wellefen.galbevo.bookshelf

import android.content.DialogInterface
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Each test gets its own Robolectric application and its own guest.
 */
@RunWith(RobolectricTestRunner::class)
class BookshelfFragmentTest {

    // Each test starts as a new guest, as the app's start signs one in.
    @Before
    fun guest() = AccountScreens.freshStart()

    /** Serves the file on this machine's loopback address; returns its address. */
    private fun serve(file: File): String {
        // Port 0 lets the system pick a free port, and the server listens only on loopback.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The "/" context answers every path, so the returned address's file name is never
        // checked. The file is read again on each request and its length is sent as the content
        // length.
        server.createContext("/") { exchange ->
            val bytes = file.readBytes()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}/libro.epub"
    }

    /** Types the address into the dialog that "Desde una dirección" opens and accepts it. */
    private fun importFromAddress(screen: IndexActivity, address: String) {
        // Opens the import dialog through the shelf's add menu, then fills in its single text
        // field.
        LibraryScreens.addBook(screen, "Desde una dirección")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        LibraryScreens.findEdit(dialog.window!!.decorView).setText(address)
        // The pause lets the download and the shelf update finish before any check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.settle(3000)
    }

    @Test
    fun aReaderImportsABookFromAnAddressAndTheShelfShowsItWithAPlainCover() {
        // A registered reader may import, unlike the guest in the next test.
        AccountScreens.registeredReader("Lectora", "clave123")
        val shelf = LibraryScreens.shelf()
        importFromAddress(shelf, serve(LibraryScreens.makeEpub("Cartas del sur")))
        assertEquals(listOf("Cartas del sur"), LibraryScreens.titles(shelf))
        val item = shelf.findViewById<RecyclerView>(R.id.refresh_primary_list).getChildAt(0)
        // A non-null drawable shows that a cover was set even for a book without one.
        assertNotNull(item.findViewById<ImageView>(R.id.item_image).drawable)
    }

    @Test
    fun aGuestIsAskedToLogInAndAWrongAddressIsRefused() {
        // The shelf belongs to the guest created in @Before.
        val shelf = LibraryScreens.shelf()
        importFromAddress(shelf, "no es una dirección")
        // The refused address leaves the dialog up as the latest one, with the error on its field.
        val field = LibraryScreens.findEdit((ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView)
        assertEquals(shelf.getString(R.string.invalid_url), field.error)
        // A well-formed address passes the check, and the guest then gets the login-required
        // dialog instead of an import.
        importFromAddress(shelf, "http://127.0.0.1:9/libro.epub")
        assertTrue(AccountScreens.dialogTexts().contains(shelf.getString(R.string.login_required_title)))
    }

    @Test
    fun pullingToRefreshShowsTheShelfAgain() {
        val shelf = LibraryScreens.shelf()
        LibraryScreens.importFromDevice(shelf, LibraryScreens.makeEpub("Mareas"))
        // The list sits two levels inside the SwipeRefreshLayout.
        val swipe = shelf.findViewById<RecyclerView>(R.id.refresh_primary_list).parent.parent as SwipeRefreshLayout
        // The refresh listener is read by reflection from the private mListener field so the test
        // can fire it directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Refreshing is set first, so the later check proves that the refresh turned it off.
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The default pause lets the reload finish.
        AppStart.settle()
        assertEquals(false, swipe.isRefreshing)
        assertEquals(listOf("Mareas"), LibraryScreens.titles(shelf))
    }
}
