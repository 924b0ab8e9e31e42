package extensions

import java.io.IOException
import java.io.InputStream

/** Reads exactly length bytes; fails when the stream ends first. */
fun InputStream.readLength(length: Long): ByteArray {
    val bytes = ByteArray(length.toInt())
    var read = 0
    while (read < bytes.size) {
        // read may return fewer bytes than asked, so the loop keeps asking for the rest.
        val count = read(bytes, read, bytes.size - read)
        if (count == -1) throw IOException("Stream ended after $read of $length bytes")
        read += count
    }
    return bytes
}
