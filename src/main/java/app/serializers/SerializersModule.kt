package app.serializers

import rc.a_2
import rc.b_2
import rc.j_2
import app.serializers.d_2

/**
 * Sealed, so every implementation sits in this module's package and callers can't add their own.
 */
public sealed class SerializersModule {
    public abstract fun a(collector: d_2)

    /**
     * Returns null when no contextual serializer is registered for kclass with these type
     * arguments.
     */
    public abstract fun <T : Any> getContextual(
        kclass: Ja.d_2<T>,
        typeArgumentsSerializers: List<b_2<*>> = emptyList()
    ): b_2<T>?

    public abstract fun <Base : Any, Sub : Base> d(baseClass: Ja.d_2<Base>, serializedClassName: String): a_2<out Sub>?

    public abstract fun <Base : Any> e(baseClass: Ja.d_2<Base>, value: Base): j_2<Base>?
}
