/*
 * Wraps SendChatMessageUsecase with analytics and the message limit. It logs "send_message" on
 * every attempt and returns LimitReached when the user is over the limit. Otherwise it sends the
 * message, wraps the reply in ChatResponse.Success, and advances the counters once the reply
 * arrives.
 */
package chat

import android.os.Bundle
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import model.ChatResponse
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import usage.MessageCounters
import usage.MessageLimit

class SendMessageWithAnalyticsUsecase(
    val getChatReplyUsecase: SendChatMessageUsecase = SendChatMessageUsecase(),
) {

    fun sendMessage(message: String, waifuId: String): Single<out ChatResponse> {
        // The event is logged before the limit check, so blocked attempts are counted too.
        FirebaseAnalytics.getInstance(BaseApplication.context).logEvent("send_message", Bundle().apply {
            putString("waifu_id", waifuId)
        })

        // Check the message count limit
        if (!MessageLimit.counter.isUnderLimit()) {
            return Single.just(ChatResponse.LimitReached)
        }
        // Update Firebase Analytics
        FirebaseAnalytics.getInstance(BaseApplication.context).setUserProperty(
            "messages_sent",
            MessageCounters.messageCounter.getCount().toString()
        )

        return getChatReplyUsecase.sendMessage(message, waifuId)
            .map(StringToResultMapper)
            .doOnSuccess(MessageCounterTracker)
    }

    /**
     * Wraps the reply text unchanged in ChatResponse.Success.
     */
    object StringToResultMapper : Function<String, ChatResponse.Success> {
        override fun apply(it: String): ChatResponse.Success {
            return ChatResponse.Success(response = it)
        }
    }

    object MessageCounterTracker : Consumer<ChatResponse.Success> {
        override fun accept(it: ChatResponse.Success) {
            // Increase the message count
            MessageCounters.messageCounter.increment()
            // Both counters advance only after a successful reply, so failed sends don't count
            // toward the limit.
            MessageLimit.counter.increment()
        }
    }
}
