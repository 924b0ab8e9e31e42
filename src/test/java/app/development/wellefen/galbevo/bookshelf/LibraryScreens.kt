/*
 * Helpers drive the app under Robolectric so library and reader tests can share steps: makeEpub
 * writes a zipped book into the cache directory, shelf launches the app and switches to the
 * Bookshelf tab, and importFromDevice feeds that file through the add-book dialog and the content
 * picker's result. Robolectric starts no services by itself, so importFromDevice and open both end
 * by calling runServices, which pulls each recorded service intent and runs it here. titles and
 * open read only the grid's attached children. The usual order is makeEpub and shelf, then
 * importFromDevice, then titles or open.
 */
package app.development.wellefen.galbevo.bookshelf

import android.app.Activity
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.reader.ReaderActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the library and reader tests share: a made EPUB, the Bookshelf tab, importing and opening books. */
object LibraryScreens {

    /** A small EPUB made for the run: a table of contents and two chapters, the second some pages long. */
    fun makeEpub(title: String): File {
        // The file name comes from the title's hash, so making the same title twice rewrites the
        // same file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "${title.hashCode()}.epub")
        // One paragraph, repeated in the second chapter so that it spans several pages.
        val page = "<p>El guardián subía cada tarde los ciento veinte escalones del faro y encendía la lámpara.</p>"
        // use closes the zip stream, which finishes the archive, so the file is complete only once
        // this block returns.
        ZipOutputStream(file.outputStream()).use { zip ->
            fun entry(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
            fun xhtml(body: String) = """<?xml version="1.0" encoding="utf-8"?>
                <html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><head><title>$title</title></head><body>$body</body></html>"""
            // Written first because EPUB expects the mimetype entry to lead the archive.
            entry("mimetype", "application/epub+zip")
            // The container names OEBPS/content.opf as the package a reader must load.
            entry("META-INF/container.xml", """<?xml version="1.0"?>
                <container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
                <rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
            // The identifier reuses the title's hash, as the file name does, and the spine order
            // c1 then c2 sets the reading order.
            entry("OEBPS/content.opf", """<?xml version="1.0" encoding="utf-8"?>
                <package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="uid">
                <metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="uid">urn:uuid:${title.hashCode()}</dc:identifier>
                <dc:title>$title</dc:title><dc:creator>Lucía Prado</dc:creator><dc:language>es</dc:language></metadata>
                <manifest><item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>
                <item id="c1" href="c1.xhtml" media-type="application/xhtml+xml"/><item id="c2" href="c2.xhtml" media-type="application/xhtml+xml"/></manifest>
                <spine><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
            // The navigation document marked as the table of contents links both chapters by their
            // headings.
            entry("OEBPS/nav.xhtml", xhtml("""<nav epub:type="toc"><ol><li><a href="c1.xhtml">La isla</a></li><li><a href="c2.xhtml">La tormenta</a></li></ol></nav>"""))
            entry("OEBPS/c1.xhtml", xhtml("<h1>La isla</h1><p>En la isla vivía un guardián que cuidaba el faro del norte.</p>"))
            // Sixty copies of the paragraph make this chapter the long one.
            entry("OEBPS/c2.xhtml", xhtml("<h1>La tormenta</h1>" + page.repeat(60)))
        }
        return file
    }

    /** The app from its start, on its Bookshelf tab. */
    fun shelf(): IndexActivity {
        // The cast throws ClassCastException if the first screen is not IndexActivity.
        val screen = AppStart.launch() as IndexActivity
        screen.findViewById<View>(R.id.navBookshelf).performClick()
        // Lets the tab switch finish before callers look up the fragment in fragment_host.
        AppStart.settle()
        return screen
    }

    /**
     * Only valid after shelf(); the cast throws if another fragment fills fragment_host.
     */
    fun fragment(screen: IndexActivity) =
        screen.supportFragmentManager.findFragmentById(R.id.fragment_host) as BookshelfFragment

    /** Chooses an option of the "add book" dialog that the add button opens. */
    fun addBook(screen: IndexActivity, option: String) {
        screen.findViewById<View>(R.id.refresh_add_button).performClick()
        // Gives the dialog time to show before it is taken as the latest one.
        AppStart.settle(300)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // first throws NoSuchElementException when no item's text equals option exactly.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == option }
        // The click only picks the item; the positive button then confirms the choice.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.settle(300)
    }

    /** The first text field in the view. */
    fun findEdit(view: View): EditText =
        (view as? EditText) ?: (0 until (view as ViewGroup).childCount).firstNotNullOf {
            // Depth first: a child that is neither EditText nor ViewGroup throws inside the
            // recursion, runCatching turns that into null and the search moves on; if nothing
            // matches, firstNotNullOf throws NoSuchElementException.
            runCatching { findEdit(view.getChildAt(it)) }.getOrNull()
        }

    /** Imports the file as the picker would hand it over, then runs the import the app started. */
    fun importFromDevice(screen: IndexActivity, file: File) {
        addBook(screen, "Desde el almacenamiento")
        // The picker request the screen recorded; its action must be ACTION_GET_CONTENT.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Answers that request with RESULT_OK and a file Uri, as a picker would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppStart.settle()
        // The import itself runs in a service, so it only happens here.
        runServices()
    }

    /** The host starts no service: the services the app asked for run here, each to its end. */
    fun runServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            // The loop ends when no started service is left; services started while one runs are
            // picked up on the next pass.
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            // Runs onCreate, then onStartCommand with flags 0 and start id 1; the service is never
            // destroyed.
            Robolectric.buildService(type, intent).create().startCommand(0, 1)
            // Gives the service's background work time to finish before the next one.
            AppStart.settle(2000)
        }
    }

    /** The titles the shelf grid shows. */
    fun titles(screen: IndexActivity): List<String> {
        val grid = screen.findViewById<RecyclerView>(R.id.refresh_primary_list)
        // Each attached row must hold an item_title view, otherwise this throws.
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.item_title).text.toString() }
    }

    /** Taps the book on the shelf and opens the reader it starts. */
    fun open(screen: IndexActivity, title: String): ReaderActivity {
        // Rows match on exact title text; first throws when no attached row shows it.
        val grid = screen.findViewById<RecyclerView>(R.id.refresh_primary_list)
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_title).text == title }.performClick()
        AppStart.settle()
        // Opening a book can start services too; they run before the reader is looked for.
        runServices()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent?.component?.className)
        // Robolectric records started activities without launching them, so the reader is built
        // from the recorded intent.
        return Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get().also { AppStart.settle() }
    }
}
