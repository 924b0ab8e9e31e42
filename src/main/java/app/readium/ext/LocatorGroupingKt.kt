package app.readium.ext

import kotlinx.coroutines.runBlocking
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.baseUrl
import org.readium.r2.shared.publication.linkWithHref
import org.readium.r2.shared.publication.services.positions
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Url

/**
 * runBlocking holds the calling thread until the grouping finishes.
 */
fun Publication.groupByHref(): Map<Url, List<Locator>> = runBlocking {
    this@groupByHref.positions()
        .groupBy { it.href }
}

fun Publication.normalizeLocator(locator: Locator): Locator {
    // In every branch, the locator comes back unchanged when no usable href results.
    val baseUrl = baseUrl as? AbsoluteUrl
    if (baseUrl == null) {
        // Without an absolute base, the href is taken without its leading slash.
        val href = Url(locator.href.toString().removePrefix("/")) ?: return locator
        return locator.copy(href = href)
    }
    // With an absolute base, the href is resolved against it.
    val href = baseUrl.resolve(locator.href)
    // The resolved href is used only when the publication knows it.
    if (linkWithHref(href) != null) {
        return locator.copy(href = href)
    }
    return locator
}
