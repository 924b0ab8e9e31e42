/*
 * Reads composition locals from a CompositionLocalMap and builds a child map from provided values.
 */
package compose.runtime

import localmap.emptyLocalMap

internal fun CompositionLocalMap.containsLocal(local: CompositionLocal<Any?>): Boolean = containsKey(local)

internal fun CompositionLocalMap.getLocalValueOrNull(
    local: CompositionLocal<Any?>
): Any? = (this[local] as LocalValueState?)?.value

internal fun CompositionLocalMap.getCurrentLocal(
    local: CompositionLocal<Any?>
): Any? {
    // A key that is present wins even if its state holds null; only absent keys fall back to the
    // local's default state.
    return if (containsLocal(local)) {
        getLocalValueOrNull(local)
    } else {
        local.defaultState().value
    }
}

internal fun mergeProviderValues(
    providerValues: Array<out ProvidedValue<*>>,
    parentValues: CompositionLocalMap,
    previousScope: CompositionLocalMap = emptyLocalMap()
): CompositionLocalMap {
    val result = emptyLocalMap().builder()
    for (i in providerValues.indices) {
        val provided = providerValues[i]

        @Suppress("UNCHECKED_CAST")
        val local = provided.key as ProvidableCompositionLocal<Any?>

        // A non-overridable value is skipped when the parent already has the local. The previous
        // scope's state for the key goes to updatedStateOf with the new value, and a later
        // duplicate key overwrites an earlier one.
        if (provided.canOverride || !parentValues.containsLocal(local)) {
            val previousValue = previousScope[local] as LocalValueState?
            val value = provided.value
            result[local] = local.updatedStateOf(value, previousValue)
        }
    }
    return result.build()
}
