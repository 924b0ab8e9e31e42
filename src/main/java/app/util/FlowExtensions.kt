package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

/** Collects the flow as Compose state only while the lifecycle is at least started. */
@Composable
fun <T> StateFlow<T>.asStateWhenStarted(): State<T> {
    return asStateWhenStarted(
        { it }
    )
}

/** Collects the transformed values as Compose state only while the lifecycle is at least started. */
@Composable
fun <T, U> StateFlow<T>.asStateWhenStarted(
    transform: (T) -> U
): State<U> {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Rebuilt only when the source flow or lifecycle owner changes, so recomposition keeps one
    // collection running.
    val flowWhenStarted = remember(this, lifecycleOwner) {
        this.transform {
            emit(transform(it))
        }
            .flowWithLifecycle(lifecycleOwner.lifecycle)
    }
    // The current value is transformed synchronously so the first frame has real data before
    // collection starts.
    return flowWhenStarted.collectAsState(initial = transform(this.value))
}


/**
 * Lazily starts collecting on the first subscriber and then keeps collecting until the scope is
 * cancelled.
 */
inline fun <T, R : Any?> StateFlow<T>.asStateInScope(
    scope: CoroutineScope,
    crossinline transform: (T) -> R
): StateFlow<R> {
    return this
        .transform { emit(transform(it)) }
        .stateIn(
            scope,
            SharingStarted.Lazily,
            transform(this.value)
        )
}

/** Uses the first emitted value as the initial state. */
suspend fun <T> Flow<T>.stateInSuspend(
    scope: CoroutineScope,
    started: SharingStarted
): StateFlow<T> {
    // Suspends until the flow emits; throws NoSuchElementException if it completes empty.
    val initialValue = this.first()
    return stateIn(scope, started, initialValue)

}

/**
 * Emits the latest value and then waits [periodMs] before emitting the next one.
 */
fun <T> Flow<T>.throttleLatest(periodMs: Long): Flow<T> {
    val source = this
    return flow {
        // Conflation drops values that arrive during the delay, so after each pause only the
        // newest is emitted. With a 500 ms period, values at 0, 100 and 300 ms emit the first at 0
        // and the last at 500.
        source.conflate().collect { latestItem ->
            emit(latestItem)
            delay(periodMs)
        }
    }
}
