/*
 * Builds ARGB_8888 bitmaps from existing images: a copy with a red dot near the top-right, a copy
 * enlarged and ringed with a solid outline, and a rasterized Drawable.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun addNotificationBadge(original: Bitmap): Bitmap {
    val output = original.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(output)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 🔴 Badge styling
    val badgeColor = Color.parseColor("#FA3E3E")
    paint.color = badgeColor
    paint.style = Paint.Style.FILL

    // 📏 Size and position
    val badgeRadius = 42f.dpToPx / 2f // radius of the badge
    val margin = 16f.dpToPx
    // The circle's right and top edges sit one margin inside the bitmap's top-right corner.
    val centerX = output.width - badgeRadius - margin
    val centerY = margin + badgeRadius

    canvas.drawCircle(centerX, centerY, badgeRadius, paint)

    return output
}

fun addOutline(
    srcBitmap: Bitmap,
    outlineColor: Int,
    thickness: Int,
): Bitmap {
    // With thickness 3, a 100x50 source gives 106x56, and the source is drawn at (3, 3) on top of
    // the stamped mask.
    val outlineBitmap = Bitmap.createBitmap(
        srcBitmap.width + thickness * 2,
        srcBitmap.height + thickness * 2,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(outlineBitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = outlineColor

    val stroked = srcBitmap.extractAlpha()

    // Stamp the alpha mask at eight offsets around the source to form the outline
    val dx = listOf(-thickness, thickness, 0, 0, -thickness, -thickness, thickness, thickness)
    val dy = listOf(0, 0, -thickness, thickness, -thickness, thickness, -thickness, thickness)

    for (i in dx.indices) {
        canvas.drawBitmap(
            stroked,
            (dx[i] + thickness).toFloat(),
            (dy[i] + thickness).toFloat(),
            paint
        )
    }

    canvas.drawBitmap(srcBitmap, thickness.toFloat(), thickness.toFloat(), null)
    // The mask is recycled only after every stamp has been drawn from it.
    stroked.recycle()
    return outlineBitmap
}

fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable) {
        return this.bitmap
    }

    // A non-positive intrinsic size, such as -1, falls back to 1 px so createBitmap accepts it.
    val width = if (intrinsicWidth > 0) intrinsicWidth else 1
    val height = if (intrinsicHeight > 0) intrinsicHeight else 1

    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
        val canvas = Canvas(bitmap)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
    }
}
