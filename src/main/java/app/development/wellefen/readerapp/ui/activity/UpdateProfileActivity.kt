/*
 * Lets the signed-in reader edit their locally stored profile: gender, birthday, age visibility,
 * about-me text, four social links with their show flags, and the profile and cover images. On
 * each resume, loadSettings reads the stored Reader, fills the form and copies the saved values
 * into the old* fields. Pickers, a text watcher and readFormFields fill the new* fields, and
 * hasChanges compares the two sets through isChanged. Saving checks the links, sends only the
 * changed keys through accountViewModel.postToServer, and then stores the updated Reader. Picking
 * an image runs list click → document picker → gallery result → upload → onImageSelected, and the
 * preference AS_IMAGE_PROF_KEY carries which image was chosen (0 profile, 1 cover) through all of
 * these steps.
 */
package app.development.wellefen.readerapp.ui.activity

import adapters.MenuAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.app.FirestoreRefs
import app.ui.base.BaseActivity
import app.ui.binding.FormLayoutBinding
import app.ui.changepassword.ChangePasswordView
import app.ui.changepassword.DatePickerFragment
import app.ui.changepassword.EmailChangeDialog
import app.ui.helpers.applyFadeTransition
import app.ui.helpers.getIntPref
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.putBooleanPref
import app.ui.helpers.putIntPref
import app.ui.helpers.saveUserReader
import app.ui.helpers.startActivityWithExtra
import kotlinx.coroutines.launch
import app.reader.Reader
import app.resources.DrawableIds
import resources.IdResources
import resources.LayoutResources
import resources.MenuResources
import app.resources.StringResources
import app.ui2.DialogHelper
import app.ui2.OptionPicker
import app.ui2.SnackbarHelper
import app.ui2.SocialIcons
import app.ui2.ToastUtils
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import app.account.AccountViewModel
import app.account.AuthViewModel

/**
 * Overrides closeScreen from BaseActivity so that leaving with unsaved edits first asks whether to
 * save; currentDialog and the helper objects used below are not declared in this class.
 */
class UpdateProfileActivity : BaseActivity() {

    private lateinit var binding: FormLayoutBinding

    /**
     * Saved values taken from the stored Reader by loadSettings and bindUserNames; hasChanges and
     * buildUpdateRequest compare the form against these, so they must be loaded before either
     * runs.
     */
    private lateinit var oldName: String
    private lateinit var oldUserName: String
    private lateinit var oldAboutMe: String
    private lateinit var oldGender: String
    private lateinit var oldBirthday: String

    /**
     * Set by onImageSelected after an upload succeeds; each holds the returned URL, which is also
     * written straight into the stored Reader.
     */
    private var newProfileImage: String? = null
    private var newCoverImage: String? = null

    /**
     * showAge is read from binding.checkBox inside hasChanges; oldShowAge comes from the stored
     * Reader in loadSettings.
     */
    private var showAge: Boolean = false
    private var oldShowAge: Boolean = false

    /**
     * The show* flags are read from each row's checkbox by readFormFields. The oldShow* flags are
     * only assigned in isSocialChecked, which runs only for links that have a saved value, so a
     * network with no saved link keeps its earlier old flag (false at start).
     */
    private var showFacebook: Boolean = false
    private var oldShowFacebook: Boolean = false
    private var showInstagram: Boolean = false
    private var oldShowInstagram: Boolean = false
    private var showTwitter: Boolean = false
    private var oldShowTwitter: Boolean = false
    private var showTiktok: Boolean = false
    private var oldShowTiktok: Boolean = false

    private lateinit var oldUrlFacebook: String
    private lateinit var oldUrlInstagram: String
    private lateinit var oldUrlTwitter: String
    private lateinit var oldUrlTiktok: String

    // True once the form is known to match the saved profile
    private var unchanged: Boolean = false
    /**
     * Age that the birthday picker returns; it is sent together with the birthday, and only when
     * the birthday changed.
     */
    private var age: Int = 0

    /**
     * Assigned in onCreate through registerGalleryLauncher and used by pickImage; launching it
     * before that assignment would throw, because it is lateinit.
     */
    private lateinit var requestCodeGalleryLaunch: ActivityResultLauncher<Intent>

