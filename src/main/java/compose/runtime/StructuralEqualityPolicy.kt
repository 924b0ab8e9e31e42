/*
 * Treats two values as equivalent when Kotlin's null-safe == finds them equal.
 */
package compose.runtime

internal object StructuralEqualityPolicy : MutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?): Boolean = a == b
    override fun toString() = "StructuralEqualityPolicy"
}
