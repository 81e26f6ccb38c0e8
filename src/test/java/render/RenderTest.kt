/*
 * Checks that a blank layer takes its z-order and its image size from the rectangle it is given,
 * and what newEmptyState returns.
 */
package render

import android.graphics.Rect
import layer.Layer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.EmptyState

@RunWith(RobolectricTestRunner::class)
class RenderTest {
    @Test
    fun blankLayerAndEmptyState() {
        val layer = Layer.newBlankLayer(Rect(10, 20, 14, 23), 7)
        assertEquals(7L, layer.zOrder)
        // Rect(10, 20, 14, 23) gives a width of 14 − 10 = 4 and a height of 23 − 20 = 3.
        assertEquals(4 to 3, layer.image.width to layer.image.height)
        // (3, 2) is the bottom-right pixel of the 4×3 image.
        assertEquals(0xff7c8697.toInt(), layer.image.getPixel(3, 2))
        assertEquals(EmptyState(0f, 0f, 0f, 0f, 0f, 0, 0, 0f), EmptyState.newEmptyState())
    }
}
