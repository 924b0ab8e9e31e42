/*
 * Wraps an optional PlatformParagraphStyle for a text style. A span style is accepted by the
 * constructor but dropped. Because spanStyle reads as null on every instance, equality and the
 * hash depend on the paragraph style alone.
 */
package ui.text.style

class PlatformTextStyle constructor(
    spanStyle: PlatformSpanStyle?,
    val paragraphStyle: PlatformParagraphStyle?
) {

    /**
     * Shortcut that builds a paragraph style from just the padding flag, so emoji matching stays
     * at its default.
     */
    constructor(includeFontPadding: Boolean) : this(null, PlatformParagraphStyle(includeFontPadding))

    // The span style is not kept; it always reads as null
    val spanStyle: PlatformSpanStyle?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformTextStyle) return false
        if (paragraphStyle != other.paragraphStyle) return false
        if (spanStyle != other.spanStyle) return false
        return true
    }

    override fun hashCode(): Int {
        // Two instances whose paragraph styles are both null hash to 0 and are equal.
        return paragraphStyle?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "PlatformTextStyle(spanStyle=${null}, " + "paragraphSyle=$paragraphStyle)"
    }
}
