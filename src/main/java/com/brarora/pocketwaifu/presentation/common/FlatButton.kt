/*
 * Builds a flat button by inflating a fixed layout into a FrameLayout and styling its inner views
 * from XML attributes. The constructor first binds the inner views. Then applyStyle reads the
 * background color, padding, text, decoration, icon, style variant and enabled state. The
 * background color is applied as a tint on the inflated root view. setBackgroundColor and
 * setEnabled share the stored backgroundColor, so re-enabling restores the last color set.
 */
package com.brarora.pocketwaifu.presentation.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import app.ui2.pulse
import java.util.Locale
import res.ColorRes
import res.DrawableRes
import res.IdRes
import res.LayoutRes
import res.Styleable

open class FlatButton : FrameLayout {

  private lateinit var rootView: View
  private var button: TextView

  private lateinit var highlightBorder: View
  private lateinit var outlineBorder: View

  private lateinit var highlight: ImageView
  private lateinit var icon: ImageView

  private lateinit var holder: View

  /**
   * This initializer runs after the FrameLayout constructor but before the constructor body, so
   * the default color is in place before applyStyle reads the attribute.
   */
  private var backgroundColor: Int = ContextCompat.getColor(context, ColorRes.buttonBackground)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // Binding must come before applyStyle, because applyStyle and the setBackgroundColor and
    // setEnabled overrides touch the lateinit views and would throw if those were still unset.
    button = earlyViewBinding(context, attrs)
    applyStyle(context, attrs)
  }

  fun setText(resId: Int) {
    button.setText(resId)
  }

  fun setText(text: String) {
    button.text = text
  }

  private fun applyStyle(context: Context, attrs: AttributeSet?) {
    val style = context.obtainStyledAttributes(
      attrs,
      Styleable.FlatButton
    )

    backgroundColor = style.getColor(Styleable.FlatButton_backgroundColor, ContextCompat.getColor(context, ColorRes.buttonBackground))

    // -1f marks an absent attribute; when it is set, only the top and bottom padding of holder
    // change.
    val padding = style.getDimension(Styleable.FlatButton_verticalPadding, -1f)
    if (padding != -1f) {
      holder.setPadding(
        holder.paddingLeft,
        padding.toInt(),
        holder.paddingRight,
        padding.toInt()
      )
    }

    val text = style.getString(Styleable.FlatButton_text)
    val textColor = style.getColor(Styleable.FlatButton_textColor, ContextCompat.getColor(context, android.R.color.white))
    val textDecoration = style.getString(Styleable.FlatButton_textDecoration)

    val buttonStyle = style.getInt(Styleable.FlatButton_buttonStyle, 0)

    // BUTTON_STYLE_PRIMARY (1) selects the primary drawables; 0, the default, or any other value
    // selects the standard set.
    when (buttonStyle) {
      BUTTON_STYLE_PRIMARY -> {
        rootView.background = context.getDrawable(DrawableRes.flatButtonPrimaryBackground)
        highlightBorder.background = context.getDrawable(DrawableRes.flatButtonPrimaryHighlightBorder)
        outlineBorder.background = context.getDrawable(DrawableRes.flatButtonPrimaryOutlineBorder)
        highlight.setImageResource(DrawableRes.flatButtonPrimaryHighlight)
      }
      else -> {
        rootView.background = context.getDrawable(DrawableRes.flatButtonBackground)
        highlightBorder.background = context.getDrawable(DrawableRes.flatButtonHighlightBorder)
        outlineBorder.background = context.getDrawable(DrawableRes.flatButtonOutlineBorder)
        highlight.setImageResource(DrawableRes.flatButtonHighlight)
      }
    }

    // Called after the backgrounds are assigned, because it tints rootView's background.
    setBackgroundColor(backgroundColor)

    val iconResId = style.getResourceId(Styleable.FlatButton_icon, -1)
    if (iconResId != -1) {
      icon.setImageResource(iconResId)
      icon.visibility = View.VISIBLE
    } else {
      icon.visibility = View.GONE
    }

    button.apply {
      this.text = text
      setTextColor(textColor)

      // Matched case-insensitively, so "Bold" also works; any other value keeps the current
      // typeface style.
      when (textDecoration?.lowercase(Locale.getDefault())) {
        "bold" -> {
          setTypeface(this.typeface, Typeface.BOLD)
        } "italic" -> {
          setTypeface(this.typeface, Typeface.ITALIC)
        }
      }
    }

    // Set after the tint, so the setEnabled override can replace it with the disabled color when
    // the attribute is false.
    isEnabled = style.getBoolean(Styleable.FlatButton_enabled, true)

    style.recycle()
  }

  private fun earlyViewBinding(context: Context, attrs: AttributeSet?): TextView {
    // Attaching to this view makes the inflated views children of the button, so the findViewById
    // calls below find them.
    LayoutInflater.from(context).inflate(LayoutRes.flatButton, this, true)

    pulse(this)

    rootView = findViewById(IdRes.root)

    button = findViewById(IdRes.button)

    highlightBorder = findViewById(IdRes.highlightBorder)
    outlineBorder = findViewById(IdRes.outlineBorder)

    highlight = findViewById(IdRes.highlight)
    icon = findViewById(IdRes.icon)

    holder = findViewById(IdRes.holder)

    return button
  }

  override fun setBackgroundColor(color: Int) {
    backgroundColor = color

    rootView.backgroundTintList = ColorStateList.valueOf(color)
  }

  /**
   * For example, disabling tints rootView with buttonDisabled, and enabling again restores the
   * last color given to setBackgroundColor or read from the XML attribute.
   */
  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)

    val color = if (!enabled) {
      BaseApplication.getColor(ColorRes.buttonDisabled)
    } else {
      backgroundColor
    }

    rootView.backgroundTintList = ColorStateList.valueOf(color)
  }

  override fun setOnClickListener(listener: View.OnClickListener?) {
    // The listener is wrapped rather than passed on directly; a null listener still installs a
    // wrapper that does nothing on click.
    super.setOnClickListener { view ->
      listener?.onClick(view)
    }
  }

  companion object {

    const val BUTTON_STYLE_PRIMARY = 1
  }
}