    private val accountViewModel: AccountViewModel by viewModels()
    /**
     * Obtained lazily from ViewModelHostActivity rather than through viewModels(); it is only
     * needed when one of the password or email dialogs opens.
     */
    private val authViewModel: AuthViewModel by lazy { ViewModelHostActivity.getNotesViewModel(this) }

    /**
     * Current form values. These start empty, and isChanged then treats the empty string either as
     * "no change" or as "cleared", depending on the field.
     */
    private var newAboutMe: String = ""
    private var newFacebook: String = ""
    private var newInstagram: String = ""
    private var newTwitter: String = ""
    private var newTiktok: String = ""

    /**
     * Filled only by the birthday and gender pickers, so an empty value means the picker was not
     * used, and isChanged(..., false) treats it as unchanged.
     */
    private var newBirthday: String = ""
    private var newGender: String = ""

    private val genreLabel: String by lazy { getString(StringResources.gender_label) }
    private val birthdayLabel: String by lazy { getString(StringResources.birthday_label) }

    companion object {
        /**
         * Builds the email-change dialog, shows its layout, and only then attaches the click
         * listeners.
         */
        fun showChangePassword(context: Context, session: AuthViewModel, profile: AccountViewModel) {
            val dialog = EmailChangeDialog(context, session, profile)
            dialog.showLayoutDialog(LayoutResources.dialog_change_password)
            dialog.setClickListener()
        }

        /**
         * Same order as showChangePassword, but with the password-mode layout and the isEmailReset
         * flag passed through to the view.
         */
        fun showChangePasswordMode(context: Context, isEmailReset: Boolean, session: AuthViewModel, profile: AccountViewModel) {
            val dialog = ChangePasswordView(context, isEmailReset, session, profile)
            dialog.showLayoutDialog(LayoutResources.dialog_change_password_mode)
            dialog.setClickListener()
        }
    }

    private fun showBirthdayPicker() {
        val picker = DatePickerFragment { list -> onBirthdaySelected(list as ArrayList<*>) }
        picker.show(supportFragmentManager, "birthday")
    }

    /**
     * The picker returns a list with the age at index 0 and the birthday text at index 1; for
     * example, a list whose first entry is "25" sets age to 25. A non-numeric first entry would
     * make toInt throw.
     */
    private fun onBirthdaySelected(list: ArrayList<*>) {
        newBirthday = list[1].toString()
        age = list[0].toString().toInt()
        binding.firstRow.secondText.text = newBirthday
    }

    /**
     * Passes the text shown in the gender row as the current choice, so the picker opens against
     * what the form displays, not against the stored value.
     */
    private fun showGenderPicker() {
        val current = binding.fourthRow.secondText.text.toString()
        val options = arrayOf("Femenino", "Masculino", "No binario")
        OptionPicker(this, genreLabel, options, current)
            .show { value -> applyGender(value as String) }
    }

    /**
     * Updates the shown text and newGender together, so hasChanges sees the pick straight away.
     */
    private fun applyGender(value: String) {
        binding.fourthRow.secondText.text = value
        newGender = value
    }

    /**
     * Runs after a successful upload. It writes the URL into the locally stored Reader right away,
     * outside the saveChanges flow, and then rebuilds the image list. If the preference is neither
     * 0 nor 1, no URL is stored, but the profile-image message is still shown.
     */
    private fun onImageSelected(url: String) {
        var subtitleRes = StringResources.profile_image_updated
        val user = loadUserReader()
        // The stored list position tells which image was picked: 0 = profile, 1 = cover
        if (getIntPref("AS_IMAGE_PROF_KEY", -1) == 0) {
            newProfileImage = url
            user.imageProfile = url
        }
        if (getIntPref("AS_IMAGE_PROF_KEY", -1) == 1) {
            newCoverImage = url
            user.imageProfileCover = url
            subtitleRes = StringResources.cover_image_updated
        }
        saveUserReader(user)
        bindSettingsList()
        putBooleanPref("UP_IMAGE_PROF_KEY", true)
        currentDialog?.cancel()
        val successMessage = getString(subtitleRes)
        SnackbarHelper.showMessage(this, successMessage, binding.root)
    }

