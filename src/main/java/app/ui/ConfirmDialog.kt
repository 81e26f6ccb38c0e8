/*
 * Confirmation dialog whose title, message and action-button label come from string resources
 * resolved through BaseApplication. The base class calls onViewCreated to wire the two buttons and
 * bindTexts to fill the texts. The dismiss button only closes the dialog, and the action button
 * runs onButtonClick before closing.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.base.BaseDialogFragment
import app.res.IdRes
import app.res.LayoutRes
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.brarora.pocketwaifu.presentation.common.FlatButton

class ConfirmDialog(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @StringRes val buttonRes: Int
): BaseDialogFragment(LayoutRes.confirmDialog) {

    /**
     * Defaults to a no-op, so the action button still closes the dialog if the caller never sets a
     * handler.
     */
    var onButtonClick: () -> Unit = {}


    override fun onViewCreated() {
        super.onViewCreated()

        // The safe calls skip wiring when the view or a button is absent, rather than throwing.
        view?.findViewById<TextView>(IdRes.dismissButton)?.setOnClickListener(::onDismissClick)
        view?.findViewById<FlatButton>(IdRes.actionButton)?.setOnClickListener(::onActionClick)

    }

    override fun bindTexts() {
        super.bindTexts()

        setWindowStyle(95)
        view?.findViewById<TextView>(IdRes.title)?.text = BaseApplication.getString(titleRes)
        view?.findViewById<TextView>(IdRes.subtitle)?.text = BaseApplication.getString(messageRes)
        view?.findViewById<FlatButton>(IdRes.actionButton)?.setText(BaseApplication.getString(buttonRes))
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    /**
     * The callback runs before dismiss(), so it can still use the dialog while it is attached.
     */
    private fun onActionClick(view: View) {
        onButtonClick()
        dismiss()
    }
}
