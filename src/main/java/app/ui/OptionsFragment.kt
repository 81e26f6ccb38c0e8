/*
 * Fragment that shows an optional title and subtitle above a list of OptionView rows. setOptions
 * can be called before the view exists: the work is then kept in pendingAction and run from
 * onViewCreated once the views are bound. cacheTag is also the tag that show uses, and
 * OptionsFragmentCache sets it to its own key.
 */
package app.ui

import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.base.BaseFragment
import app.res.IdRes
import app.res.LayoutRes
import app.ui2.newId
import app.ui2.setVisibilityOr

class OptionsFragment(val cacheTag: String = newId()): BaseFragment(LayoutRes.optionsFragment) {

    lateinit var titleView: TextView

    lateinit var subtitleView: TextView

    lateinit var optionsHost: LinearLayout

    /**
     * Holds a deferred setOptions call; it is not cleared after it runs, so it runs again each
     * time the view is created again.
     */
    var pendingAction: (() -> Unit)? = null

    override fun onViewCreated() {
        super.onViewCreated()

        view?.let {
            titleView = it.findViewById(IdRes.title)
            subtitleView = it.findViewById(IdRes.subtitle)
            optionsHost = it.findViewById(IdRes.optionsHost)
        }

        // Runs only after the lateinit views are assigned, because applyOptions reads them.
        pendingAction?.invoke()
    }

    fun setOptions(options: List<OptionButton>, @StringRes titleRes: Int? = null, @StringRes subtitleRes: Int? = null) {
        // The lateinit check tells whether onViewCreated has bound the views yet; touching them
        // before that would throw.
        if (::optionsHost.isInitialized) {
            applyOptions(titleRes, subtitleRes, options)
        } else {
            // The views are not bound yet, so apply the options once they are
            pendingAction = {
                applyOptions(titleRes, subtitleRes, options)
            }
        }
    }

    private fun applyOptions(@StringRes titleRes: Int?, @StringRes subtitleRes: Int?, options: List<OptionButton>) {
        // A view is shown only when its resource id is non-null, so passing null hides that header
        // line.
        titleView.setVisibilityOr(titleRes != null)
        subtitleView.setVisibilityOr(subtitleRes != null)

        titleRes?.let {
            titleView.setText(it)
        }

        subtitleRes?.let {
            subtitleView.setText(it)
        }

        // Clears the old rows, so each call replaces the list; without this, rows from earlier
        // calls would stay and duplicate.
        optionsHost.removeAllViews()

        // A fresh OptionView is made for each button, in list order.
        options.forEach { opt ->

            val optionView = OptionView(requireContext()).apply {
                bind(opt, this@OptionsFragment)
            }

            optionsHost.addView(optionView)

        }
    }

    /**
     * The isAdded guard keeps a second show call from adding the same fragment again while it is
     * already attached.
     */
    fun show(fragmentManager: FragmentManager) {
        if (!isAdded) {
            show(fragmentManager, cacheTag)

        }

    }

}
