/*
 * Checks the screen for changing a reader's name and user name, opened from rows of the profile
 * form. Each test first makes a reader through the app's own screens, and open builds a new
 * profile form, clicks a row and follows it to this screen. Changes are confirmed through the done
 * menu item and a dialog, then checked on a newly built profile. Refusals are read from dialog
 * texts or from the texts gathered while done is pressed.
 */
package app.development.wellefen.readerapp.ui.activity

import android.widget.EditText
import android.widget.TextView
import app.development.wellefen.AppStart
import app.development.wellefen.R
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChangeReaderNamesActivityTest {

    @Before
    fun device() = AccountScreens.freshStart()

    /**
     * A new profile form is built on each call, so it loads the current values and not ones kept
     * by an earlier form.
     */
    private fun profile() = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get()

    private fun open(rowId: Int): ChangeReaderNamesActivity {
        val form = profile()
        AccountScreens.click(form, rowId)
        // The wait lets the screen load the current value before the test types into it.
        return AccountScreens.next(form, ChangeReaderNamesActivity::class.java).also { AppStart.settle(2000) }
    }

    @Test
    fun newNameIsShownOnReopeningAndTheCooldownWarnsOnce() {
        AccountScreens.registeredReader("Hugo Lector", "secreto123")
        val names = open(R.id.sixth_row)
        names.findViewById<EditText>(R.id.input).setText("Hugo Nuevo")
        // done opens a confirmation, which positive then accepts.
        shadowOf(names).clickMenuItem(R.id.done)
        AppStart.settle(1000)
        AccountScreens.positive()
        assertEquals("Hugo Nuevo", AccountScreens.rowValue(profile(), R.id.sixth_row))

        // Within the 7 days, focusing the field shows the cooldown warning, once.
        val again = open(R.id.sixth_row)
        // The count of dialogs is taken before focusing, so exactly one new dialog can be checked.
        val shown = ShadowDialog.getShownDialogs().size
        again.findViewById<EditText>(R.id.input).requestFocus()
        AppStart.settle(500)
        // Exactly one more dialog means focusing the field warned once and not again.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertTrue(AccountScreens.dialogTexts().toString(), "¡No puedes cambiar tu nombre porque acabas de hacerlo en los últimos 7 días!" in AccountScreens.dialogTexts())
    }

    @Test
    fun aTakenUserNameIsRefused() {
        AccountScreens.registeredReader("Iker Lector", "secreto123")
        // The test relies on the typed bea lee being checked against the @bea_lee document, which
        // belongs to another reader.
        FirebaseFirestore.getInstance().collection("userNames").document("@bea_lee").set(mapOf("uid" to "otra-lectora"))
        val names = open(R.id.eleventh_row)
        val input = names.findViewById<EditText>(R.id.input)
        input.requestFocus()
        input.setText("bea lee")
        AppStart.settle(1000)
        // The error text must show the app's own string for a taken user name.
        assertEquals(names.getString(R.string.user_name_taken), names.findViewById<TextView>(R.id.error_text).text.toString())
        // The refusal may appear only for a moment, so the texts are gathered at every layout
        // while done is pressed.
        val shown = AccountScreens.textsWhile(names, 1000) { shadowOf(names).clickMenuItem(R.id.done) }
        assertTrue("¡No se puede cambiar nombre de usuario!" in shown)
    }
}
