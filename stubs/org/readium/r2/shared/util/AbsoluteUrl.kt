// Stand-in for Readium's AbsoluteUrl (reading toolkit): a URL with a scheme, kept as its text; not
// the real toolkit.
package org.readium.r2.shared.util

import java.net.URI

class AbsoluteUrl private constructor(private val value: String) {

    override fun equals(other: Any?): Boolean = other is AbsoluteUrl && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value

    /** The href taken relative to this URL. */
    fun resolve(href: Url): Url = Url(URI(value).resolve(href.toString()).toString())!!

    companion object {
        /** Null when the text is not a URL with a scheme. */
        operator fun invoke(value: String): AbsoluteUrl? =
            runCatching { URI(value) }.getOrNull()?.takeIf { it.isAbsolute }?.let { AbsoluteUrl(value) }
    }
}
