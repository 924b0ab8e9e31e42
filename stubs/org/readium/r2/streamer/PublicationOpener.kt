// Stand-in for Readium's PublicationOpener (reading toolkit): opens an EPUB for real, reading
// META-INF/container.xml, then the OPF package (metadata, manifest, spine) and the table of
// contents (EPUB 3 nav document, else EPUB 2 NCX); not the real toolkit.
package org.readium.r2.streamer

import android.text.Html
import android.util.Xml
import java.io.InputStream
import java.net.URI
import java.util.zip.ZipFile
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Contributor
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.shared.util.mediatype.MediaType
import org.xmlpull.v1.XmlPullParser

class PublicationOpener {

    suspend fun open(asset: Asset): Try<Publication, Exception> = withContext(Dispatchers.IO) {
        try {
            Try.success(ZipFile(asset.file).use { EpubReader(it).read() })
        } catch (e: Exception) {
            Try.failure(e)
        }
    }
}

/** An XML element with its attributes (local names), child elements and all the text inside it. */
private class Element(val name: String, val attributes: Map<String, String>) {
    val children = mutableListOf<Element>()
    val text = StringBuilder()

    fun child(name: String): Element? = children.firstOrNull { it.name == name }
    fun all(name: String): List<Element> = children.filter { it.name == name }
    fun descendants(): Sequence<Element> =
        sequenceOf(this) + children.asSequence().flatMap { it.descendants() }
    /** The text with its spaces folded; HTML entities the parser left as they were (&nbsp;) are decoded. */
    fun plainText(): String = text
        .replace(Regex("&\\w+;")) { Html.fromHtml(it.value, Html.FROM_HTML_MODE_LEGACY).toString() }
        .replace(Regex("[\\s\u00a0]+"), " ").trim()
}

private class EpubReader(private val zip: ZipFile) {

    private class Item(val href: String, val mediaType: String, val properties: String)

    fun read(): Publication {
        val opfPath = xml("META-INF/container.xml").descendants()
            .first { it.name == "rootfile" }.attributes.getValue("full-path")
        val opf = xml(opfPath)

        val items = opf.child("manifest")?.all("item").orEmpty().associate {
            it.attributes["id"] to Item(
                resolve(opfPath, it.attributes["href"].orEmpty()),
                it.attributes["media-type"].orEmpty(),
                it.attributes["properties"].orEmpty()
            )
        }
        val spine = opf.child("spine")
        val readingOrder = spine?.all("itemref").orEmpty().mapNotNull { items[it.attributes["idref"]] }
            .map { Link(url(it.href), MediaType(it.mediaType)) }

        val nav = items.values.firstOrNull { "nav" in it.properties.split(' ') }
        val ncx = items[spine?.attributes?.get("toc")]
        val toc = when {
            nav != null -> navToc(nav.href)
            ncx != null -> ncxToc(ncx.href)
            else -> emptyList()
        }

        val metadata = opf.child("metadata")
        val uniqueId = opf.attributes["unique-identifier"]
        val identifiers = metadata?.all("identifier").orEmpty()
        return Publication(
            metadata = Metadata(
                identifier = (identifiers.firstOrNull { it.attributes["id"] == uniqueId }
                    ?: identifiers.firstOrNull())?.plainText(),
                title = metadata?.child("title")?.plainText(),
                authors = metadata?.all("creator").orEmpty()
                    .filter { (it.attributes["role"] ?: "aut") == "aut" }
                    .map { Contributor(it.plainText()) }
            ),
            readingOrder = readingOrder,
            tableOfContents = toc,
            positionList = positions(readingOrder, toc)
        )
    }

    /** EPUB 3: the nav element marked as toc (else the first one), its ol/li/a entries. */
    private fun navToc(path: String): List<Link> {
        val navs = xml(path).descendants().filter { it.name == "nav" }.toList()
        val nav = navs.firstOrNull { "toc" in it.attributes["type"].orEmpty().split(' ') }
            ?: navs.firstOrNull() ?: return emptyList()
        return nav.child("ol")?.let { navList(path, it) }.orEmpty()
    }

