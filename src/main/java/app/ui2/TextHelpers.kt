package app.ui2

import android.graphics.Typeface
import android.widget.TextView
import java.util.UUID

/**
 * Same value as Paint.UNDERLINE_TEXT_FLAG; it is OR-ed in so existing paint flags are kept.
 */
private const val UNDERLINE_FLAG = 8   // canonical Android underline constant
fun TextView.makeBold() {
    setTypeface(null, Typeface.BOLD)
}
fun containsSpace(text: String): Boolean = ' ' in text

fun replaceSpaces(text: String, replaceBy: String): String {
    // Trimming runs after replacement, so it removes only surrounding whitespace left over, not
    // the replaced spaces.
    return text.replace(" ", replaceBy).trim()
}
fun truncateText(text: String, allowedChars: Int): String {
    return if (text.length > allowedChars) {
        // For "abcdef" with 3 allowed this returns "abc....", so the result is longer than
        // allowedChars.
        text.substring(0, allowedChars) + "...."
    } else {
        text
    }
}
fun TextView.setUnderlineColor(  colorInt: Int) {
    setTextColor(colorInt)
    paintFlags = paintFlags or UNDERLINE_FLAG
}
fun generateUuid(): String {
    return UUID.randomUUID().toString()
}
