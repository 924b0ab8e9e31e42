/*
 * Forwards each gesture callback to registered listeners in the order they were added.
 */
package gesture

class CompositeListener : GestureListener {
    private val listeners = mutableListOf<GestureListener>()
    fun addListener(listener: GestureListener) {
        listeners += listener
    }

    override fun onTouch(event: TouchEvent): Boolean {
        // any stops at the first true, so later listeners miss a consumed event; no listeners
        // yields false.
        return listeners.any { it.onTouch(event) }
    }

    override fun onScale(event: ScaleEvent): Boolean {
        return listeners.any { it.onScale(event) }
    }

    override fun onDrag(event: DragEvent): Boolean {
        return listeners.any { it.onDrag(event) }
    }

}
