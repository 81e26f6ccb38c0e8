package chat

import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import model.ChatResponse
import repository.MessageRepository
import rp.n_2
import up.c_2
import up.d_2
import usage.MessageCounters
import usage.MessageLimit
import app.ui2.SchedulerTransformers

object DeleteChatMessageUsecase {
    val repository =
        MessageRepository(FirebaseAuth.getInstance().currentUser?.uid ?: "")

    fun deleteMessage(chatId: String, lastMessageId: String): n_2<out ChatResponse> {
        if (!MessageLimit.counter.isUnderLimit()) {
            return n_2.d(ChatResponse.LimitReached)
        }
        repository.setChatId(chatId)
        val messageData = mapOf(
            "chat_data" to mapOf(
                "waifu_id" to chatId,
            )
        )
        return SchedulerTransformers.instance.applyMaybeSchedulers(
            repository.deleteMessage(lastMessageId).b(
                CloudFunctions.call("sendMessage", messageData)
                    .e(MessageResultMapper)
                    .c(MessageCountTracker)
            )
        )

    }

    object MessageResultMapper : d_2<Any, ChatResponse.Success> {
        override fun apply(response: Any): ChatResponse.Success {
            return ChatResponse.Success(response = response.toString())
        }
    }

    object MessageCountTracker : c_2<ChatResponse.Success> {
        override fun accept(it: ChatResponse.Success) {
            // Increment the message counters
            MessageCounters.messageCounter.increment()
            MessageLimit.counter.increment()

            // Update Firebase Analytics
            FirebaseAnalytics.getInstance(BaseApplication.appContext).setUserProperty(
                "message_count",
                MessageCounters.messageCounter.count.toString()
            )
        }
    }
}
