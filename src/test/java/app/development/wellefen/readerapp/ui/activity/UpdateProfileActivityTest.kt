/*
 * Robolectric tests edit a registered reader's profile in UpdateProfileActivity and check the
 * result twice: on a freshly built screen and in the reader's StoreReaders document in Firestore.
 * They cover the password, the about-me text, birthday, gender and the Facebook link, refusal of a
 * link to another site, and photos picked from the gallery. Each test runs after
 * AccountScreens.freshStart and registers its own reader first, since profile() and stored() both
 * work on whoever is signed in. Saves go through the action_save menu item followed by a long
 * settle.
 */
package app.development.wellefen.readerapp.ui.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.galbevo.utils.IndexActivity
import app.ui.helpers.loadUserReader
import app.ui.helpers.saveUserReader
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateProfileActivityTest {

    /**
     * Runs before each test.
     */
    @Before
    fun device() = AccountScreens.freshStart()

    /**
     * Builds a new screen each call, so a second call shows what was saved, not what the first
     * screen holds in memory.
     */
    private fun profile() = Robolectric.buildActivity(UpdateProfileActivity::class.java).setup().get()

    /** Opens the password row and sends the old password and the new one twice. */
    private fun changePassword(screen: UpdateProfileActivity, old: String, new: String) {
        // seventh_row opens the password dialog: the old password goes in full_name_layout, the
        // new one in detail_layout and again in city_layout; cancel_button sends them.
        AccountScreens.click(screen, R.id.seventh_row)
        AccountScreens.dialogType(R.id.full_name_layout, old)
        AccountScreens.dialogType(R.id.detail_layout, new)
        AccountScreens.dialogType(R.id.city_layout, new)
        AccountScreens.dialogClick(R.id.cancel_button)
    }

    @Test
    fun changedPasswordLogsInAfterLoggingOut() {
        val email = AccountScreens.registeredReader("Bruno Lector", "secreto123")
        val screen = profile()
        changePassword(screen, "secreto123", "nuevaClave77")
        assertTrue(AccountScreens.dialogTexts().toString(), screen.getString(R.string.password_updated_message) in AccountScreens.dialogTexts())

        // Signing out and back in with the new password shows the change reached the account.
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
        // Gives the save time to reach Firestore.
        AppStart.settle(2000)
        assertEquals("Leo novelas de misterio.", profile().findViewById<EditText>(R.id.form_edit_text).text.toString())
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val stored = FirebaseFirestore.getInstance().collection("StoreReaders").document(uid).get()
        // get() returns a task; the settle lets it complete before result is read, since reading
        // an unfinished task's result throws.
        AppStart.settle(300)
        assertEquals("Leo novelas de misterio.", stored.result["aboutMe"])
    }

    @Test
    fun aReaderWithNoPasswordOnTheDeviceGetsTheCodesMessage() {
        AccountScreens.registeredReader("Gael Lector", "secreto123")
        // As after logging in on another device: this one keeps no password.
        val app = RuntimeEnvironment.getApplication()
        // With emailSuffix cleared the device keeps no password, and the change then ends in
        // "¡Error inesperado!".
        app.saveUserReader(app.loadUserReader().apply { emailSuffix = null })
        val screen = profile()
        changePassword(screen, "secreto123", "nuevaClave77")
        assertTrue(AccountScreens.dialogTexts().toString(), "¡Error inesperado!" in AccountScreens.dialogTexts())
    }

    /**
     * Reads one field of the signed-in reader's StoreReaders document; a missing field gives null.
     */
    private fun stored(field: String): Any? {
        val doc = FirebaseFirestore.getInstance().collection("StoreReaders").document(FirebaseAuth.getInstance().currentUser!!.uid).get()
        AppStart.settle(300)
        return doc.result[field]
    }

    /**
     * Each link row keeps its text in an inputField child.
     */
    private fun link(screen: Activity, rowId: Int): EditText = screen.findViewById<View>(rowId).findViewById(R.id.inputField)

    @Test
    fun birthdayGenderAndLinksAreSavedAndShownOnReopening() {
        AccountScreens.registeredReader("Julia Lectora", "secreto123")
        val screen = profile()
        AccountScreens.click(screen, R.id.first_row)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months start at 0, so this is 1 January 1990.
        picker.updateDate(1990, 0, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AccountScreens.click(screen, R.id.fourth_row)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 0)
        AccountScreens.positive()
        link(screen, R.id.third_row).setText("https://www.facebook.com/julia.lee")
        // The row's checkbox is saved along with its link.
        screen.findViewById<View>(R.id.third_row).findViewById<CheckBox>(R.id.checkBox).isChecked = true
        shadowOf(screen).clickMenuItem(R.id.action_save)
        AppStart.settle(2000)

        val birthday = AccountScreens.rowValue(screen, R.id.first_row)
        // The birthday row no longer shows the placeholder text.
        assertNotEquals("Aún no agregado", birthday)
        val again = profile()
        assertEquals(birthday, AccountScreens.rowValue(again, R.id.first_row))
        assertEquals("No binario", AccountScreens.rowValue(again, R.id.fourth_row))
        assertEquals("https://www.facebook.com/julia.lee", link(again, R.id.third_row).text.toString())
        assertTrue(again.findViewById<View>(R.id.third_row).findViewById<CheckBox>(R.id.checkBox).isChecked)
        // With the birthday on 1 January, age is the year difference whatever the current date: in
        // 2025 it is 2025 - 1990 = 35.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, (stored("age") as Number).toInt())
    }

    @Test
    fun aLinkToAnotherSiteIsRefusedAndNotSaved() {
        AccountScreens.registeredReader("Kai Lector", "secreto123")
        val screen = profile()
        // Not a Facebook address, so the save is refused.
        link(screen, R.id.third_row).setText("https://www.ejemplo.com/kai")
        shadowOf(screen).clickMenuItem(R.id.action_save)
        AppStart.settle(2000)
        val label = screen.findViewById<View>(R.id.third_row).findViewById<TextView>(R.id.inputLabel)
        // The row's label is replaced by the invalid-link message.
        assertEquals(screen.getString(R.string.invalid_facebook_link), label.text.toString())
        // Neither the reopened screen nor the stored document holds the refused link.
        assertEquals("", link(profile(), R.id.third_row).text.toString())
        assertEquals(null, stored("urlFacebook"))
    }

    @Test
    fun aLinkToAnotherSiteIsRefusedAlsoAfterAPhotoWasPickedAndTheScreenStays() {
        AccountScreens.registeredReader("Noa Lectora", "secreto123")
        val screen = profile()
        // Position 0 starts the gallery picker.
        screen.findViewById<ListView>(R.id.form_list).performItemClick(null, 0, 0)
        val photo = File(screen.cacheDir, "foto.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The recorded picker request is answered with the file's Uri.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        AppStart.settle(2000)
        link(screen, R.id.third_row).setText("https://www.ejemplo.com/noa")
        shadowOf(screen).clickMenuItem(R.id.action_save)
        AppStart.settle(2000)
        val label = screen.findViewById<View>(R.id.third_row).findViewById<TextView>(R.id.inputLabel)
        assertEquals(screen.getString(R.string.invalid_facebook_link), label.text.toString())
        // After the refused save the screen stays open.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun pickedPhotosAreStoredAndTheProfilePhotoOpensFromTheProfile() {
        AccountScreens.registeredReader("Lola Lectora", "secreto123")
        val screen = profile()
        val photo = File(screen.cacheDir, "foto.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Each pass starts the gallery, answers it with the same file and waits for the upload.
        for (position in 0..1) { // 0 the profile photo, 1 the cover
            screen.findViewById<ListView>(R.id.form_list).performItemClick(null, position, 0)
            val gallery = shadowOf(screen).nextStartedActivityForResult.intent
            shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            AppStart.settle(2000)
        }
        val cover = stored("imageProfileCover").toString()
        // The stored cover URL resolves to an object in Storage.
        assertTrue(FirebaseStorage.getInstance().getReferenceFromUrl(cover).downloadUrl.isSuccessful)

        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Opens the reader's own profile by its id.
        val own = Robolectric.buildActivity(ReaderProfileActivity::class.java,
            Intent(screen, ReaderProfileActivity::class.java).putExtra("ID", uid)).setup().get()
        AppStart.settle(2000)
        own.findViewById<View>(R.id.thumbnail).performClick()
        // Tapping the profile thumbnail starts the photo viewer with the photo's URL in
        // "imageProfile".
        val viewer = AccountScreens.next(own, PhotoViewActivity::class.java)
        val photoUrl = viewer.intent.getStringExtra("imageProfile")!!
        assertEquals(stored("imageProfile"), photoUrl)
        // The profile photo is stored apart from the cover, though both came from the same file.
        assertNotEquals(cover, photoUrl)
        assertTrue(FirebaseStorage.getInstance().getReferenceFromUrl(photoUrl).downloadUrl.isSuccessful)
        viewer.findViewById<View>(R.id.image).performClick()
        // Tapping the image closes the viewer.
        assertTrue(viewer.isFinishing)
    }
}
