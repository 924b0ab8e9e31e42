package app.viewmodel2

import kotlin.reflect.KClass

/**
 * The result is exactly kClass.s().
 */
fun getClassName(kClass: KClass<*>): String = kClass.s()
