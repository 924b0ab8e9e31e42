package app.text

import java.text.BreakIterator
import java.text.StringCharacterIterator
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class WordIterator(
    private val text: CharSequence,
    start: Int,
    end: Int,
    locale: Locale,
) {
    /**
     * Returns words breaker of this word iterator. The range of the break iterator is the range
     * of given text and start offset of this word iterator.
     */
    private val breakIterator: BreakIterator

    /**
     * Maximum text range that this WordIterator should be able to look in.
     */
    private val windowStart: Int
    private val windowEnd: Int

    init {
        // Both bounds may equal text.length. Nothing here requires start to be at most end.
        require(start in 0..text.length) { "input start index is outside the CharSequence" }
        require(end in 0..text.length) { "input end index is outside the CharSequence" }

        breakIterator = BreakIterator.getWordInstance(locale)
        // The window extends up to DEFAULT_MARGIN characters past each side of the range and is
        // clamped to the text. For example, start 20 and end 100 in a 300-character text give 0 to
        // 150.
        windowStart = max(0, start - DEFAULT_MARGIN)
        windowEnd = min(text.length, end + DEFAULT_MARGIN)
        breakIterator.setText(StringCharacterIterator(text.toString(), windowStart, windowEnd, start))
    }

    companion object {
        private const val DEFAULT_MARGIN = 50
    }
}
