/*
 * Connect failure that also carries a separate cause next to its message.
 */
package app.network

import java.net.ConnectException

class ConnectionFailure constructor(message: String, override val cause: Throwable?) :
    ConnectException(message)
