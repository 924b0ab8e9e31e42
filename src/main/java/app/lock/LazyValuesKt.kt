/*
 * Reads a LazyValue or NullableLazyValue through a delegate-style signature, returning invoke()
 * and ignoring thisRef and property.
 */
package app.lock

import kotlin.reflect.KProperty

fun <T> LazyValue<T>.getLazyValue(thisRef: Any?, property: KProperty<*>): T {
    return invoke()
}

fun <T> NullableLazyValue<T>.getNullableLazyValue(thisRef: Any?, property: KProperty<*>): T? {
    return invoke()
}
