/*
 * A view model for the account screens that passes profile, credential, link, image and
 * notification requests on to several repositories and a cloud-functions client. Most methods are
 * suspend functions that return the repository result unchanged, so callers choose the coroutine
 * they run in. Only uploadImage and syncAgeDate launch work themselves, in viewModelScope, which
 * is cancelled when the view model is cleared. Its shared state is the locally saved reader and a
 * few string and boolean preferences on the application context.
 */
package app.account

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AccountManager
import app.auth.BookshelfSync
import app.auth.ContentRepository
import app.auth.NotificationStore
import app.callback.ResultCallback
import app.development.wellefen.app.CloudFunctionsClient
import app.reader.Reader
import app.sync.QuoteRepository
import app.util.Codec
import app.ui.helpers.getStringPref
import app.ui.helpers.loadUserReader
import app.ui.helpers.putBooleanPref
import app.ui.helpers.putStringPref
import app.ui.helpers.saveUserReader
import app.ui2.calculateAge
import app.ui2.getTodayDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class AccountViewModel(private val context: Application) : AndroidViewModel(context) {

    private val repository = ContentRepository(context)
    /**
     * These four collaborators are created lazily on first use, while ContentRepository above is
     * built when the view model is constructed.
     */
    private val userRepo by lazy { AccountManager(context) }
    private val api by lazy { CloudFunctionsClient(context) }
    private val otherRepo by lazy { NotificationStore(context) }
    private val settingsRepo by lazy { BookshelfSync(context) }

    suspend fun removeItem(data: String): Boolean {
        return userRepo.fetchSignInMethods(data)
    }

    suspend fun fetchData(data: String): String {
        return repository.fetchData(data)
    }

    suspend fun fetchUser(data: String): Boolean {
        return userRepo.sendPasswordResetEmail2(data)
    }

    suspend fun createUser(data: String): Reader {
        return userRepo.loadUserProfile(Reader(), data)
    }

    suspend fun saveUser(data: Reader): Reader {
        return userRepo.loadUserProfile(data)
    }

    fun uploadImage(
        uri: Uri, isUserImage: Boolean, then: ResultCallback
    ) {
        // The upload runs in viewModelScope, and its result reaches the caller only through the
        // callback, never as a return value.
        viewModelScope.launch { then.onResult(repository.uploadImage(uri, isUserImage)) }
    }

    /**
     * syncAgeDate does nothing when the stored date already equals today. The age only ever rises:
     * with a stored age of 30 and a calculated age of 30, it just records today's date. With a
     * calculated age of 31, it posts {"age": 31}.
     */
    fun syncAgeDate() = viewModelScope.launch {
        val dateStr = getTodayDate()
        if (context.getStringPref(AGE_DATE_UPDATE_KEY, "") == dateStr) return@launch

        val age = calculateAge(context)
        val user = context.loadUserReader()
        if (age <= user.age) {
            context.putStringPref(AGE_DATE_UPDATE_KEY, dateStr)
            return@launch
        }

        // Update user age
        user.age = age
        val map = hashMapOf<String, Any>("age" to age)
        if (postToServer(map)) {
            // The local reader is saved only if the server accepted the change. The date key below
            // is written either way, so a failed post is not tried again until the date changes.
            context.saveUserReader(user)
        }
        context.putStringPref(AGE_DATE_UPDATE_KEY, dateStr)
    }

    suspend fun postToServer(map: HashMap<String, Any>): Boolean {
        return repository.postData(map)
    }

    suspend fun updateSetting(isAdd: Boolean) {
        settingsRepo.setProfileUpdated(isAdd)
    }

    fun isValidLink(link: String, action: Int): Boolean {
        if (link.isBlank()) return true
        val check = repository.checkLink(link, action)
        // Retry with the https prefix when the link has none
        val head = if (action == 2) "https://" else "https://www."
        return if (!check && !link.startsWith(head)) {
            repository.checkLink("$head$link", action)
        } else {
            check
        }
    }

    suspend fun changeName(newName: String): String {
        val data = HashMap<String, Any?>()
        data["newName"] = newName
        // A null function result becomes the literal "FAILURE", so callers must compare against
        // that string rather than check for null.
        return api.callStringFunction("changeName", data).await() ?: "FAILURE"
    }

    suspend fun changeUserName(newName: String): String {
        val data = HashMap<String, Any?>()
        data["newUserName"] = newName
        return api.callStringFunction("changeUserName", data).await() ?: "FAILURE"
    }

    /**
     * updatePassword2 is tried once. If it returns false, the stored credential is used to
     * re-authenticate, and the call is repeated one time only. The result is false whenever
     * re-authentication fails.
     */
    suspend fun checkDuplicateName(name: String): Boolean {
        val check = userRepo.updatePassword2(name)
        if (check) return true

        // Retry once after re-authenticating
        val success = userRepo.reauthenticateWithStoredCredential()
        return if (success) {
            userRepo.updatePassword2(name)
        } else {
            false
        }
    }

    /** The stored email and the stored password read back; either is null when none is kept. */
    fun getCredentials(): List<String?> {
        val user = context.loadUserReader()
        // The second element is Codec.hash of the trimmed emailSuffix, and it stays null when
        // emailSuffix is null.
        return listOf(user.email, user.emailSuffix?.let { Codec.hash(it.trim()) })
    }

    suspend fun signOut() = userRepo.logOut()

    // "FAILURE" or whether the signed-in account's email is verified.
    suspend fun checkEmailVerified(email: String, password: String): Any? {
        return userRepo.signInWithEmailStatus(email, password)
    }

    suspend fun sendVerificationEmail(email: String, password: String): Boolean {
        return userRepo.sendVerificationEmail(email, password)
    }

    suspend fun fetchProfile(userName: String): Boolean {
        return userRepo.checkUsernameExists(userName)
    }

    suspend fun fetchSettings(): Boolean {
        return userRepo.endOpenSession()
    }

    /**
     * A null list, unlike an empty one, also sets the CHECK_NOTI_LIST_KEY flag. Both null and
     * empty lists give 0. Otherwise it counts the unseen entries: five notifications with two seen
     * give 3.
     */
    suspend fun countUnreadNotifications(): Int {
        val list = otherRepo.getNotificationsSorted()
        if (list == null) context.putBooleanPref(CHECK_NOTI_LIST_KEY, true)
        if (list.isNullOrEmpty()) return 0
        return list.filter { !it.seen }.size
    }

    suspend fun loadLocalData(data: String): Any {
        // A new QuoteRepository is created on every call instead of being kept as a field.
        return QuoteRepository(context).getQuoteCounts(data)
    }

    companion object {
        private const val AGE_DATE_UPDATE_KEY = "AGE_DATE_UPDATE_KEY"
        private const val CHECK_NOTI_LIST_KEY = "CHECK_NOTI_LIST_KEY"
    }

}
