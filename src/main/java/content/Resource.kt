package content

import util.Result

/** Bytes of a publication resource, read on demand. */
interface Resource {
    /**
     * Both size and read report failure inside the Result as an Exception.
     */
    suspend fun size(): Result<Long, Exception>

    suspend fun read(range: LongRange? = null): Result<ByteArray, Exception>

    suspend fun close()
}
