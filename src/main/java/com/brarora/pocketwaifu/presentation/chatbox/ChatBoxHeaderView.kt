/*
 * Shows the chat header: a name label, an icon and two clickable images whose click handlers are
 * supplied by bind. Construction inflates the layout and then wires the listeners once. Each
 * listener reads a mutable callback field at click time, so later bind calls change the behavior
 * without re-registering anything.
 */
package com.brarora.pocketwaifu.presentation.chatbox

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brarora.pocketwaifu.R
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import app.ui2.addOutline
import app.ui2.dpToPx
import app.ui2.pulse

class ChatBoxHeaderView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Views are looked up lazily on first access, which only works after init has inflated the
     * layout.
     */
    private val icon by lazy { findViewById<ImageView>(R.id.chatHeaderIconIV) }
    private val name: TextView by lazy { findViewById<TextView>(R.id.chatHeaderNameTV) }
    private val openApp: ImageView by lazy { findViewById<ImageView>(R.id.chatOpenAppIV) }
    private val options by lazy { findViewById<ImageView>(R.id.chatOptionsIV) }

    /**
     * The no-op defaults make clicks before the first bind do nothing.
     */
    private var onOpenAppClicked: () -> Unit = NoOpOpenAppAction
    private var onOptionsClicked: () -> Unit = NoOpOptionsAction

    /**
     * Inflation must come before setupClickListeners, because that call triggers the lazy lookups
     * of openApp and options.
     */
    init {
        View.inflate(context, R.layout.chat_header_view, this)
        setupClickListeners()
    }

    fun setupClickListeners() {
        openApp.setOnClickListener { onOpenAppClicked.invoke() }
        options.setOnClickListener { onOptionsClicked.invoke() }
    }

    fun bind(
        iconBitmap: Bitmap?,
        nameText: String?,
        waifuId: String?,
        onOpenAppClicked: () -> Unit,
        onOptionsClicked: () -> Unit
    ) {
        var bitmap = iconBitmap

        // The callbacks and name are stored before the null-icon return, so they update even when
        // no icon is given.
        this.onOpenAppClicked = onOpenAppClicked
        this.onOptionsClicked = onOptionsClicked
        name.text = nameText

        // With a null icon nothing below runs, and the previous icon stays as it was.
        if (bitmap == null) return

        bitmap = addOutline(
            bitmap,
            BaseApplication.getColor(R.color.primary_100),
            16.dpToPx
        )

        icon.setImageBitmap(bitmap)

        pulse(openApp)
    }

    private object NoOpOpenAppAction : () -> Unit {
        override fun invoke() {}
    }

    private object NoOpOptionsAction : () -> Unit {
        override fun invoke() {}
    }
}
