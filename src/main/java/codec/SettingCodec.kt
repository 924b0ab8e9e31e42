package codec

// The app keeps its settings values as they were stored; nothing here decodes them.

fun String.isEncoded(): Boolean = false

fun String.decodeSrl(): String = this

/**
 * trim is ignored; the value comes back exactly as given.
 */
fun String.decodeSey(trim: Boolean): String = this
