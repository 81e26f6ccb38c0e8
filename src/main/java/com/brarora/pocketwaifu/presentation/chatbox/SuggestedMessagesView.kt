/*
 * Shows a row of tappable suggestion chips built from a list of strings. setup makes the container
 * visible, removes any earlier chips and adds new ones, longest first. Tapping a chip hides the
 * container and passes that chip's text to onTapMessage.
 */
package com.brarora.pocketwaifu.presentation.chatbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.brarora.pocketwaifu.R
import app.ui2.pulse

class SuggestedMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This block must run before the property initializers below, because they look up views in
     * the inflated layout. Kotlin runs init blocks and initializers in textual order.
     */
    init {
        inflate(context, R.layout.chat_suggestions_holder, this)
    }

    private val parentHolder: LinearLayout = findViewById(R.id.parentHolder)
    private val holder: LinearLayout = findViewById(R.id.holder)

    /**
     * This is read at tap time, so it can be reassigned after setup; the default ignores the
     * message.
     */
    var onTapMessage: (String) -> Unit = DefaultOnTapMessage

    fun setup(messages: List<String>) {
        parentHolder.visibility = View.VISIBLE
        holder.removeAllViews()

        // For example, ["hi", "hello there", "ok"] gives chips in the order "hello there", "hi",
        // "ok". sortedWith is stable, so strings of equal length keep their input order.
        for (message in createMessageViews(messages.sortedWith(LongestFirstComparator))) {
            holder.addView(message)
        }
    }

    fun createMessageViews(messages: List<String>) =
        messages.map { message ->
            SuggestedMessageChip(context).apply {
                bind(message) {
                    parentHolder.visibility = View.GONE
                    onTapMessage(message)
                }
            }
        }

    class SuggestedMessageChip @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {

        private val root: LinearLayout
        private val text: AppCompatTextView

        init {
            val inflated = inflate(context, R.layout.chip_suggestion, this)
            root = inflated.findViewById(R.id.root)
            text = inflated.findViewById(R.id.text)
            pulse(root)
        }

        fun bind(message: String, onTap: (String) -> Unit) {
            text.text = message
            root.setOnClickListener { onTap(message) }
        }
    }

    private object LongestFirstComparator : Comparator<String> {
        /**
         * Comparing b to a reverses the usual order, so longer strings sort first.
         */
        override fun compare(a: String, b: String): Int = b.length.compareTo(a.length)
    }

    private object DefaultOnTapMessage : (String) -> Unit {
        override fun invoke(message: String) {}
    }
}
