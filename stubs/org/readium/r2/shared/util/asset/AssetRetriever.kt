// Stand-in for Readium's AssetRetriever (reading toolkit): finds out whether a local file is an
// EPUB (a zip with META-INF/container.xml); not the real toolkit.
package org.readium.r2.shared.util.asset

import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.mediatype.MediaType

class Asset(val file: File, val mediaType: MediaType)

class AssetRetriever {

    suspend fun retrieve(file: File): Try<Asset, Exception> = withContext(Dispatchers.IO) {
        try {
            val isEpub = ZipFile(file).use { it.getEntry("META-INF/container.xml") != null }
            // Non-EPUB files fail here; Readium also recognises PDF.
            if (isEpub) Try.success(Asset(file, MediaType.EPUB))
            else Try.failure(Exception("Not an EPUB: ${file.name}"))
        } catch (e: Exception) {
            Try.failure(e)
        }
    }
}
