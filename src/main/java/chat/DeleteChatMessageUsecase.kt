/*
 * Deletes a message and then asks the server for a new reply in the same chat. deleteMessage
 * checks the message limit first, deletes through the repository, and then calls the "sendMessage"
 * function with only the waifu id. The result is mapped to ChatResponse.Success and counted as a
 * sent message.
 */
package chat

import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import model.ChatResponse
import repository.MessageRepository
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import usage.MessageCounters
import usage.MessageLimit
import app.ui2.SchedulerTransformers

object DeleteChatMessageUsecase {
    /**
     * This is a getter, so each access builds a new repository for whichever user is signed in at
     * that moment.
     */
    val repository
        get() = MessageRepository(FirebaseAuth.getInstance().currentUser?.uid ?: "")

    fun deleteMessage(chatId: String, lastMessageId: String): Single<out ChatResponse> {
        // At the limit nothing is deleted and no call is made; the caller simply gets
        // LimitReached.
        if (!MessageLimit.counter.isUnderLimit()) {
            return Single.just(ChatResponse.LimitReached)
        }
        val repository = this.repository.apply { setChatId(chatId) }
        val messageData = mapOf(
            "chat_data" to mapOf(
                "waifu_id" to chatId,
            )
        )
        // andThen starts the cloud call only after the deletion completes, so a failed deletion
        // skips both the call and the counter updates.
        return SchedulerTransformers.applySingleSchedulers(
            repository.deleteMessage(lastMessageId).andThen(
                CloudFunctions.call("sendMessage", messageData)
                    .map(MessageResultMapper)
                    .doOnSuccess(MessageCountTracker)
            )
        )

    }

    /**
     * Turns the raw function result into text using toString.
     */
    object MessageResultMapper : Function<Any, ChatResponse.Success> {
        override fun apply(response: Any): ChatResponse.Success {
            return ChatResponse.Success(response = response.toString())
        }
    }

    object MessageCountTracker : Consumer<ChatResponse.Success> {
        override fun accept(it: ChatResponse.Success) {
            // Increment the message counters
            MessageCounters.messageCounter.increment()
            // Both counters advance only after a successful reply, so failed calls don't use up
            // the limit. The "message_count" property then reports the updated total.
            MessageLimit.counter.increment()

            // Update Firebase Analytics
            FirebaseAnalytics.getInstance(BaseApplication.context).setUserProperty(
                "message_count",
                MessageCounters.messageCounter.getCount().toString()
            )
        }
    }
}
