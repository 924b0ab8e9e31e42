package app.ui.changepassword

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import app.account.AccountViewModel
import app.account.AuthViewModel
import app.callback.ResultCallback
import app.crypto.decode
import app.crypto.encode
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
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePasswordView(
    override val context: Context,
    private val isEmailReset: Boolean,

    private val sessionViewModel: AuthViewModel,
    private val profileViewModel: AccountViewModel

    ) : BaseDialog(context) {

    private var newPassword: String? = null
    private var remainingHours: Int = 0

    private val sessionInfoPane by lazy { loadUserReader(context) }
    private val validatorPane by lazy { FormValidator(context) }
    private lateinit var binding: FormBinding

    private fun getSessionInfo() = sessionInfoPane
    private fun getValidator() = validatorPane

    override fun setupListeners(listener: ResultCallback) {
        with(binding) {
            forgotPswTV.setOnClickListener { onChangeProfileClick(it) }
            with(headerBinding) {
                cancelButton.setOnClickListener { onSubmitClick(it) }
                confirmButton.setOnClickListener { onCancelClick(it) }
            }
        }
    }

    override fun bindView(view: View) {
        binding = FormBinding.bind(view)
        val stringPrint = context.getString(StringResources.change_password_title)
        setTitle(stringPrint)

        if(isEmailReset){
            setTitle(context.getString(StringResources.reset_password_title))
            binding.headerBinding.cancelButton.text = "Enviar"
            ViewHelpers.show(binding.tvChangeWithEmal)
            ViewHelpers.show(binding.etEmail)

            ViewHelpers.hide(binding.etNewPws)
            ViewHelpers.hide(binding.etCurrentPws)
            ViewHelpers.hide(binding.etConfirmNewPws)
            ViewHelpers.hide(binding.forgotPswTV)
        }
    }

    private fun onChangeProfileClick(view: View) {
        KeyboardHelper(context).hideKeyboard(view)
        BaseDialog.currentDialog().cancel()

        UpdateProfileActivity.start(context, true, sessionViewModel, profileViewModel)
    }

    private fun onSubmitClick(view: View) {
        if (!context.isOnline()) {
            DialogHelper.showNoInternet(context)

        } else {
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
        BaseDialog.currentDialog().cancel()
    }

    private suspend fun showRequestFailure(message: String) {
        if(FirestoreRefs.isLoggedIn())
            profileViewModel.fetchSettings()

        BaseDialog.currentDialog().cancel()
        loadingDialog?.cancel()

        dialogHelper.showMessageDialog(
            context.getString(StringResources.reset_email_sent_title),
            context.getString(StringResources.reset_email_sent_message) +"\n\n"+ message +"\n\n"+context.getString(StringResources.reset_email_sent_note)
            , "Entenido", false
        ) { isDismissed ->
            onDialogDismissed(isDismissed)
        }
    }

    private fun onDialogDismissed(isDismissed: Boolean) = if (!(isDismissed)) navigateToStart() else Unit

    private suspend fun submitPasswordChange() {
        if (!getValidator().validateEmail(binding.etEmail)) return

        loadingDialog = dialogHelper.createLoadingDialog(context.getString(StringResources.sending_reset_email))

        BaseDialog.currentDialog().cancel()
        loadingDialog!!.show()

        val address: String = binding.etEmail.editText!!.text.toString().trim()
        if( !FirestoreRefs.hasServerTime() ) { loadingDialog?.cancel()

            dialogHelper.showErrorDialog(true)
            return
        }

        if (!canAttemptNow()) {
            dialogHelper.showMessageDialog("", context.getString(StringResources.too_many_attempts_message) + remainingHours, "Entenido") {
                onWrongPasswordAck(it)
            }
            return
        }

        if (!profileViewModel.removeItem(address)) {
            loadingDialog!!.cancel()

            dialogHelper.showMessageDialog(
                context.getString(StringResources.email_not_found_title),
                context.getString(StringResources.email_not_found_message) + "\n\"" + address + "\"\n" + context.getString(StringResources.email_not_found_note),
                "Entenido"
            ) {
                onRecentPasswordAck(it)
            }
        } else {
            val result = profileViewModel.fetchUser(address)
            if (result) {
                showRequestFailure(address)
            } else {
                loadingDialog!!.cancel()

                dialogHelper.showErrorDialog()
            }
        }

        val attemptCount = getIntPref(context,"S_R_P_C_KEY", 0)
        putIntPref(context,"S_R_P_C_KEY", attemptCount + 1)
        putLongPref(context,"L_D_S_E_R_P_KEY", DateUtils.now())
    }

    private fun onWrongPasswordAck(result: Boolean) {}
    private fun onRecentPasswordAck(result: Boolean) {}

    private fun navigateToStart() {
        val context = context
        if (!FirestoreRefs.isLoggedIn()) {
            startActivitySimple(
                context, LoginActivity::class.java
            )

            (context as Activity).finish()
            applyFadeTransition(context)
        } else {
            putBooleanPref(context, "C_S_KEY", true)
            context.startActivityWithProgress(IndexActivity::class.java, finishCurrent = true, animation = "FADE")
        }
    }

    private fun validateInputs(): Boolean {
        val validations = mutableListOf<Boolean>()

        with(getValidator()) {
            validations.add(validateName(binding.etCurrentPws))
            validations.add(validateName(binding.etNewPws))
            validations.add(validateName(binding.etConfirmNewPws))
        }

        if (validations.all { it }) {
            val sessionPassword = loadUserReader(context).password!!.trimEnd().decode()

            if (sessionPassword == "") {
                dialogHelper.showErrorDialog()

                BaseDialog.currentDialog().cancel()
                return false
            }

            if (sessionPassword !=
                binding.etCurrentPws.editText!!.text.toString().trim()
            ) {
                binding.etCurrentPws.setError(context.getString(StringResources.wrong_current_password))

            } else {
                newPassword = binding.etNewPws.editText!!.text.toString().trim()
                if (newPassword != binding.etConfirmNewPws.editText!!.text.toString().trim()) {
                    binding.etNewPws.setError(context.getString(StringResources.passwords_do_not_match))
                    binding.etConfirmNewPws.setError(context.getString(StringResources.passwords_do_not_match))

                } else {
                    return true
                }
            }
        }

        return false
    }

    private suspend fun updatePassword() {
        if (!validateInputs()) return

        loadingDialog = dialogHelper.createLoadingDialog(context.getString(StringResources.updating_password))

        loadingDialog!!.show()

        if( !FirestoreRefs.hasServerTime() ) {
            dialogHelper.showErrorDialog(true)
            loadingDialog!!.cancel()
            return
        }

        if (!profileViewModel.checkDuplicateName(newPassword!!)) {
            dialogHelper.showErrorDialog()
            loadingDialog!!.cancel()
            return
        }
        sessionViewModel.clearState()

        val result = sessionViewModel.resetPassword(
            getSessionInfo().email!!,
            newPassword!!
        )

        if (result) {
            val userReader = getSessionInfo()
            userReader.password = newPassword!!.encode()

            saveUserReader(context, getSessionInfo())
            dialogHelper.showMessageDialog("", context.getString(StringResources.password_updated_message), "Entenido") {
                onUpdateAck(it)
            }

            try {
                BaseDialog.currentDialog().cancel()
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                Exception(e)
            }
        } else {
            navigateToStart()
        }

        loadingDialog!!.cancel()
        return
    }

    private fun onUpdateAck(result: Boolean) {}

    // After more than 5 requests, a new one is allowed only 24 hours after the last.
    private fun canAttemptNow(): Boolean {
        val currentCount = getIntPref(context,"S_R_P_C_KEY", 0)

        if (currentCount > 5) {
            val lastAttemptTime = getLongPref(context,"L_D_S_E_R_P_KEY", -1L)
            val elapsedHours = DateUtils.hoursBetween(
                DateUtils.now(),
                lastAttemptTime
            )

            return if (elapsedHours > 24) {
                putIntPref(context,"S_R_P_C_KEY", 0)
                true
            } else {
                remainingHours = (24 - if (elapsedHours > 23) 23.0 else elapsedHours).roundToInt()
                false
            }
        }

        return true
    }

    companion object
}
