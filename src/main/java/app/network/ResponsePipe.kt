/*
 * Relays a response body through a channel built by createBodyChannel, which rewrites its close
 * cause, unless PipeSettings.isBypassed() says to hand back the source as is.
 */
package app.network

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.c
import io.ktor.utils.io.writer
import kotlinx.coroutines.CoroutineScope
import request.HttpRequestData
import util.PipeSettings

fun CoroutineScope.pipeResponseBody(
    input: ByteReadChannel,
    request: HttpRequestData
): ByteReadChannel {
    // When bypassed, no coroutine is started and no timeout mapping applies.
    if (PipeSettings.isBypassed()) return input
    val bodyChannel = createBodyChannel(request)
    writer(channel = bodyChannel) {
        try {
            input.c(bodyChannel)
        } catch (e: Throwable) {
            input.cancel(e)
        }
    }
    return bodyChannel
}
