/*
 * Manages the signed-in account on Firebase Authentication and Firestore: credential, anonymous
 * and email sign-in, password reset, email verification, password and email changes, profile
 * loading and profile creation. Profile loading reads the store reader document into a Reader,
 * then fills the name fields from the names document through loadDisplayName. Profile creation
 * picks a unique username with findUniqueUsername before submitting the profile through
 * CloudFunctionsClient. The locally saved Reader, read and written through context, holds the
 * email, emailSuffix, tokens and session flag that these methods reuse across calls. Most methods
 * catch every exception and answer with false, null, "FAILURE" or an error text instead of
 * throwing.
 */
package app.auth

import android.content.Context
import android.util.Log
import app.development.wellefen.app.CloudFunctionsClient
import app.development.wellefen.app.FirestoreRefs
import app.reader.Reader
import app.ui.helpers.clearPreferences
import app.ui.helpers.loadUserReader
import app.ui.helpers.saveUserReader
import app.util.Codec
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

class AccountManager(private val context: Context) : FirestoreRefs() {

    // region Auth Authentication Methods
    suspend fun signInWithCredential(_credential: AuthCredential): String {
        try {
            try {
                // Links the credential to the current account, for example to upgrade an anonymous
                // user; with no signed-in user the `!!` throws and control moves to the inner
                // catch.
                return if (getCurrentUser()!!.linkWithCredential(_credential).await() == null) "false" else "true"
            } catch (e: Exception) {
                // Linking failed: close the open session and sign in with the credential instead
                if (!endOpenSession()) return "false"
                // Runs only after endOpenSession has signed the old account out, so this sign-in
                // replaces that session.
                return if (getAuth().signInWithCredential(_credential).await().user != null) "true"
                else "false"
            }
        } catch (e: Exception) {
            // The outer catch also receives failures from the fallback path, so callers get
            // "true", "false" or an exception message as a String.
            getCrashlytics().recordException(e)
            return e.message ?: "false"
        }
    }


