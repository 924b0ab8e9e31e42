/*
 * Combines and resolves text style attributes. merge layers explicit values over an existing
 * TextStyle, and an Unspecified or null argument means keep the current value. copy(direction)
 * produces a style in which unset attributes are replaced by defaults. Platform paragraph styles
 * are combined through mergePlatformStyle, where the incoming style wins whenever both sides are
 * present.
 */
package ui.text.style

import ui.text.attributes.FontStyle
import ui.text.attributes.FontWeight
import ui.text.attributes.LetterSpacing
import ui.text.attributes.TextAlign
import ui.text.attributes.TextDirection
import ui.text.attributes.TextFamily
import ui.text.attributes.TextIndent
import ui.unit.TextUnit
import ui.unit.WritingDirection
import ui.unit.isUnspecified

/**
 * Used by copy so that an unspecified font size stays unspecified instead of receiving a concrete
 * default.
 */
private val unsetLong = TextUnit.Unspecified

internal fun TextStyle.merge(
    fontFamily: TextFamily,
    fontStyle: FontStyle,
    fontSize: TextUnit,
    fontWeight: FontWeight?,
    platformStyle: PlatformParagraphStyle?,
    letterSpacing: LetterSpacing?,
    textAlign: TextAlign,
    textDirection: TextDirection,
    textIndent: TextIndent?
): TextStyle {
    // Returns this style unchanged when no argument overrides one of its values
    if (
        (fontFamily == TextFamily.Unspecified || fontFamily == this.fontFamily) &&
        (fontSize.isUnspecified || fontSize == this.fontSize) &&
        (fontWeight == null || fontWeight == this.fontWeight) &&
        (fontStyle == FontStyle.Unspecified || fontStyle == this.fontStyle) &&
        (platformStyle == null || platformStyle == this.platformStyle) &&
        (letterSpacing == null || letterSpacing == this.letterSpacing) &&
        (textAlign == TextAlign.Unspecified || textAlign == this.textAlign) &&
        (textDirection == TextDirection.Unspecified || textDirection == this.textDirection) &&
        (textIndent == null || textIndent == this.textIndent)
    ) {
        // The same instance comes back when every argument is unset or equal to the current value,
        // so no new TextStyle is allocated. A single differing value, such as a new font size,
        // falls through and rebuilds every field.
        return this
    }
    // Example: with fontSize set to 16.sp and every other argument unset, only fontSize changes,
    // and the remaining fields are copied from this.
    return TextStyle(
        fontSize = if (fontSize.isUnspecified) this.fontSize else fontSize,
        fontWeight = fontWeight ?: this.fontWeight,
        fontFamily =
            if (fontFamily == TextFamily.Unspecified) this.fontFamily else fontFamily,
        fontStyle =
            if (fontStyle == FontStyle.Unspecified) this.fontStyle else fontStyle,
        platformStyle = mergePlatformStyle(platformStyle),
        letterSpacing = letterSpacing ?: this.letterSpacing,
        textAlign = if (textAlign == TextAlign.Unspecified) this.textAlign else textAlign,
        textDirection =
            if (textDirection == TextDirection.Unspecified) this.textDirection else textDirection,
        textIndent = textIndent ?: this.textIndent,
    )
}

private fun TextStyle.mergePlatformStyle(
    other: PlatformParagraphStyle?
): PlatformParagraphStyle? {
    // When either side is missing the other is returned, so a null incoming style never clears an
    // existing one.
    if (platformStyle == null) return other
    if (other == null) return platformStyle
    // When both are present, PlatformParagraphStyle.merge returns the incoming style whole.
    return platformStyle.merge(other)
}

/**
 * Fills each unset attribute with a concrete value: Default align and direction, Normal weight, no
 * indent and the Default family. Font style is resolved against the given writing direction.
 * Letter spacing and platform style pass through unchanged.
 */
internal fun TextStyle.copy(direction: WritingDirection): TextStyle = TextStyle(
    textAlign = if (textAlign == TextAlign.Unspecified) TextAlign.Default else textAlign,
    textDirection =
        if (textDirection == TextDirection.Unspecified) TextDirection.Default else textDirection,
    fontSize = if (fontSize.isUnspecified) unsetLong else fontSize,
    fontWeight = this.fontWeight ?: FontWeight.Normal,
    platformStyle = platformStyle,
    letterSpacing = letterSpacing,
    textIndent = textIndent ?: TextIndent.None,
    fontStyle = resolveFontStyle(direction, fontStyle),
    fontFamily = if (fontFamily == TextFamily.Unspecified) TextFamily.Default else fontFamily
)
