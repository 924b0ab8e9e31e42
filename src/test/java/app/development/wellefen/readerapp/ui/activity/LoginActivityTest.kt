package app.development.wellefen.readerapp.ui.activity

import app.development.wellefen.AppStart
import app.development.wellefen.R
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
        assertTrue(auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential(email, "secreto123")).isSuccessful)
        auth.signOut()
        assertTrue(auth.signInAnonymously().isSuccessful)

        val wrong = AccountScreens.logIn(email, "otraClave9")
        assertTrue("Email o contraseña incorrectos." in AccountScreens.texts(wrong.window.decorView))

        val unknown = AccountScreens.logIn("nadie${System.nanoTime()}@example.com", "secreto123")
        assertTrue("No hay ninguna cuenta con ese email." in AccountScreens.texts(unknown.window.decorView))

        val empty = AccountScreens.logIn(email, "")
        assertEquals(empty.getString(R.string.errorRequired), empty.findViewById<TextInputLayout>(R.id.detail_layout).error)
        assertTrue(auth.currentUser?.email != email)
    }
}
