/*
 * Socket timeout exception that also carries a separate cause next to its message.
 */
package app.network

import java.net.SocketTimeoutException

class SocketTimeoutFailure(message: String, override val cause: Throwable?) :
    SocketTimeoutException(message)
