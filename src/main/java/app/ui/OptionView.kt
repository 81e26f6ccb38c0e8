/*
 * One row of an OptionsFragment, built from LayoutRes.optionView, which shows an icon and a label.
 * bind copies an OptionButton's resources into the row and routes taps on the click-receiver view
 * to the button's handler, passing along the owning fragment.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.IdRes
import app.res.LayoutRes
import com.brarora.pocketwaifu.presentation.base.BaseApplication

class OptionView(context: Context): LinearLayout(context) {

    val iconView: ImageView

    val textView: TextView

    val clickReceiver: View

    /**
     * The layout is inflated into this view first, so the three lookups below find their children.
     */
    init {
        inflate(context, LayoutRes.optionView, this)
        iconView = findViewById(IdRes.icon)
        textView = findViewById(IdRes.text)
        clickReceiver = findViewById(IdRes.clickReceiver)
    }

    /**
     * Colors, drawable and string are all resolved through BaseApplication, not through the view's
     * own context.
     */
    fun bind(optionButton: OptionButton, parent: OptionsFragment) {
        // A tint, when given, colors both the icon and the label; without one, both keep their
        // layout colors.
        optionButton.tintRes?.let {
            iconView.imageTintList = ColorStateList.valueOf(BaseApplication.getColor(it))
            textView.setTextColor(BaseApplication.getColor(it))
        }
        setBackgroundColor(BaseApplication.getColor(optionButton.backgroundColorRes))

        // Taps are taken on clickReceiver, not on the row itself, and the fragment is handed to
        // the handler so it can act on it.
        clickReceiver.setOnClickListener {
            optionButton.onClick(parent)
        }

        iconView.setImageDrawable(BaseApplication.getDrawable(optionButton.iconRes))
        textView.setText(BaseApplication.getString(optionButton.textRes))

    }

}
