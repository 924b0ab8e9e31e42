package app.development.wellefen

import android.app.Activity
import android.app.Application
import app.development.wellefen.app.Index
import app.development.wellefen.utilsapp.RoomUtils
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import openlibrary.OpenLibraryServer

/**
 * The README's start command: `mvn -B -ntp test -Dtest=AppStart`. Starts the Open Library stand-in on this
 * machine and the launcher activity that the manifest names, lets the app run on (each activity it starts is started in turn), then prints what the
 * screen shows and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val activity = launch()
        println("== screen: ${activity?.javaClass?.name}")
        activity?.window?.decorView?.let { root ->
            print(describe(root))
            screenshot(root, File("target/start-screen.png"))
        }
    }

    companion object {
        /** The Open Library stand-in on this machine, which the app's "openLibraryBaseUrl" setting points at. */
        val openLibrary: OpenLibraryServer by lazy {
            OpenLibraryServer.start().also { System.setProperty("openLibraryBaseUrl", it.url()) }
        }

        /** Turns this device's network on or off, as the app's isOnline check sees it. */
        fun setOnline(online: Boolean) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(online)
        }

        /** Lets the app run on: background work and what it posts to the main thread. */
        fun settle(millis: Long = 1500) {
            repeat((millis / 100).toInt()) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        /** Starts the manifest's launcher and follows the activities it starts; returns the last one. */
        fun launch(seconds: Int = 8): Activity? {
            openLibrary
            val app = RuntimeEnvironment.getApplication()
            openDatabase(app)
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var current: Activity? = null
            var quiet = 0
            var rounds = 0
            while (rounds++ < seconds * 10 && quiet < 20) {
                if (intent != null) {
                    println("== starting ${intent.component?.className}")
                    @Suppress("UNCHECKED_CAST")
                    val type = runCatching { Class.forName(intent.component!!.className) as Class<Activity> }
                        .getOrElse { println("== not in the build yet: ${intent!!.component?.className}"); return current }
                    current = Robolectric.buildActivity(type, intent).setup().get()
                    quiet = 0
                } else {
                    quiet++
                }
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
                intent = current?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity
            }
            return current
        }

        /**
         * RoomUtils keeps the database it opened first for the whole JVM, so each test's Application
         * would see the books of the tests before it: the app's database is opened anew for this one.
         */
        private fun openDatabase(app: Application) {
            RoomUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            Index.databaseBookDao = RoomUtils.getDatabase(app).getReadingDatesDao()
        }

        /** The view tree as lines of class, id and text, for the views that are shown. */
        fun describe(view: View, depth: Int = 0): String {
            if (view.visibility != View.VISIBLE) return ""
            val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            val line = "  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text + "\n"
            val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { describe(g.getChildAt(it), depth + 1) } }
            return line + (children ?: "")
        }

        fun screenshot(root: View, file: File) {
            if (root.width <= 0 || root.height <= 0) return
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: $file")
        }
    }
}
