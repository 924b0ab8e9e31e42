/*
 * Lets the reader change either their user name or their display name, with the mode chosen by
 * which intent extra is present. onCreate reads the extras, derives the label, the cooldown length
 * and the statement text, then asks Reader.shouldShowNameWarning whether a change is allowed and
 * fills the input to match. In user-name mode, each edit builds an "@"-prefixed candidate and asks
 * the view model whether a profile with that name exists, and updateNameStatus records whether it
 * is available. The done menu item runs validateNewName, then confirmChange, then startChange,
 * which parses the JSON reply and, on success, updates preferences and the stored reader before
 * closing.
 */
package app.development.wellefen.readerapp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import com.google.gson.JsonObject
import app.ui.binding.FormFieldsBinding
import format.editModel
import kotlinx.coroutines.launch
import app.reader.Reader
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.putIntPref
import app.ui.helpers.putStringPref
import app.ui.helpers.saveUserReader
import res.R
import app.ui2.BundleSerializer
import app.ui2.DateUtils
import app.ui2.KeyboardHelper
import app.ui2.SnackbarHelper
import app.ui2.SocialIcons
import app.ui2.TextHelpers
import app.ui2.ViewHelpers
import app.account.AccountViewModel
import kotlin.math.roundToInt

/**
 * The text watcher, the focus listener, validation and the startChange coroutine all read and
 * write the mutable fields below.
 */
class ChangeReaderNamesActivity : BaseActivity() {

    private val keyboardHelper by lazy { KeyboardHelper(this) }
    private val viewModel by viewModels<AccountViewModel>()

    private lateinit var binding: FormFieldsBinding
    private lateinit var oldUserName: String
    private lateinit var oldName: String
    private lateinit var label: String
    private lateinit var statementText: String

    /**
     * Set in onCreate to 30 for user names and 7 for names, and used in the statement text and the
     * cooldown warning.
     */
    private var daysBetweenChanges: Int = 0
    /**
     * Only newUserName is filled in user-name mode and only newName in name mode; the other stays
     * null.
     */
    private var newUserName: String? = null
    private var newName: String? = null
    /**
     * When false, the done action does nothing and the input refuses focus. It comes from
     * shouldShowNameWarning and is set to false after a successful change.
     */
    private var canSubmit: Boolean = true
    /**
     * Starts true so that name mode, which never runs a lookup, can reach confirmChange.
     */
    private var nameAvailable: Boolean = true
    /**
     * Lookups start only after the input first gains focus, so the setText in onCreate does not
     * trigger a profile fetch.
     */
    private var untouched = true

    private fun hideStatusViews() {
        binding.apply {
            ViewHelpers.hideView(hint)
            ViewHelpers.hideView(errorText)
            ViewHelpers.hideView(counter)
            ViewHelpers.hideView(errorText)
        }
    }

