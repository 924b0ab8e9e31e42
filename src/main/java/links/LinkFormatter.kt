package links

import org.readium.r2.shared.publication.Link

/**
 * Only a null title falls back to the address; an empty title is kept.
 */
object LinkFormatter {
    /** The entry's title, or its address when it has none. */
    fun title(link: Link): String = link.title ?: link.href.toString()
}
