/*
 * Turns a storage path into a download URL and hands it to the system DownloadManager.
 * resolveDownloadUrl first looks for a locally stored link and returns it if it is still valid. If
 * the stored link is invalid, a cloud function is asked to refresh it, and then a fresh URL is
 * fetched from the storage reference. Any exception is logged and becomes an empty string, which
 * enqueueDownload treats as failure, returning -1 instead of a download id.
 */
package app.ui2

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.webkit.MimeTypeMap
import app.development.wellefen.app.CloudFunctionsClient
import app.development.wellefen.app.FirestoreRefs
import app.resources.StringResources
import app.storage.StoredLinkResolver
import kotlinx.coroutines.tasks.await

internal class FileDownloader(
    private val context: Context
) {
    private val TAG = FileDownloader::class.simpleName

    /**
     * The result is a valid stored link, a freshly fetched URL, or an empty string when any step
     * throws.
     */
    suspend fun resolveDownloadUrl(f_path: String): String = run {
        var link = ""
        try {
            val storage = StoredLinkResolver(context)
            val storageLinkFound = storage.findLink(f_path)
            // When no link is stored, the refresh call is skipped and the code goes straight to
            // the fetch below.
            if (storageLinkFound != null) {
                // A stored link that is still valid is used as is
                if (storage.isLinkValid(storageLinkFound)) return@run storageLinkFound

                val functionArgs = hashMapOf<String, Any?>(context.getString(StringResources.key_file_path) to f_path)
                val functionsClient = CloudFunctionsClient(context)
                // The refresh is awaited so that it finishes before the fetch below. Its string
                // result is not used.
                functionsClient.callStringFunction(context.getString(StringResources.function_refresh_link), functionArgs).await()
            }

            link = fetchDownloadUrl(f_path).toString()
        } catch (ex: Exception) {
            // Crash reporting happens only when TAG is non-null, while the Log line below runs
            // either way.
            if (TAG != null) {
                val crashlytics = FirestoreRefs().getCrashlytics()
                crashlytics.log("$TAG - ${FirestoreRefs.getCurrentUserId()}")
                crashlytics.recordException(ex)
            }
            Log.e(TAG ?: "ERROR APP", ex.toString())
            Exception(ex)
        }
        // link is still empty if an exception was thrown before it was assigned.
        return@run link
    }

    private suspend fun fetchDownloadUrl(path: String): Uri {
        return FirestoreRefs().getStorageReference(path).downloadUrl.await()
    }

    suspend fun enqueueDownload(
        path: String,
        title: String?
    ): Long {
        val downloadURL = resolveDownloadUrl(path)
        // -1 marks failure to the caller; otherwise the id returned by DownloadManager is passed
        // back.
        if (downloadURL.isEmpty()) return -1L

        var filename: String = ""
        val taskTitle = title

        // This takes the text after the last dot, or an empty string when there is no dot; for
        // example, "docs/report.pdf" gives "pdf".
        val extension: String = path.substringAfterLast(".", "")

        // A blank title uses the last path segment, so "docs/report.pdf" gives "report.pdf". A
        // title of "Informe" becomes "Informe.pdf", while "Informe.PDF" is kept as is because the
        // check ignores case.
        if (taskTitle.isNullOrBlank()) {
            filename = path.substringAfterLast("/")
        } else {
            filename = if (extension.isNotEmpty() && !taskTitle.endsWith(".$extension", ignoreCase = true)) {
                "$taskTitle.$extension"
            } else taskTitle
        }
        // The notification title is the raw title whenever it is non-null, and falls back to the
        // filename only for null.
        val request = DownloadManager.Request(Uri.parse(downloadURL))
            .setTitle(taskTitle ?: filename)
            .setDescription(context.getString(StringResources.download_description))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
        // The MIME type is set only when the platform map knows the lowercased extension;
        // otherwise it is left unset.
        if (extension.isNotEmpty()) {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
            if (mimeType != null) {
                request.setMimeType(mimeType)
            }
        }
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns the id the system assigns, and the download itself runs in the system
        // service after this call returns.
        return downloadManager.enqueue(request)
    }
}
