/*
 * Declares serializer lookups: contextual ones by class and type-argument serializers, and
 * polymorphic ones by base class with either a serialized name or a value.
 */
package app.serializers

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

/**
 * Being sealed, it can be subclassed only within its own module and package.
 */
public sealed class SerializersModule {
    public abstract fun a(collector: SerializersModuleCollector)

    public abstract fun <T : Any> getContextual(
        kclass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

    public abstract fun <Base : Any, Sub : Base> d(baseClass: KClass<Base>, serializedClassName: String): DeserializationStrategy<out Sub>?

    public abstract fun <Base : Any> e(baseClass: KClass<Base>, value: Base): SerializationStrategy<Base>?
}
