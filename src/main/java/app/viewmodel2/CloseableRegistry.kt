package app.viewmodel2

class CloseableRegistry {
    @Volatile
    private var isClosed = false
    private val lock = Any()
    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()
    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()
    private fun closeQuietly(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * After close, a new closeable is closed at once instead of being stored.
     */
    fun addCloseable(key: String, closeable: AutoCloseable) {
        if (isClosed) {
            closeQuietly(closeable)
            return
        }
        var oldCloseable: AutoCloseable?
        synchronized(lock) { oldCloseable = keyedCloseables.put(key, closeable) }
        // The replaced value is closed outside the lock, so its close() never runs while holding
        // it.
        closeQuietly(oldCloseable)
    }

    /**
     * Marks the registry as closed and closes all attached [AutoCloseable]s. This mean all
     * closeables that are added after close would be closed immediately upon being added via
     * [addCloseable].
     */
    fun close() {
        if (isClosed) {
            return
        }
        // Set before locking, so later addCloseable calls close their argument instead of storing
        // it.
        isClosed = true
        synchronized(lock) {
            for (entry in keyedCloseables.values) {
                closeQuietly(entry)
            }
            for (entry in closeables) {
                closeQuietly(entry)
            }
            // Only unkeyed closeables are cleared; keyed entries remain and getCloseable still
            // returns them after close.
            closeables.clear()
        }
    }

    /**
     * Returns closeable with the given key if it exists.
     */
    fun getCloseable(key: String): AutoCloseable? {
        synchronized(lock) { return keyedCloseables[key] }
    }
}
