/*
 * Robolectric tests run the registration flows end to end: email sign-up with verification,
 * log-out and log-in again, sign-up with Google, and changing the address from the verify screen.
 * Every test starts from AccountScreens.freshStart, and each email ends in System.nanoTime so
 * addresses never repeat between tests or runs. Verification is granted through
 * FirebaseAuth.openVerificationLink, and the verify screen's action_negative button lets the
 * reader go on only once it has returned true.
 */
package app.development.wellefen.readerapp.ui.activity

import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.utilsapp.activity.HostFragmentsActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    /**
     * Runs before each test.
     */
    @Before
    fun device() = AccountScreens.freshStart()

    @Test
    fun newReaderRegistersVerifiesLogsOutAndLogsInAgain() {
        assertTrue(AppStart.launch() is IndexActivity)
        // The app's start leaves an anonymous guest signed in before any registration.
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        val email = "r${System.nanoTime()}@example.com"

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        AccountScreens.type(register, R.id.form_first_input, "Ana Lectora")
        AccountScreens.type(register, R.id.form_second_input, email)
        AccountScreens.type(register, R.id.form_third_input, "secreto123")
        AccountScreens.click(register, R.id.form_action_button)

        // The verify screen shows the address being verified as its title.
        val verify = AccountScreens.next(register, VerifiedEmailActivity::class.java)
        assertEquals(email, verify.findViewById<android.widget.TextView>(R.id.text_title).text.toString())
        AccountScreens.click(verify, R.id.action_negative)
        // Going on before the link is opened is refused with "Cuenta aún no verificada".
        assertTrue(AccountScreens.dialogTexts().toString(), "Cuenta aún no verificada" in AccountScreens.dialogTexts())

        assertTrue(FirebaseAuth.openVerificationLink(email))
        AccountScreens.click(verify, R.id.action_negative)
        // After the link, the same button leads to the main screen as the new reader.
        val main = AccountScreens.next(verify, IndexActivity::class.java)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)

        // endIcon opens the account menu, whose text includes the reader's email.
        main.findViewById<View>(R.id.endIcon).performClick()
        AppStart.settle(500)
        assertTrue(AccountScreens.dialogTexts().toString(), email in AccountScreens.dialogTexts())
        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView)
        // The first menu item asks to log out; the positive button confirms it.
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        AppStart.settle(500)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle(2000)
        // Logging out leaves either no user or an anonymous one; ?: true accepts both.
        assertTrue(FirebaseAuth.getInstance().currentUser?.isAnonymous ?: true)

        val login = AccountScreens.logIn(email, "secreto123")
        AccountScreens.next(login, IndexActivity::class.java)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun googleButtonSignsUpWithItsProfile() {
        AppStart.launch()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val email = "g${System.nanoTime()}@example.com"
        // form_secondary_button is the Google button on the register form; the test then checks
        // the reader was created with that profile's email and name.
        AccountScreens.googleSignIn(register, R.id.form_secondary_button, email, "Luis Mar")
        AccountScreens.next(register, IndexActivity::class.java)
        AccountScreens.assertGoogleReader(email, "Luis Mar")
    }

    @Test
    fun emailChangedFromTheVerifyScreenIsTheOneToVerify() {
        val verify = AccountScreens.register("Iris Lectora", "r${System.nanoTime()}@example.com", "secreto123")
        // text_status on the verify screen leads to the host screen, and subtitleText there opens
        // the email change dialog.
        AccountScreens.click(verify, R.id.text_status)
        val host = AccountScreens.next(verify, HostFragmentsActivity::class.java)
        AccountScreens.click(host, R.id.subtitleText)
        val newEmail = "n${System.nanoTime()}@example.com"
        AccountScreens.dialogType(R.id.account_layout, newEmail)
        AccountScreens.dialogType(R.id.password_layout, "secreto123")
        // The dialog's cancel_button sends the new email and password; the verify screen then
        // returns for the new address.
        AccountScreens.dialogClick(R.id.cancel_button)

        val again = AccountScreens.next(host, VerifiedEmailActivity::class.java)
        assertEquals(newEmail, again.findViewById<android.widget.TextView>(R.id.text_title).text.toString())
        assertTrue(FirebaseAuth.openVerificationLink(newEmail))
        AccountScreens.click(again, R.id.action_negative)
        AccountScreens.next(again, IndexActivity::class.java)
        assertEquals(newEmail, FirebaseAuth.getInstance().currentUser!!.email)
    }
}
