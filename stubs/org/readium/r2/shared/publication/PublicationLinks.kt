// Stand-in for Readium's Publication links (reading toolkit): finding a resource by href; not the
// real toolkit.
package org.readium.r2.shared.publication

import org.readium.r2.shared.util.Url

/** A publication read from a local file has no address of its own. */
val Publication.baseUrl: Url?
    get() = null

/** The reading order resource or table of contents entry with this href, if any. */
fun Publication.linkWithHref(href: Url): Link? {
    fun flatten(link: Link): List<Link> = listOf(link) + link.children.flatMap { flatten(it) }
    return (readingOrder + tableOfContents.flatMap { flatten(it) }).firstOrNull { it.href == href }
}
