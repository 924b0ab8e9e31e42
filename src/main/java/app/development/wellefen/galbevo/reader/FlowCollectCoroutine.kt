package app.development.wellefen.galbevo.reader

import o0.G_2
import w.C_2

class FlowCollectCoroutine(private val fragment: ReaderFragment) {

    suspend operator fun invoke(scope: G_2) {
        // Each position emitted in this scope toggles the system UI once.
        C_2.j(scope, callback = PositionCallback(fragment))
    }
}
