/*
 * Shows an empty-state layout whose title, description and icon can be set from XML attributes.
 */
package com.brarora.pocketwaifu.presentation.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import res.DrawableRes
import res.IdRes
import res.LayoutRes
import res.Styleable

class NoDataView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

  init {
    // The layout is attached as children of this LinearLayout, so the lookups below search it.
    View.inflate(context, LayoutRes.noDataView, this)

    val typedArray = context.obtainStyledAttributes(attrs, Styleable.NoDataView)

    val title: String? = typedArray.getString(Styleable.NoDataView_title)
    // Title and description replace the layout's own text only when the attribute is present.
    title?.let {
      findViewById<TextView>(IdRes.title).text = title
    }

    val description: String? = typedArray.getString(Styleable.NoDataView_description)
    description?.let {
      findViewById<TextView>(IdRes.description).text = description
    }

    // Without an icon attribute, noDataIcon is shown.
    findViewById<ImageView>(IdRes.icon).setImageResource(
      typedArray.getResourceId(Styleable.NoDataView_icon, DrawableRes.noDataIcon)
    )

    typedArray.recycle()
  }
}
