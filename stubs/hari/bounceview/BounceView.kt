// Stand-in for the press-feedback library (not served): addAnimTo(view) makes the view scale while
// it is pressed and scale out and back on release; touches still reach the view, so clicks work.
package hari.bounceview

import android.view.MotionEvent
import android.view.View

class BounceView private constructor(private val view: View) {

    private var pressedX = 1f
    private var pressedY = 1f
    private var releasedX = 1f
    private var releasedY = 1f

    init {
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> scaleTo(pressedX, pressedY)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scaleTo(releasedX, releasedY) {
                    scaleTo(1f, 1f)
                }
            }
            false
        }
    }

    /** Scale while pressed. */
    fun setScaleForPushInAnim(sx: Float, sy: Float) = apply {
        pressedX = sx
        pressedY = sy
    }

    /** Scale on release, before going back to normal size. */
    fun setScaleForPopOutAnim(sx: Float, sy: Float) = apply {
        releasedX = sx
        releasedY = sy
    }

    private fun scaleTo(sx: Float, sy: Float, then: () -> Unit = {}) {
        view.animate().scaleX(sx).scaleY(sy).setDuration(DURATION).withEndAction(then).start()
    }

    companion object {
        private const val DURATION = 100L

        @JvmStatic
        fun addAnimTo(view: View) = BounceView(view)
    }
}
