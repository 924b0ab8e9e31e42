/*
 * Signs a reader in by email and password. Tapping the save button validates both fields, then
 * verifyConnection shows a loading dialog and starts a coroutine chain: checkCredentials looks the
 * email up, checkSession fetches account settings, and performLogin submits the credentials. Each
 * step that fails cancels the shared loading dialog and shows its own message, so only one path
 * leaves the dialog open. On success, verified users go on to checkLoginStatus, and unverified
 * ones are sent to VerifiedEmailActivity.
 */
package app.development.wellefen.readerapp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.account.AccountViewModel
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.development.wellefen.galbevo.utils.IndexActivity
import app.resources.StringResources
import app.ui.binding.EditFormBinding
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithFlags
import app.ui2.ViewModelHostActivity
import app.ui2.DialogHelper
import app.ui2.SnackbarHelper
import kotlinx.coroutines.launch
import signin.SignInBaseActivity

class LoginActivity: SignInBaseActivity() {
    private lateinit var binding: EditFormBinding
    private val accountViewModel: AccountViewModel by viewModels()
    /**
     * Taken from IndexActivity when it holds a repository, otherwise from the host view model.
     */
    private var bookshelf: BookshelfRepository? = null

    private fun onValidateClick(view: View?) {
        validateFields(view!!)
    }

    private fun onUpdateProfileClick(view: View) {
        UpdateProfileActivity.showChangePasswordMode(this@LoginActivity, true, viewModel, accountViewModel)
    }

    private fun onSyncClick(view: View) {
        startSignIn()
    }

    private fun onRegisterClick(view: View) {
        startActivityWithFlags(RegisterActivity::class.java, transitionType = "ZOOM")
    }

    override fun closeScreen() {
        // finishAffinity closes this activity together with the activities below it in the task
        // that share its affinity, so a user who is not logged in leaves the app rather than
        // returning to a screen behind login.
        if (FirestoreRefs.isLoggedIn()) super.closeScreen()
        else finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A user who is not anonymous is sent to a fresh IndexActivity, and any existing
        // IndexActivity instance is finished first.
        if (!FirestoreRefs.isAnonymousUser()) {
            IndexActivity.instance?.finish()
            startActivitySimple(IndexActivity::class.java)
            finish()
        }

        super.onCreate(savedInstanceState)

        binding = EditFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.root, binding.footerBinding.root, title = getString(StringResources.loginTitle))
        bookshelf = IndexActivity.bookshelfRepository ?: ViewModelHostActivity.getBookshelfViewModel(this)
        setupClickListeners()
        createBackCallback()
    }

    override fun validateFields(view: View) {
        tertiaryHelper.hideKeyboard(view)

        // Both checks are called before the result is combined, unlike a short-circuiting &&, so
        // the password is checked even when the email fails.
        val validations = listOf(
            viewModel.isEmailValid(binding.nameLayout),
            viewModel.isPasswordValid(binding.phoneLayout)
        )

        when {
            validations.all { it } -> verifyConnection()
        }
    }

    /**
     * Stores the trimmed inputs in the inherited email and pass fields, which performLogin reads
     * later.
     */
    private suspend fun checkCredentials() = with(binding) {
        email = nameLayout.editText!!.text.toString().trim()
        pass = phoneLayout.editText!!.text.toString().trim()

        if (viewModel.fetchUserByToken(email) == true) {
            checkSession()
        } else {
            currentDialog?.cancel()
            SnackbarHelper.showSnackbar(this@LoginActivity, getString(StringResources.emailNotFound), root, false)
        }
    }

    private suspend fun checkSession() {
        // Only an explicit true continues. A false or null result from fetchSettings ends the flow
        // with a network error.
        if (accountViewModel.fetchSettings() == true) performLogin()
        else {
            currentDialog?.cancel()
            primaryHelper.showNetworkError()
        }
    }

    /**
     * The result is read as a list: item 0 is parsed with toBoolean (case-insensitive, so "TRUE"
     * counts and "yes" does not), and item 1 is searched for an internal-error message.
     */
    private suspend fun performLogin() = with(binding) {
        (viewModel.uploadProfileInfo(email, pass) as List<*>).let {
            SignInBaseActivity.setSignedIn(it[0].toString().toBoolean())
            when {
                isSignedIn() -> {
                    primaryHelper.setMessage2(getString(StringResources.signedInMessage))
                    loginType = "email"
                    // Verified users continue to checkLoginStatus. Unverified users have their
                    // reader context applied, then move to the verification screen and this
                    // activity finishes.
                    if (FirestoreRefs.isVerified()) checkLoginStatus()
                    else {
                        applyReaderContext(this@LoginActivity.loadUserReader())
                        currentDialog?.cancel()
                        startActivitySimple(VerifiedEmailActivity::class.java)
                        finish()
                    }
                }

                // This condition is evaluated only when sign-in failed. Evaluating it cancels the
                // dialog, so the snackbar branch below also runs with the dialog already closed.
                it[1].toString().run {
                    currentDialog?.cancel()
                    contains("An internal error has occurred")
                } -> showInternalError()

                else -> SnackbarHelper.showSnackbar(this@LoginActivity, getString(StringResources.loginFailed), binding.root, false)
            }
        }
    }

    fun verifyConnection() {
        when {
            !isOnline() -> {
                currentDialog?.cancel()
                DialogHelper.showNoNetworkDialog(this@LoginActivity)
            }

            else -> {
                // The dialog is stored in currentDialog so that every later failure step can
                // cancel it.
                currentDialog = primaryHelper.createLoadingDialog(getString(StringResources.loadingMessage))
                currentDialog?.show()

                lifecycleScope.launch {
                    when {
                        // A user who is not logged in goes straight to the credential check. A
                        // logged-in user needs server time to be available first.
                        !FirestoreRefs.isLoggedIn() -> checkCredentials()

                        FirestoreRefs.hasServerTime() -> checkCredentials()

                        else -> {
                            primaryHelper.showNetworkError(true)
                            currentDialog?.cancel()
                        }
                    }
                }
            }
        }
    }

    /**
     * saveButton runs validation, statusText opens change-password mode, deleteButton starts
     * sign-in, and messageText opens registration with a zoom transition.
     */
    fun setupClickListeners() = with(binding) {
        saveButton.setOnClickListener { onValidateClick(it) }
        statusText.setOnClickListener { onUpdateProfileClick(it) }
        deleteButton.setOnClickListener { onSyncClick(it) }
        messageText.setOnClickListener { onRegisterClick(it) }
    }
}
