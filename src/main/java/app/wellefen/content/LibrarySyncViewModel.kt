/*
 * Drives a start-up sync and reports its progress as string codes in a state flow.
 * refreshIfConnected is the entry point. Offline gives "DISCONNECT". A guest goes straight to
 * syncAll. A signed-in user passes a verification check, may get a new profile built from linked
 * providers, may have it reloaded from the server, and then reaches syncAll. syncAll runs its
 * steps one after another in the view model scope: book status, token, daily last-used stamp, home
 * shelves, search suggestions, then a version check that sets the final code. Caches live in
 * string preferences and in Index.preferenceHandle.
 */
package app.wellefen.content

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.sync.LibraryService
import app.auth.AccountManager
import app.auth.BookshelfSync
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.reader.Reader
import app.resources.StringResources
import app.ui.helpers.getStringPref
import app.ui.helpers.isOnline
import app.ui.helpers.loadUserReader
import app.ui.helpers.putStringPref
import app.ui.helpers.saveUserReader
import app.ui2.BundleSerializer
import app.ui2.getTodayDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class LibrarySyncViewModel(private val context: Application) : AndroidViewModel(context) {

    /**
     * Each helper is built lazily on first use, so steps that never run create nothing.
     */
    private val bookRepository by lazy { LibraryService(context) }
    private val remoteRepository by lazy { AccountManager(context) }
    private val localRepository by lazy { BookshelfSync(context) }
    private val appHelper by lazy { FirestoreRefs() }

    /**
     * Holds one of "LISTENER", "DISCONNECT", "NOT_VER", "U_F", "UP_APP" or "U_S", as set by the
     * methods below.
     */
    var uiState = MutableStateFlow("LISTENER")
        private set

    /** Back to the state before any sync, for a session that starts again. */
    fun resetData() {
        uiState.value = "LISTENER"
    }

    companion object {
        /**
         * Shared by every instance. checkVersion overwrites it with each server value it reads,
         * even one that does not trigger an update, and it stays 1.0 until a read succeeds.
         */
        var latestVersion: Double = 1.0
            private set
    }

    suspend fun refreshIfConnected() {
        if (context.isOnline()) {
            refreshSession()
        } else {
            uiState.value = "DISCONNECT"
        }
    }

    private suspend fun refreshSession() {
        try {
            // A guest has no profile: syncing starts at once, skipping the verification check and
            // the profile steps.
            if (FirestoreRefs.isAnonymousUser()) {
                syncAll()
            } else {
                // True leads to the profile steps; false ends the session with "NOT_VER" and no
                // sync.
                if (remoteRepository.isEmailVerificationRequired()) {
                    var profile = context.loadUserReader()
                    Reader.updateCounters(context)
                    if (profile.createDataStore) {
                        profile = fetchPreferredBookRecord()
                    }
                    backgroundTasks(profile)
                } else
                    uiState.value = "NOT_VER"
            }
        } catch (e: Exception) {
            FirestoreRefs().getCrashlytics().recordException(e)
            // This catch covers only code running inside refreshSession; exceptions raised later
            // inside the coroutine launched by syncAll do not reach it.
            uiState.value = "U_F"
        }
    }

    suspend fun fetchSignInMethods() = remoteRepository.signInAnonymously2()

    /**
     * loadUserProfile's result may be null. In that case syncAll runs without a profile and the
     * token falls back to preferences.
     */
    private fun runWithCallback(profile: Reader, callback: (Reader?) -> Unit): Job =
        viewModelScope.launch { callback(remoteRepository.loadUserProfile(profile)) }

    private suspend fun fetchPreferredBookRecord(): Reader {
        val linkedProviders = remoteRepository.getLinkedProviders()
        // getLinkedProviders must return at least three entries (email, name, provider), so a
        // shorter list throws and refreshSession reports "U_F".
        val userEmail = linkedProviders[0]
        val userName = linkedProviders[1]
        val provider = linkedProviders[2]
        val userNameEntry = remoteRepository.createUserProfile(username = userName, email = userEmail, password = "", provider = provider)

        return userNameEntry
    }

    private fun backgroundTasks(profile: Reader) {
        // With createBackup set, the profile is first read back from the server and syncing uses
        // what loadUserProfile returns.
        if (profile.createBackup) {
            runWithCallback(profile){
                    profile -> syncAll(profile)
            }
        } else { syncAll(profile) }
    }

    ////////// Sync //////////////

    private suspend fun syncHomeBooks() {
        // The four shelves of the home screen, cached under the keys it reads.
        val keysValues = arrayOf(
            context.getString(StringResources.adventure),
            context.getString(StringResources.fiction),
            context.getString(StringResources.drama),
            context.getString(StringResources.selfHelp))

        keysValues.forEach { lbKey ->
            val key = "HO_BO_LI_KEY" + lbKey
            // The cache key is "HO_BO_LI_KEY" plus the shelf name. A shelf whose cached text
            // parses to a list is never fetched again.
            val cItem = context.getStringPref(key, "")
            val cachedItem = if (cItem.isNotEmpty()) {
                BundleSerializer.parseList(cItem, Book::class.java)
            } else null
            if (cachedItem == null) {
                var currentPage = 1L
                val fetchedItemsList = arrayListOf<Book>()
                // Only page 1 is requested. The list is checked as soon as fetchHomeBooks returns,
                // so only items the callback has delivered by then are saved. An empty result
                // writes nothing, and the shelf is tried again on the next sync.
                bookRepository.fetchHomeBooks(
                    lbKey, currentPage
                ) { currentItemsList ->
                    if (currentItemsList != null) {
                        fetchedItemsList.addAll(currentItemsList)
                    }
                }
                if (fetchedItemsList.isNotEmpty()) {
                    context.putStringPref(key, BundleSerializer.listToJson(fetchedItemsList))
                }
            }
        }
    }

    private suspend fun syncLocale() {
        val cItem = context.getStringPref("LA_D_US_A_KEY", "")

        val today = getTodayDate()
        // Limits the server call to one per day. A failed update leaves the old date in place, so
        // the next sync retries it.
        if (cItem == today) return

        val isSuccess = remoteRepository.updateLastUsedTime()

        if (isSuccess) {
            context.putStringPref("LA_D_US_A_KEY", today)
        }
    }

    private suspend fun syncCachedLists(label: String, key: String) {
        val cacheStringValue =
            Index.preferenceHandle.read(key)!! as String
        val cachedItem = if (cacheStringValue.isNotEmpty()) {
            BundleSerializer.parseList(cacheStringValue, String::class.java)
        } else null
        // An empty cache is always reloaded; a filled one only when the remote count is larger
        if (cachedItem != null && cachedItem.isNotEmpty()) {
            val itemCount =
                bookRepository.countItems(subPropertyName = label)

            // With 40 cached titles, a remote count of 40 keeps the cache. A count of 45 reloads
            // the whole list.
            if (cachedItem.size >= itemCount) return
        }

        val currentItemList = bookRepository.loadItems(field = label)
        // A null load keeps the previous cache untouched.
        if (currentItemList != null) {
            Index.preferenceHandle.write(key, BundleSerializer.listToJson(currentItemList))
        }
    }

    private suspend fun syncAnonymousToken(profile: Reader?) {
        // Preferences are read whenever the profile or its hostToken is null. A found token goes
        // into the profile when there is one, otherwise into "ANON_TK_KEY".
        var token = profile?.hostToken
        if (token == null) {
            token = context.getStringPref("ANON_TK_KEY", "")
        }
        if (token == "") {
            val currentToken = localRepository.getToken()

            if (currentToken != "") {
                // The fetched token is kept only when it was registered for this user; otherwise
                // the empty token stays and the fetch is repeated next time.
                if (localRepository.updateLastUsedApp(currentToken) == true) {
                    if (profile != null)
                        profile.hostToken =  currentToken
                    else { context.putStringPref("ANON_TK_KEY",  currentToken) }
                }
            }
        }
        // The profile is saved locally even when its token did not change.
        profile?.let { context.saveUserReader( it) }
    }

    suspend fun syncAllStatus(): Boolean {
        try {
            val firebaseRepository = LibraryService(context)
            // Copies down every remote book whose publicationId is not found locally; books
            // already present are left as they are.
            val perBooks = firebaseRepository.fetchAll()

            if (perBooks != null) {
                for (book in perBooks) {
                    val localBook = firebaseRepository.fetchBookById(book.publicationId)
                    if (localBook == null) {
                        firebaseRepository.save(book)
                    }
                }
                // Clearing the flag makes syncAll skip this full pass on later sessions. A null
                // list keeps the flag set and sets "U_F".
                Index.preferenceHandle.write(
                    "G_ALL_STA_BO_LI_KEY", false
                )
                return true
            } else {
               uiState.value = "U_F"
                return false
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }

    private fun syncAll(profile: Reader? = null): Job =
        viewModelScope.launch {
            // The flag must be stored as a Boolean; it turns the full book-status pass on or off.
            if (Index.preferenceHandle.read(
                    "G_ALL_STA_BO_LI_KEY"
                )!! as Boolean
            )
                syncAllStatus()
            syncAnonymousToken(profile)
            syncLocale()
            syncHomeBooks()
            syncCachedLists(
                "Título",
                "SUGGES_SEA_BY_TI_LI_KEY"
            )
            syncCachedLists(
                "Autor",
                "SUGGE_SEARC_BY_AUTH_LI_KEY"
            )
            // Runs last, so its "UP_APP" or "U_S" replaces any code set by earlier steps.
            checkVersion()
        }

    //////// Check version app ////////

    private suspend fun checkVersion() {
        val lastCheck = context.getStringPref("LA_DA_CHE_UP_A_KEY", "")
        val today = getTodayDate()
        // On a day that has already been checked, the method goes straight to "U_S".
        if (lastCheck != today) {
            try {
                val snapshot = appHelper.getAppUpdateDocument().get().await()
                latestVersion = snapshot.get("version").toString().toDouble()
                // a newer published version asks for an update
                if (latestVersion > "1.21".toDouble()) {
                    uiState.value = "UP_APP"
                    return
                }
                context.putStringPref("LA_DA_CHE_UP_A_KEY", today)
            } catch (e: Exception) {
                Log.e("ERROR APP", e.toString())
                Exception(e)
            }
        }
        uiState.value = "U_S"
    }

    /**
     * Reads the same update document as checkVersion and returns its "url" field as text. A
     * missing field becomes the text "null", and any exception returns "FAILURE".
     */
    suspend fun loadRecords(): String {
        var url = "FAILURE"
        try {
            val snapshot = appHelper.getAppUpdateDocument().get().await()
            url = snapshot.get("url").toString()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
        return url
    }
}