    /**
     * A null result means the upload failed: it shows a network error (its flag is the inverse of
     * FirestoreRefs.hasServerTime()) and closes the loading dialog, all inside lifecycleScope.
     */
    private fun onImageUploaded(s: String?) {
        if (s != null) {
            onImageSelected(s)
        } else {
            lifecycleScope.launch {
                primaryHelper.showNetworkError(!FirestoreRefs.hasServerTime())
                currentDialog?.cancel()
            }
        }
    }

    /**
     * Keeps access to the picked document. If the result intent carries read or write grant bits,
     * those bits are made persistable. Otherwise it falls back to grantPermissions, and any
     * exception there is only logged. The upload is then started either way, with isProfile true
     * only when the preference is 0.
     */
    private fun handlePickedImage(data: Intent) {
        val selectedImageUri: Uri? = data.data
        if (selectedImageUri != null) {
            // Masks the intent flags down to the two grant bits; for example, read-only access
            // leaves just FLAG_GRANT_READ_URI_PERMISSION, which is the value passed on.
            val flags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            if (flags != 0) {
                contentResolver.takePersistableUriPermission(selectedImageUri, flags)
            } else {
                try {
                    grantPermissions(selectedImageUri)
                } catch (e: Exception) {
                    Log.e("ERROR APP", e.toString())
                    Exception(e)
                }
            }
            accountViewModel.uploadImage(selectedImageUri, getIntPref("AS_IMAGE_PROF_KEY", -1) == 0) {
                    s -> onImageUploaded(s as String?)
            }
        } else {
            currentDialog?.cancel()
        }
    }

    /**
     * If something differs from the saved profile, it asks before leaving. Confirming runs
     * saveChanges(true), which calls closeScreen again after a successful save; declining leaves
     * without saving.
     */
    override fun closeScreen() {
        if (hasChanges()) {
            val message = getString(StringResources.unsaved_changes)
            primaryHelper.showConfirmDialog("", message, "Guardar") {
                if (it == true) saveChanges(true) else super.closeScreen()
            }
        } else {
            super.closeScreen()
        }
    }

    /**
     * Returns the saved show flag for the named network and, as a side effect, records it as the
     * oldShow* value used later for change detection. Unknown names return false and record
     * nothing.
     */
    private fun isSocialChecked(socialName: String, reader: Reader): Boolean {
        return when (socialName) {
            "Instagram" -> { oldShowInstagram = reader.showInstagram; reader.showInstagram }
            "Facebook" -> { oldShowFacebook = reader.showFacebook; reader.showFacebook }
            "Tiktok" -> { oldShowTiktok = reader.showTiktok; reader.showTiktok }
            "Twitter" -> { oldShowTwitter = reader.showTwitter; reader.showTwitter }
            else -> false
        }
    }

