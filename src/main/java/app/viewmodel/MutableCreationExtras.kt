package app.viewmodel

/**
 * [CreationExtras] that can be modified.
 */
class MutableCreationExtras(
    initialExtras: CreationExtras = Empty,
) : CreationExtras() {

    /**
     * The entries are copied, so later set calls never change initialExtras. The values themselves
     * are shared.
     */
    init {
        getMap().putAll(initialExtras.getMap())
    }

    /**
     * Associates `element` to given `key`.
     */
    operator fun set(
        key: Key,
        element: Any?,
    ) {
        getMap()[key] = element
    }

    /**
     * Returns the element associated with the given `key`.
     *
     * @return element or `null`
     */
    override fun get(
        key: Key,
    ) =
        getMap()[key]
}
