/*
 * Passes events from a producer scope to a screen. send launches a send on a buffered Channel in
 * the given scope. receive drains the channel while the owner is at least started, so events sent
 * while stopped wait in the buffer.
 */
package app.development.wellefen.galbevo.reader

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** One-time events from the reader's view model, each taken by one started screen. */
class EventChannel<T>(private val scope: CoroutineScope) {
    private val channel = Channel<T>(Channel.BUFFERED)

    fun send(event: T) {
        scope.launch { channel.send(event) }
    }

    fun receive(owner: LifecycleOwner, onEvent: (T) -> Unit) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each event is taken by one collector only, since a Channel does not broadcast.
                for (event in channel) onEvent(event)
            }
        }
    }
}