    /**
     * When confirmed is true, the call comes from the close prompt and the screen closes after
     * saving; otherwise the form is reloaded and stays open. Offline, nothing is saved and only a
     * no-connection message is shown.
     */
    private fun saveChanges(confirmed: Boolean) {
        if (isOnline()) {
            currentDialog = primaryHelper.createLoadingDialog(getString(StringResources.saving_changes))
            currentDialog!!.show()
            // Reset so that hasChanges below really compares the fields instead of returning
            // early.
            unchanged = false
            val validLinks = ArrayList<Boolean>()
            // Hides the invalid-link labels of the four social rows left from an earlier attempt;
            // showInvalidLinks shows them again if needed.
            ViewHelpers.hideView(binding.thirdRow.labelText)
            ViewHelpers.hideView(binding.fifthRow.labelText)
            ViewHelpers.hideView(binding.tenthRow.labelText)
            ViewHelpers.hideView(binding.eighthRow.labelText)
            if (hasChanges()) {
                // The order matters: indices 0–3 are Facebook, Instagram, Twitter, Tiktok,
                // matching the index given to isValidLink and the reads in buildUpdateRequest and
                // showInvalidLinks.
                validLinks.apply {
                    add(accountViewModel.isValidLink(newFacebook, 0))
                    add(accountViewModel.isValidLink(newInstagram, 1))
                    add(accountViewModel.isValidLink(newTwitter, 2))
                    add(accountViewModel.isValidLink(newTiktok, 3))
                }
                if (!validLinks.contains(false)) {
                    lifecycleScope.launch {
                        val buildList = buildUpdateRequest(validLinks)
                        // Index 0 of the built list is the map of changed keys and index 1 is the
                        // updated Reader; the Reader is stored locally only if the server post
                        // succeeds.
                        if (accountViewModel.postToServer(buildList[0] as HashMap<String, Any>)) {
                            // Set before closeScreen in the confirmed branch, so that hasChanges
                            // returns false there and the close prompt does not appear again.
                            unchanged = true
                            saveUserReader(buildList[1] as Reader)
                            if (!confirmed) {
                                bindCheckboxes()
                                binding.thirdRow.inputField.clearFocus()
                                binding.fifthRow.inputField.clearFocus()
                                binding.tenthRow.inputField.clearFocus()
                                binding.eighthRow.inputField.clearFocus()
                                binding.editText.clearFocus()
                                // Reloading copies the just-saved values into the old* fields.
                                // unchanged is then cleared so that later edits are detected
                                // again.
                                loadSettings()
                                unchanged = false
                                currentDialog?.cancel()
                                val successMessage = getString(StringResources.profile_updated)
                                SnackbarHelper.showMessage(this@UpdateProfileActivity, successMessage, binding.root)
                            } else {
                                ToastUtils.showToast(this@UpdateProfileActivity, StringResources.profile_updated, "l")
                                closeScreen()
                            }
                        } else {
                            primaryHelper.showNetworkError(!FirestoreRefs.hasServerTime())
                            currentDialog?.cancel()
                        }
                    }
                } else {
                    // On invalid links, an image choice still held in the preference is reset to
                    // -1.
                    if (getIntPref("AS_IMAGE_PROF_KEY", -1) != -1) {
                        putIntPref("AS_IMAGE_PROF_KEY", -1)
                    }
                    showInvalidLinks(validLinks)
                }
            } else {
                // With nothing to send, it still clears focus, reloads the form and shows the
                // success message.
                binding.thirdRow.inputField.clearFocus()
                binding.fifthRow.inputField.clearFocus()
                binding.tenthRow.inputField.clearFocus()
                binding.eighthRow.inputField.clearFocus()
                binding.editText.clearFocus()
                loadSettings()
                currentDialog?.cancel()
                val successMessage = getString(StringResources.profile_updated)
                SnackbarHelper.showMessage(this, successMessage, binding.root)
            }
        } else {
            SnackbarHelper.showNoConnection(this, binding.root)
        }
    }

    /**
     * When enableBlank is false, an empty current value never counts as a change; for example,
     * ("", "Masculino") gives false and ("Femenino", "Masculino") gives true. When enableBlank is
     * true, any difference counts, so clearing "hola" to "" is a change. Booleans are compared as
     * the strings "true" and "false", which are never empty, so for them it acts as plain
     * inequality.
     */
    private fun isChanged(currentValue: String, oldValue: String, enableBlank: Boolean): Boolean {
        return if (!enableBlank) currentValue.isNotEmpty() && !listOf("", oldValue).contains(currentValue) else currentValue != oldValue
    }

