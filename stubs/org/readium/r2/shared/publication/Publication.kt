// Stand-in for Readium's Publication (reading toolkit): what an opened EPUB holds (metadata,
// reading order, table of contents, positions); not the real toolkit.
package org.readium.r2.shared.publication

class Publication(
    val metadata: Metadata,
    val readingOrder: List<Link>,
    val tableOfContents: List<Link>,
    internal val positionList: List<Locator>
)

data class Metadata(
    val identifier: String? = null,
    val title: String? = null,
    val authors: List<Contributor> = emptyList()
)

data class Contributor(val name: String)
