/*
 * Converts strings to an encoded form, and converts hex text back to bytes. Decoding returns null
 * for empty, odd-length or non-hex input before decodeHex is ever called.
 */
package app.files

import app.encoding.StringEncoder
import app.hex.decodeHex
import app.util.tryOr

fun String.encode(): String =
    StringEncoder.encode(this)

fun String.decode(): ByteArray? =
    if (
        isNotEmpty() &&
            hasEvenLength() &&
            isHex()
    ) {
        tryOr(null) {
            decodeHex(input = this@decode)
        }
    } else {
        null
    }

private fun String.hasEvenLength(): Boolean =
    length.rem(other = 2) == 0

/**
 * Checks that input is hexadecimal
 */
private fun String.isHex(): Boolean =
    forEach { c ->
        if (c !in '0'..'9' && c !in 'a'..'f' && c !in 'A'..'F') return false
    }.let { true }
