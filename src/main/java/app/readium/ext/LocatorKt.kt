/*
 * Treats locator fragments as key=value parameters and reads id, page and whole-second t from
 * them; a fragment without '=' is taken as the id before any parameter.
 */
package app.readium.ext

import org.readium.r2.shared.publication.Locator
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * For ["#page=3&t=10", "x"] the joined parts are page=3, t=10 and x; x has no '=' and is dropped,
 * giving {page=3, t=10}.
 */
fun Locator.Locations.toFragmentParams() = fragments
    .map { it.removePrefix("#") }
    .joinToString("&")
    .split("&")
    .filterNot { it.startsWith("=") }
    .map { it.split("=") }
    .filter { it.size == 2 }
    .associate { it[0].trim().lowercase(Locale.ROOT) to it[1].trim() }

fun Locator.Locations.fragmentId(): String? {
    return (fragments.firstOrNull { it.isNotBlank() && !("=" in it) }
        ?: toFragmentParams()["id"] ?: toFragmentParams()["name"])
        ?.removePrefix("#")
}

fun Locator.Locations.pageNumber(): Int? =
    toFragmentParams()["page"]?.toIntOrNull()

fun Locator.Locations.timeOffset(): Duration? =
    toFragmentParams()["t"]
        ?.toIntOrNull()
        ?.seconds
