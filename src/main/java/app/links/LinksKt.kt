/*
 * Tests and searches lists of Readium links by media type, relation or href. The all-match checks
 * return false for an empty list, and the search helpers return the first match, or null when
 * nothing matches.
 */
package app.links

import app.reading.ReadingType
import app.url.Url
import org.readium.r2.shared.publication.Link

internal fun List<Link>.allHaveMediaType(mediaType: ReadingType): Boolean =
    isNotEmpty() && all { mediaType.matches(it.mediaType) }

internal fun List<Link>.firstWithMediaType(mediaType: ReadingType): Link? =
    firstOrNull { mediaType.matches(it.mediaType) }

internal fun List<Link>.firstWithRel(rel: String): Link? =
    firstOrNull { rel in it.rels }

internal fun List<Link>.containsImage(): Boolean =
    isNotEmpty() && all { it.mediaType?.isImage == true }

internal fun List<Link>.containsAudio(): Boolean =
    isNotEmpty() && all { it.mediaType?.isAudio == true }

internal fun List<Link>.containsVideo(): Boolean =
    isNotEmpty() && all { it.mediaType?.isVideo == true }

/**
 * Turns the -1 that indexOfFirst gives when no link matches into null, so callers never get a
 * sentinel index.
 */
internal fun List<Link>.indexOfHref(href: Url): Int? =
    indexOfFirst { it.url().isEquivalent(href) }.takeIf { it != -1 }
