/*
 * Computes the SHA-256 hash of a file by streaming it through an 8 KiB buffer, and returns null
 * instead of throwing when opening or reading fails.
 */
package app.digest

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun File.sha256(): ByteArray? =
    try {
        val digest = MessageDigest.getInstance("SHA-256")

        val bufferSize = 8 * 1024

        val buffer = ByteArray(bufferSize)

        FileInputStream(this).use { input ->
            var read = input.read(buffer)
            while (read >= 0) {
                // Only the first `read` bytes are hashed, because a short final read leaves stale
                // bytes at the end of the buffer.
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }

        digest.digest()
    } catch (e: Exception) {
        null
    }
