/*
 * Encodes the bitmap as a base64 PNG data URI; any failure to compress or encode is logged and
 * yields null.
 */
package app.util

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import timber.log.Timber

fun Bitmap.encodeToDataUri(): String? = try {
    val outputStream = ByteArrayOutputStream()
    // PNG is lossless, so Android ignores the quality value of 100.
    if (compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
        "data:image/png;base64," +
            Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    } else {
        throw Exception("Can't compress image to PNG")
    }
} catch (e: Exception) {
    Timber.e(e)
    null
}
