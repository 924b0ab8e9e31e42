package app.viewmodel

/**
 * Extra information for [androidx.lifecycle.ViewModelProvider.Factory]s to create instances.
 */
abstract class CreationExtras internal constructor() {

    /**
     * Key for [app.viewmodel.CreationExtras] elements.
     */
    interface Key

    /**
     * MutableCreationExtras copies these entries from its initial extras. Empty never adds any, so
     * copying Empty adds nothing.
     */
    private val map = mutableMapOf<Key, Any?>()

    /**
     * Returns the element associated with the given `key`.
     *
     * @return element or `null`.
     */
    abstract operator fun get(
        key: Key,
    ): Any?

    /**
     * @return mutable map
     */
    fun getMap() =
        map

    /**
     * Empty [CreationExtras].
     */
    object Empty : CreationExtras() {

        /**
         * Always returns `null`.
         */
        override fun get(
            key: Key,
        ): Any? =
            null
    }
}
