/*
 * Only onScale must be implemented; touch and drag callbacks default to returning false.
 */
package gesture

interface GestureListener {
    fun onTouch(event: TouchEvent) : Boolean = false
    fun onScale(event: ScaleEvent): Boolean
    fun onDrag(event: DragEvent): Boolean = false
}
