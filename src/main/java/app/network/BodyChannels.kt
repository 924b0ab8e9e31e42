/*
 * Gives each request body a ByteChannel whose close cause is rewritten by toTimeoutFailure when
 * unwrapping shows a SocketTimeoutException.
 */
package app.network

import app.plugins.toTimeoutFailure
import io.ktor.utils.io.ByteChannel
import request.HttpRequestData
import util.ActionSectionBinding
import java.net.SocketTimeoutException

fun createBodyChannel(request: HttpRequestData): ByteChannel {
    return ByteChannel {
        // Only the unwrapped cause is type-checked, but toTimeoutFailure receives the original
        // one. A null cause skips the check and passes through as null.
        if ((it?.let { ActionSectionBinding.unwrap(it) } is SocketTimeoutException))
            toTimeoutFailure(request, it)
        else
            it
    }
}
