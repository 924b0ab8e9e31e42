/*
 * Sums the durations starting from zero, so an empty list yields zero.
 */
package app.readium.ext

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

fun List<Duration>.sumDurations(): Duration {
    return fold(0.seconds) { d1, d2 -> d1 + d2 }
}
