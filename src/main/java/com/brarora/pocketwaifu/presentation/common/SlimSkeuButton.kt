/*
 * Swaps the layout a SkeuButton inflates for a slimmer one, inflating it into the button itself
 * and passing its skeuBut view to pulse.
 */
package com.brarora.pocketwaifu.presentation.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui2.pulse
import res.IdRes
import res.LayoutRes
import app.ui.SkeuButton

open class SlimSkeuButton : SkeuButton {
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  override fun onInitView(context: Context, attrs: AttributeSet?) {
    LayoutInflater.from(context).inflate(LayoutRes.slimSkeuButton, this, true)
    pulse(findViewById<View>(IdRes.skeuBut))
  }
}
