// Stand-in for the floating-bubble library's builder and listener (not served): Builder builds an
// ImageView of the bitmap at the size (dp), position (px) and opacity given, added to the
// WindowManager as an application overlay; a tap calls the listener's onClick(), a drag moves the
// bubble (onFingerDown(), then onFingerMove() on each move) and letting go calls onFingerUp(x, y)
// with its position. No close bubble is drawn here, so the close-bubble size and style, the
// animation to the edge and the bottom background change nothing.
package com.torrydo.floatingbubbleview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ImageView
import kotlin.math.abs

object FloatingBubble {

    /** What the service hands to setupBubble(); the callers use none of its members. */
    class Action

    interface Listener {
        /** Tapped. */
        fun onClick() {}

        /** Let go after a drag, at the bubble's position. */
        fun onFingerUp(x: Int, y: Int) {}

        /** Moved while dragging. */
        fun onFingerMove(x: Int, y: Int) {}

        /** Touched down. */
        fun onFingerDown(x: Int, y: Int) {}

        /** The bubble was removed. */
        fun onDestroy() {}
    }

    class Builder(private val context: Context) {
        private var bitmap: Bitmap? = null
        private var widthDp = 0
        private var heightDp = 0
        private var style: Drawable? = null
        private var x = 0
        private var y = 0
        private var listener: Listener? = null
        private var opacity = 1f
        private var view: ImageView? = null

        private val windowManager = context.getSystemService(WindowManager::class.java)

        fun bubble(bitmap: Bitmap) = apply { this.bitmap = bitmap }

        fun bubbleSize(width: Int, height: Int) = apply {
            widthDp = width
            heightDp = height
        }

        fun bubbleStyle(style: Drawable?) = apply { this.style = style }

        fun startLocation(x: Int, y: Int) = apply {
            this.x = x
            this.y = y
        }

        fun enableAnimateToEdge(enabled: Boolean) = this

        fun closeBubbleSize(width: Int, height: Int) = this

        fun closeBubbleStyle(style: Drawable?) = this

        fun enableCloseBubble(enabled: Boolean) = this

        fun bottomBackground(enabled: Boolean) = this

        fun addFloatingBubbleListener(listener: Listener) = apply { this.listener = listener }

        fun opacity(opacity: Float) = apply { this.opacity = opacity }

        @SuppressLint("ClickableViewAccessibility")
        internal fun show() {
            val density = context.resources.displayMetrics.density
            val params = WindowManager.LayoutParams(
                (widthDp * density).toInt(),
                (heightDp * density).toInt(),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )
            params.gravity = Gravity.TOP or Gravity.START
            params.x = x
            params.y = y

            val bubble = ImageView(context)
            bubble.setImageBitmap(bitmap)
            bubble.background = style
            bubble.alpha = opacity
            bubble.setOnClickListener { listener?.onClick() }

            val slop = ViewConfiguration.get(context).scaledTouchSlop
            var downX = 0f
            var downY = 0f
            var startX = 0
            var startY = 0
            var dragging = false
            bubble.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        startX = params.x
                        startY = params.y
                        dragging = false
                        listener?.onFingerDown(params.x, params.y)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = (event.rawX - downX).toInt()
                        val dy = (event.rawY - downY).toInt()
                        if (abs(dx) > slop || abs(dy) > slop) dragging = true
                        if (dragging) {
                            params.x = startX + dx
                            params.y = startY + dy
                            windowManager.updateViewLayout(v, params)
                            listener?.onFingerMove(params.x, params.y)
                        }
                    }
                    MotionEvent.ACTION_UP -> if (dragging) listener?.onFingerUp(params.x, params.y) else v.performClick()
                }
                true
            }

            windowManager.addView(bubble, params)
            view = bubble
        }

        internal fun remove() {
            view?.let { windowManager.removeView(it) }
            view = null
            listener?.onDestroy()
        }
    }
}
