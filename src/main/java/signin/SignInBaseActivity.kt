/*
 * Runs a Google account sign-in for subclasses and carries the result through to the app's main
 * screen. startSignIn checks connectivity and server time, then launches the account picker
 * through signInLauncher. onSignInResult receives the outcome, and on RESULT_OK handleSignInIntent
 * turns the picked account into a Firebase credential for signInWithCredentialFlow. That flow
 * stores success in the shared companion flag, then either restores an existing session through
 * checkLoginStatus or registers the account through finishSignIn. Both of those end by opening
 * IndexActivity and closing this screen, and currentDialog holds the single loading dialog that
 * these steps show and cancel in turn.
 */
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
import app.ui2.BundleSerializer
import app.ui2.ViewModelHostActivity
import kotlinx.coroutines.launch
import app.reader.Reader
import app.resources.StringResources
import app.util.Codec
import app.ui.helpers.applyFadeTransition
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.putBooleanPref
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithFlags
import app.ui.helpers.saveUserReader
import app.auth.FollowRepository

abstract class SignInBaseActivity : BaseActivity() {

    protected val viewModel: AuthViewModel by viewModels()
    /**
     * Lazy, so the repository is created only when loadFollowingList first needs to fetch from the
     * server.
     */
    private val followRepository by lazy { FollowRepository() }

    /**
     * Abstract hook for subclasses; nothing in this class calls it.
     */
    abstract fun validateFields(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; every launch from startSignIn reports back to onSignInResult.
     */
    private val signInLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onSignInResult(result)
        }

    /**
     * A non-OK code is always logged to Crashlytics, but the error dialog appears only when that
     * result also carries no data; a non-OK result with data just closes the loading dialog.
     */
    private fun onSignInResult(result: ActivityResult) {
        // Closes the dialog opened by startSignIn before a new one is shown for the token
        // exchange.
        currentDialog?.cancel()
        val resultCode = result.resultCode

        if (resultCode != RESULT_OK) {
            val message = "BaseSession resultCode error= $resultCode"
            val crashlytics = FirestoreRefs().getCrashlytics()
            crashlytics.log(message)
            crashlytics.recordException(Exception(message))
        }

        if (resultCode == RESULT_OK) {
            currentDialog = primaryHelper
                .createLoadingDialog(getString(StringResources.lpa_wait))
            currentDialog!!.show()
            // handleSignInIntent suspends, so it runs in lifecycleScope and is cancelled if the
            // activity is destroyed.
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
        primaryHelper.showConfirmDialog(
            title,
            message,
            "Entenido") {
        }
    }

    /**
     * Also closes any loading dialog that is still open.
     */
    protected fun showInternalError() {
        val title = ""
        val message = getString(StringResources.no_internet_error)
        primaryHelper.showConfirmDialog(title, message, "Entenido") {
        }
        currentDialog?.cancel()
    }

    private fun showSignInError() {
        val title = getString(StringResources.lpa_sorry_user_title)
        val message = getString(StringResources.lpa_error_sign_in) + " " +
                getString(StringResources.devs_about_href) + " " +
                getString(StringResources.to_continue_log_in)

        primaryHelper.showConfirmDialog(title, message, "Entenido") {
        }
        currentDialog?.cancel()
    }

    /**
     * When online, the loading dialog is shown before the server-time check; if no server time is
     * available, a network error replaces the account picker.
     */
    protected fun startSignIn() {
        if (isOnline()) {
            val title = getString(StringResources.lpa_wait)
            currentDialog = primaryHelper
                    .createLoadingDialog(title)
            currentDialog!!.show()
            lifecycleScope.launch {
                if (FirestoreRefs.hasServerTime()) {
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
                    currentDialog?.cancel()
                    primaryHelper.showNetworkError(true)
                }
            }
        } else {
            DialogHelper.showNoNetworkDialog(this)
        }
    }

    /**
     * getResult rethrows a failed sign-in task as ApiException, which is recorded and shown as a
     * sign-in error; the ID token becomes the credential, and null is passed as the access token.
     */
    private suspend fun handleSignInIntent(data: Intent?) {
        try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            val account =
                task.getResult(ApiException::class.java)
            if (account != null) {
                val credential = GoogleAuthProvider.getCredential(account.idToken, null)
                signInWithCredentialFlow(credential = credential)
            } else {
                showSignInError()
            }

        } catch (ex: ApiException) {
            FirestoreRefs()
                .getCrashlytics()
                .recordException(ex)
            showSignInError()
        }
    }

    /**
     * Companion state is shared by every instance and outlives activity recreation; signedIn is
     * written by signInWithCredentialFlow and read through isSignedIn.
     */
    companion object {
        private var pendingMessage: String = ""
        private var signedIn = false

        fun isSignedIn() = signedIn

        fun setSignedIn(value: Boolean) {
            signedIn = value
        }

        fun getPendingMessage() = pendingMessage
    }

    /**
     * Subclasses assign these; reading a lateinit field before it is set throws. loginType is
     * overwritten by finishSignIn from the account info.
     */
    protected lateinit var pass: String
    protected lateinit var email: String
    protected lateinit var name: String
    protected var loginType = ""

