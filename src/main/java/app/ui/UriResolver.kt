package app.ui

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException

object UriResolver {
    /**
     * Copies the content behind [uri] into [file]; throws when the content cannot be opened or
     * written.
     */
    suspend fun copyToFile(context: Context, uri: Uri, file: File) {
        // openInputStream can return null instead of throwing, so a null stream is turned into
        // FileNotFoundException here.
        val input = context.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException("Cannot open $uri")
        input.writeToFile(file)
    }
}
