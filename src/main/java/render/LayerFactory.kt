/*
 * Makes a Layer with the given z order and a rect-sized bitmap filled with one fixed color.
 */
package render

import android.graphics.Bitmap
import android.graphics.Rect
import layer.Layer

fun Layer.Scope.newBlankLayer(rect: Rect, zOrder: Long): Layer {
    val image = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
    image.eraseColor(0xff7c8697.toInt())
    return Layer(
        zOrder = zOrder,
        image = image
    )
}