    private suspend fun signInWithCredentialFlow(
        credential: AuthCredential,
    ) {
        // The view model's result is compared as text, so only exactly "true" counts as success;
        // any other value, such as an error message, leaves signedIn false.
        val result = viewModel.signInWithCredential(credential).toString()
        signedIn = (result == "true")

        if (!signedIn) {
            // On this internal-error text, both the connection dialog and the general sign-in
            // error are shown.
            if (result.contains("An internal error has occurred")) {
                this@SignInBaseActivity.showInternalError()
            }
            this@SignInBaseActivity.showSignInError()
        } else {
            val message = getString(StringResources.lpa_init_session_greeting)
            primaryHelper.setMessage2(message)
            // An existing session restores its data, otherwise the account is registered
            if (viewModel.fetchSession() == true) {
                checkLoginStatus()
            } else {
                finishSignIn()
            }
        }
    }

    /**
     * The account info is read by index (0 email, 1 name, 2 login type), so it must have at least
     * three entries.
     */
    private suspend fun finishSignIn() {
        val userInfo = viewModel.getAccountInfo()
        loginType = userInfo[2]
        val userName = userInfo[1]
        val email = userInfo[0]
        viewModel.registerUser(userName, email, "", loginType)
        viewModel.syncUserSetting()
        // The profile-image flag is set only when the stored reader already has an image.
        if (loadUserReader().imageProfile != "") {
            putBooleanPref("UP_IMAGE_PROF_KEY", true)
        }
        ViewModelHostActivity.getThemeViewModel(this)
        // Reuses the running IndexActivity if there is one, otherwise a directly constructed
        // instance.
        val mainRun = IndexActivity.instance ?: IndexActivity()
        mainRun.startImportIfNeeded()
        try {
            currentDialog?.cancel()
        } catch (ex: Exception) {
            Log.e("ERROR APP", ex.toString())
            Exception(ex)
        }
        // Finishing this activity keeps Back from returning to the sign-in screen.
        startActivityWithFlags(IndexActivity::class.java, finishCurrentActivity = true)
    }

    /**
     * The provider is set for every login type, but the email fields are filled only for "email"
     * logins.
     */
    protected fun applyReaderContext(readerContext: Reader) {
        readerContext.provider = loginType

        if (loginType == "email") {
            // si el tipo de login es por correo y contraseña,
            // agrega es email y contraseña
            readerContext.email = email
            // In an email login, pass must be assigned before this runs, or the lateinit read
            // throws. The password is stored only in its encoded form.
            readerContext.emailSuffix = Codec.normalize(pass)
        }

        saveUserReader(readerContext)
    }

    /**
     * Locally stored follows take precedence, and the server is queried only when none are stored.
     */
    private suspend fun loadFollowingList() {
        var list: ArrayList<String>? = BundleSerializer.readList(
            this,
            "FOLLOWING_LIST_TYPE",
            String::class.java
        ) as ArrayList<String>?

        // Fetch the list only when nothing is stored locally
        if (list.isNullOrEmpty()) {
            val readerUID = FirestoreRefs.getCurrentUserId()
            list = followRepository.getFollowingIds(readerUID)
        }

        // A null result from getFollowingIds leaves the stored list untouched. An empty list is still
        // saved.
        if (list != null) {
            BundleSerializer.saveList(this, "FOLLOWING_LIST_TYPE", list)
        }
    }

    /**
     * The order matters here: state is cleared before the profile is saved, and sessionOpen is set
     * before applyReaderContext persists the reader, so the saved copy records an open session.
     */
    protected suspend fun checkLoginStatus() {
        viewModel.clearState()
        val readerContext = viewModel.saveUserProfile(loadUserReader()) as Reader
        loadFollowingList()
        readerContext.sessionOpen = true
        applyReaderContext(readerContext)
        viewModel.syncUserSetting()
        viewModel.startSync()
        putBooleanPref("UP_IMAGE_PROF_KEY", true)

        // A false result sends the user back to the splash screen instead of the main screen.
        val isSessionValid = ViewModelHostActivity.getThemeViewModel(this).syncAllStatus()

        if (!isSessionValid) {
            val statuMsg = "G_ALL_STA_BO_LI_KEY"
            // Persists the failed-status flag before leaving, so it is stored by the time the
            // splash screen starts.
            quaternaryHelper.write(statuMsg, true)

            currentDialog?.cancel()
            startActivitySimple(SplashScreenActivity::class.java)
            finish()
            applyFadeTransition()
            return
        }
        // A valid session starts the book import and marks it in preferences before the main
        // screen opens with a fade-up transition.
        val mainRun = IndexActivity.instance ?: IndexActivity()
        mainRun.startBookImport()
        putBooleanPref("R_B_KEY", true)
        currentDialog?.cancel()
        startActivityWithFlags(IndexActivity::class.java, finishCurrentActivity = true, transitionType = "FADE_UP")
    }

}
