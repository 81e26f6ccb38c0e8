/*
 * A composite chat panel that inflates a header and a content view and fans its calls out to them.
 * bind passes the same icon, name and waifuId to both, and the header callbacks go only to the
 * header. The message, selection and loading calls go to the content view.
 */
package com.brarora.pocketwaifu.presentation.chatbox

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.brarora.pocketwaifu.R
import model.ChatMessage

class ChatBoxView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.chat_box_view, this)
    }

    /**
     * Each delegating call looks the child up by id again instead of caching it.
     */
    fun clearMessages() {
        findViewById<ChatBoxContentView>(R.id.chatContentView).showLoadingAndClear()
    }

    fun bind(
        icon: Bitmap?,
        name: String?,
        waifuId: String?,
        onOpenAppClicked: () -> Unit,
        onOptionsClicked: () -> Unit,
        notifyLastMessage: (ChatMessage?) -> Unit,
        watchAd: () -> Unit
    ) {
        findViewById<ChatBoxHeaderView>(R.id.chatBoxHeaderView).bind(
            icon,
            name,
            waifuId,
            onOpenAppClicked,
            onOptionsClicked
        )

        // notifyLastMessage and watchAd are handed straight to the content view; this class never
        // calls them itself.
        findViewById<ChatBoxContentView>(R.id.chatContentView).bindMessages(
            icon,
            name,
            waifuId,
            notifyLastMessage,
            watchAd
        )
    }

    fun setSelectable(selectable: Boolean) {
        findViewById<ChatBoxContentView>(R.id.chatContentView).setSelectable(selectable)
    }

    fun getSelectedMessages() =
        findViewById<ChatBoxContentView>(R.id.chatContentView).getSelectedMessages()

    fun setLoading(show: Boolean) {
        findViewById<ChatBoxContentView>(R.id.chatContentView).setLoading(show)
    }
}
