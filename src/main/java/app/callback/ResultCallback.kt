package app.callback

/**
 * Hands one result back to the caller; the type of the result depends on the caller (Boolean,
 * String, a list, a status object...).
 */
fun interface ResultCallback {
    /**
     * The receiver casts result to whatever its caller sends; null may arrive.
     */
    fun onResult(result: Any?)
}
