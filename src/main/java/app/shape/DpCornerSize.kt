/*
 * Corner size fixed in Dp and converted to pixels through the density, whatever the shape size.
 * Two instances are equal exactly when their Dp sizes are equal, which hashCode matches.
 */
package app.shape

import app.unit.Density
import app.unit.Dp

private class DpCornerSize(
    private val size: Dp,
) : CornerSize {
    override fun toPx(shape: Long, density: Density) =
        density.toPx(size)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DpCornerSize) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode() =
        size.hashCode()

    override fun toString() =
        "CornerSize(size = ${size.value}.dp)"
}
