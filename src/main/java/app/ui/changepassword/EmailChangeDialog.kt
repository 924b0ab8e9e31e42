/*
 * Lets the signed-in reader change their email. bindView loads the stored Reader and caches its
 * email and an expected password value. Toolbar clicks go through handlers that hide the keyboard,
 * and submitEmailChange checks the form before calling the session view model. On success the new
 * email is saved to the local Reader, a toast is shown, VerifiedEmailActivity is started and the
 * host Activity is finished. Rejected input shows as snackbars, and failed calls show the
 * network-error dialog.
 */
package app.ui.changepassword

import android.app.Activity
import android.content.Context
import android.view.View
import app.account.AccountViewModel
import app.account.AuthViewModel
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.readerapp.ui.activity.UpdateProfileActivity
import app.development.wellefen.readerapp.ui.activity.VerifiedEmailActivity
import app.reader.Reader
import app.resources.StringResources
import app.ui.base.BaseDialog
import app.ui.binding.ScrollFormBinding
import app.ui.helpers.FormValidator
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.saveUserReader
import app.ui.helpers.startActivitySimple
import app.ui2.KeyboardHelper
import app.ui2.SnackbarHelper
import app.ui2.ToastUtils
import app.callback.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.Codec

class EmailChangeDialog(
  context: Context,
  private val sessionViewModel: AuthViewModel,
  private val profileViewModel: AccountViewModel,
) : BaseDialog(context) {

  private val context3 = context
  private lateinit var binding: ScrollFormBinding
  private lateinit var currentPassword: String
  private lateinit var currentEmail: String
  private lateinit var readerContext: Reader

  override fun getContext3(): Context = context3

  /**
   * The callback argument is ignored, and the handlers read binding, so bindView must already have
   * run.
   */
  override fun setClickListener(unused: ResultCallback?) {
    with(binding.toolbarBinding) {
      confirmButton.setOnClickListener(::dismissDialog)
      cancelButton.setOnClickListener(::onSubmitClick)
      this@EmailChangeDialog.binding.titleText.setOnClickListener(::onBackClick)
    }
  }

  override fun bindView(view: View) {
    binding = ScrollFormBinding.bind(view)
    title = context3.getString(StringResources.changeEmailTitle)
    readerContext = context3.loadUserReader()
    // The expected password is Codec.hash of the reader's emailSuffix with trailing whitespace
    // removed, or an empty string when emailSuffix is null.
    currentPassword =
      readerContext.emailSuffix?.let { Codec.hash(it.trimEnd()) }
        ?: ""

    currentEmail = readerContext.email
      ?: ""
  }

  private fun submitEmailChange() {
    if (context3.isOnline()) {
      val formValidator = FormValidator(context3)
      // If the layout has no edit text, the safe call yields null and toString turns it into the
      // text null.
      val newEmail =
        binding.emailLayout.editText?.text
          .toString()
            .trim()
      val password =
          binding.passwordLayout.editText?.text
              .toString()
                  .trim()

      val isEmailValid = formValidator
        .validateEmail(binding.emailLayout)

      // Passing validation is not enough, because the trimmed entry must also equal
      // currentPassword exactly.
      val isPasswordValid =
        formValidator.validatePassword(
          binding.passwordLayout) &&
          password == currentPassword

      // The comparison happens only after trimming, so a change of letter case counts as a new
      // email.
      val isNewEmailChanged = currentEmail != newEmail

      val isFormValid = isEmailValid && isPasswordValid && isNewEmailChanged
      if (isFormValid) {
        dialog = dialogHelper.createLoadingDialog(
          context3.getString(StringResources.loading))
        dialog!!.show()

        // Runs on the main dispatcher, so the suspend verification can start activities directly;
        // the loading dialog is cancelled after either branch finishes.
        CoroutineScope(Dispatchers.Main).launch {
          if (!FirestoreRefs.hasServerTime())
            dialogHelper.showNetworkError(noInternet = true)
          else {
            if (sessionViewModel.verifyAccount(newEmail)) {
              readerContext.email = newEmail
              context3.saveUserReader(readerContext)
              ToastUtils.show(
                context3,
                StringResources.emailChanged,
                "l",
              )

              // Starts the verified-email screen, then finishes the host; the cast requires
              // context3 to be an Activity, otherwise it throws ClassCastException.
              context3.startActivitySimple(
                VerifiedEmailActivity::class.java,
              )
              (context3 as Activity).finish()
            } else dialogHelper.showNetworkError()
          }

          dialog?.cancel()
        }
      } else if (!newEmail.isBlank() && !password.isBlank()) {
        // Reached only when validation failed and both fields are non-blank; both messages can be
        // shown one after the other.
        if (!isPasswordValid) {
          showMessage(context3.getString(
            StringResources.wrongPassword))
        }

        if (!isNewEmailChanged) {
          showMessage(context3.getString(
            StringResources.sameEmail))
        }
      }

    } else {
      showMessage(context3.getString(StringResources.noInternet))
    }
  }

  private fun reportClick(view: View) {
    KeyboardHelper(context3).hideKeyboard(view)
  }

  private fun dismissDialog(view: View) {
    BaseDialog.dialogFragmentInstance.cancel()
  }

  private fun onSubmitClick(view: View) {
    reportClick(view)
    submitEmailChange()
  }

  /**
   * Cancels the shared dialog fragment and reopens UpdateProfileActivity in change-password mode
   * with the same view models.
   */
  private fun onBackClick(view: View) {
    reportClick(view)
    BaseDialog.dialogFragmentInstance.cancel()
    UpdateProfileActivity.showChangePasswordMode(
      context3, true, sessionViewModel, profileViewModel)
  }

  private fun showMessage(title: String) {
    SnackbarHelper.show(context3, title, binding.root, isSuccess = false)
  }
}
