/*
 * Converts between sp and dp through a piecewise-linear table of matching points. Both directions
 * use one interpolation with the two arrays swapped. Equality, hashing and toString go by array
 * contents.
 */
package ui.text

import kotlin.math.abs
import kotlin.math.sign

class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray,
) : FontScale {

    init {
        if (fromSpValues.size != toDpValues.size || fromSpValues.isEmpty()) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    /**
     * This direction searches toDpValues, so that array must also be in ascending order for
     * binarySearch to work.
     */
    override fun convertDpToSp(dp: Float): Float {
        return interpolate(dp, toDpValues, fromSpValues)
    }

    override fun convertSpToDp(sp: Float): Float {
        return interpolate(sp, fromSpValues, toDpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is FontScaleConverter) return false
        return other.fromSpValues.contentEquals(fromSpValues) &&
                other.toDpValues.contentEquals(toDpValues)
    }

    override fun hashCode(): Int {
        return 31 * fromSpValues.contentHashCode() + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                "}"
    }

    companion object {
        private fun interpolate(value: Float, fromValues: FloatArray, toValues: FloatArray): Float {
            return interpolateValue(value, fromValues, toValues)
        }

        private fun interpolateValue(value: Float, fromValues: FloatArray, toValues: FloatArray): Float {
            // Works on the magnitude and reapplies the sign, so an input of 0 yields 0 and a
            // negative input mirrors the positive result.
            val absValue = abs(value)
            val sign = sign(value)
            var result = 0.0f
            val binarySearch = fromValues.binarySearch(absValue)
            if (binarySearch >= 0) {
                result = toValues[binarySearch]
                return sign * result
            }
            // A miss returns minus the insertion point minus one; with fromValues 8, 10, 12, an
            // input of 11 gives -3, so index 2 places it between 10 and 12.
            val index = -(binarySearch + 1)

            // Beyond the last known point: scale by the last ratio
            if (index - 1 >= fromValues.size - 1) {
                val last = fromValues[fromValues.size - 1]
                val lastTo = toValues[fromValues.size - 1]
                // A zero last point would divide by zero, so the result is 0; otherwise the signed
                // value is scaled, e.g. 20 with a last pair of 12 to 24 gives 40.
                if (last == 0.0f) return 0.0f
                return value * (lastTo / last)
            }

            val from0: Float
            val from1: Float
            val to0: Float
            val to1: Float

            // Below the first point, interpolation starts from the origin pair, 0 to 0.
            if (index - 1 == -1) {
                from0 = 0.0f
                from1 = fromValues[0]
                to0 = 0.0f
                to1 = toValues[0]
            } else {
                from0 = fromValues[index - 1]
                from1 = fromValues[index]
                to0 = toValues[index - 1]
                to1 = toValues[index]
            }

            result = MathUtils.mapRange(to0, to1, from0, from1, absValue)
            return sign * result
        }
    }
}
