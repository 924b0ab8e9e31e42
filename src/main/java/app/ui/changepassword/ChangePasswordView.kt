/*
 * Drives a dialog with two modes chosen by isEmailReset: changing the password of a signed-in
 * reader, or requesting a reset email for an address. bindView sets up the form and, in reset
 * mode, switches which fields are visible. setClickListener wires the buttons, and submit goes
 * through a network check into updatePassword or submitPasswordChange on a main-thread coroutine.
 * Both flows keep a loading dialog in the inherited dialog field, check FirestoreRefs for server
 * time, call the view models and report the outcome through dialogHelper. Reset requests are
 * throttled by an attempt counter and a last-request timestamp kept in preferences.
 */
package app.ui.changepassword

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import app.account.AccountViewModel
import app.account.AuthViewModel
import app.callback.ResultCallback
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.development.wellefen.readerapp.ui.activity.UpdateProfileActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import app.resources.StringResources
import app.ui.base.BaseDialog
import app.ui.binding.FormBinding
import app.ui.helpers.FormValidator
import app.ui.helpers.applyFadeTransition
import app.ui.helpers.getIntPref
import app.ui.helpers.getLongPref
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.putIntPref
import app.ui.helpers.putLongPref
import app.ui.helpers.putBooleanPref
import app.ui.helpers.saveUserReader
import app.ui.helpers.startActivityWithProgress
import app.ui.helpers.startActivitySimple
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.KeyboardHelper
import app.ui2.ViewHelpers
import app.util.Codec
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePasswordView(
    private val context: Context,
    private val isEmailReset: Boolean,

    private val sessionViewModel: AuthViewModel,
    private val profileViewModel: AccountViewModel

    ) : BaseDialog(context) {

    /**
     * Set by validateInputs only when both new-password fields match, then read with !! by
     * updatePassword, so it must not be read before a successful validation.
     */
    private var newPassword: String? = null
    /**
     * Filled by canAttemptNow when it refuses a request, and appended as a bare number to the
     * too-many-attempts message.
     */
    private var remainingHours: Int = 0

    /**
     * Loaded once on first use, so each getSessionInfo call returns the same object;
     * updatePassword changes it in place and then saves it.
     */
    private val sessionInfoPane by lazy { context.loadUserReader() }
    private val validatorPane by lazy { FormValidator(context) }
    /**
     * Assigned in bindView; setClickListener and every form read depend on bindView having run
     * first.
     */
    private lateinit var binding: FormBinding

    override fun getContext3(): Context = context

    private fun getSessionInfo() = sessionInfoPane
    private fun getValidator() = validatorPane

    /**
     * In reset mode bindView labels cancelButton "Enviar", and that button is the one that runs
     * the submit flow.
     */
    override fun setClickListener(callback: ResultCallback?) {
        with(binding) {
            errorText.setOnClickListener { onChangeProfileClick(it) }
            with(headerBinding) {
                cancelButton.setOnClickListener { onSubmitClick(it) }
                confirmButton.setOnClickListener { onCancelClick(it) }
            }
        }
    }

    override fun bindView(view: View) {
        binding = FormBinding.bind(view)
        val stringPrint = context.getString(StringResources.change_password_title)
        title = stringPrint

        // Reset mode shows only the email field and hides the three password fields, so
        // validateInputs and updatePassword are never reached in this mode.
        if(isEmailReset){
            title = context.getString(StringResources.reset_password_title)
            binding.headerBinding.cancelButton.text = "Enviar"
            ViewHelpers.showView(binding.titleText)
            ViewHelpers.showView(binding.emailLayout)

            ViewHelpers.hideView(binding.addressLayout)
            ViewHelpers.hideView(binding.nameLayout)
            ViewHelpers.hideView(binding.cityLayout)
            ViewHelpers.hideView(binding.errorText)
        }
    }

    private fun onChangeProfileClick(view: View) {
        KeyboardHelper(context).hideKeyboard(view)
        BaseDialog.dialogFragmentInstance.cancel()

        UpdateProfileActivity.showChangePasswordMode(context, true, sessionViewModel, profileViewModel)
    }

    private fun onSubmitClick(view: View) {
        if (!context.isOnline()) {
            DialogHelper.showNoNetworkDialog(context)

        } else {
            // Each click launches on a new main-thread scope, so the suspend calls and the UI
            // updates they make all run on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                if(!isEmailReset){
                    updatePassword()
                }else{
                    submitPasswordChange()
                }
            }
        }
    }

    private fun onCancelClick(view: View) {
        BaseDialog.dialogFragmentInstance.cancel()
    }

    /**
     * Runs after fetchUser succeeds: it refreshes settings only for a signed-in user, closes both
     * dialogs and shows the reset-email-sent message with the address placed between the two parts
     * of the text.
     */
    private suspend fun showRequestFailure(message: String) {
        if(FirestoreRefs.isLoggedIn())
            profileViewModel.fetchSettings()

        BaseDialog.dialogFragmentInstance.cancel()
        dialog?.cancel()

        dialogHelper.showConfirmDialog(
            context.getString(StringResources.reset_email_sent_title),
            context.getString(StringResources.reset_email_sent_message) +"\n\n"+ message +"\n\n"+context.getString(StringResources.reset_email_sent_note)
            , "Entenido", false
        ) { isDismissed ->
            onDialogDismissed(isDismissed == true)
        }
    }

    /**
     * The callback maps null to false, so any result other than true leads to navigateToStart.
     */
    private fun onDialogDismissed(isDismissed: Boolean) = if (!(isDismissed)) navigateToStart() else Unit

    private suspend fun submitPasswordChange() {
        if (!getValidator().validateEmail(binding.emailLayout)) return

        dialog = dialogHelper.createLoadingDialog(context.getString(StringResources.sending_reset_email))

        BaseDialog.dialogFragmentInstance.cancel()
        dialog!!.show()

        val address: String = binding.emailLayout.editText!!.text.toString().trim()
        // Without server time the request is abandoned before the throttle check, so such attempts
        // are not counted.
        if( !FirestoreRefs.hasServerTime() ) { dialog?.cancel()

            dialogHelper.showNetworkError(true)
            return
        }

        // When the throttle refuses, the method returns before the counter update at its end, so
        // refused attempts are not counted either.
        if (!canAttemptNow()) {
            dialog?.cancel()
            dialogHelper.showConfirmDialog("", context.getString(StringResources.too_many_attempts_message) + remainingHours, "Entenido") {
                onWrongPasswordAck(it == true)
            }
            return
        }

        // A false result from removeItem is reported as an email that was not found, and fetchUser
        // is skipped.
        if (!profileViewModel.removeItem(address)) {
            dialog!!.cancel()

            dialogHelper.showConfirmDialog(
                context.getString(StringResources.email_not_found_title),
                context.getString(StringResources.email_not_found_message) + "\n\"" + address + "\"\n" + context.getString(StringResources.email_not_found_note),
                "Entenido"
            ) {
                onRecentPasswordAck(it == true)
            }
        } else {
            val result = profileViewModel.fetchUser(address)
            if (result) {
                showRequestFailure(address)
            } else {
                dialog!!.cancel()

                dialogHelper.showNetworkError()
            }
        }

        // Reached on both branches above, found or not and success or not. Example: after a
        // lockout expires, canAttemptNow has reset the count to 0, and this line makes it 1.
        val attemptCount = context.getIntPref("S_R_P_C_KEY", 0)
        context.putIntPref("S_R_P_C_KEY", attemptCount + 1)
        context.putLongPref("L_D_S_E_R_P_KEY", DateUtils.now())
    }

    private fun onWrongPasswordAck(result: Boolean) {}
    private fun onRecentPasswordAck(result: Boolean) {}

    private fun navigateToStart() {
        val context = context
        // A signed-out user goes to LoginActivity. The cast means context must be an Activity, or
        // it throws ClassCastException.
        if (!FirestoreRefs.isLoggedIn()) {
            context.startActivitySimple(LoginActivity::class.java)

            (context as Activity).finish()
            context.applyFadeTransition()
        } else {
            // A signed-in user gets the flag set and goes to IndexActivity, which finishes this
            // screen once it is shown.
            context.putBooleanPref("C_S_KEY", true)
            context.startActivityWithProgress(IndexActivity::class.java, finishAfterShow = true)
        }
    }

    private fun validateInputs(): Boolean {
        val validations = mutableListOf<Boolean>()

        with(getValidator()) {
            // All three validations run before all() is checked, so each invalid field shows its
            // own error at once.
            validations.add(validateName(binding.nameLayout))
            validations.add(validateName(binding.addressLayout))
            validations.add(validateName(binding.cityLayout))
        }

        if (validations.all { it }) {
            // Reads a new copy from loadUserReader instead of the cached sessionInfoPane; a null
            // emailSuffix is replaced by an empty string before hashing.
            val sessionPassword = Codec.hash(context.loadUserReader().emailSuffix?.trimEnd() ?: "")

            // An empty result counts as missing session data: a network error is shown and the
            // outer dialog is closed.
            if (sessionPassword == "") {
                dialogHelper.showNetworkError()

                BaseDialog.dialogFragmentInstance.cancel()
                return false
            }

            // The trimmed text of nameLayout, which is the current-password field, must equal the
            // stored value exactly.
            if (sessionPassword !=
                binding.nameLayout.editText!!.text.toString().trim()
            ) {
                binding.nameLayout.setError(context.getString(StringResources.wrong_current_password))

            } else {
                newPassword = binding.addressLayout.editText!!.text.toString().trim()
                if (newPassword != binding.cityLayout.editText!!.text.toString().trim()) {
                    binding.addressLayout.setError(context.getString(StringResources.passwords_do_not_match))
                    binding.cityLayout.setError(context.getString(StringResources.passwords_do_not_match))

                } else {
                    return true
                }
            }
        }

        return false
    }

    private suspend fun updatePassword() {
        if (!validateInputs()) return

        dialog = dialogHelper.createLoadingDialog(context.getString(StringResources.updating_password))

        dialog!!.show()

        if( !FirestoreRefs.hasServerTime() ) {
            dialogHelper.showNetworkError(true)
            dialog!!.cancel()
            return
        }

        // checkDuplicateName returning false stops the update with a generic network error.
        if (!profileViewModel.checkDuplicateName(newPassword!!)) {
            dialogHelper.showNetworkError()
            dialog!!.cancel()
            return
        }
        // State is cleared before resetPassword so its result is not mixed with earlier state.
        sessionViewModel.clearState()

        val result = sessionViewModel.resetPassword(
            getSessionInfo().email!!,
            newPassword!!
        )

        // A null result is treated like false and sends the user to navigateToStart without saving
        // anything.
        if (result == true) {
            val userReader = getSessionInfo()
            // Stores the normalized new password in the cached reader, and saveUserReader then
            // saves it, so later validations compare against it.
            userReader.emailSuffix = Codec.normalize(newPassword!!)

            context.saveUserReader(getSessionInfo())
            dialogHelper.showConfirmDialog("", context.getString(StringResources.password_updated_message), "Entenido") {
                onUpdateAck(it == true)
            }

            try {
                BaseDialog.dialogFragmentInstance.cancel()
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                Exception(e)
            }
        } else {
            navigateToStart()
        }

        // Runs after both branches, so the loading dialog is closed whether or not the update
        // succeeded.
        dialog!!.cancel()
        return
    }

    private fun onUpdateAck(result: Boolean) {}

    // After more than 5 requests, a new one is allowed only 24 hours after the last.
    private fun canAttemptNow(): Boolean {
        val currentCount = context.getIntPref("S_R_P_C_KEY", 0)

        // Example: a count of 6 or more enters the time check, while 5 still passes straight
        // through.
        if (currentCount > 5) {
            val lastAttemptTime = context.getLongPref("L_D_S_E_R_P_KEY", -1L)
            val elapsedHours = DateUtils.hoursBetween(
                DateUtils.now(),
                lastAttemptTime
            )

            // Past 24 hours the counter is reset here, and submitPasswordChange then raises it to
            // 1.
            return if (elapsedHours > 24) {
                context.putIntPref("S_R_P_C_KEY", 0)
                true
            } else {
                // Elapsed time is capped at 23, so at least one hour is always reported. Example:
                // 10 elapsed hours gives 14, and 23.6 hours gives 24 - 23.0 = 1.
                remainingHours = (24 - if (elapsedHours > 23) 23.0 else elapsedHours).roundToInt()
                false
            }
        }

        return true
    }

    companion object
}
