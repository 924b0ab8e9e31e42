/*
 * Holds one shared store holder, created with an initial null value, and builds new StoreImpl
 * instances, returned as j_2.
 */
package store

import s0.m_2
import t0.j_2

abstract class StoreProvider {
    companion object {
        private val storeProvider: m_2<StoreImpl?> = s0.e_2.a<StoreImpl?> {
            null
        }

        fun getStore(): m_2<StoreImpl?> = storeProvider

        fun createStore(storeName: StoreName, storeConfig: StoreConfig): j_2 {
            return StoreImpl(storeName, storeConfig)
        }
    }
}
