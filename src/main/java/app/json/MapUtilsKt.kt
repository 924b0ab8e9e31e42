/*
 * Helpers copy and reshape maps whose values are lists, casting keys and values without checks.
 */
package app.json

fun <K, V> MutableMap<K, V>.getOrPutValue(key: K, value: V): V = getOrPut(key) { value }

fun Map<*, *>.joinValues(separator: CharSequence) =
    mapValues { (it.value as Iterable<*>).joinToString(separator) }

fun Map<*, *>.lowercaseKeysMerged(): Map<String, MutableList<Any?>> {
    val merged = LinkedHashMap<String, MutableList<Any?>>()
    for ((key, value) in this) {
        // Keys that differ only in case share one list in first-seen order: {"A":[1],"a":[2]}
        // becomes {"a":[1,2]}.
        merged.getOrPutValue((key as String).lowercase(), mutableListOf<Any?>()).addAll(value as List<*>)
    }
    return merged
}

fun Map<*, *>.copyValuesToLists() = mapValues { (_, value) -> (value as Collection<Any?>).toMutableList() }
    .toMap()
