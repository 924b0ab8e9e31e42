/*
 * Walks a phone-sized screen of 360 by 740 dp from the main screen through each way in by sending
 * real touch events, and checks that the controls of every screen reached are shown, have a size
 * and fit inside the window. touch first passes its target through onScreen, then sends a down and
 * an up at the target's centre to the window's root, so whichever view lies on top at that point
 * gets them, and then lets the app settle. next takes the activity that the touch started from
 * Robolectric's queue and builds it through its full setup. Each step of the single test therefore
 * needs the touch before it to have started exactly one screen, and dialogs are reached as
 * ShadowDialog's latest dialog.
 */
package app.development.wellefen

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** From the start, on a phone of 360 by 740 dp, the ways in are followed by touch, as a reader would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneScreensTest {

    /**
     * Runs before each test so that every test begins as a new guest on a device with an
     * ANDROID_ID.
     */
    @Before
    fun device() = AccountScreens.freshStart()

    /** The view is shown, has a size and lies whole inside its window, which lies on the screen. */
    private fun onScreen(view: View?): View {
        // The null check comes first, so a missing view fails with this message rather than with a
        // null-pointer error on the next lines.
        assertNotNull("a view is missing", view)
        // A view with no id, or with an id that has no resource entry, makes getResourceEntryName
        // throw, and the message then names the view through toString.
        val name = runCatching { view!!.resources.getResourceEntryName(view.id) }.getOrDefault(view.toString())
        // The position is taken relative to the view's own window, which is why the bounds below
        // are compared with the root view's size and not the display's.
        val at = IntArray(2).also { view!!.getLocationInWindow(it) }
        val window = view!!.rootView
        val screen = view.resources.displayMetrics
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name is 0 px", view.width > 0 && view.height > 0)
        // Every edge must lie inside the window. For example, a view at x 300 with width 100 in a
        // window 360 px wide ends at 400 and fails. The window itself must also fit within the
        // display's pixel size.
        assertTrue("$name is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= window.width &&
            at[1] + view.height <= window.height && window.width <= screen.widthPixels && window.height <= screen.heightPixels)
        return view
    }

    /** A finger's touch at the middle of the view, given to its window, which passes it to whatever lies on top there. */
    private fun touch(view: View?) {
        // The target is asserted visible and on the window first, so a touch is never sent to a
        // hidden or zero-sized view.
        val at = IntArray(2).also { onScreen(view).getLocationInWindow(it) }
        // For a view at (20, 100) that is 200 by 50 px, the touch lands at x 120, y 125.
        val x = at[0] + view!!.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        // The events go to the root and not to the view itself, so Android's own hit testing picks
        // the receiver, and a view covering the target would take the touch instead.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up is stamped 80 ms after the down, so the pair reads as a tap and not as a long
        // press.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, y, 0))
        // The wait gives any screen or dialog that the tap opens time to appear before the test
        // looks for it.
        AppStart.settle(2500)
    }

    /** The screen that the last touch opened. */
    private fun next(from: Activity): Activity {
        // Robolectric removes the intent from the activity's queue when it is read, so each call
        // sees only what was started after the previous call.
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("the touch opened no screen", intent)
        // The intent carries only a class name, so the class is loaded by name and cast, and a
        // component that is not an activity fails when it is built.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start and resume, so the new screen is laid out before its views are
        // checked.
        return Robolectric.buildActivity(type, intent).setup().get().also { AppStart.settle(2500) }
    }

    /**
     * Fails on the first id whose view is missing, hidden or not wholly on the window.
     */
    private fun ids(screen: Activity, vararg ids: Int) = ids.forEach { onScreen(screen.findViewById(it)) }

    /**
     * All the ways in are followed from one main screen, which stays the activity that started
     * each later screen, so next(main) takes the screen opened by the latest touch on it.
     */
    @Test
    fun eachWayInFromTheStartIsReachedByTouchAndItsControlsShowWhole() {
        // The main screen must exist, and the wait lets its shelves and lists load before the
        // first child of a list is touched.
        val main = AppStart.launch()!!
        AppStart.settle(3000)
        ids(main, R.id.startContainer, R.id.endIcon, R.id.button_1, R.id.button_12, R.id.navHome, R.id.navUserBooks, R.id.navBookshelf)

        // A book of the first shelf opens its page, whose actions and title bar show.
        touch(main.findViewById<RecyclerView>(R.id.list).getChildAt(0))
        // The book page must show these controls, which include its back and submit buttons and
        // its footer.
        ids(next(main), R.id.back_button, R.id.submit_button, R.id.footer)
        // A genre opens its list.
        touch(main.findViewById(R.id.button_1))
        // Only the first row of the genre list is checked, which needs the list to have loaded at
        // least one item.
        onScreen(next(main).findViewById<RecyclerView>(R.id.recycler_top).getChildAt(0))
        // The search box opens the search, which lists what it finds below its bar; its filter opens the choice of title or author.
        touch(main.findViewById(R.id.startContainer))
        val search = next(main)
        // Passing true submits the query, which runs the search rather than only filling the box.
        search.findViewById<SearchView>(R.id.search_toolbar_search_view).setQuery("viaje", true)
        AppStart.settle(3000)
        // A row only appears once the search returns, so the wait before this line is needed.
        onScreen(search.findViewById<RecyclerView>(R.id.list_default).getChildAt(0))
        ids(search, R.id.search_toolbar_search_view)
        // The navigation button of the search bar is the one that opens the filter dialog.
        touch(search.findViewById(R.id.search_toolbar_nav_button))
        // The filter opens as a dialog and not as a new activity, so its presence is checked
        // through ShadowDialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The profile image opens the menu, whose profile row sends a guest to log in, and from there to register.
        touch(main.findViewById(R.id.endIcon))
        // A dialog has its own window, so touch sends this event to the dialog's root and not to
        // the main screen's.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.profileContentPanel))
        // The login screen is started by the main activity, which owns the menu dialog, so the
        // intent is taken from main's queue.
        val login = next(main)
        ids(login, R.id.footer_layout, R.id.name_layout, R.id.detail_layout, R.id.save_button, R.id.status_text, R.id.delete_button)
        // The message text on the login screen is the control that opens registration.
        touch(login.findViewById(R.id.message_text))
        // The register screen is started from the login screen, so its intent sits in the login
        // activity's queue.
        ids(next(login), R.id.form_first_input, R.id.form_second_input, R.id.form_third_input, R.id.form_action_button, R.id.form_secondary_button)

        // The reader's books tab lists the statuses; one opens its list, which says that it is empty.
        touch(main.findViewById(R.id.navUserBooks))
        // The statuses appear in the same main screen after the tab changes, so title_text is
        // looked up in main.
        touch(main.findViewById(R.id.title_text))
        // empty_text must be visible, which shows that the list for a guest's status is empty.
        ids(next(main), R.id.toolbar_default, R.id.frame_tab_content, R.id.empty_text)
        // The library tab's add button offers the two ways to add a book.
        touch(main.findViewById(R.id.navBookshelf))
        // The add button is on the library tab, so the tab must be touched first for the button to
        // be on screen.
        touch(main.findViewById(R.id.refresh_add_button))
        // text1 is the platform's row text for list dialogs, so seeing it shows the dialog's
        // choices were drawn.
        onScreen(ShadowDialog.getLatestDialog().findViewById(android.R.id.text1))
    }
}
