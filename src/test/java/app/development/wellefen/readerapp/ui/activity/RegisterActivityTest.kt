package app.development.wellefen.readerapp.ui.activity

import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.utils.IndexActivity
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

    @Before
    fun device() = AccountScreens.freshStart()

    @Test
    fun newReaderRegistersVerifiesLogsOutAndLogsInAgain() {
        assertTrue(AppStart.launch() is IndexActivity)
        assertTrue(FirebaseAuth.getInstance().currentUser!!.isAnonymous)
        val email = "r${System.nanoTime()}@example.com"

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        AccountScreens.type(register, R.id.form_first_input, "Ana Lectora")
        AccountScreens.type(register, R.id.form_second_input, email)
        AccountScreens.type(register, R.id.form_third_input, "secreto123")
        AccountScreens.click(register, R.id.form_action_button)

        val verify = AccountScreens.next(register, VerifiedEmailActivity::class.java)
        assertEquals(email, verify.findViewById<android.widget.TextView>(R.id.text_title).text.toString())
        AccountScreens.click(verify, R.id.action_negative)
        assertTrue(AccountScreens.dialogTexts().toString(), "Cuenta aún no verificada" in AccountScreens.dialogTexts())

        assertTrue(FirebaseAuth.openVerificationLink(email))
        AccountScreens.click(verify, R.id.action_negative)
        val main = AccountScreens.next(verify, IndexActivity::class.java)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)

        main.findViewById<View>(R.id.endIcon).performClick()
        AppStart.settle(500)
        assertTrue(AccountScreens.dialogTexts().toString(), email in AccountScreens.dialogTexts())
        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView)
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        AppStart.settle(500)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.settle(2000)
        assertTrue(FirebaseAuth.getInstance().currentUser?.isAnonymous ?: true)

        val login = AccountScreens.logIn(email, "secreto123")
        AccountScreens.next(login, IndexActivity::class.java)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
    }
}
