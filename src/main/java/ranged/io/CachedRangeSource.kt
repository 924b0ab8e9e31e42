/*
 * Wraps a RangeSource so that each byte-range read fetches up to a blockSize boundary and keeps
 * the last blockSize bytes fetched in memory. read gets the total length once, from the
 * constructor or the source, and clips the request to it. A request wholly inside the kept chunk
 * is served from memory. One that starts inside the chunk fetches only the missing tail, and any
 * other goes to the source for a rounded-up range.
 */
package ranged.io

import app.json.containsRange
import app.json.intersect
import app.json.toIntRangeChecked
import result.Result

class CachedRangeSource(private val source: RangeSource, cachedLength: Long?, private val blockSize: Int) : RangeSource {
    /**
     * Set either in init from the constructor value or by the first loadLength call.
     */
    private lateinit var _cachedLength: Result<Long>

    // Last block of bytes read from the source, with the range it covers
    private var chunk: Pair<ByteArray, LongRange>? = null

    init {
        if (cachedLength != null) {
            _cachedLength = Result.success(cachedLength)
        }
    }

    override suspend fun length(): Result<Long> {
        return loadLength()
    }

    override fun close() {
        source.close()
    }

    // Asks the source for its length only once
    private suspend fun loadLength(): Result<Long> {
        // A failed Result is stored too, so the source is not asked again after a failure.
        if (!::_cachedLength.isInitialized) {
            _cachedLength = source.length()
        }
        return _cachedLength
    }

    private fun roundUpToMultiple(value: Long, multiple: Long): Long {
        // Example: value 100 with multiple 4096 gives 4096, and value 8192 stays 8192.
        return multiple * (value / multiple + (if (value % multiple == 0L) 0 else 1))
    }

    private fun sliceBytes(range: LongRange, chunkBytes: ByteArray, chunkStart: Long): ByteArray {
        val start = range.first - chunkStart
        val end = range.count() + start
        require(start >= 0)
        require(end <= chunkBytes.size) { "$end > ${chunkBytes.size}" }
        return chunkBytes.copyOfRange(start.toInt(), end.toInt())
    }

    // Keeps the trailing block of the fetched bytes for the next read
    private fun cacheChunk(allBytes: ByteArray, fetchRange: LongRange) {
        val cacheBytes = allBytes.takeLast(blockSize).toByteArray()
        // The chunk ends at fetchRange.last, so its start is counted back from there by the number
        // of bytes kept.
        val cacheStart = (fetchRange.last + 1) - cacheBytes.size
        chunk = Pair(cacheBytes, LongRange(cacheStart, fetchRange.last))
    }

    override suspend fun read(range: LongRange?): Result<ByteArray> {
        val cached = loadLength().getOrNull()
        // Without a range or a known length there is nothing to clip or round, so the call goes
        // straight to the source.
        if (range == null || cached == null) {
            return source.read(range)
        }
        val total = cached
        val requested = range.intersect(0L until total).toIntRangeChecked()
        if (requested.isEmpty()) {
            return Result.success(ByteArray(0))
        }
        // Example: blockSize 4096, length 10000, request 9990..9999 rounds 10000 up to 12288, then
        // clamps to 10000.
        val fetchEnd = roundUpToMultiple(requested.last + 1L, blockSize.toLong()).coerceAtMost(total)
        val fetchRange = requested.first until fetchEnd
        val cachedChunk = chunk
        if (cachedChunk != null) {
            val cachedBytes = cachedChunk.first
            val cachedRange = cachedChunk.second
            if (cachedRange.containsRange(requested)) {
                return Result.success(sliceBytes(requested, cachedBytes, cachedRange.first))
            }
            if (cachedRange.contains(requested.first)) {
                val missStart = cachedRange.last + 1
                val missRange = LongRange(missStart, fetchRange.last)
                return when (val response = source.read(missRange)) {
                    is Result.Success -> {
                        // full is cachedBytes followed by the new bytes, so slicing counts offsets
                        // from cachedRange.first.
                        val full = cachedBytes + response.value
                        cacheChunk(full, missRange)
                        Result.success(sliceBytes(requested, full, cachedRange.first))
                    }
                    is Result.Failure -> Result.failure(response.exception)
                }
            }
        }
        return when (val response2 = source.read(fetchRange)) {
            is Result.Success -> {
                val all = response2.value
                cacheChunk(all, fetchRange)
                val count = requested.count()
                // The fetch may run past the request, so only the first count bytes are returned
                // and the rest stay in the chunk.
                Result.success(if (all.size > count) all.copyOfRange(0, count) else all)
            }
            is Result.Failure -> Result.failure(response2.exception)
        }
    }
}
