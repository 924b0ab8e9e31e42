package app.util

import java.util.Base64

/**
 * The app's own encoding of the names and the password it keeps: Base64 of the UTF-8 text, so the
 * plain value can be read back.
 */
object Codec {
    /**
     * Plain Base64 with padding: encode("ab") gives "YWI=".
     */
    fun encode(text: String): String = Base64.getEncoder().encodeToString(text.toByteArray(Charsets.UTF_8))

    /**
     * Throws IllegalArgumentException when text is not valid Base64.
     */
    fun decode(text: String): String = String(Base64.getDecoder().decode(text), Charsets.UTF_8)

    // The stored form of the password.
    fun normalize(password: String): String = encode(password)

    // The password back from its stored form.
    fun hash(stored: String): String = decode(stored)
}
