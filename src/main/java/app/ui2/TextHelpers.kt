/*
 * Small text and TextView helpers for styling, truncation, space handling, random ids and a check
 * against a list of common passwords.
 */
package app.ui2

import android.graphics.Typeface
import android.widget.TextView
import java.util.UUID

object TextHelpers {

private const val UNDERLINE_FLAG = 8   // canonical Android underline constant
fun makeBold(textView: TextView) {
    textView.setTypeface(null, Typeface.BOLD)
}
fun containsSpace(text: String): Boolean = ' ' in text

fun replaceSpaces(text: String, replaceBy: String): String {
    // Spaces become replaceBy before trimming, so " a b " with "_" gives "_a_b_". Only other
    // leading or trailing whitespace is trimmed.
    return text.replace(" ", replaceBy).trim()
}
/**
 * Keeps the first allowedChars characters and appends four dots, so "abcdef" with 3 gives
 * "abc....". allowedChars must not be negative, or substring throws.
 */
fun truncateText(text: String, allowedChars: Int): String {
    return if (text.length > allowedChars) {
        text.substring(0, allowedChars) + "...."
    } else {
        text
    }
}
fun setUnderlineColor(textView: TextView, colorInt: Int) {
    textView.setTextColor(colorInt)
    textView.paintFlags = textView.paintFlags or UNDERLINE_FLAG
}
fun generateUuid(): String {
    return UUID.randomUUID().toString()
}

/**
 * Every entry is lower case, so the lowercased input in isCommonPassword can match.
 */
private val commonPasswords = setOf("123456", "1234567", "12345678", "123456789", "1234567890", "111111",
    "000000", "abc123", "qwerty", "password", "contraseña", "iloveyou", "teamo")

/**
 * True for a password found in the short list of the most used ones (compared in lower case).
 */
fun isCommonPassword(password: String): Boolean = password.lowercase() in commonPasswords
}
