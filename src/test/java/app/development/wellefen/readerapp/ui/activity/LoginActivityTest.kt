/*
 * Drives the sign-in screen on Robolectric. Each test starts from a fresh device state and
 * launches the app. It then works the login form, Google sign-in or the password-reset dialog
 * through AccountScreens helpers, and checks the texts and screens that follow. Sign-in tasks are
 * read as finished the moment they return.
 */
package app.development.wellefen.readerapp.ui.activity

import android.view.View
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.utils.IndexActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun device() = AccountScreens.freshStart()

    @Test
    fun wrongPasswordUnknownEmailAndEmptyFieldGetTheCodesMessages() {
        AppStart.launch()
        // An email account on the sign-in server; the app goes on as a guest.
        val email = "l${System.nanoTime()}@example.com"
        val auth = FirebaseAuth.getInstance()
        // Linking needs a signed-in user, so the launch must already have created one. The check
        // reads isSuccessful at once, so the task has to be complete on return.
        assertTrue(auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential(email, "secreto123")).isSuccessful)
        auth.signOut()
        // The sign-out drops the linked session first, and the new anonymous user is the one the
        // failed logins below run under.
        assertTrue(auth.signInAnonymously().isSuccessful)

        assertTrue("Email o contraseña incorrectos." in logInShows(email, "otraClave9"))
        assertTrue("No hay ninguna cuenta con ese email." in logInShows("nadie${System.nanoTime()}@example.com", "secreto123"))

        val empty = AccountScreens.logIn(email, "")
        // An empty password is caught on the form itself: the field's layout shows errorRequired,
        // and the next check confirms the session never switched to the account.
        assertEquals(empty.getString(R.string.errorRequired), empty.findViewById<TextInputLayout>(R.id.detail_layout).error)
        assertTrue(auth.currentUser?.email != email)
    }

    /** Logs in through the form; returns the texts shown meanwhile, the snackbar's among them. */
    private fun logInShows(email: String, password: String): Set<String> {
        val login = AccountScreens.logInForm(email, password)
        // The click runs inside textsWhile, so a snackbar that appears and goes during the login
        // is still captured.
        return AccountScreens.textsWhile(login) { login.findViewById<View>(R.id.save_button).performClick() }
    }

    @Test
    fun googleAccountReachesTheMainScreenSignedInWithItsProfile() {
        AppStart.launch()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // delete_button is the control the helper presses to start the Google flow; the helper
        // also supplies the account's email and name.
        AccountScreens.googleSignIn(login, R.id.delete_button, "ana.gil@example.com", "Ana Gil")
        AccountScreens.next(login, IndexActivity::class.java)
        AccountScreens.assertGoogleReader("ana.gil@example.com", "Ana Gil")
    }

    private fun sendReset(login: LoginActivity, email: String) {
        AccountScreens.click(login, R.id.status_text)
        assertTrue("Restablecer contraseña" in AccountScreens.dialogTexts())
        AccountScreens.dialogType(R.id.email_layout, email)
        // The click on the dialog's cancel_button is what the later assertions treat as sending
        // the reset request for the typed email.
        AccountScreens.dialogClick(R.id.cancel_button)
    }

    @Test
    fun forgottenPasswordIsResetByEmailAndTheNewOneLogsIn() {
        val email = AccountScreens.registeredReader("Eva Lectora", "secreto123")
        AccountScreens.freshStart()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        sendReset(login, email)
        assertTrue(login.getString(R.string.reset_email_sent_title) in AccountScreens.dialogTexts())
        // Completes the reset as if the emailed link were followed, setting the new password; it
        // must return true.
        assertTrue(FirebaseAuth.openPasswordResetLink(email, "nuevaClave77"))

        AccountScreens.freshStart()
        AccountScreens.next(AccountScreens.logIn(email, "nuevaClave77"), IndexActivity::class.java)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun resetAttemptsRunOutAfterSixWithTheHoursLeft() {
        AppStart.launch()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val unknown = "nadie${System.nanoTime()}@example.com"
        repeat(6) { sendReset(login, unknown) }
        assertTrue(login.getString(R.string.email_not_found_title) in AccountScreens.dialogTexts())
        sendReset(login, unknown)
        // The seventh request expects the too-many-attempts message with 24 appended; the dialog's
        // texts are passed as the failure message.
        val message = login.getString(R.string.too_many_attempts_message) + 24
        assertTrue(AccountScreens.dialogTexts().toString(), message in AccountScreens.dialogTexts())
    }
}
