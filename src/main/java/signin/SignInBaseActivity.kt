package signin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.account.AuthViewModel
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.utilsapp.SplashScreenActivity
import app.ui.base.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.GoogleAuthProvider
import app.ui2.DialogHelper
import helpers.PrefsStore
import helpers.ViewModelLocator
import kotlinx.coroutines.launch
import app.reader.Reader
import app.resources.StringResources
import security.encrypt
import utils.applyCloseTransition
import utils.isNetworkAvailable
import app.ui.helpers.loadUserReader
import utils.navigateTo
import utils.openActivity
import utils.saveBooleanPref
import app.ui.helpers.saveUserReader
import app.auth.FollowRepository

abstract class SignInBaseActivity : BaseActivity(loadData = true) {

    protected val viewModel: AuthViewModel by viewModels()
    private val vm: FollowRepository by viewModels()

    abstract fun validateFields(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeDialog()
    }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; registering later throws.
     */
    private val signInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onSignInResult(result)
        }

    private fun onSignInResult(result: ActivityResult) {
        // Dismisses the wait dialog shown in startSignIn before any result is handled.
        loadingDialog?.cancel()
        val resultCode = result.resultCode

        // Non-OK results are logged and recorded in Crashlytics. The error dialog below appears
        // only when no data came back.
        if (resultCode != RESULT_OK) {
            val message = "BaseSession resultCode error= $resultCode"
            val crashlytics = FirestoreRefs().crashlytics()
            crashlytics.log(message)
            crashlytics.recordException(Exception(message))
        }

        if (resultCode == RESULT_OK) {
            loadingDialog = dialogHelper
                .createLoadingDialog(getString(StringResources.lpa_wait))
            loadingDialog!!.show()
            lifecycleScope.launch {
                handleSignInIntent(result.data)
            }
        } else if (result.data == null) {
            showSignInError()
        }
    }

    fun showWelcomeDialog() {
        val title = getString(StringResources.lpa_welcome_title)
        val message = getString(StringResources.lpa_welcome_message)
        dialogHelper.showAlertDialog(
            title,
            message,
            "Entenido") {
        }
    }

    protected fun showInternalError() {
        val title = ""
        val message = getString(StringResources.no_internet_error)
        dialogHelper.showAlertDialog(title, message, "Entenido") {
        }
        loadingDialog?.cancel()
    }

    private fun showSignInError() {
        val title = getString(StringResources.lpa_sorry_user_title)
        val message = getString(StringResources.lpa_error_sign_in) + " " +
                getString(StringResources.devs_about_href) + " " +
                getString(StringResources.to_continue_log_in)

        dialogHelper.showAlertDialog(title, message, "Entenido") {
        }
        loadingDialog?.cancel()
    }

    protected fun startSignIn() {
        if (isNetworkAvailable()) {
            val title = getString(StringResources.lpa_wait)
            loadingDialog = dialogHelper
                    .createLoadingDialog(title)
            loadingDialog!!.show()
            lifecycleScope.launch {
                // The availability check runs inside the coroutine, and the wait dialog stays up
                // until it answers. When it fails, the dialog is dismissed before the unavailable
                // notice is shown.
                if (FirestoreRefs.checkAvailability()) {
                    val signInOption = GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(StringResources.google_client_id))
                        .requestEmail()
                        .build()

                    val signInClient = GoogleSignIn.getClient(this@SignInBaseActivity, signInOption)
                    // Sign out first so the account picker is shown every time
                    signInClient.signOut()

                    val signInIntent = signInClient.signInIntent
                    signInLauncher.launch(signInIntent)
                } else {
                    loadingDialog?.cancel()
                    dialogHelper.showUnavailableDialog(true)
                }
            }
        } else {
            DialogHelper.showNoInternetDialog(this)
        }
    }

    private suspend fun handleSignInIntent(data: Intent?) {
        try {
            // getResult throws ApiException when the Google sign-in failed; that case is recorded
            // and shown as a sign-in error.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            val account =
                task.getResult(ApiException::class.java)
            if (account != null) {
                // Only the Google ID token is passed; the access-token argument is null.
                val credential = GoogleAuthProvider.getCredential(account.idToken, null)
                signInWithCredentialFlow(credential = credential)
            } else {
                showSignInError()
            }

        } catch (ex: ApiException) {
            FirestoreRefs()
                .crashlytics()
                .recordException(ex)
            showSignInError()
        }
    }

    companion object {
        private var pendingMessage: String = ""
        /**
         * Lives in the companion, so the flag is shared by every sign-in screen for the life of
         * the process, not per activity.
         */
        private var signedIn = false

        fun isSignedIn() = signedIn

        fun setSignedIn(value: Boolean) {
            signedIn = value
        }

        fun getPendingMessage() = pendingMessage
    }

    protected lateinit var pass: String
    protected lateinit var email: String
    protected lateinit var name: String
    protected var loginType = ""

    private suspend fun signInWithCredentialFlow(
        credential: AuthCredential,
    ) {
        val result = viewModel.signInWithCredential(credential)
        // Any result other than the exact string "true" counts as a failure and is treated as
        // error text.
        signedIn = (result == "true")

        if (!signedIn) {
            // An internal-error message also raises the no-internet dialog before the general
            // sign-in error.
            if (result.contains("An internal error has occurred")) {
                this@SignInBaseActivity.showInternalError()
            }
            this@SignInBaseActivity.showSignInError()
        } else {
            val message = getString(StringResources.lpa_init_session_greeting)
            dialogHelper.showMessage(message)
            // An existing session restores its data, otherwise the account is registered
            if (viewModel.fetchSession()) {
                checkLoginStatus()
            } else {
                finishSignIn()
            }
        }
    }

    private suspend fun finishSignIn() {
        val userInfo = viewModel.getAccountInfo()
        // getAccountInfo is read by position: index 0 is the email, 1 the user name and 2 the
        // login type. The list needs at least three entries.
        loginType = userInfo[2]
        val userName = userInfo[1]
        val email = userInfo[0]
        viewModel.createAccount(userName, email, "", loginType)
        viewModel.saveSession()
        // An empty image profile leaves the upload flag unset.
        if (loadUserReader().imageProfile != "") {
            saveBooleanPref("UP_IMAGE_PROF_KEY", true)
        }
        ViewModelLocator.sessionViewModel(this)
        // Uses the running IndexActivity when one exists, otherwise a new instance, so the session
        // is prepared either way.
        val mainRun = IndexActivity.getInstance() ?: IndexActivity()
        mainRun.prepareNewSession()
        // Cancelling the dialog is wrapped so that a failure there cannot stop navigation to the
        // index screen.
        try {
            loadingDialog?.cancel()
        } catch (ex: Exception) {
            Log.e("ERROR APP", ex.toString())
            Exception(ex)
        }
        navigateTo(IndexActivity::class.java, finishCurrent = true)
    }

    protected fun applyReaderContext(readerContext: Reader) {
        readerContext.loginType = loginType

        if (loginType == "email") {
            // si el tipo de login es por correo y contraseña,
            // agrega es email y contraseña
            readerContext.email = email
            // In an email login, pass must be assigned before this runs, or the lateinit read
            // throws. The password is stored only in encrypted form.
            readerContext.password = pass.encrypt()
        }

        saveUserReader(readerContext)
    }

    private suspend fun loadFollowingList() {
        var list: ArrayList<String>? = PrefsStore.getList(
            this,
            "FOLLOWING_LIST_TYPE",
            String::class.java
        )

        // Fetch the list only when nothing is stored locally
        if (list.isNullOrEmpty()) {
            val readerUID = FirestoreRefs.getReaderUid()
            list = vm.getFollowing(readerUID)
        }

        // A null result from getFollowing leaves the stored list untouched. An empty list is still
        // saved.
        if (list != null) {
            PrefsStore.saveList(this, "FOLLOWING_LIST_TYPE", list)
        }
    }

    protected suspend fun checkLoginStatus() {
        // Clears earlier state before the stored reader is synced with the remote copy.
        viewModel.resetState()
        val readerContext = viewModel.syncReader(loadUserReader())
        loadFollowingList()
        // Set before applyReaderContext so the saved reader is marked as logged in.
        readerContext.isLoggedIn = true
        applyReaderContext(readerContext)
        viewModel.saveSession()
        viewModel.loadProfile()
        saveBooleanPref("UP_IMAGE_PROF_KEY", true)

        val isSessionValid = ViewModelLocator.sessionViewModel(this).isSessionValid()

        // When the session is invalid, the flag is stored and the app returns to the splash
        // screen. No session restore or index navigation happens on this path.
        if (!isSessionValid) {
            val statuMsg = "G_ALL_STA_BO_LI_KEY"
            prefs.put(statuMsg, true)

            loadingDialog?.cancel()
            openActivity(SplashScreenActivity::class.java)
            finish()
            applyCloseTransition()
            return
        }
        val mainRun = IndexActivity.getInstance() ?: IndexActivity()
        mainRun.restoreSession()
        saveBooleanPref("R_B_KEY", true)
        loadingDialog?.cancel()
        navigateTo(IndexActivity::class.java, finishCurrent = true, animation = "FADE_UP")
    }

}
