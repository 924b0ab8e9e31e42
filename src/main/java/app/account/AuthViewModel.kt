package app.account

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AccountManager
import app.auth.BookshelfSync
import app.development.wellefen.app.FirestoreRefs
import app.reader.Reader
import app.sync.NotificationSync
import app.ui.helpers.FormValidator
import app.ui.helpers.loadUserReader
import app.ui.helpers.saveUserReader
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.launch

class AuthViewModel(private val context: Application) : AndroidViewModel(context) {

    private val userRepo = AccountManager(context)
    private val validator by lazy { FormValidator(context) }
    private val settingsRepo by lazy { BookshelfSync(context) }

    suspend fun signInWithCredential(credential: AuthCredential): Any {
        return userRepo.signInWithCredential2(credential)
    }

    suspend fun saveUserProfile(data: Reader): Any {
        return userRepo.loadUserProfile(data)
    }

    suspend fun resetPassword(email: String, password: String): Any {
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
        name: String, userName: String, email: String, password: String
    ): Any {
        return userRepo.createUserProfile(name, userName, email, password)
    }

    suspend fun uploadProfileInfo(email: String, password: String): Any {
        return userRepo.signInWithEmailResultList(email, password)
    }

    suspend fun saveCredentials(email: String, password: String): Any {
        return userRepo.sendVerificationEmail(email, password)
    }

    suspend fun fetchUserByToken(email: String): Any {
        return userRepo.fetchSignInMethods(email)
    }

    suspend fun fetchSession(): Any {
        return userRepo.checkSessionExpired()
    }

    suspend fun sendVerification(email: String, password: String): Any {
        return userRepo.linkEmailCredential(email, password)
    }

    /**
     * At most two attempts: the email update is retried once, and only if re-authenticating with
     * the stored credential succeeds.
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

    fun getNotifications(): ArrayList<String> {
        return userRepo.getLinkedProviders()
    }

    /**
     * Errors are not thrown to the caller. An exception is returned as a wrapped Exception value,
     * and success returns Unit, so callers must check the type of the result.
     */
    suspend fun syncNotifications(): Any {
        return try {
            val repo = NotificationSync(context)
            val uid = FirestoreRefs.getUserKey()
            val notifications = repo.fetchNotifications(uid)
            // A null or empty fetch leaves the locally saved notifications untouched.
            if (!notifications.isNullOrEmpty()) {
                repo.saveNotifications(notifications)
            }
            Unit
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    fun startSync() = viewModelScope.launch {
        settingsRepo.sync()
    }

    suspend fun syncUserSetting() {
        val action = settingsRepo.readPendingSettings()
        // An empty string means there is no pending setting, so nothing is applied.
        if (action == "") return
        val success = settingsRepo.applySetting(action)
        // The host token on the local reader is updated only after the setting has been applied
        // successfully, so a failure leaves the saved reader unchanged.
        if (success) {
            val user = loadUserReader(settingsRepo.context)
            user.hostToken = action
            saveUserReader(settingsRepo.context, user)
        }
    }

    fun clearSession() {
        FirestoreRefs.getBatch()
    }
}
