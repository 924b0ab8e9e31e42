package app.orderedset

import app.baseset.BaseSet
import app.persistentmap.PersistentMap
import app.persistentset.PersistentSet
import app.placeholder.Placeholder

/**
 * Implementation of an ordered set that keeps insertion order by linking every element to its
 * neighbours through the nodes stored in an underlying [PersistentMap].
 *
 * @constructor Create a PersistentOrderedSet
 * @property firstElement The first element
 * @property lastElement The last element
 * @property hashMap Underlying PersistentMap from elements to their nodes
 */
class PersistentOrderedSet(
    private val firstElement: Any?,
    private val lastElement: Any?,
    private val hashMap: PersistentMap<Any?, OrderedSetNode>
) : BaseSet<Any?>(), PersistentSet<Any?> {

    override val size: Int
        get() = hashMap.size

    /**
     * Re-adding a present element keeps its position and returns the same set.
     */
    override fun add(element: Any?): PersistentSet<Any?> = when {
        hashMap.containsKey(element) -> this
        // The first element added becomes both first and last.
        isEmpty() -> PersistentOrderedSet(
            element, element,
            hashMap.put(element, OrderedSetNode())
        )
        else -> PersistentOrderedSet(
            firstElement, element,
            hashMap
                .put(lastElement, hashMap[lastElement]!!.withNext(element))
                .put(element, OrderedSetNode(lastElement))
        )
    }

    override fun contains(element: Any?): Boolean = hashMap.containsKey(element)

    override fun iterator(): Iterator<Any?> = OrderedSetIterator(firstElement, hashMap)

    override fun remove(element: Any?): PersistentSet<Any?> {
        val node = hashMap[element] ?: return this
        var map = hashMap.remove(element)
        if (node.hasPrevious())
            // Joins the removed node's neighbours to each other, so iteration skips it.
            map = map.put(node.prevKey(), map[node.prevKey()]!!.withNext(node.nextKey()))
        if (node.hasNext())
            map = map.put(node.nextKey(), map[node.nextKey()]!!.withPrevious(node.prevKey()))

        // Removing the head promotes its successor; removing the tail promotes its predecessor.
        val firstNode = if (!node.hasPrevious()) node.nextKey() else firstElement
        val lastNode = if (!node.hasNext()) node.prevKey() else lastElement
        return PersistentOrderedSet(firstNode, lastNode, map)
    }

    companion object {
        /**
         * Placeholder marks first and last while no element exists; every empty() call shares this
         * instance.
         */
        private val EMPTY =
            PersistentOrderedSet(Placeholder, Placeholder, PersistentMap.empty())
        const val BRANCH_FACTOR = 8

        fun empty(): PersistentSet<Any?> = EMPTY
    }
}
