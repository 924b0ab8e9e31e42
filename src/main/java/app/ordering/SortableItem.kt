package app.ordering

abstract class SortableItem : Comparable<SortableItem> {
    abstract val isPreferred: Boolean
    abstract val sortKey: SortKey

    override fun compareTo(other: SortableItem): Int = compareWith(other)

    /**
     * Ordering is by sortKey; when keys tie, a non-preferred item sorts after a preferred
     * one, otherwise the tie stays zero.
     */
    open fun compareWith(other: SortableItem): Int {
        var result = this.sortKey.compareTo(other.sortKey)

        // On equal keys a non-preferred item sorts after a preferred one
        if (result == 0 && !this.isPreferred && other.isPreferred) {
            // Positive result places this item after the preferred one.
            result = 1
        } else if (result == 0 && this.isPreferred && !other.isPreferred) {
            result = -1
        }

        return result
    }
}