    suspend fun signInAnonymously2(): Boolean {
        try {
            val auth: FirebaseAuth = getAuth()
            return auth.signInAnonymously().await().user != null
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }

    suspend fun signInWithEmailStatus(_email: String?, _password: String?): Any? {
        try {
            // Any existing session is closed first so the email sign-in does not run on top of
            // another account.
            if (isLoggedIn()) signOut()
            getAuth().signInWithEmailAndPassword(_email, _password).await()
            // On success the result is whatever isVerified returns, while any failure gives the
            // String "FAILURE", so callers must check the type.
            return isVerified()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return "FAILURE"
        }
    }

    suspend fun signInWithEmailResultList(_email: String?, _password: String?): ArrayList<Any?> {
        val resultList = ArrayList<Any?>()
        try {
            // Element 0 is the success flag; only on failure is a second element added, holding
            // the caught exception.
            resultList.add(getAuth().signInWithEmailAndPassword(_email, _password).await().user != null)
        } catch (e: Exception) {
            resultList.add(false)
            resultList.add(e)
        }
        return resultList
    }

    suspend fun sendPasswordResetEmail2(_email: String): Boolean {
        try {
            val auth = getAuth()
            auth.sendPasswordResetEmail(_email).await()
            return true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }

    suspend fun updateLastUsedTime(): Boolean {
        try {
            // The server time is stored as text, and the merge option keeps the other fields of
            // the notifications document.
            val lastUsed = hashMapOf("lastTimeUsedApp" to syncServerTime().toString())
            getNotificationsDocument(userId)
                .set(lastUsed, SetOptions.merge())
                .await()
            return true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }


    suspend fun loadUserProfile(
        user: Reader,
        requestUserId: String? = null
    ): Reader {
        val document =
            try {
                // A null requestUserId loads the signed-in user's own document.
                getStoreReaderDocument(requestUserId ?: getCurrentUserId()).get().await()
            } catch (e: Exception) {
                user.name = "FAILURE"
                return user
            }
        try {
            // With no document, only createDataStore is set so the caller can create it; the name
            // fields are not loaded.
            if (!document.exists()) {
                user.createDataStore = true
                return user
            }
            // Each field is read through toString, so a stored Boolean true and the text "true"
            // both parse the same way; absent fields fall back to an empty text, 0 or false.
            val imageProfileCover = document["imageProfileCover"]?.toString() ?: ""
            user.imageProfileCover = imageProfileCover
            val imageProfile = document["imageProfile"]?.toString() ?: ""
            user.imageProfile = imageProfile
            val aboutMe = document["aboutMe"]?.toString() ?: ""
            user.aboutMe = aboutMe
            // A value that is not a whole number makes toInt throw, and the catch below marks the
            // profile "FAILURE".
            val readerAge = document["age"]?.toString()?.toInt() ?: 0
            user.age = readerAge
            val showAge = document["showAge"]?.toString()?.toBoolean() ?: false
            user.showAge = showAge
            val facebook = document["urlFacebook"]?.toString() ?: ""
            user.facebook = facebook
            val instagram = document["urlInstagram"]?.toString() ?: ""
            user.instagram = instagram
            val twitter = document["urlTwitter"]?.toString() ?: ""
            user.twitter = twitter
            val tiktok = document["urlTiktok"]?.toString() ?: ""
            user.tiktok = tiktok
            val showFacebook = document["showFacebook"]?.toString()?.toBoolean() ?: false
            user.showFacebook = showFacebook
            val showInstagram = document["showInstagram"]?.toString()?.toBoolean() ?: false
            user.showInstagram = showInstagram
            val showTwitter = document["showTwitter"]?.toString()?.toBoolean() ?: false
            user.showTwitter = showTwitter
            val showTiktok = document["showTiktok"]?.toString()?.toBoolean() ?: false
            user.showTiktok = showTiktok
            val challenge = document["readingChallenge"]?.toString()?.toDouble()?.toInt() ?: 0
            user.readingChallenge = challenge

            // Gender, birthday, provider, email and the create flags are set only for the user's
            // own profile; for another user they keep whatever the passed Reader held.
            if (requestUserId == null) {
                user.gender = document["gender"]?.toString() ?: "Aún no agregado"
                user.birthday = document["birthday"]?.toString() ?: "Aún no agregado"
                // Index 2 is the provider label built by getLinkedProviders; an account with no
                // provider data gives an empty list, and the index throws here.
                user.provider = getLinkedProviders()[2]
                user.email = getCurrentUser()?.email
                user.createDataStore = false
                user.createBackup = false
            }
            return loadDisplayName(user, requestUserId = requestUserId)
        } catch (e: Exception) {
            user.name = "FAILURE"
            return user
        }
    }

    suspend fun fetchSignInMethods(email: String): Boolean {
        return try {
            val result = getAuth().fetchSignInMethodsForEmail(email).await()
            val signInMethods = result.signInMethods
            // The `!!` throws when the method list is null, which the catch turns into false.
            signInMethods!!.isNotEmpty()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            false
        }
    }

    suspend fun signInWithEmail(_email: String?, _password: String?): Boolean {
        try {
            val auth: FirebaseAuth = getAuth()
            return auth.signInWithEmailAndPassword(_email, _password).await().user != null
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }

    suspend fun reauthenticateWithStoredCredential(): Boolean {
        try {
            // The password is rebuilt from the locally saved Reader: Codec.hash of the trimmed
            // emailSuffix stored by createUserProfile.
            val user = context.loadUserReader()
            val email = user.email!!
            val emailSuffixFirebase = user.emailSuffix!!.trim()
            val credential = EmailAuthProvider.getCredential(
                email,
                Codec.hash(emailSuffixFirebase)
            )
            getCurrentUser()!!.reauthenticate(credential).await() // suspende y lanza si falla
            return true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }

    suspend fun sendVerificationEmail(
        _email: String? = null,
        _password: String? = null
    ): Boolean {
        try {
            val user = context.loadUserReader()
            // Either argument may be omitted, and each one falls back to the locally saved email
            // or the hashed emailSuffix, as in reauthenticateWithStoredCredential.
            val email = _email ?: user.email!!
            val password = _password ?: Codec.hash(user.emailSuffix!!.trim())
            getCurrentUser()!!
                .sendEmailVerification().await()

            // After the email is sent the user is signed out and back in, so the result is that of
            // signInWithEmail.
            if (isLoggedIn()) signOut()
            return signInWithEmail(email, password)
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }

    suspend fun linkEmailCredential(_email: String?, _password: String?): Boolean {
        try {
            val user: FirebaseUser = getCurrentUser()!!
            val credential = EmailAuthProvider.getCredential(_email, _password)
            // Adds email and password sign-in to the current account.
            return user.linkWithCredential(credential).await().user !=null
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }

    suspend fun updatePassword2(_password: String): Boolean {
        try {
            val user= getCurrentUser()!!
            user.updatePassword(_password)
                .await()
            //update user password
            return true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }

    suspend fun updateEmail2(_email: String): Boolean {
        try {
            val user = getCurrentUser()!!
            user.updateEmail(_email)
                .await()
            // Called with only the new email, so the re-sign-in uses the new address with the
            // stored hashed emailSuffix as the password.
            return sendVerificationEmail(_email)
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
    }
    // endregion

    // region User Profile Helpers
    private suspend fun loadDisplayName(
        user: Reader,
        requestUserId: String?
    ): Reader {
        try {
            val document = getNamesDocument(requestUserId ?: getCurrentUserId()).get().await()
            // These guest values are kept when the names document does not exist.
            var name = "Usuario Invitado"
            var userName = "@usuarioInvitado_${Reader.randomSuffix()}"
            if (document.exists()) {
                name = document["name"].toString()
                userName = document["userName"].toString()
            }
            user.name = name
            user.userName = userName
            return user
        } catch (e: Exception) {
            user.name = "FAILURE"
            return user
        }
    }

    fun getLinkedProviders(): ArrayList<String> {
        val linkedProviders = ArrayList<String>()
        // Each profile inserts at indices 0, 1 and 2, pushing earlier entries back; with profiles
        // firebase then google.com the list ends as [e2, n2, "withGoogle", e1, n1, ""], so indices
        // 0 to 2 describe the last profile.
        for (profile in getCurrentUser()!!.providerData) {
            val email = profile.email ?: ""
            linkedProviders.add(0, email)
            val name = profile.displayName ?: "Usuario Invitado"
            linkedProviders.add(1, name)
            val photoUrl = profile.photoUrl
            // As a side effect, a provider photo URL overwrites imageProfile in the locally saved
            // Reader.
            if (photoUrl != null) {
                val user = context.loadUserReader()
                user.imageProfile = photoUrl.toString()
                context.saveUserReader(user)
            }
            val id = profile.providerId
            when (id) {
                "password" -> linkedProviders.add(2, "email")
                "google.com" -> linkedProviders.add(2, "withGoogle")
                else -> linkedProviders.add(2, "")
            }
        }
        return linkedProviders
    }

    fun isEmailVerificationRequired(): Boolean {
        // Anonymous users never need verification; for an email account the answer is isVerified,
        // and for any other provider it is true.
        if(isAnonymousUser()) return false
        val authType = getLinkedProviders()[2]
        if (authType == "email") return isVerified()
        return true  //En caso de ser un registro con service, verified should be TRUE
    }

    suspend fun createUserProfile(
        username: String,
        email: String,
        password: String,
        provider: String
    ): Reader {
        val userDoc = Reader()
        val reader = context.loadUserReader()
        // The username is lowercased, prefixed with "@", passed through Codec.encode and then
        // Codec.decode, and only then checked for uniqueness.
        val lower = username.lowercase()
        val firstLetter = "@"
        val withAt = "$firstLetter$lower"
        val hashed = Codec.encode(withAt)
        val normalized = Codec.decode(hashed)
        val validName = findUniqueUsername(normalized)
        reader.userName = validName
        userDoc.userName = validName
        // Only Codec.normalize of the password is kept locally as emailSuffix, and later sign-ins
        // hash that value.
        reader.emailSuffix = Codec.normalize(password)
        userDoc.name = username
        reader.name = username
        userDoc.email = email
        reader.email = email
        userDoc.imageProfile = reader.imageProfile
        reader.provider = provider

        val hostToken = reader.hostToken
        // A sync token is fetched only when the stored hostToken is empty.
        if (hostToken == "") {
            val syncToken = BookshelfSync(context = context).getToken()
            reader.hostToken = syncToken
        }

        // userDoc is sent to the cloud function, while reader keeps the local fields; the two
        // share username, name, email and image.
        val ok = CloudFunctionsClient(context = context)
            .submitReaderProfile(
                reader = userDoc,
                token = reader.hostToken,
                provider = provider
            )
        // Only an exact true saves the reader with its create flags cleared; on false or null the
        // reader is returned unsaved.
        if (ok == true) {
            reader.createDataStore = false
            reader.createBackup = false
            context.saveUserReader(reader)
        }
        return reader
    }

    suspend fun checkSessionExpired(): Boolean {
        // There is no catch here, so read failures reach the caller; the result is true only when
        // both documents exist.
        val namesDocument = getNamesDocument(getCurrentUserId()).get().await()
        val storeDocument = getStoreReaderDocument(getCurrentUserId()).get().await()
        return storeDocument.exists() && namesDocument.exists()
    }
    // endregion

    // region Username Helpers
    private suspend fun findUniqueUsername(name: String): String {
        // Each retry appends another random suffix to the name already tried, such as "@ana", then
        // "@ana"+s1, then "@ana"+s1+s2, with one Firestore read per attempt.
        if (!checkUsernameExists(name)) return name
        return findUniqueUsername(name + Reader.randomSuffix())
    }

    suspend fun checkUsernameExists(name: String): Boolean {
        val document = getUserNameDocument(name).get().await()
        return document.exists()
    }
    // endregion

    // region Auth Cleanup Methods
    suspend fun endOpenSession(): Boolean {
        try {
            // For non-anonymous users, the device document keyed by the Android id is marked
            // closed first; if that update fails, the method returns false without signing out.
            if(!isAnonymousUser()) {
                getDeviceDocument(BookshelfSync.readAndroidId(context))
                    .update("isOpenSession", false).await()
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            return false
        }
        try {
            signOut()
            // If a user is still signed in after signOut, the local state is left as it was and
            // the method returns false.
            if (isLoggedIn()) return false
            // sessionOpen is saved as false before the preferences are cleared.
            val user = context.loadUserReader().apply {
                sessionOpen = false
            }
            context.saveUserReader(user)
            context.clearPreferences()
            return true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
        return false
    }

    suspend fun logOut() {
        signOut()
    }
    // endregion

    suspend fun getUserProfileSummary(userId : String): ArrayList<String>? {
        return try {
            val reader = ArrayList<String>()
            // Index 0 holds the image from the store document and index 1 the name from the names
            // document; any read failure is logged with the current user id and gives null.
            reader.add(getStoreReaderDocument(userId).get().await()["imageProfile"].toString())
            reader.add(getNamesDocument(userId).get().await()["name"].toString())
            reader
        }catch (e: Exception){
            val crashlytics = getCrashlytics()
            crashlytics.log("getUserData - " + getCurrentUserId())
            crashlytics.recordException(e)
            Log.e("getUserData", e.toString())
            Exception(e)
            null
        }
    }
}
