/*
 * Gives the account and screen tests their shared steps: resetting to a fresh guest, filling and
 * submitting forms and dialogs, following the screen each action starts, and reading the texts
 * shown. Most click helpers wait after clicking, so the next step sees the result; type does not
 * wait, as typing alone sends nothing. The flows build on each other: register fills the register
 * form and returns the verify screen, registeredReader verifies that account and logs in again
 * through logIn, and next checks that each step started the expected screen. Texts are gathered by
 * a depth-first walk of the view tree, and textsWhile gathers them at every layout to catch
 * messages that appear only briefly.
 */
package app.development.wellefen.readerapp.ui.activity

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.development.wellefen.AppStart
import app.development.wellefen.R
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import app.development.wellefen.galbevo.utils.IndexActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.ui.helpers.loadUserReader
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the account tests share: typing into the app's forms, clicking and following the screens. */
object AccountScreens {
    // Each test starts as a new guest, as the app's start signs one in, on a device with an ANDROID_ID.
    fun freshStart() {
        // The view-model factory keeps the first Application it is given for the life of the JVM, as a
        // device process has only one; each test has its own, so the factory is made anew.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Signing out first means signInAnonymously always makes a new guest, and not the account
        // a previous test left signed in.
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().signInAnonymously()
        // Set last, so every test starts with the same device id whatever the earlier steps did.
        setDeviceId()
    }

    // A device has an ANDROID_ID; Robolectric's is unset.
    fun setDeviceId() {
        // The value is written into the settings of the current test application, so each test
        // must set it again.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * Depth-first and in child order: a layout holding text "A" and then a frame holding text "B"
     * gives ["A", "B"]. Views that are neither text views nor groups add nothing.
     */
    fun texts(view: View): List<String> =
        listOfNotNull((view as? TextView)?.text?.toString()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Reads the dialog's whole window, so titles, messages and buttons are all included.
     */
    fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /**
     * The texts on the screen at each layout while the action runs and the app settles. A snackbar is
     * read once it is laid out, as the clock can pass its whole time within one settling step.
     */
    fun textsWhile(screen: Activity, millis: Long = 2000, action: () -> Unit): Set<String> {
        val decor = screen.window.decorView
        val seen = HashSet<String>()
        // Each layout adds the texts shown at that moment, and the set drops any repeated ones.
        val onLayout = ViewTreeObserver.OnGlobalLayoutListener { seen += texts(decor) }
        // The listener is attached before the action runs, so even a message that appears and goes
        // within the wait is seen.
        decor.viewTreeObserver.addOnGlobalLayoutListener(onLayout)
        action()
        AppStart.settle(millis)
        // The listener is removed so that later layouts of the screen do not keep adding to a set
        // that was already returned.
        decor.viewTreeObserver.removeOnGlobalLayoutListener(onLayout)
        // A last reading adds what is on screen at the end, in case no layout happened after it
        // appeared.
        return seen + texts(decor)
    }

    /**
     * The id is that of a TextInputLayout, so the text goes into its inner EditText; the double
     * bang fails if the layout has no edit text.
     */
    fun dialogType(id: Int, text: String) =
        ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(id).editText!!.setText(text)

    fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        // Waits 2 seconds after the click, so what it sends or opens can finish.
        AppStart.settle(2000)
    }

    fun positive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Clicks the positive button of the latest alert dialog, then waits as dialogClick does.
        AppStart.settle(2000)
    }

    /**
     * Only sets the text and does not wait.
     */
    fun type(screen: Activity, id: Int, text: String) =
        screen.findViewById<TextInputLayout>(id).editText!!.setText(text)

    fun click(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        AppStart.settle(2000)
    }

    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent? = shadowOf(from).nextStartedActivity
        // Fails with both class names if no screen was started or a different one was, before
        // anything is built.
        assertEquals(type.name, intent?.component?.className)
        // The screen is built from the intent that was started, so it gets the same extras.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The log-in form, filled in and not yet sent. */
    fun logInForm(email: String, password: String): LoginActivity {
        // The login screen is built with no intent, as it would be opened directly.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.name_layout, email)
        type(login, R.id.detail_layout, password)
        return login
    }

    /**
     * Submits with the save button and waits, returning the same screen so its next started
     * activity can be checked.
     */
    fun logIn(email: String, password: String): LoginActivity =
        logInForm(email, password).also { click(it, R.id.save_button) }

    /** From the start, a new reader registers through the app's form; returns the screen that asks to verify. */
    fun register(name: String, email: String, password: String): VerifiedEmailActivity {
        // The app is launched first, so the start-up steps the register screen depends on have
        // run.
        AppStart.launch()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        type(register, R.id.form_first_input, name)
        type(register, R.id.form_second_input, email)
        type(register, R.id.form_third_input, password)
        click(register, R.id.form_action_button)
        // Registering must lead to the verify screen, otherwise next fails.
        return next(register, VerifiedEmailActivity::class.java)
    }

    /** A new reader registered through the app's own screens, verified and logged in; returns the email. */
    fun registeredReader(name: String, password: String): String {
        // nanoTime makes each email new, so registering never meets an account that already
        // exists.
        val email = "r${System.nanoTime()}@example.com"
        val verify = register(name, email, password)
        FirebaseAuth.openVerificationLink(email)
        // The verify screen's action_negative button is pressed after the link is followed, and
        // must open the main screen.
        click(verify, R.id.action_negative)
        next(verify, app.development.wellefen.galbevo.utils.IndexActivity::class.java)
        // Logs in again, which keeps the email and password on the device.
        FirebaseAuth.getInstance().signOut()
        // The second login must also reach the main screen.
        next(logIn(email, password), app.development.wellefen.galbevo.utils.IndexActivity::class.java)
        return email
    }

    /** Signs in from a screen's Google button with the account chosen in the Google Sign-In stand-in's picker. */
    fun googleSignIn(screen: Activity, buttonId: Int, email: String, name: String) {
        GoogleSignIn.chooseAccount(email, name)
        // The click starts the picker activity, whose result the next line supplies.
        click(screen, buttonId)
        // The picker the button starts answers with the chosen account.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent())
        // The wait lets the sign-in and any profile creation that follows it finish.
        AppStart.settle(3000)
    }

    /** Signed in as the Google account, not as a guest; at the next start the reader has the profile the app created. */
    fun assertGoogleReader(email: String, name: String) {
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals(email, user.email)
        assertFalse(user.isAnonymous)
        // Launching again must open the main screen for the signed-in reader.
        assertTrue(AppStart.launch() is IndexActivity)
        val names = FirebaseFirestore.getInstance().collection("Names").document(user.uid).get()
        // The wait lets the read task finish, so result can be read on the next line.
        AppStart.settle(300)
        assertEquals(name, names.result["name"])
        // The reader saved on the device must record the sign-in as withGoogle.
        assertEquals("withGoogle", RuntimeEnvironment.getApplication().loadUserReader().provider)
    }

    /** The second text of one of the profile form's label/value rows. */
    fun rowValue(screen: Activity, rowId: Int): String =
        screen.findViewById<View>(rowId).findViewById<TextView>(R.id.two_text_second).text.toString()
}