    private fun setupTextWatcher() {
        binding.editText.addTextChangedListener(object : TextWatcher {
            // Stores the trimmed text, so text that differs from the saved about-me only by
            // leading or trailing spaces is not seen as a change.
            override fun afterTextChanged(editable: Editable?) {
                val en = editable.toString().trim()
                if (en.isBlank()) {
                    newAboutMe = ""
                } else {
                    newAboutMe = en
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Puts into the map only the fields that isChanged flags. The same values are applied to a
     * freshly loaded stored Reader, and the result is returned as [map, reader]. A birthday change
     * also adds the age. A changed link is included only if its validLinks entry is true.
     */
    private fun buildUpdateRequest(validLinks: ArrayList<Boolean>): ArrayList<Any> {
        val buildList = Pair(HashMap<String, Any?>(), ArrayList<Any>())
        val update = buildList.first
        val all = buildList.second
        val user = loadUserReader()
        if (isChanged(newGender, oldGender, false)) {
            update["gender"] = newGender
            user.gender = newGender
        }
        if (isChanged(newBirthday, oldBirthday, false)) {
            update["birthday"] = newBirthday
            update["age"] = age
            user.birthday = newBirthday
            user.age = age
        }
        if (isChanged(newAboutMe, oldAboutMe, true)) {
            update["aboutMe"] = newAboutMe
            user.aboutMe = newAboutMe
        }
        if (isChanged(showAge.toString(), oldShowAge.toString(), false)) {
            update["showAge"] = showAge
            user.showAge = showAge
        }
        if (isChanged(newFacebook, oldUrlFacebook, true)) {
            if (validLinks[0]) {
                update["urlFacebook"] = newFacebook
                user.facebook = newFacebook
            }
        }
        if (isChanged(newInstagram, oldUrlInstagram, true)) {
            if (validLinks[1]) {
                update["urlInstagram"] = newInstagram
                user.instagram = newInstagram
            }
        }
        if (isChanged(newTwitter, oldUrlTwitter, true)) {
            if (validLinks[2]) {
                update["urlTwitter"] = newTwitter
                user.twitter = newTwitter
            }
        }
        if (isChanged(newTiktok, oldUrlTiktok, true)) {
            if (validLinks[3]) {
                update["urlTiktok"] = newTiktok
                user.tiktok = newTiktok
            }
        }
        if (isChanged(showFacebook.toString(), oldShowFacebook.toString(), false)) {
            update["showFacebook"] = showFacebook
            user.showFacebook = showFacebook
        }
        if (isChanged(showInstagram.toString(), oldShowInstagram.toString(), false)) {
            update["showInstagram"] = showInstagram
            user.showInstagram = showInstagram
        }
        if (isChanged(showTwitter.toString(), oldShowTwitter.toString(), false)) {
            update["showTwitter"] = showTwitter
            user.showTwitter = showTwitter
        }
        if (isChanged(showTiktok.toString(), oldShowTiktok.toString(), false)) {
            update["showTiktok"] = showTiktok
            user.showTiktok = showTiktok
        }
        all.add(update)
        all.add(user)
        return all
    }

    /**
     * The gallery launcher is registered here, during creation, as the Activity Result API
     * requires; binding must be assigned before the listeners that use it are set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = FormLayoutBinding.inflate(layoutInflater)
        setContentView(inflated.root)
        setupToolbar(inflated.root, inflated.ninthRow.root, getString(StringResources.edit_profile_title))
        binding = inflated
        registerGalleryLauncher()
        setupClickListeners()
        createBackCallback()
    }

    /**
     * Refreshes the social fields and showAge from the views first. It then checks the fields in a
     * fixed order and returns true at the first difference; if unchanged is set, it returns false
     * without looking at the form.
     */
    private fun hasChanges(): Boolean {
        if (unchanged) return false
        readFormFields()
        if (isChanged(newAboutMe, oldAboutMe, true)) {
            unchanged = false
            return true
        }
        if (isChanged(newGender, oldGender, false)) {
            unchanged = false
            return true
        }
        if (isChanged(newBirthday, oldBirthday, false)) {
            unchanged = false
            return true
        }
        showAge = binding.checkBox.isChecked
        if (isChanged(showAge.toString(), oldShowAge.toString(), false)) {
            unchanged = false
            return true
        }
        if (isChanged(newFacebook, oldUrlFacebook, true)) {
            unchanged = false
            return true
        }
        if (isChanged(newInstagram, oldUrlInstagram, true)) {
            unchanged = false
            return true
        }
        if (isChanged(newTwitter, oldUrlTwitter, true)) {
            unchanged = false
            return true
        }
        if (isChanged(newTiktok, oldUrlTiktok, true)) {
            unchanged = false
            return true
        }
        if (isChanged(showFacebook.toString(), oldShowFacebook.toString(), false)) {
            unchanged = false
            return true
        }
        if (isChanged(showInstagram.toString(), oldShowInstagram.toString(), false)) {
            unchanged = false
            return true
        }
        if (isChanged(showTwitter.toString(), oldShowTwitter.toString(), false)) {
            unchanged = false
            return true
        }
        if (isChanged(showTiktok.toString(), oldShowTiktok.toString(), false)) {
            unchanged = false
            return true
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuResources.menu_save, menu)
        // Replaces the icon of the first menu item, which this code treats as the save action.
        menu.getItem(0).icon = SocialIcons.getIconDrawable(this, DrawableIds.ic_save)
        return true
    }

    /**
     * Hides the keyboard before saving, and saves with confirmed false, so the screen stays open
     * afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == IdResources.action_save) {
            if (isOnline()) {
                tertiaryHelper.hideKeyboard(binding.root)
                saveChanges(false)
            } else {
                val message = getString(StringResources.no_connection)
                SnackbarHelper.showMessage(this, message, binding.root, false)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The order gives the list positions: 0 is the profile image and 1 is the cover, which is the
     * value setupImageList stores in AS_IMAGE_PROF_KEY.
     */
    private fun buildSettingItems(): ArrayList<model.MenuItem> {
        val array = ArrayList<model.MenuItem>()
        array.add(model.MenuItem(DrawableIds.ic_profile, "Perfil"))
        array.add(model.MenuItem(DrawableIds.ic_cover, "Fondo"))
        return array
    }

    /**
     * Row mapping used throughout: thirdRow is Facebook, fifthRow Instagram, tenthRow Twitter,
     * eighthRow Tiktok. Link text is trimmed before use.
     */
    private fun readFormFields() {
        val facebookRow = binding.thirdRow
        newFacebook = facebookRow.inputField.text.toString().trim()
        showFacebook = facebookRow.checkBox.isChecked

        val instagramRow = binding.fifthRow
        newInstagram = instagramRow.inputField.text.toString().trim()
        showInstagram = instagramRow.checkBox.isChecked

        val twitterRow = binding.tenthRow
        newTwitter = twitterRow.inputField.text.toString().trim()
        showTwitter = twitterRow.checkBox.isChecked

        val tiktokRow = binding.eighthRow
        newTiktok = tiktokRow.inputField.text.toString().trim()
        showTiktok = tiktokRow.checkBox.isChecked
    }

    /**
     * Opens the system document picker, limited to openable images; the result arrives in
     * onGalleryResult through the registered launcher.
     */
    private fun pickImage() {
        val i = Intent(Intent.ACTION_OPEN_DOCUMENT)
        i.type = "image/*"
        i.addCategory(Intent.CATEGORY_OPENABLE)
        requestCodeGalleryLaunch.launch(i)
        applyFadeTransition()
    }

    /**
     * Grants read access to the URI to every package that resolves this activity's own intent
     * (intent here is the activity's own intent, not the picker result).
     */
    private fun grantPermissions(uri: Uri) {
        val resInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * Only non-blank links that failed validation get their row label. An empty link is never
     * marked here, even when its validLinks entry is false. After marking, it closes the loading
     * dialog and shows one general invalid-links message.
     */
    private fun showInvalidLinks(validLinks: ArrayList<Boolean>) {
        if (!newFacebook.isBlank() && !validLinks[0]) {
            val facebookRow = binding.thirdRow
            ViewHelpers.showView(facebookRow.labelText)
            facebookRow.labelText.text = getString(StringResources.invalid_facebook_link)
        }
        if (!newInstagram.isBlank() && !validLinks[1]) {
            val instagramRow = binding.fifthRow
            ViewHelpers.showView(instagramRow.labelText)
            instagramRow.labelText.text = getString(StringResources.invalid_instagram_link)
        }
        if (!newTwitter.isBlank() && !validLinks[2]) {
            val twitterRow = binding.tenthRow
            ViewHelpers.showView(twitterRow.labelText)
            twitterRow.labelText.text = getString(StringResources.invalid_twitter_link)
        }
        if (!newTiktok.isBlank() && !validLinks[3]) {
            val tiktokRow = binding.eighthRow
            ViewHelpers.showView(tiktokRow.labelText)
            tiktokRow.labelText.text = getString(StringResources.invalid_tiktok_link)
        }
        unchanged = false
        currentDialog?.cancel()
        val message = getString(StringResources.invalid_links)
        SnackbarHelper.showMessage(this, message, binding.root, false)
    }

    /**
     * Routes the picker result to onGalleryResult.
     */
    private fun registerGalleryLauncher() {
        requestCodeGalleryLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                result -> onGalleryResult(result)
        }
    }

    /**
     * Cancelled picks are ignored. The loading text depends on the preference: 1 means cover,
     * anything else means profile. The server-time check runs inside the coroutine before
     * handlePickedImage, and if it fails, the dialog closes with a network error. Offline, a
     * no-network dialog is shown instead.
     */
    private fun onGalleryResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            if (isOnline()) {
                val labelRes = if (getIntPref("AS_IMAGE_PROF_KEY", -1) == 1) {
                    StringResources.uploading_cover_image
                } else {
                    StringResources.uploading_profile_image
                }
                val loadingMessage = getString(labelRes)
                currentDialog = primaryHelper.createLoadingDialog(loadingMessage)
                currentDialog!!.show()
                lifecycleScope.launch {
                    if (FirestoreRefs.hasServerTime()) {
                        result.data?.let { handlePickedImage(it) }
                    } else {
                        currentDialog?.cancel()
                        primaryHelper.showNetworkError(true)
                    }
                }
            } else {
                DialogHelper.showNoNetworkDialog(this)
            }
        }
    }

    /**
     * Reloads on every resume, which also resets the old* values from the stored Reader.
     */
    override fun onResume() {
        super.onResume()
        loadSettings()
    }

    /**
     * Rebuilt after each image update, so that MenuAdapter gets a fresh item list.
     */
    private fun bindSettingsList() {
        val adapter = MenuAdapter(this, buildSettingItems())
        binding.listView.adapter = adapter
    }

    /**
     * A null userName falls back to a generated name with a random suffix; that fallback is what
     * the username row shows and passes to ChangeReaderNamesActivity.
     */
    private fun bindUserNames(readerContext: Reader) {
        oldName = readerContext.name
        binding.sixthRow.firstText.text = "Nombre:"
        binding.sixthRow.secondText.text = oldName

        oldUserName = readerContext.userName ?: ("@lectorReadnest_" + Reader.randomSuffix())
        binding.eleventhRow.firstText.text = "Nombre de usuario:"
        binding.eleventhRow.secondText.text = oldUserName
    }

    /**
     * Any name other than the four networks makes panelOrNull null, and the !! then throws. With a
     * saved link, the title is shown, the field filled and the checkbox set (which also records
     * the oldShow* value); without one, only a hint is set, showing "X" for Twitter.
     */
    private fun bindSocialRow(socialName: String, userReaderContext: Reader) {
        val panelOrNull = when (socialName) {
            "Facebook" -> binding.thirdRow
            "Instagram" -> binding.fifthRow
            "Twitter" -> binding.tenthRow
            "Tiktok" -> binding.eighthRow
            else -> null
        }
        val panel = panelOrNull!!

        val savedValue = when (socialName) {
            "Facebook" -> userReaderContext.facebook
            "Instagram" -> userReaderContext.instagram
            "Twitter" -> userReaderContext.twitter
            "Tiktok" -> userReaderContext.tiktok
            else -> ""
        }

        SocialIcons.loadSocialIcon(this, socialName, panel.iconImage)
        if (savedValue != "") {
            ViewHelpers.showView(binding.titleView)
            panel.inputField.setText(savedValue)
            panel.checkBox.isChecked = isSocialChecked(socialName, userReaderContext)
        } else {
            panel.inputField.hint = "Agregar mi link de ${if (socialName == "Twitter") "X" else socialName}"
        }
    }

    private fun bindSocialRows(readerContext: Reader) {
        bindSocialRow("Facebook", readerContext)
        bindSocialRow("Instagram", readerContext)
        bindSocialRow("Twitter", readerContext)
        bindSocialRow("Tiktok", readerContext)
    }

    /**
     * Each call loads the stored Reader, sets one show flag from the checkbox state and saves it
     * again, so bindCheckboxes does four separate load-and-save rounds.
     */
    private fun bindCheckbox(socialName: String, view: View) {
        val checkBox = view as CheckBox
        val user = loadUserReader()
        when (socialName) {
            "Facebook" -> user.showFacebook = checkBox.isChecked
            "Instagram" -> user.showInstagram = checkBox.isChecked
            "Twitter" -> user.showTwitter = checkBox.isChecked
            "Tiktok" -> user.showTiktok = checkBox.isChecked
        }
        saveUserReader(user)
    }

    private fun bindCheckboxes() {
        bindCheckbox("Facebook", binding.thirdRow.checkBox)
        bindCheckbox("Instagram", binding.fifthRow.checkBox)
        bindCheckbox("Twitter", binding.tenthRow.checkBox)
        bindCheckbox("Tiktok", binding.eighthRow.checkBox)
    }

    /**
     * The position is saved before the picker opens, because the later callbacks read it from the
     * preference and not from this listener.
     */
    private fun setupImageList() {
        binding.listView.setOnItemClickListener { _, _, pos, _ ->
            putIntPref("AS_IMAGE_PROF_KEY", pos)
            pickImage()
        }
    }

    /**
     * The old* snapshots are set before the rows are bound, because bindSocialRow (through
     * isSocialChecked) adds the oldShow* flags. The password row is shown with a masked value only
     * when the provider is "email"; otherwise it is hidden.
     */
    private fun loadSettings() {
        bindSettingsList()

        val readerContext = loadUserReader()
        oldUrlFacebook = readerContext.facebook
        oldUrlInstagram = readerContext.instagram
        oldUrlTwitter = readerContext.twitter
        oldUrlTiktok = readerContext.tiktok
        oldGender = readerContext.gender
        oldBirthday = readerContext.birthday
        oldShowAge = readerContext.showAge

        bindUserNames(readerContext)

        binding.fourthRow.firstText.text = genreLabel
        binding.fourthRow.secondText.text = readerContext.gender
        binding.firstRow.firstText.text = birthdayLabel
        binding.firstRow.secondText.text = readerContext.birthday
        binding.checkBox.isChecked = readerContext.showAge

        binding.secondRow.firstText.text = getString(StringResources.email_label)
        binding.secondRow.secondText.text = readerContext.email

        if (readerContext.provider == "email") {
            val st = binding.seventhRow
            st.firstText.text = getString(StringResources.password_label)
            st.secondText.text = "********"
        } else {
            ViewHelpers.hideView(binding.seventhRow.root)
        }
        oldAboutMe = readerContext.aboutMe
        if (readerContext.aboutMe != "") {
            binding.editText.setText(readerContext.aboutMe)
        } else {
            binding.editText.hint = getString(StringResources.about_me_hint)
        }

        bindSocialRows(readerContext)
    }

    /**
     * Connects every row to its editor: the gender and birthday pickers, ChangeReaderNamesActivity
     * for the name and username, the email-change dialog for the email row, and password mode with
     * isEmailReset false for the password row.
     */
    fun setupClickListeners() {
        setupTextWatcher()
        setupImageList()
        binding.fourthRow.root.setOnClickListener { showGenderPicker() }
        binding.firstRow.root.setOnClickListener { showBirthdayPicker() }
        binding.eleventhRow.root.setOnClickListener {
            startActivityWithExtra(ChangeReaderNamesActivity::class.java, "userName", oldUserName)
        }
        binding.sixthRow.root.setOnClickListener {
            startActivityWithExtra(ChangeReaderNamesActivity::class.java, "name", oldName)
        }
        binding.secondRow.root.setOnClickListener { showChangePassword(this, authViewModel, accountViewModel) }
        binding.seventhRow.root.setOnClickListener {
            showChangePasswordMode(this, false, authViewModel, accountViewModel)
        }
    }
}
