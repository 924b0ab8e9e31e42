package app.readium.ext

import Zd.n_2
import de.a_2
import de.w_2
import kotlinx.coroutines.runBlocking
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.j_2

/**
 * runBlocking holds the calling thread until the grouping finishes.
 */
fun j_2.groupByHref(): Map<w_2, List<Locator>> = runBlocking {
    n_2.b(this@groupByHref)
        .groupBy { it.href }
}

fun j_2.normalizeLocator(locator: Locator): Locator {
    // In every branch, the locator comes back unchanged when no usable href results.
    val baseUrl = o() as? a_2
    if (baseUrl == null) {
        // Without an absolute base, the href is taken without its leading slash.
        val href = w_2.a.b(locator.href.toString().removePrefix("/")) ?: return locator
        return locator.copy(href = href)
    }
    // With an absolute base, the href is resolved against it.
    val href = baseUrl.i(locator.href)
    // The resolved href is used only when the publication knows it.
    if (z(href) != null) {
        return locator.copy(href = href)
    }
    return locator
}
