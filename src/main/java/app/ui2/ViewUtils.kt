package app.ui2

import android.content.res.Resources
import android.view.View
import te.a_2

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
        a_2.m(view)
            .o(0.95f, 0.95f)
            .a(1.05f, 1.05f)
    }
}
