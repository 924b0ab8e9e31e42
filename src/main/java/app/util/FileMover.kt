/*
 * Moves a file on the IO dispatcher, copying and then deleting the source when a rename fails.
 */
package app.util

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun moveFile(source: File, destination: File) {
    withContext(Dispatchers.IO) {
        if (!source.renameTo(destination)) {
            source.copyTo(destination)
            source.delete()
        }
    }
}
