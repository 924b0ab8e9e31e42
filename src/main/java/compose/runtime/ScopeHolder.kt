package compose.runtime

import observers.ScopeObserver

/**
 * The scope argument is discarded; only enabled is kept.
 */
internal class ScopeHolder(scope: ScopeObserver? = null, enabled: Boolean = false) {
    // The scope is not retained: it always reads as null and writes are ignored
    val scope: ScopeObserver? = null
    private var enabled = enabled

    val isEnabled: Boolean get() = enabled
    fun setScope(scope: ScopeObserver?) { }
}
