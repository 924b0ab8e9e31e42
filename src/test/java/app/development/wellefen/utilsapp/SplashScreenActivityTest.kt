/*
 * Robolectric tests of where launching the app leads. Online, it reaches IndexActivity with three
 * tabs in a fixed order and the home tab shown. Offline with an account, it reaches the bookshelf
 * tab. Offline and signed out, the splash finishes without starting anything. A version record
 * written to Firestore before launch routes to ImportActivity, whose update button opens the
 * stored address. That record is shared state, so the test deletes it in a finally block.
 */
package app.development.wellefen.utilsapp

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.app.Index
import app.development.wellefen.galbevo.bookshelf.BookshelfFragment
import app.development.wellefen.galbevo.utils.ImportActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.searcherapp.ui.fragments.HomeFragmentV2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Before
    fun device() = AccountScreens.freshStart()

    /**
     * Polls the Index status up to 100 times, 50 ms apart, so about 5 seconds at most. It returns
     * as soon as the status is non-empty and returns silently on timeout. It throws if
     * Index.instance is null.
     */
    private fun awaitStartStatus() {
        val index = Index.instance!!
        repeat(100) { if (index.status.value.isNotEmpty()) return; Thread.sleep(50) }
    }

    @Test
    fun launcherOpensTheMainScreenWithItsTabsAndTheHomeTab() {
        val screen = AppStart.launch()
        assertTrue("reached ${screen?.javaClass?.name}", screen is IndexActivity)
        val nav = screen!!.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(listOf(R.id.navHome, R.id.navUserBooks, R.id.navBookshelf),
            (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
        val shown = (screen as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_host)
        assertTrue("home tab shows ${shown?.javaClass?.name}", shown is HomeFragmentV2)
    }

    @Test
    fun offlineWithAnAccountOpensTheBookshelfTab() {
        // The start status is awaited while still online, before the device is switched offline.
        awaitStartStatus()
        AppStart.setOnline(false)
        val screen = AppStart.launch()
        assertTrue("reached ${screen?.javaClass?.name}", screen is IndexActivity)
        val shown = (screen as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_host)
        assertTrue("shows ${shown?.javaClass?.name}", shown is BookshelfFragment)
    }

    @Test
    fun offlineWithoutAnAccountClosesTheApp() {
        awaitStartStatus()
        // Signing out before going offline leaves the device with no account.
        FirebaseAuth.getInstance().signOut()
        AppStart.setOnline(false)
        // Builds the splash directly rather than through AppStart.launch, keeping a reference for
        // the finishing check; idling the main looper runs its pending tasks.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        // A null next intent means no activity was started.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aNewerPublishedVersionOpensTheUpdatePromptWhoseButtonOpensItsAddress() {
        val url = "https://example.com/wellefen-1.3.apk"
        val update = FirebaseFirestore.getInstance().collection("Application_Update").document("currentVersion")
        // The prompt text is then compared with the newAppVersion string formatted with this
        // version as text.
        update.set(mapOf("version" to 1.3, "url" to url))
        try {
            val screen = AppStart.launch()
            assertTrue("reached ${screen?.javaClass?.name}", screen is ImportActivity)
            assertEquals(screen!!.getString(R.string.newAppVersion, "1.3"),
                screen.findViewById<TextView>(R.id.updateVersionText).text.toString())
            screen.findViewById<Button>(R.id.updateButton).performClick()
            AppStart.settle()
            // The button must start an ACTION_VIEW intent whose data is exactly the stored
            // address.
            val opened = shadowOf(screen).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(url, opened.dataString)
        } finally {
            // Deleting in finally removes the record even when an assertion fails.
            update.delete()
        }
    }
}
