// Stand-in for the view-animation library (not served): animate(view) starts a chain that animates
// the view's alpha and scale from one value to another over a duration, on the view's own animator.
package com.github.florent37.viewanimator

import android.view.View

class ViewAnimator private constructor(private val view: View) {

    private var alpha: Pair<Float, Float>? = null
    private var scale: Pair<Float, Float>? = null
    private var duration = 300L

    /** Alpha from, to. */
    fun alpha(from: Float, to: Float) = apply { alpha = from to to }

    /** Scale (x and y) from, to. */
    fun scale(from: Float, to: Float) = apply { scale = from to to }

    /** Fade in. */
    fun fadeIn() = alpha(0f, 1f)

    /** Duration in milliseconds. */
    fun duration(ms: Long) = apply { duration = ms }

    /** Start. */
    fun start() {
        val animator = view.animate().setDuration(duration)
        alpha?.let { (from, to) ->
            view.alpha = from
            animator.alpha(to)
        }
        scale?.let { (from, to) ->
            view.scaleX = from
            view.scaleY = from
            animator.scaleX(to).scaleY(to)
        }
        animator.start()
    }

    companion object {
        @JvmStatic
        fun animate(view: View) = ViewAnimator(view)
    }
}
