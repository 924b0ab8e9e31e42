/*
 * Keeps the given SamWithReceiverResolver instances, together with a storage created once from the
 * StorageManager at construction.
 */
package app.resolver

import app.lock.StorageManager

class SamWithReceiverResolverImpl(
    storageManager: StorageManager,
    samWithReceiverResolvers: Iterable<SamWithReceiverResolver>
) : SamWithReceiverResolver {
    private val resolvers =
        samWithReceiverResolvers

    private val storage =
        storageManager.createStorage()
}
