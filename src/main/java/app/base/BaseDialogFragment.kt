package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment showing the given layout. Once the view exists, onViewCreated() runs, then
 * bindTexts().
 */
open class BaseDialogFragment(@LayoutRes private val layoutRes: Int) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
        bindTexts()
    }

    open fun onViewCreated() {
    }

    open fun bindTexts() {
    }

    /**
     * Makes the dialog the given percent of the screen's width.
     */
    fun setWindowStyle(widthPercent: Int) {
        dialog?.window?.setLayout(
            resources.displayMetrics.widthPixels * widthPercent / 100,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}

/**
 * The options sheet is the same dialog fragment on a layout.
 */
typealias BaseFragment = BaseDialogFragment
