/*
 * Describes one pointer input at a point on screen: its id and time, the pointer's position, its
 * device type and hover state, the path of targets under it, and whether it is the last event of
 * its sequence; it serves as both a PointerEvent and a PointerTarget.
 */
package app.pointer

data class Pointer(override val id: Int,
    override val timestamp: Long,
    val pointerId: Int,
    val x: Int,
    val y: Int,
    val type: PointerType,
    val isHovering: Boolean,
    override val targetElementPath: List<PointerTarget>?,
    override val isLast: Boolean) : PointerEvent, PointerTarget {

    /**
     * Kind of device that produced the pointer, with UNKNOWN for any other source.
     */
    enum class PointerType {
        FINGER, MOUSE, STYLUS, ERASER, UNKNOWN
    }

}
