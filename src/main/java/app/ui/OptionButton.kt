/*
 * Describes one entry in an OptionsFragment: its label, its icon, its colors and the handler that
 * receives the fragment when the entry is tapped.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.res.ColorRes

class OptionButton(
    @StringRes val textRes: Int,
    @DrawableRes val iconRes: Int = 0,
    @androidx.annotation.ColorRes val backgroundColorRes: Int = ColorRes.optionBackground,
    @androidx.annotation.ColorRes val tintRes: Int? = null,
    val onClick: (OptionsFragment) -> Unit,
)
