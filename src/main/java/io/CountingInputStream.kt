/*
 * Wraps an input stream and counts bytes consumed, starting from initialPosition, so callers
 * always know their offset. Reads and skips advance position by what they actually consumed. mark
 * saves the position and reset restores it. readRange builds on this by skipping from the current
 * position to the range start and then reading the range's length. Closing this wrapper leaves the
 * wrapped stream open for its owner.
 */
package io

import app.json.coerceAtLeastZero
import extensions.readLength
import app.json.toIntRangeChecked
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

/**
 * An InputStream that tracks the current read position.
 */
class CountingInputStream(inputStream: InputStream, initialPosition: Long = 0L) : FilterInputStream(inputStream) {

    var position: Long = initialPosition
        private set

    /**
     * A value of -1 means mark has not been called, and reset rejects that state.
     */
    private var resetPosition: Long = -1

    @Throws(IOException::class)
    override fun read(): Int {
        val result = super.read()
        if (result != -1) position++
        return result
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, byteOffset: Int, byteCount: Int): Int {
        val result = super.read(buffer, byteOffset, byteCount)
        // A return of -1 means end of stream, so it must not be added to position.
        if (result != -1) position += result.toLong()
        return result
    }

    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        val result = super.skip(n)
        position += result
        return result
    }

    override fun close() {
        // Leaves the wrapped stream open.
    }

    override fun mark(readLimit: Int) {
        super.mark(readLimit)
        // The position is saved after the underlying mark, so that reset can restore both the
        // stream and the counter together.
        resetPosition = position
    }

    @Throws(IOException::class)
    override fun reset() {
        if (!`in`.markSupported()) {
            throw IOException("Mark not supported")
        }
        if (resetPosition == -1L) {
            throw IOException("Mark not set")
        }
        super.reset()
        position = resetPosition.coerceAtLeast(0L)
    }

    /**
     * Reads the bytes in [range] from the wrapped input stream.
     */
    @Throws(IOException::class)
    fun readRange(range: LongRange): ByteArray {
        val convertedRange = range
            .coerceAtLeastZero()
            .toIntRangeChecked()
        if (convertedRange.isEmpty()) {
            return byteArrayOf()
        }

        // The skip distance is relative to the current position; for example, at position 10 the
        // range 15..19 skips 5 bytes and then reads 5 bytes.
        skip(convertedRange.first - position)
        return readLength(convertedRange.last - convertedRange.first + 1L)
    }
}
