/*
 * Builds a text entry bar that reports each edit, sends the text on a keyboard action or a
 * search-button tap, and can show a loading spinner in place of that button. The constructor
 * inflates the layout first and only then wires listeners and filters, so the lazy view lookups
 * find the inflated children. A character cap of 300 on large screens and 100 otherwise drives
 * both a LengthFilter and the fill of the limit bar. The cap is read again each time the view
 * becomes visible. Callers assign the callback properties and end a send with clearInput or
 * setLoading.
 */
package com.brarora.pocketwaifu.presentation.overlay

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import device.ScreenInfo
import res.ColorRes
import res.IdRes
import res.LayoutRes
import app.ui2.pulse
import app.ui2.setVisibilityOr
import kotlin.math.roundToInt

class InputBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var onSendClicked: (String) -> Unit = {}
    var onInputChanged: (String) -> Unit = {}
    /**
     * Assigning this also installs a focus listener on the input that forwards to the new value;
     * the default is never registered, so focus changes go unreported until this is set.
     */
    var onFocusChanged: (Boolean) -> Unit = {}
        set(value) {
            field = value
            input.setOnFocusChangeListener { _, isFocused ->
                value.invoke(isFocused)
            }
        }

    /**
     * Property initializers run in declaration order before init, so setupInput already sees the
     * real cap here.
     */
    private var maxInputLength: Int = getMaxInputLength()

    /**
     * Lazy so the lookup runs on first use, after inflate in init; none of these views may be
     * touched before the layout is inflated.
     */
    private val input by lazy { findViewById<EditText>(IdRes.input) }
    private val pbLoading by lazy { findViewById<ProgressBar>(IdRes.loading) }
    private val btSearch by lazy { findViewById<ImageView>(IdRes.searchButton) }
    private val textLimit by lazy { findViewById<ProgressBar>(IdRes.textLimit) }

    init {
        inflate(context, LayoutRes.input_bar, this)
        setupListeners()
        setupInput()
        setLoading(false)
    }

    private fun getMaxInputLength() = if (ScreenInfo.isLargeScreen()) 300 else 100

    fun setupListeners() {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The percentage is length over cap, rounded. For example, 95 characters with a cap of
            // 100 gives 95, which is above 90, so the bar gets the warning tint. The same text
            // with a cap of 300 gives 32 and the normal tint; exactly 90 keeps the normal tint.
            override fun afterTextChanged(s: Editable?) {
                onInputChanged(s.toString())
                val percentage =
                    (input.length().toFloat() / maxInputLength.toFloat() * 100).roundToInt()
                textLimit.progress = percentage
                textLimit.progressTintList = ColorStateList.valueOf(
                    if (percentage > 90) {
                        BaseApplication.getColor(ColorRes.textLimitWarning)
                    } else {
                        BaseApplication.getColor(ColorRes.textLimitNormal)
                    }
                )
            }
        })

        input.setOnEditorActionListener { _, action, _ ->
            if (input.text.toString().isNotBlank()) {
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    onSendClicked(input.text.toString())
                    setLoading(true)
                }
            }

            // consumes every editor action
            true
        }

        input.setOnEditorActionListener { _, action, _ ->
            when (action) {
                EditorInfo.IME_ACTION_DONE -> {
                    onSendClicked(input.text.toString())
                    true
                }

                else -> {
                    false
                }
            }
        }

        btSearch.setOnClickListener {
            onSendClicked(input.text.toString())
        }
    }

    fun requestInputFocus() {
        input.requestFocus()
    }

    fun clearInput() {
        // Clearing fires afterTextChanged, so listeners receive an empty string and the limit bar
        // drops to 0.
        input.setText("")
        setLoading(false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if(visibility == View.VISIBLE) {
            // Refreshes the limit used for the percentage and the LengthFilter.
            maxInputLength = getMaxInputLength()
            // Removes any existing LengthFilter and appends one with the fresh cap while keeping
            // other filters, so repeated visibility changes never stack length limits.
            input.filters = input.filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() +
                InputFilter.LengthFilter(maxInputLength)
        }
    }

    fun setupInput() {
        pulse(btSearch)
        // Appends to whatever filters the layout set; onVisibilityChanged later swaps this entry
        // for one with the current cap.
        input.filters += arrayOf(InputFilter.LengthFilter(maxInputLength))
        // Sends the current text on DONE or SEARCH and consumes those actions; other actions
        // return false so the keyboard's default handling still runs.
        input.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEARCH -> {
                    onSendClicked(input.text.toString())
                    true
                }

                else -> false
            }
        }
        // Wrapping instead of horizontal scrolling, with at most three lines, lets longer messages
        // grow the bar vertically.
        input.setHorizontallyScrolling(false)
        input.setMaxLines(3)
    }

    /**
     * The spinner and the search button receive opposite flags, so the two share one slot.
     */
    fun setLoading(isLoading: Boolean) {
        pbLoading.setVisibilityOr(isLoading)
        btSearch.setVisibilityOr(!isLoading)
    }
}
