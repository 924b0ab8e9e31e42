/*
 * Robolectric tests drive the reader profile screen against Firestore and Firebase Auth. Readers
 * are registered through the app's own profile creation and signed in with a Google credential, so
 * switching readers is just another sign-in with the same token. Firebase calls go through
 * offMain, which runs them on Dispatchers.IO while the test thread keeps the main looper turning,
 * so work posted back to the main thread can finish. One test follows a reader and checks the
 * follower list and the notification; the other seeds a shelf in Firestore and checks the goal,
 * the monthly chart, the quotes and the links.
 */
package app.development.wellefen.readerapp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.github.mikephil.charting.charts.BarChart
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import androidx.recyclerview.widget.RecyclerView
import app.auth.AccountManager
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.development.wellefen.bookapp.ui.activity.FollowListActivity
import app.development.wellefen.utilsapp.activity.NotificationsActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/**
 * Deferred.getCompleted, used in offMain, is an experimental coroutines API.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ReaderProfileActivityTest {

    /**
     * A getter, so each access reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = FirebaseFirestore.getInstance()

    @Before
    fun awaitStart() {
        // A device always has an Android id; Robolectric's has none until one is set
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // The app's own start signs in a guest in the background; readers sign in once it is done
        val index = Index.instance!!
        // Polls at most 100 times, 50 ms apart (about five seconds), returning as soon as the
        // status is non-empty; when it stays empty the test goes on anyway.
        repeat(100) { if (index.status.value.isNotEmpty()) return; Thread.sleep(50) }
    }

    /** Runs app work off the main thread, as the app does, letting the main thread turn meanwhile. */
    private fun <T> offMain(block: suspend () -> T): T {
        // Off the main thread, because the test thread is the main looper's thread and must stay
        // free to run it.
        val work = CoroutineScope(Dispatchers.IO).async { block() }
        // Idling every 20 ms runs what the work posted to the main thread; without it, work that
        // waits on the main thread would never complete.
        while (!work.isCompleted) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // Rethrows the block's exception if it failed.
        return work.getCompleted()
    }

    /** Registers a reader through the app's own profile creation and leaves them signed in. */
    private fun newReader(name: String): String {
        // The random UUID keeps each email unique, so two runs or two readers with the same name
        // never collide.
        val email = "${name.lowercase()}-${UUID.randomUUID()}@example.com"
        offMain {
            // The token carries the email and the name joined by a bar; passing the same string
            // later signs the same reader back in.
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("$email|$name", null)).await()
            AccountManager(app).createUserProfile(name, email, "", "google")
        }
        // The reader just signed in, so the last newReader call decides who is current.
        return FirestoreRefs.getCurrentUserId()
    }

    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, type).apply { extras.forEach { putExtra(it.first, it.second) } }
        // setup takes the activity through create, start and resume; settle lets its loads finish.
        return Robolectric.buildActivity(type, intent).setup().get().also { AppStart.settle() }
    }

    /**
     * Unlike LibraryScreens.findEdit, returns null instead of throwing when no EditText exists.
     */
    private fun editText(view: View): EditText? =
        view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    /**
     * Drains every recorded started activity and returns the newest, so the next call only sees
     * later starts; throws NoSuchElementException when nothing was started.
     */
    private fun started(activity: Activity): Intent = generateSequence { shadowOf(activity).nextStartedActivity }.last()

    /**
     * A chooser carries the real intent in EXTRA_INTENT; an intent with no such extra is returned
     * as it is.
     */
    private fun inner(chooser: Intent): Intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: chooser

    /**
     * The text dump of the view tree serves both as the assertion subject and as the failure
     * message.
     */
    private fun shown(activity: Activity) = AppStart.describe(activity.window.decorView)

    /**
     * Down at x 10, ten moves of 100 px each to x 1010, up at 120 ms: a fast swipe of 1000 px to
     * the right on the row's vertical middle.
     */
    private fun swipe(row: View, list: RecyclerView) {
        val t = SystemClock.uptimeMillis()
        val y = row.top + row.height / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        for (i in 1..10) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10f + i * 100f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 1010f, y, 0))
        // Advances the main clock two seconds so the swipe's animation and its removal complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AppStart.settle()
    }

    @Test
    fun aFollowerIsListedAndNotifiedAndTheNotificationOpensTheirProfile() {
        // Bea registers first; her email is kept so she can sign back in after Ana.
        val bea = newReader("Bea")
        val beaEmail = FirebaseAuth.getInstance().currentUser!!.email!!
        // Ana registers last and stays signed in, so she is the one following Bea.
        val ana = newReader("Ana")

        // Ana follows Bea from Bea's profile
        val beaProfile = open(ReaderProfileActivity::class.java, "ID" to bea)
        assertTrue(shown(beaProfile), shown(beaProfile).contains("\"Bea\""))
        beaProfile.findViewById<View>(R.id.actionButton).performClick()
        AppStart.settle()
        // After the tap, the button's label changes to "Siguiendo".
        assertTrue(shown(beaProfile), shown(beaProfile).contains("\"Siguiendo\""))

        // Bea opens her own profile and her followers
        offMain { FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("$beaEmail|Bea", null)).await() }
        // Bea is signed in again by the same token, so this is her own profile.
        val own = open(ReaderProfileActivity::class.java, "ID" to bea)
        own.findViewById<View>(R.id.leftPanel).performClick()
        // leftPanel on one's own profile starts the follow list; it is built from the recorded
        // intent.
        val listIntent = shadowOf(own).nextStartedActivity
        assertEquals(FollowListActivity::class.java.name, listIntent.component?.className)
        val followers = Robolectric.buildActivity(FollowListActivity::class.java, listIntent).setup().get()
        AppStart.settle()
        assertTrue(shown(followers), shown(followers).contains("\"Ana\""))

        // The new-follower notification opens Ana's profile and is marked read
        val notifications = open(NotificationsActivity::class.java)
        val list = notifications.findViewById<RecyclerView>(R.id.list_recycler)
        // Bea's only notification is Ana's follow.
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(shown(notifications), shown(notifications).contains("empezó a seguirte."))
        list.getChildAt(0).findViewById<View>(R.id.text_user_avatar).performClick()
        AppStart.settle()
        // Tapping the avatar starts the follower's profile with her id in the "ID" extra.
        val opened = shadowOf(notifications).nextStartedActivity
        assertEquals(ReaderProfileActivity::class.java.name, opened.component?.className)
        assertEquals(ana, opened.getStringExtra("ID"))
        // Opening the notification has stored seen = true in
        // Notifications/{bea}/notificationsList.
        val stored = offMain { store.collection("Notifications").document(bea).collection("notificationsList").get().await() }
        assertEquals(listOf(true), stored.documents.map { it.get("seen") })

        // A swipe deletes it
        swipe(list.getChildAt(0), list)
        // The swipe empties both the adapter and the stored list.
        assertEquals(0, list.adapter!!.itemCount)
        val left = offMain { store.collection("Notifications").document(bea).collection("notificationsList").get().await() }
        assertTrue(left.isEmpty)
    }

    @Test
    fun aProfileShowsTheReadersGoalTheirReadingChartAndTheirQuotes() {
        // The year is read at run time because the seeded end date and the goal heading both carry
        // the current year.
        val year = Calendar.getInstance()[Calendar.YEAR]
        val ana = newReader("Ana")
        val anaEmail = FirebaseAuth.getInstance().currentUser!!.email!!
        // What Ana's shelf already holds: a book finished in March and a quote from it
        offMain {
            // OL1W is the book that the reading date and the quote below refer to.
            store.collection("OLBs").document("OL1W").set(mapOf("title" to "Rayuela", "author" to "Julio Cortázar")).await()
            val shelf = store.collection("Bookshelf").document(ana)
            shelf.set(mapOf("countQuotes" to 1, "countReviews" to 0)).await()
            // End date in day-month-year form: 15 March of this year, so the chart's March bar
            // gets the book.
            shelf.collection("readingDates").document("OL1W").set(mapOf("endDate" to "15-03-$year")).await()
            store.collection("StoreReaders").document(ana)
                .set(mapOf("urlInstagram" to "https://instagram.com/ana", "showInstagram" to true), SetOptions.merge()).await()
            shelf.collection("quotes").document("1700000000000").set(mapOf("publicationId" to "OL1W",
                "quote" to "Andábamos sin buscarnos", "countLikes" to 0, "ownerQuote" to ana, "fromBookByReader" to false)).await()
        }

        // Ana sets her yearly goal from her own profile
        val own = open(ReaderProfileActivity::class.java, "ID" to ana)
        // The header icon on one's own profile opens the goal dialog.
        own.findViewById<View>(R.id.includedHeader).findViewById<View>(R.id.icon).performClick()
        AppStart.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The goal of 12 goes into the dialog's first EditText; !! throws if it has none.
        editText(dialog.window!!.decorView)!!.setText("12")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle()

        // Bea sees the goal, the chart's data and the quote on Ana's profile, and likes the quote
        newReader("Bea")
        // Bea is now signed in, so she sees Ana's profile as another reader.
        val profile = open(ReaderProfileActivity::class.java, "ID" to ana)
        val text = shown(profile)
        assertTrue(text, text.contains("Mi reto de lectura $year - 12 libros"))
        assertTrue(text, text.contains("\"1 libros leídos\""))
        // Bars run by month from index 0, so March is index 2.
        val bars = profile.findViewById<BarChart>(R.id.chart).data.dataSet.entries
        assertEquals(1f, bars[2].y)
        // A sum of 1 shows no other month counted the book.
        assertEquals(1f, bars.sumOf { it.y.toDouble() }.toFloat())
        assertTrue(text, text.contains("Andábamos sin buscarnos"))
        // Tapping the thumbnail likes the quote, after which the profile reads "A ti te gusta".
        profile.findViewById<View>(R.id.summary_thumbnail).performClick()
        AppStart.settle()
        assertTrue(shown(profile), shown(profile).contains("A ti te gusta"))

        // Bea shares the quote, opens the quoted book and Ana's Instagram
        profile.findViewById<View>(R.id.summary_icon).performClick()
        // The share goes out through a chooser; inner unwraps it to reach the text.
        assertTrue(inner(started(profile)).getStringExtra(Intent.EXTRA_TEXT)!!.contains("Andábamos sin buscarnos"))
        profile.findViewById<View>(R.id.summary_layout).performClick()
        assertEquals(BookInfoActivity::class.java.name, started(profile).component?.className)
        // The first row of the links list opens the Instagram URL seeded above; inner handles it
        // whether or not it comes wrapped in a chooser.
        profile.findViewById<View>(R.id.controls).findViewById<RecyclerView>(R.id.listView).getChildAt(0).performClick()
        assertEquals("https://instagram.com/ana", inner(started(profile)).dataString)
    }
}
