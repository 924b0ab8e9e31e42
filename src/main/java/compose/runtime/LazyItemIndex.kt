/*
 * Tracks each LazyItem's index, running location and size in entries keyed by item.key(). It also
 * builds a multimap on first use for popping items by group key. The move and resize methods
 * rewrite the stored entries in place and never touch items, so later lookups reflect every
 * earlier change.
 */
package compose.runtime

internal class LazyItemIndex(
    val items: List<LazyItem>,
    val startIndex: Int
) {
    private val entriesByKey = HashMap<Any, LazyItemEntry>()

    // Items grouped by their group key, built on first access
    private val keyIndexLazy = lazy {
        val result = newMultiMap<Any, LazyItem>()
        for (index in items.indices) {
            val item = items[index]
            result.multiPut(groupKeyOf(item), item)
        }
        result
    }
    val keyIndex: HashMap<Any, LazyItem> by keyIndexLazy
    var activeCount = 0
    val pendingItems = mutableListOf<LazyItem>()

    init {
        require(startIndex >= 0) { "Invalid start index" }
        // Location is the running sum of sizes: sizes 2, 3, 1 give locations 0, 2, 5.
        var location = 0
        for (index in items.indices) {
            val item = items[index]
            entriesByKey[item.key()] = LazyItemEntry(index, location, item.size())
            location += item.size()
        }
    }

    fun findItem(i: Int, obj: Any?): LazyItem? {
        // A non-null obj is paired with i in an IndexedKey; otherwise the boxed i itself is the
        // lookup key.
        val key = if (obj != null) IndexedKey(i, obj) else i as Any?
        return keyIndex.multiPop(key)
    }

    fun indexOf(item: LazyItem): Int =
        entriesByKey[item.key()]?.index ?: -1

    fun addPending(item: LazyItem): Boolean =
        pendingItems.add(item)

    fun addPlaceholder(item: LazyItem, location: Int) {
        // Index -1 and size 0 set the entry apart from the list, so indexOf reports -1 while
        // locationOf returns the given location.
        entriesByKey[item.key()] = LazyItemEntry(-1, location, 0)
    }

    fun moveRange(source: Int, dest: Int, count: Int) {
        when {
            // Example with source 5, dest 2, count 2: indices 5 and 6 become 2 and 3, while 2, 3
            // and 4 shift up to 4, 5 and 6.
            source > dest -> for (entry in entriesByKey.values) {
                val index = entry.index
                when {
                    source <= index && index < source + count -> entry.index = index - source + dest
                    dest <= index && index < source -> entry.index = index + count
                }
            }

            dest > source -> for (entry in entriesByKey.values) {
                val index = entry.index
                when {
                    source <= index && index < source + count -> entry.index = index - source + dest
                    source + 1 <= index && index < dest -> entry.index = index - count
                }
            }
        }
    }

    fun moveItem(source: Int, dest: Int) {
        when {
            source > dest -> for (entry in entriesByKey.values) {
                val location = entry.location
                when {
                    // Only the entry at source moves; with source 4 and dest 1 it becomes 1, and
                    // locations 1 to 3 each move up by one.
                    location == source -> entry.location = dest
                    dest <= location && location < source -> entry.location = location + 1
                }
            }

            dest > source -> for (entry in entriesByKey.values) {
                val location = entry.location
                when {
                    location == source -> entry.location = dest
                    source + 1 <= location && location < dest -> entry.location = location - 1
                }
            }
        }
    }

    fun locationOf(item: LazyItem): Int =
        entriesByKey[item.key()]?.location ?: -1

    fun resizeItem(index: Int, newSize: Int): Boolean {
        // The entry is looked up with index itself as the key. The shift then applies to the
        // stored index, not the location, of every other entry at or after it, and shifts that
        // would go negative are skipped.
        val entry = entriesByKey[index] ?: return false
        val location = entry.index
        val delta = newSize - entry.size
        entry.size = newSize
        if (delta != 0) {
            for (other in entriesByKey.values) {
                if (other.index >= location && other != entry) {
                    val updatedIndex = other.index + delta
                    if (updatedIndex >= 0) {
                        other.index = updatedIndex
                    }
                }
            }
        }
        return true
    }

    fun sizeOf(item: LazyItem): Int =
        entriesByKey[item.key()]?.size ?: item.size()
}
