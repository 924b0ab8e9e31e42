/*
 * Copies URI content into a uniquely named file and derives its extension, first from the
 * provider's display name and then from the URI path. Exceptions raised while copying come back as
 * a failed Result instead of being thrown.
 */
package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import app.ui.UriResolver
import java.io.File
import java.util.UUID

/** Copies the content of [uri] into a new, uniquely named file inside [dir]. */
suspend fun copyUriToFile(uri: Uri, context: Context, dir: File): Result<File> {
    return try {
        val uniqueKey = UUID.randomUUID().toString()
        val file = File(dir, uniqueKey + "." + uri.getFileExtension(context))
        UriResolver.copyToFile(context, uri, file)
        Result.success(file)
    } catch (exception: Exception) {
        Result.failure(exception)
    }
}

fun Uri.getFileExtension(context: Context): String? {
    if (scheme == "content") {
        val extensionFromCursor = try {
            queryColumn(
                context.contentResolver,
                this,
                OpenableColumns.DISPLAY_NAME
            )?.let {
                File(it).extension
            }?.takeIf {
                // A display name with no dot gives a blank extension, so the code falls back to
                // the path.
                !it.isBlank()
            }
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
        if (extensionFromCursor != null) return extensionFromCursor
    }
    // Example: the path /docs/report.pdf gives pdf, and a path without a dot gives an empty string
    // rather than null.
    return path?.let { path ->
        File(path).extension
    }
}

private fun queryColumn(
    contentResolver: ContentResolver,
    uri: Uri,
    column: String
): String? {
    try {
        // Only the requested column is projected, so index 0 is that column; a null or empty
        // cursor returns null.
        contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
    } catch (e: Exception) {
        Log.e("ERROR APP", e.toString())
        Exception(e)
    }
    return null
}