    /**
     * During a cooldown, gaining focus hides the keyboard, drops focus and shows the warning, so
     * the field cannot be edited.
     */
    private fun onNameFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            untouched = false
            if (!canSubmit) {
                keyboardHelper.hideKeyboard(view)
                view.clearFocus()
                showCooldownWarning()
            }
        }
    }

    private fun addNameTextWatcher() {
        binding.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

                // Text longer than 25 characters is ignored, and the previous candidate is kept.
                if (editable.length <= 25) {
                    if (oldUserName != "null") {
                        // The text is prefixed with "@", passed through replaceSpaces with "_",
                        // trimmed, and then given to editModel.
                        newUserName = editModel(TextHelpers.replaceSpaces("@$editable", "_").trim())
                        if (newUserName!!.isNotEmpty() && !untouched) {
                            if (newUserName!! != "")
                                lifecycleScope.launch {
                                    // A null lookup result counts as "not taken" because of the ==
                                    // true comparison.
                                    val exists = viewModel.fetchProfile(newUserName!!)
                                    updateNameStatus(exists == true)
                                }
                            // Emptying the field hides the availability views.
                            if (editable.count() == 0)
                                hideStatusViews()
                        }
                    }
                    else {
                        // Name mode only keeps the trimmed text and runs no availability lookup.
                        newName = editable.toString().trim()
                    }
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    private fun validateNewName() {
        with(KeyboardHelper(this)) {
            hideKeyboard(binding.input)
        }

        // A null candidate defaults to 4, so the field of the inactive mode passes. For example,
        // "abc" fails in name mode (3 < 4), but in user-name mode it becomes "@abc" of length 4
        // and passes.
        if (newUserName?.count() ?: 4 < 4
            || newName?.count() ?: 4 < 4
        ) {
            hideStatusViews()
            val toastMsg = "¡Tu $label debe de contener al menos 4 caracteres!"
            SnackbarHelper.show(
                this,
                toastMsg,
                binding.root,
                false
            )
            return
        }

        // An old value of "null" marks the unused mode, so only the active field decides whether
        // the new value equals the current one.
        if ((oldName == "null" || newName == oldName)
            && (oldUserName == "null" || newUserName == oldUserName)
        ) {
            val statementText = "¡El ${label.lowercase()} debe de ser distinto al actual!"
            SnackbarHelper.show(this, statementText, binding.root, false)
            return
        }

        // nameAvailable holds the result of the most recent updateNameStatus call.
        if (nameAvailable) confirmChange() else {
            val toastMsg = "¡No se puede cambiar ${label.lowercase()}!"
            SnackbarHelper.show(this, toastMsg, binding.root, false)
        }

    }

    /**
     * Shows the status views, stores availability in nameAvailable, and colours the message by
     * result. The counter shows the candidate that was checked.
     */
    private fun updateNameStatus(exists: Boolean) {
        binding.apply {
            if (!ViewHelpers.isViewVisible(errorText))
                ViewHelpers.showView(errorText)
            if (!ViewHelpers.isViewVisible(hint))
                ViewHelpers.showView(hint)
            if (!ViewHelpers.isViewVisible(counter))
                ViewHelpers.showView(counter)
            if (!exists) {
                nameAvailable = true
                errorText.setText(R.string.user_name_available)
                errorText.setTextColor(ViewHelpers.resolveColor(this@ChangeReaderNamesActivity, ViewHelpers.getColorDefault()))
            } else {
                nameAvailable = false
                errorText.setText(R.string.user_name_taken)
                errorText.setTextColor(Color.RED)
            }
            counter.text = newUserName
        }
    }


    private fun confirmChange() {
        val description = "¿Continuar con el cambio de ${label.lowercase()}?"
        val hintText = "Aceptar"
        // The statementText field becomes the dialog body. Only confirm == true continues, and the
        // loading dialog kept in currentDialog is cancelled at the end of startChange.
        primaryHelper.showConfirmDialog(description, statementText, hintText){ confirm ->
            if (confirm == true) {
                currentDialog = primaryHelper.createLoadingDialog("Cambiando....")
                currentDialog?.show()
                startChange()
            }
        }
    }

    /**
     * Used both by the focus handler and by a "daysLow" server reply. The callback does nothing.
     */
    private fun showCooldownWarning() {
        primaryHelper.showConfirmDialog(
            "",
            "¡No puedes cambiar tu ${label.lowercase()} porque acabas de hacerlo en los últimos $daysBetweenChanges días!",
            "Entenido"
        ){}
    }

    /**
     * The mode is chosen by comparing label with the label_name string, matching the choice made
     * in onCreate.
     */
    private fun startChange() {
        lifecycleScope.launch {
            val response =
                if (label != getString(R.string.label_name))
                    viewModel.changeUserName(newUserName!!)
                else viewModel.changeName(newName!!)

            // "FAILURE" is the view model's failure reply. The network error is told whether the
            // device is offline.
            if (response == "FAILURE") {
                primaryHelper.showNetworkError(!isOnline())
            } else {
                // Any other reply is read as a JSON object with "changed", plus "reason" on
                // refusal and "diffDays" for "daysLow".
                val command = BundleSerializer.gson.fromJson(response, JsonObject::class.java)

                if (!command.get("changed").asBoolean) {
                    if (isOnline()) {
                        val reason = command.get("reason").asString
                        if (reason == "daysLow") {
                            // diffDays is rounded before it is stored under the current mode's
                            // key; for example, 3.6 is stored as 4.
                            putIntPref(
                                if (label == getString(R.string.label_name)) "C_C_N_C_KEY" else "C_C_U_N_C_KEY",
                                command.get("diffDays").asDouble.roundToInt()
                            )
                            showCooldownWarning()
                        } else if (reason == "equals") {
                            val statementText = "¡El ${label.lowercase()} debe de ser distinto al actual!"
                            SnackbarHelper.show(this@ChangeReaderNamesActivity, statementText, binding.root, false)
                        }
                    } else {
                        primaryHelper.showNetworkError(true)
                    }
                } else {
                    // Blocks further submissions while the screen closes.
                    canSubmit = false

                    val timestamp = DateUtils.currentDate()

                    // Update preferences
                    if (label == getString(R.string.label_name)) {
                        // Each mode resets its own counter key and records the change time under
                        // its own key.
                        putIntPref("C_C_N_C_KEY", 0)
                        putStringPref("L_D_C_C_N_KEY", timestamp)
                    } else {
                        putIntPref("C_C_U_N_C_KEY", 0)
                        putStringPref("L_D_C_C_U_N_KEY", timestamp)
                    }

                    // The locally stored reader is updated so it matches the server.
                    val reader = loadUserReader()

                    if (label == getString(R.string.label_name)) {
                        reader.name = newName!!
                    } else {
                        reader.userName = newUserName!!
                    }
                    saveUserReader(reader)

                    viewModel.updateSetting(true)

                    val toastMsg = "¡Se cambio ${label.lowercase()}!"
                    Toast.makeText(
                        this@ChangeReaderNamesActivity, toastMsg, Toast.LENGTH_SHORT
                    ).show()

                    closeScreen()
                }
            }
            // Runs on every branch and closes the loading dialog opened by confirmChange.
            currentDialog?.cancel()
        }
    }

    fun initListeners() {
        addNameTextWatcher()
        binding.input.setOnFocusChangeListener { v, hasFocus ->
            onNameFocusChanged(v, hasFocus)
        }

    }

    fun readIntentExtras() {
        // getStringExtra returns null when the extra is absent, which is kept as the literal "null";
        // every later check compares against "null" rather than testing for null.
        oldUserName = intent.getStringExtra("userName") ?: "null"
        oldName = intent.getStringExtra("name") ?: "null"
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // oldUserName and oldName must be set before label, daysBetweenChanges and the preference
        // key are derived from them below.
        readIntentExtras()

        super.onCreate(savedInstanceState)

        val b = FormFieldsBinding.inflate(layoutInflater)
        setContentView(b.root)
        setupToolbar(b.root, b.progressSection.root)
        binding = b

        // Shown while shouldShowNameWarning runs, and cancelled both inside the coroutine and
        // after the listeners are attached.
        currentDialog = primaryHelper.createLoadingDialog("")
        currentDialog!!.show()

        label = if (oldUserName != "null")
            getString(R.string.label_user_name)
        else getString(R.string.label_name)

        setTitleText(
            label
        )

        val name = if (oldUserName != "null") {
            // The "@" is removed for display; the watcher adds it back when it builds the
            // candidate.
            oldUserName.replace("@", "")
        } else oldName

        daysBetweenChanges =
            if (oldUserName != "null") 30
            else 7

        statementText =
            "El $label solo se puede cambiar una vez cada $daysBetweenChanges días."

        binding.label.text = statementText

        lifecycleScope.launch {
            val changeVar =
                if (oldName != "null") "C_C_N_C_KEY" else "C_C_U_N_C_KEY"

            canSubmit = Reader.shouldShowNameWarning(this@ChangeReaderNamesActivity, changeVar)

            // During a cooldown the old value appears only as a hint. Otherwise it is filled in
            // with the cursor at the end.
            if (!canSubmit) binding.input.hint = name
            else binding.input.apply {
                setText(name)
                setSelection(text.length)
            }
            currentDialog?.cancel()
        }

        initListeners()
        currentDialog?.cancel()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.done, menu)

        // Replaces the icon of the first menu item.
        menu.getItem(0).icon =
            SocialIcons.getIconDrawable(this, R.drawable.ic_done_white_24dp)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = false
        when {
            item.itemId == R.id.done -> {
                // The done item is consumed even when canSubmit is false, so during a cooldown
                // nothing else handles it.
                if (canSubmit)
                    validateNewName()
                consumed = true
            }
            else -> consumed = super.onOptionsItemSelected(item)
        }
        return consumed
    }
}
