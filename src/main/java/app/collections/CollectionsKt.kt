package app.collections

import app.scope.Scope
import app.scopeset.ScopeSet

/**
 * Merges the elements of [collection] into this collection. A [LinkedHashSet] receiver is
 * extended in place; any other receiver is copied into a new [LinkedHashSet] first.
 */
fun <E> Collection<E>?.merge(collection: Collection<E>): Collection<E>? {
    // An empty argument returns the receiver unchanged, even when it is null.
    if (collection.isEmpty()) {
        return this
    }
    // A null receiver returns the argument itself, so a later merge may extend that same set.
    if (this == null) {
        return collection
    }
    return when (this) {
        is LinkedHashSet<E> -> {
            addAll(collection)
            this
        }
        else -> {
            LinkedHashSet<E>(this).apply { addAll(collection) }
        }
    }
}

/**
 * Drops nulls and Scope.Unspecified.
 */
internal fun filterScopes(scopes: Iterable<Scope?>): ScopeSet =
    scopes.filterNotNull().filterTo(ScopeSet()) { it !== Scope.Unspecified }
