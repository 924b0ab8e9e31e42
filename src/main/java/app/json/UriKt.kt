/*
 * String helpers check the character range, percent-encode URI parts while keeping chosen
 * delimiters, and parse JSON without throwing.
 */
package app.json

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject

fun String.isPrintableAscii() = all { it >= ' ' && it < '\u0080' }

fun String.encodeUriPathKeepDelimiters(): String = Uri.encode(this, "$&+,/:=@")

fun String.encodeUriQueryKeepDelimiters(): String = Uri.encode(this, "$+,/?:=@")

fun String.parseJsonOrNull(): JSONObject? = try {
    JSONObject(this)
} catch (error: JSONException) {
    null
}
