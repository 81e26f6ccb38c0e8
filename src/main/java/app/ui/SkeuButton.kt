/*
 * Base for a button drawn from two child views, skeuBut and skeuIcon, which are found by id on
 * first use. The constructor first calls the subclass's onInitView, which must put those children
 * in place, then reads the SkeuButton styled attributes for color, icon and enabled state. The
 * chosen color is stored in backgroundColor, so setEnabled can swap to the disabled color and
 * back. Click listeners are set on skeuBut, not on the frame.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.res.IdRes
import app.res.Styleable
import com.brarora.pocketwaifu.presentation.base.BaseApplication

abstract class SkeuButton constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Lazy, because the child views exist only after onInitView has run.
     */
    private val skeuBut by lazy {
        findViewById<View>(IdRes.skeuBut)
    }

    private val skeuIcon by lazy {
        findViewById<ImageView>(IdRes.skeuIcon)
    }

    /**
     * Declared before the init block, so it holds the default color before initAttributes replaces
     * it.
     */
    @JvmField
    var backgroundColor = ContextCompat.getColor(context, ColorRes.skeuButton)

    abstract fun onInitView(context: Context, attrs: AttributeSet?)

    /**
     * The order matters: initAttributes touches skeuIcon, so onInitView must run first.
     */
    init {
        onInitView(context, attrs)

        initAttributes(context, attrs)

    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, Styleable.SkeuButton).apply {
            backgroundColor = getColor(Styleable.SkeuButton_color, ContextCompat.getColor(context, ColorRes.skeuButton))
            setBackgroundColor(backgroundColor)
            // -1 means no icon was set, and the icon view is then hidden.
            val iconRes = getResourceId(Styleable.SkeuButton_icon, -1)
            if (iconRes != -1) {
                skeuIcon.setImageResource(iconRes)
            } else {
                skeuIcon.visibility = View.GONE
            }
            isEnabled = getBoolean(Styleable.SkeuButton_enabled, true)
            // The typed array is recycled only after all attributes are read.
            recycle()
        }
    }

    /**
     * Only the two children are tinted; super is not called, so the frame's own background stays
     * as it was.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        listOf(skeuBut, skeuIcon).forEach {
            it.backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    /**
     * Disabling tints both children with the disabled color; enabling restores the color saved in
     * backgroundColor.
     */
    override fun setEnabled(state: Boolean) {
        super.setEnabled(state)
        if (!state) {
            listOf(skeuBut, skeuIcon).forEach {
                it.isEnabled = false
                it.backgroundTintList = ColorStateList.valueOf(BaseApplication.getColor(ColorRes.disabled))
            }
        } else {
            listOf(skeuBut, skeuIcon).forEach {
                it.isEnabled = true
                it.backgroundTintList = ColorStateList.valueOf(backgroundColor)
            }
        }
    }

    /**
     * The listener is attached to skeuBut, so taps elsewhere on the frame do not reach it; a null
     * listener still installs a handler that does nothing.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        skeuBut.setOnClickListener { listener?.onClick(it) }
    }

}
