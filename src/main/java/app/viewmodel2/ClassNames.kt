package app.viewmodel2

import kotlin.reflect.KClass

/**
 * The class's qualified name, or its JVM name when it has none (local or anonymous classes).
 */
fun getClassName(kClass: KClass<*>): String = kClass.qualifiedName ?: kClass.java.name
