/*
 * Backs the chat overlay: it sends messages through the analytics use case. It deletes, clears or
 * reports a chat on the schedulers SchedulerTransformers applies.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import app.ui2.SchedulerTransformers
import chat.CloudFunctions
import chat.SendMessageWithAnalyticsUsecase
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Completable
import io.reactivex.Single
import model.ChatMessage
import model.ChatResponse
import repository.MessageRepository

class OverlayViewModel(
    private val sendMessageUseCase: SendMessageWithAnalyticsUsecase = SendMessageWithAnalyticsUsecase(),
    private val messageRepo: MessageRepository = MessageRepository(FirebaseAuth.getInstance().currentUser?.uid.orEmpty())
) : ViewModel() {

    fun sendMessage(message: String, waifuId: String): Single<out ChatResponse> {
        return sendMessageUseCase.sendMessage(message, waifuId)
    }

    fun deleteMessages(messages: List<ChatMessage>, waifuId: String): Completable {
        // Points the repository at this waifu's chat before any delete is built from it.
        messageRepo.setChatId(waifuId)
        // Deletes run together through merge, which completes once all of them complete; an empty
        // list completes at once.
        return SchedulerTransformers.applyCompletableSchedulers(
            Completable.merge(messages.map { messageRepo.deleteMessage(it.id) })
        )
    }

    fun clearConversation(waifuId: String): Completable {
        messageRepo.setChatId(waifuId)
        return SchedulerTransformers.applyCompletableSchedulers(messageRepo.deleteChat())
    }

    /**
     * Sends only the waifu id, nested under chat_data, to the reportChat cloud function.
     */
    fun reportChat(waifuId: String): Single<Any> {
        val reportData = mapOf(
            "chat_data" to mapOf(
                "waifu_id" to waifuId,
            )
        )
        return SchedulerTransformers.applySingleSchedulers(CloudFunctions.call("reportChat", reportData))
    }
}
