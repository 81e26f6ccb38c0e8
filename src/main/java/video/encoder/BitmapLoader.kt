/*
 * Decodes an image file into a bitmap of exactly the requested size. It reads only the bounds
 * first to pick a power-of-two subsampling, then decodes and scales the result.
 */
package video.encoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import video.log.Logger

internal object BitmapLoader {
    fun loadBitmap(
        filePath: String,
        outputWidth: Int,
        outputHeight: Int
    ): Bitmap {
        val options = BitmapFactory.Options()
        // This pass returns no pixels but fills outWidth and outHeight.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val sourceHeight = options.outHeight
        val sourceWidth = options.outWidth
        var inSampleSize = 1
        if (sourceHeight > outputHeight || sourceWidth > outputWidth) {
            val halfHeight = sourceHeight / 2
            val halfWidth = sourceWidth / 2
            // Doubles the sample size while both halved sides stay above the target. For example,
            // 4000x3000 to 1000x750 gives halves 2000x1500 and stops at 2.
            while (halfHeight / inSampleSize > outputHeight && halfWidth / inSampleSize > outputWidth) {
                inSampleSize *= 2
            }
        }
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inDither = true
        var bitmap = BitmapFactory.decodeFile(filePath, options)

        bitmap.let {
            Logger.info(64L, "BitmapLoader", {
                "loadBitmap() width: $outputWidth, height: $outputHeight, bitmapWidth: ${it.width}, bitmapHeight: ${it.height}"
            })
        }

        if (bitmap.width != outputWidth || bitmap.height != outputHeight) {
            /* always scale to the exact requested size */
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, outputWidth, outputHeight, true)
            // The decoded bitmap is recycled once the scaled copy replaces it.
            bitmap.recycle()
            bitmap = scaledBitmap
        }
        return bitmap
    }
}
