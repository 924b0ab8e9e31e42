// Stand-in for Readium's MediaType (reading toolkit): a "type/subtype" text; not the real toolkit.
package org.readium.r2.shared.util.mediatype

import java.io.Serializable

class MediaType private constructor(private val value: String) : Serializable {

    override fun equals(other: Any?): Boolean = other is MediaType && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value

    companion object {
        /** Null when the text has no "type/subtype" form; parameters after ";" are dropped. */
        operator fun invoke(value: String): MediaType? {
            // Readium keeps the parameters; this stub loses them.
            val type = value.substringBefore(';').trim().lowercase()
            val parts = type.split('/')
            if (parts.size != 2 || parts.any { it.isEmpty() }) return null
            return MediaType(type)
        }

        val BINARY: MediaType = MediaType("application/octet-stream")
        val EPUB: MediaType = MediaType("application/epub+zip")
        val XHTML: MediaType = MediaType("application/xhtml+xml")
    }
}
