/*
 * Wraps an integer mode code with named constants; isSame compares it against a raw integer mode.
 */
package store

@JvmInline
value class ModeConstants(val value: Int) {
    companion object {
        val valueOne: ModeConstants = ModeConstants(0x01)
        val valueTwo: ModeConstants = ModeConstants(0x02)
        private val valueThree: ModeConstants = ModeConstants(0x03)
        val valueFour: ModeConstants = ModeConstants(0x04)
    }

    fun isSame(storeMode: Int) = this.value == storeMode

}
