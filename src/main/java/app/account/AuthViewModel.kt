/*
 * A view model for the sign-in and registration screens that passes credential, e-mail and session
 * work on to AccountManager. It checks form fields through FormValidator and handles device-token
 * and session upkeep through BookshelfSync. Nearly all methods are suspend functions that return
 * the repository result as is. verifyAccount retries once after re-authenticating. syncUserSetting
 * must first read the token, then register it, and only then update the locally saved reader.
 */
package app.account

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AccountManager
import app.auth.BookshelfSync
import app.development.wellefen.app.FirestoreRefs
import app.reader.Reader
import app.auth.NotificationStore
import app.ui2.BundleSerializer
import app.ui.helpers.FormValidator
import app.ui.helpers.loadUserReader
import app.ui.helpers.saveUserReader
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.launch

class AuthViewModel(private val context: Application) : AndroidViewModel(context) {

    /**
     * AccountManager is built eagerly, and the validator and BookshelfSync only when first used.
     */
    private val userRepo = AccountManager(context)
    private val validator by lazy { FormValidator(context) }
    private val settingsRepo by lazy { BookshelfSync(context) }

    suspend fun signInWithCredential(credential: AuthCredential): String {
        return userRepo.signInWithCredential(credential)
    }

    suspend fun saveUserProfile(data: Reader): Reader {
        return userRepo.loadUserProfile(data)
    }

    suspend fun resetPassword(email: String, password: String): Boolean {
        return userRepo.signInWithEmail(email, password)
    }

    fun isPasswordValid(etPass: TextInputLayout): Boolean {
        return validator.validatePassword(etPass)
    }

    fun isEmailValid(etEmail: TextInputLayout): Boolean {
        return validator.validateEmail(etEmail)
    }

    fun isNameValid(etName: TextInputLayout): Boolean {
        return validator.validateName(etName)
    }

    suspend fun registerUser(
        name: String, email: String, password: String, provider: String
    ): Reader {
        return userRepo.createUserProfile(name, email, password, provider)
    }

    suspend fun uploadProfileInfo(email: String, password: String): ArrayList<Any?> {
        return userRepo.signInWithEmailResultList(email, password)
    }

    suspend fun saveCredentials(email: String, password: String): Boolean {
        return userRepo.sendVerificationEmail(email, password)
    }

    suspend fun fetchUserByToken(email: String): Boolean {
        return userRepo.fetchSignInMethods(email)
    }

    suspend fun fetchSession(): Boolean {
        return userRepo.checkSessionExpired()
    }

    suspend fun sendVerification(email: String, password: String): Boolean {
        return userRepo.linkEmailCredential(email, password)
    }

    /**
     * The e-mail update is tried once. If it fails, the stored credential is used to
     * re-authenticate and the update is repeated a single time. A failed re-authentication gives
     * false without a second attempt.
     */
    suspend fun verifyAccount(email: String): Boolean {
        val success = userRepo.updateEmail2(email)
        if (success) return true

        // Retry once after re-authenticating
        val recheck = userRepo.reauthenticateWithStoredCredential()
        return if (recheck) {
            userRepo.updateEmail2(email)
        } else {
            false
        }
    }

    fun getAccountInfo(): ArrayList<String> {
        return userRepo.getLinkedProviders()
    }

    /**
     * The result is Unit on success, or an Exception wrapping the caught one, so callers tell the
     * outcomes apart by type. A null or empty notification list leaves the list saved under
     * "NOTIF_LIST_KEY" untouched.
     */
    suspend fun syncNotifications(): Any {
        return try {
            val notifications = NotificationStore(context).getNotificationsSorted()
            if (!notifications.isNullOrEmpty()) {
                BundleSerializer.saveList(context, "NOTIF_LIST_KEY", notifications)
            }
            Unit
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    fun startSync() = viewModelScope.launch {
        // This is launched in viewModelScope and returns the Job at once, so the caller does not
        // wait for the session adjustment.
        settingsRepo.adjustOpenSession()
    }

    suspend fun syncUserSetting() {
        val action = settingsRepo.getToken()
        // An empty string means there is no device token, so nothing is registered.
        if (action == "") return
        // Only a result equal to true counts as success, and any other value means the token was
        // not registered.
        val success = settingsRepo.updateLastUsedApp(action) == true
        // The host token on the local reader is updated only after the token has been registered
        // successfully, so a failure leaves the saved reader unchanged.
        if (success) {
            // The reader is loaded through BookshelfSync's own context, and the same reader object
            // is changed and then saved back.
            val user = settingsRepo.context.loadUserReader()
            user.hostToken = action
            settingsRepo.context.saveUserReader(user)
        }
    }

    fun clearState() {
        FirestoreRefs().getBatch()
    }
}
