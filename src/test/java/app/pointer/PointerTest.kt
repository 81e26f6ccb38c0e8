/*
 * Checks that one Pointer type serves as both PointerTarget and PointerEvent, with the event's
 * path reporting its target's id.
 */
package app.pointer

import org.junit.Assert.assertEquals
import org.junit.Test

class PointerTest {
    @Test
    fun pointerServesAsEventAndTarget() {
        val target: PointerTarget = Pointer(1, 100, 0, 5, 6, Pointer.PointerType.FINGER, false, null, false)
        val event: PointerEvent = Pointer(2, 130, 0, 7, 8, Pointer.PointerType.STYLUS, true, listOf(target), true)
        // The path holds just the first pointer.
        assertEquals(listOf(1), event.targetElementPath!!.map { it.id })
        assertEquals(2 to true, event.id to event.isLast)
    }
}
