/*
 * Holds two platform paragraph settings, font padding and emoji matching, as an immutable value
 * whose equality covers both fields. Callers can choose only the padding flag. The constructor
 * that also takes an emoji mode is private, so outside code always gets EmojiSupportMatch.Default.
 */
package ui.text.style

class PlatformParagraphStyle {
    val includeFontPadding: Boolean
    val emojiSupportMatch: EmojiSupportMatch

    constructor(includeFontPadding: Boolean) {
        this.includeFontPadding = includeFontPadding
        this.emojiSupportMatch = EmojiSupportMatch.Default
    }

    private constructor(emojiSupportMatch: EmojiSupportMatch, includeFontPadding: Boolean) {
        this.includeFontPadding = includeFontPadding
        this.emojiSupportMatch = emojiSupportMatch
    }

    /**
     * The no-argument form means no font padding with default emoji matching, and it backs Default
     * below.
     */
    constructor() : this(EmojiSupportMatch.Default, false)

    /**
     * This is not a field-by-field merge: a non-null other replaces this style entirely, and null
     * keeps this one.
     */
    fun merge(other: PlatformParagraphStyle?): PlatformParagraphStyle {
        return other ?: this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformParagraphStyle) return false
        if (includeFontPadding != other.includeFontPadding) return false
        if (emojiSupportMatch != other.emojiSupportMatch) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the two field hashes as padding * 31 + emoji, over the same fields that equals
        // compares.
        return includeFontPadding.hashCode() * 31 + emojiSupportMatch.hashCode()
    }

    override fun toString(): String {
        return "PlatformParagraphStyle(includeFontPadding=$includeFontPadding, " +
            "emojiSupportMatch=$emojiSupportMatch)"
    }

    companion object {
        val Default = PlatformParagraphStyle()
    }
}
