package util

/** Ids for new highlights: the creation time in milliseconds, also their id on the user's shelf. */
object IdGenerator {
    /**
     * Epoch milliseconds exceed the Int range, hence a Long id.
     */
    fun nextId(): Long = System.currentTimeMillis()
}
