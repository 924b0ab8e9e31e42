package app.serialization

import Ja.p_2
import i9.g_2
import rc.l_2
import wc.c_2

/**
 * Decodes strings through the injected json instance, with the serializer looked up for the given
 * type.
 */
class KotlinXSerializer(
    private val json: c_2
) : g_2 {

    /**
     * Decodes an instance of [type] from the given [value].
     */
    override fun <T : Any> decode(type: p_2, value: String): T =
        json.b(
            l_2.c(type),
            value,
        ) as T
}
