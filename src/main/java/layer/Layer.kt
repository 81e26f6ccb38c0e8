package layer

import android.graphics.Bitmap

/**
 * An image drawn at its z order; higher orders are drawn over lower ones.
 */
data class Layer(
    val zOrder: Long,
    val image: Bitmap
) {
    /** What layer factories extend: Layer.newBlankLayer(...). */
    companion object Scope
}
