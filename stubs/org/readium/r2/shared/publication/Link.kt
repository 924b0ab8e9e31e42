// Stand-in for Readium's Link (reading toolkit): a resource of a publication, or an entry of its
// table of contents with the entries under it; not the real toolkit.
package org.readium.r2.shared.publication

import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

data class Link(
    val href: Url,
    val mediaType: MediaType? = null,
    val title: String? = null,
    val children: List<Link> = emptyList()
)
