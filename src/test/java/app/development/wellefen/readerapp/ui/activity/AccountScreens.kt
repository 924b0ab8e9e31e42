package app.development.wellefen.readerapp.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.development.wellefen.AppStart
import app.development.wellefen.R
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the account tests share: typing into the app's forms, clicking and following the screens. */
object AccountScreens {
    // Each test starts as a new guest, as the app's start signs one in, on a device with an ANDROID_ID.
    fun freshStart() {
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().signInAnonymously()
        setDeviceId()
    }

    // A device has an ANDROID_ID; Robolectric's is unset.
    fun setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    fun texts(view: View): List<String> =
        listOfNotNull((view as? TextView)?.text?.toString()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    fun type(screen: Activity, id: Int, text: String) =
        screen.findViewById<TextInputLayout>(id).editText!!.setText(text)

    fun click(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        AppStart.settle(2000)
    }

    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun logIn(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.name_layout, email)
        type(login, R.id.detail_layout, password)
        click(login, R.id.save_button)
        return login
    }

    /** A new reader registered through the app's own screens, verified and logged in; returns the email. */
    fun registeredReader(name: String, password: String): String {
        AppStart.launch()
        val email = "r${System.nanoTime()}@example.com"
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        type(register, R.id.form_first_input, name)
        type(register, R.id.form_second_input, email)
        type(register, R.id.form_third_input, password)
        click(register, R.id.form_action_button)
        val verify = next(register, VerifiedEmailActivity::class.java)
        FirebaseAuth.openVerificationLink(email)
        click(verify, R.id.action_negative)
        next(verify, app.development.wellefen.galbevo.utils.IndexActivity::class.java)
        // Logs in again, which keeps the email and password on the device.
        FirebaseAuth.getInstance().signOut()
        next(logIn(email, password), app.development.wellefen.galbevo.utils.IndexActivity::class.java)
        return email
    }

    /** The second text of one of the profile form's label/value rows. */
    fun rowValue(screen: Activity, rowId: Int): String =
        screen.findViewById<View>(rowId).findViewById<TextView>(R.id.two_text_second).text.toString()
}
