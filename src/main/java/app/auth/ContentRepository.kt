package app.auth

import android.content.Context
import android.net.Uri
import android.util.Log
import app.development.wellefen.app.FirestoreRefs
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

/**
 * The signed-in reader's public profile (StoreReaders/{uid}): its fields, its images and the
 * social links shown on it.
 */
class ContentRepository(private val context: Context) : FirestoreRefs() {

    /** A field of the profile as text, "" when it has none or it can't be read. */
    suspend fun fetchData(field: String): String {
        return try {
            // A missing document, a missing field and a failed read all give "", so callers cannot
            // tell them apart.
            getStoreReaderDocument(getCurrentUserId()).get().await().get(field)?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            ""
        }
    }

    /**
     * Stores the picked image and makes it the profile image (or the cover image); the address of
     * the stored image, or null when it could not be stored.
     */
    suspend fun uploadImage(uri: Uri, isUserImage: Boolean): String? {
        return try {
            val uid = getCurrentUserId()
            val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            // The millisecond time gives each upload its own name, so earlier images are kept, not
            // overwritten. The same name is the document id in the images collection.
            val name = "${if (isUserImage) "profile" else "cover"}_${System.currentTimeMillis()}.jpg"
            val reference = getStorageRootReference().child("StoreReaders/$uid/$name")
            // The upload has to finish before downloadUrl is asked for.
            reference.putBytes(bytes).await()
            val url = reference.downloadUrl.await().toString()
            val field = if (isUserImage) "imageProfile" else "imageProfileCover"
            // The merge keeps the profile's other fields.
            getStoreReaderDocument(uid).set(hashMapOf(field to url), SetOptions.merge()).await()
            getAllPerfImagesCollection(uid).document(name).set(hashMapOf("url" to url, "isUserImage" to isUserImage)).await()
            url
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            null
        }
    }

    /** Writes the fields into the profile; true when they were written. */
    suspend fun postData(map: HashMap<String, Any>): Boolean {
        return try {
            getStoreReaderDocument(getCurrentUserId()).set(map, SetOptions.merge()).await()
            true
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            false
        }
    }

    /**
     * True when the link is an https address of the network the action stands for: 0 Facebook,
     * 1 Instagram, 2 X (Twitter), 3 TikTok.
     */
    fun checkLink(link: String, action: Int): Boolean {
        // Any other action is never accepted.
        val hosts = when (action) {
            0 -> listOf("facebook.com", "fb.com")
            1 -> listOf("instagram.com")
            2 -> listOf("x.com", "twitter.com")
            3 -> listOf("tiktok.com")
            else -> return false
        }
        // Spaces around a pasted link are removed before parsing.
        val uri = Uri.parse(link.trim())
        val host = uri.host ?: return false
        return uri.scheme == "https" && hosts.any { host == it || host.endsWith(".$it") }
    }
}
