// Stand-in for Readium's Url (reading toolkit): an href kept as its text; not the real toolkit.
package org.readium.r2.shared.util

import java.io.Serializable
import java.net.URI

class Url private constructor(private val value: String) : Serializable {

    override fun equals(other: Any?): Boolean = other is Url && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value

    companion object {
        /** Null when the text is not a valid URL or relative reference. */
        operator fun invoke(value: String): Url? =
            runCatching { URI(value) }.getOrNull()?.let { Url(value) }
    }
}
