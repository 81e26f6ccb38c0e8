package chat

import android.os.Bundle
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import model.ChatResponse
import rp.n_2
import up.c_2
import up.d_2
import usage.MessageCounters
import usage.MessageLimit

class SendMessageWithAnalyticsUsecase(
    val getChatReplyUsecase: SendChatMessageUsecase = SendChatMessageUsecase(),
) {

    fun sendMessage(message: String, waifuId: String): n_2<out ChatResponse> {
        FirebaseAnalytics.getInstance(BaseApplication.appContext).logEvent("send_message", Bundle().apply {
            putString("waifu_id", waifuId)
        })

        // Check the message count limit
        if (!MessageLimit.counter.isUnderLimit()) {
            return n_2.d(ChatResponse.LimitReached)
        }
        // Update Firebase Analytics
        FirebaseAnalytics.getInstance(BaseApplication.appContext).setUserProperty(
            "messages_sent",
            MessageCounters.messageCounter.count.toString()
        )

        return getChatReplyUsecase.sendMessage(message, waifuId)
            .e(StringToResultMapper)
            .c(MessageCounterTracker)
    }

    object StringToResultMapper : d_2<String, ChatResponse.Success> {
        override fun apply(it: String): ChatResponse.Success {
            return ChatResponse.Success(response = it)
        }
    }

    object MessageCounterTracker : c_2<ChatResponse.Success> {
        override fun accept(it: ChatResponse.Success) {
            // Increase the message count
            MessageCounters.messageCounter.increment()
            MessageLimit.counter.increment()
        }
    }
}
