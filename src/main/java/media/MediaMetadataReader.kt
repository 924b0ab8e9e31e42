/*
 * Reads media metadata from a Resource through the platform MediaMetadataRetriever.
 * ResourceDataSource adapts the Resource's suspending size, read and close calls to the blocking
 * MediaDataSource interface by using runBlocking. Resource failures are rethrown as IOException
 * for the retriever. The retriever gets its source at construction, and release should be called
 * once the caller has finished with it.
 */
package media

import android.media.MediaDataSource
import android.media.MediaMetadataRetriever
import android.os.Build
import content.Resource
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.runBlocking
import logging.Logger
import util.Result
import util.ResultExceptionWrapper
import util.getOrThrow

class MediaMetadataReader(resource: Resource) {

    private val retriever: MediaMetadataRetriever = MediaMetadataRetriever().apply {
        setDataSource(ResourceDataSource(resource))
    }

    fun release() {
        // From Q release declares an IOException; failures are logged and not rethrown, so release
        // never throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                retriever.release()
            } catch (e: Exception) {
                Logger.e(e, "in tryOrLog()")
            }
        } else {
            retriever.release()
        }
    }

    /**
     * The duration is parsed as whole milliseconds; a missing, non-numeric or zero value gives
     * null.
     */
    fun extractDuration(): Duration? =
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull()
            ?.takeIf { it != 0 }
            ?.toDuration(DurationUnit.MILLISECONDS)

    private class ResourceDataSource(private val resource: Resource) : MediaDataSource() {

        override fun close() {
            runBlocking {
                resource.close()
            }
        }

        // Blocks the retriever's calling thread until the resource reports its size; a failure is
        // thrown as an IOException that wraps the error.
        override fun getSize(): Long {
            val size = runBlocking {
                when (val result = resource.size()) {
                    is Result.Success -> Result.success(result.value)
                    is Result.Failure -> Result.failure(
                        IOException("Resource error", ResultExceptionWrapper(result.error))
                    )
                }.getOrThrow()
            }
            return size
        }

        // Requests the half-open range starting at position with the given size; for example,
        // position 100 with size 16 reads 100 until 116. The bytes returned are copied into buffer
        // starting at offset.
        override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
            if (size == 0) {
                return 0
            }

            val bytes = runBlocking {
                when (val result = resource.read(position until size + position)) {
                    is Result.Success -> Result.success(result.value)
                    is Result.Failure -> Result.failure(
                        IOException("Resource error", ResultExceptionWrapper(result.error))
                    )
                }.getOrThrow()
            }
            // An empty read marks the end of the data.
            if (bytes.isEmpty()) return -1

            bytes.copyInto(buffer, destinationOffset = offset)
            return bytes.size  // Bytes were read.
        }
    }
}
