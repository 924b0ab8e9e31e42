/*
 * Extension helpers clamp, intersect and compare the bounds of LongRange values.
 */
package app.json

fun LongRange.coerceAtLeastZero(): LongRange = LongRange(first.coerceAtLeast(0L), last)

/**
 * Ranges that do not overlap give an empty range: 0..5 intersected with 10..20 gives 10..5.
 */
fun LongRange.intersect(range: LongRange): LongRange = LongRange(
    first.coerceAtLeast(range.first),
    last.coerceAtMost(range.last)
)

fun LongRange.containsRange(range: LongRange): Boolean = range.first in this && range.last in this

// The range's size must fit in an Int.
fun LongRange.toIntRangeChecked(): LongRange {
    require(last - first + 1 <= Int.MAX_VALUE)
    return this
}
