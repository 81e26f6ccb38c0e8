package app.pointer

/**
 * An event of one pointer: the targets it passes through, and whether it is the pointer's last.
 */
interface PointerEvent {
    val id: Int
    val timestamp: Long
    val targetElementPath: List<PointerTarget>?
    val isLast: Boolean
}
