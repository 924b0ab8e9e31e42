/*
 * Holds one F0_2 value built once from a provider that always returns null, and returns that same
 * value on each request.
 */
package app.sets

import N.F0_2
import N.w_2

object SharedSets {

    private val sets: F0_2 = w_2.e(SetProvider.instance)

    fun getSets(): F0_2 = sets

    private class SetProvider : () -> Set<Any>? {
        override fun invoke(): Set<Any>? = null

        companion object {
            val instance = SetProvider()
        }
    }
}
