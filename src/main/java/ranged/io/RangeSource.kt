package ranged.io

import result.Result

/** Bytes that can be read by range, with their total length. */
interface RangeSource {
    suspend fun length(): Result<Long>

    /** The bytes in range, or all of them when range is null. */
    suspend fun read(range: LongRange?): Result<ByteArray>

    /**
     * Not suspending, so it can be called outside a coroutine.
     */
    fun close()
}
