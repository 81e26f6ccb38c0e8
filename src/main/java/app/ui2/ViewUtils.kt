/*
 * View helpers: nullable visibility toggling, density scaling of numbers and a press-bounce
 * animation for several views.
 */
package app.ui2

import android.content.res.Resources
import android.view.View
import hari.bounceview.BounceView

fun View?.setVisibilityOr(
    isVisible: Boolean,
    onFalse: Int = View.GONE,
) {
    this?.visibility = if (isVisible) View.VISIBLE else onFalse
}

val Number.dpToPx: Int
    get() = (this.toInt() * Resources.getSystem().displayMetrics.density).toInt()

fun pulse(vararg views: View) {
    views.forEach { view ->
        BounceView.addAnimTo(view)
            .setScaleForPushInAnim(0.95f, 0.95f)
            .setScaleForPopOutAnim(1.05f, 1.05f)
    }
}
