package app.development.wellefen.readerapp.ui.activity

import android.widget.EditText
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.utils.IndexActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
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
class UpdateProfileActivityTest {

    @Before
    fun device() = AccountScreens.freshStart()

    private fun dialogType(id: Int, text: String) =
        ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(id).editText!!.setText(text)

    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(id).performClick()
        AppStart.settle(2000)
    }

    private fun profile() = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get()

    @Test
    fun changedPasswordLogsInAfterLoggingOut() {
        val email = AccountScreens.registeredReader("Bruno Lector", "secreto123")
        val screen = profile()
        AccountScreens.click(screen, R.id.seventh_row)
        dialogType(R.id.full_name_layout, "secreto123")
        dialogType(R.id.detail_layout, "nuevaClave77")
        dialogType(R.id.city_layout, "nuevaClave77")
        dialogClick(R.id.cancel_button)
        assertTrue(AccountScreens.dialogTexts().toString(), screen.getString(R.string.password_updated_message) in AccountScreens.dialogTexts())

        FirebaseAuth.getInstance().signOut()
        AccountScreens.next(AccountScreens.logIn(email, "nuevaClave77"), IndexActivity::class.java)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun aboutMeIsSavedAndShownOnReopening() {
        AccountScreens.registeredReader("Dora Lectora", "secreto123")
        val screen = profile()
        screen.findViewById<EditText>(R.id.form_edit_text).setText("Leo novelas de misterio.")
        shadowOf(screen).clickMenuItem(R.id.action_save)
        AppStart.settle(2000)
        assertEquals("Leo novelas de misterio.", profile().findViewById<EditText>(R.id.form_edit_text).text.toString())
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val stored = FirebaseFirestore.getInstance().collection("StoreReaders").document(uid).get()
        AppStart.settle(300)
        assertEquals("Leo novelas de misterio.", stored.result["aboutMe"])
    }
}
