package je

import java.io.IOException

/**
 * Why writing a file to the device's storage failed.
 */
sealed class StorageError(cause: Throwable) : Exception(cause) {
    /**
     * Each subtype keeps the underlying exception as its cause for callers to inspect.
     */
    class IoFailure(cause: IOException) : StorageError(cause)

    class SecurityFailure(cause: SecurityException) : StorageError(cause)
}