    private fun navList(path: String, ol: Element): List<Link> = ol.all("li").flatMap { li ->
        val children = li.child("ol")?.let { navList(path, it) }.orEmpty()
        val a = li.child("a")
        val href = a?.attributes?.get("href")
        // A heading without a link (a span) gives its entries to the list above it.
        if (href == null) children
        else listOf(Link(url(resolve(path, href)), title = a!!.plainText(), children = children))
    }

    /** EPUB 2: the navPoints of the NCX navMap. */
    private fun ncxToc(path: String): List<Link> =
        xml(path).child("navMap")?.let { ncxPoints(path, it) }.orEmpty()

    private fun ncxPoints(path: String, parent: Element): List<Link> = parent.all("navPoint").mapNotNull { point ->
        val src = point.child("content")?.attributes?.get("src") ?: return@mapNotNull null
        Link(
            url(resolve(path, src)),
            title = point.child("navLabel")?.child("text")?.plainText(),
            children = ncxPoints(path, point)
        )
    }

    /**
     * One position for every 1024 bytes (at least one) of each reading order resource; the title
     * is that of the first table of contents entry pointing into the resource.
     */
    private fun positions(readingOrder: List<Link>, toc: List<Link>): List<Locator> {
        val flatToc = toc.flatMap { flatten(it) }
        val counts = readingOrder.map { link ->
            val length = zip.getEntry(entryName(link.href.toString()))?.size ?: 0L
            // Fixed-layout resources are counted by bytes too; Readium gives each fixed-layout
            // resource one position.
            max(1, ceil(length / 1024.0).toInt())
        }
        val total = counts.sum()
        var position = 0
        return readingOrder.flatMapIndexed { index, link ->
            val title = flatToc.firstOrNull { it.href.toString().substringBefore('#') == link.href.toString() }?.title
            (0 until counts[index]).map { page ->
                position++
                Locator(
                    href = link.href,
                    mediaType = link.mediaType ?: MediaType.BINARY,
                    title = title,
                    locations = Locator.Locations(
                        progression = page / counts[index].toDouble(),
                        position = position,
                        totalProgression = (position - 1) / total.toDouble()
                    )
                )
            }
        }
    }

    private fun flatten(link: Link): List<Link> = listOf(link) + link.children.flatMap { flatten(it) }

    private fun url(href: String): Url = Url(href) ?: Url(href.replace(" ", "%20"))!!

    /** href taken from the file at basePath, as a path from the root of the zip. */
    private fun resolve(basePath: String, href: String): String {
        val parts = if (href.startsWith("/")) mutableListOf()
        else basePath.substringBeforeLast('/', "").split('/').filter { it.isNotEmpty() }.toMutableList()
        for (part in href.split('/')) when (part) {
            "", "." -> {}
            ".." -> parts.removeLastOrNull()
            else -> parts.add(part)
        }
        return parts.joinToString("/")
    }

    /** The zip entry name of an href: no fragment or query, percent escapes decoded. */
    private fun entryName(href: String): String {
        val path = href.substringBefore('#').substringBefore('?')
        return runCatching { URI(path).path }.getOrNull() ?: path
    }

    private fun xml(path: String): Element {
        val entry = zip.getEntry(entryName(path)) ?: throw IllegalArgumentException("Missing in EPUB: $path")
        return zip.getInputStream(entry).use { parse(it) }
    }

    private fun parse(input: InputStream): Element {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        // Relaxed, so XHTML entities such as &nbsp; do not stop the reading (plainText decodes them).
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true)
        parser.setInput(input, null)
        val open = ArrayDeque<Element>()
        var root: Element? = null
        while (true) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> {
                    val element = Element(
                        parser.name,
                        (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) }
                    )
                    open.lastOrNull()?.children?.add(element) ?: run { root = element }
                    open.addLast(element)
                }
                XmlPullParser.END_TAG -> open.removeLast()
                XmlPullParser.TEXT -> open.forEach { it.text.append(parser.text) }
                XmlPullParser.END_DOCUMENT -> return root ?: throw IllegalArgumentException("Empty XML")
            }
        }
    }
}
