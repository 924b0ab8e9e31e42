/*
 * Forwards lock and unlock to a wrapped Lock, which is a new ReentrantLock unless one is given;
 * subclasses reach it through getLock.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock(private val lock: Lock = ReentrantLock()) {
    protected fun getLock(): Lock {
        return lock
    }

    open fun lock() {
        lock.lock()
    }

    open fun unlock() {
        lock.unlock()
    }
}
