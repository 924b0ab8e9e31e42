/*
 * Copies an input stream into a file on the IO dispatcher, making parent directories first and
 * deleting the file if the copy fails. copyToFile turns IOException and SecurityException into
 * failed Results, while other exceptions still propagate.
 */
package app.ui

import je.StorageError
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun copyToFile(input: InputStream, targetDir: File): Result<Unit> {
    return try {
        input.writeToFile(targetDir)

        Result.success(Unit)
    } catch (e: IOException) {
        Result.failure(StorageError.IoFailure(e))
    } catch (e: SecurityException) {
        Result.failure(StorageError.SecurityFailure(e))
    }
}

suspend fun InputStream.writeToFile(targetDir: File) {
    // checkNotNull throws IllegalStateException when targetDir has no parent, and copyToFile does
    // not catch it.
    checkNotNull(targetDir.parentFile).mkdirs()
    targetDir.createNewFile()

    try {
        withContext(Dispatchers.IO) {
            // use closes both streams whether or not the copy succeeds.
            use { input ->
                targetDir.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        }
    } catch (e: Exception) {
        // Remove the partly written file before rethrowing.
        try {
            targetDir.delete()
        } catch (deleteError: Exception) {
            Timber.e(deleteError)
            Exception(deleteError)
        }

        throw e
    }
}
