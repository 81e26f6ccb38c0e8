/*
 * Rotates a bitmap through a matrix copy and recycles the input. Multiples of 360 degrees return
 * the same bitmap untouched.
 */
package video.encoder

import android.graphics.Bitmap
import android.graphics.Matrix

internal object BitmapRotator {

    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        var processedBitmap = bitmap
        if (degrees % 360 != 0) {
            val matrix = Matrix()
            matrix.postRotate(degrees.toFloat())
            processedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
            )
            bitmap.recycle()
        }
        return processedBitmap
    }
}
