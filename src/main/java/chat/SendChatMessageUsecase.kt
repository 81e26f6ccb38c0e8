/*
 * Sends a user's chat message. It builds a payload with a new id, saves a matching ChatMessage
 * through the repository, and then calls the "sendMessage" function, returning the reply as a
 * string. The save has to finish before the function call starts.
 */
package chat

import com.google.firebase.auth.FirebaseAuth
import model.ChatMessage
import model.MessageSender
import model.MessageStatus
import repository.MessageRepository
import io.reactivex.Single
import io.reactivex.functions.Function
import app.ui2.newId
import app.ui2.DateFormatter
import app.ui2.SchedulerTransformers

/**
 * The default repository is tied to the user who is signed in when this use case is constructed.
 */
class SendChatMessageUsecase(
    val messageRepository: MessageRepository = MessageRepository(
        FirebaseAuth.getInstance().currentUser?.uid ?: ""
    ),
) {
    fun sendMessage(message: String, waifuId: String): Single<String> {
        val messageData = mapOf(
            "chat_data" to mapOf(
                "waifu_id" to waifuId,
                "message" to message,
                "message_id" to newId(),
            )
        )
        val chatMessage = ChatMessage(
            id = messageData["chat_data"]!!["message_id"]!!,
            content = message,
            responseId = "",
            timestamp = DateFormatter.now(),
            status = MessageStatus.TEXT,
            sender = MessageSender.USER,
            images = emptyList()
        )
        // setChatId must run before saveMessage so the message is stored under this chat.
        messageRepository.setChatId(waifuId)
        val saveMessageObservable = messageRepository.saveMessage(chatMessage)
        // Call the cloud function and map its response to a string
        val functionObservable = CloudFunctions.call("sendMessage", messageData)
            .map(ResponseStringMapper)

        // If saving fails, the function is never called and the returned Single errors.
        return SchedulerTransformers.applySingleSchedulers(
            saveMessageObservable.andThen(functionObservable)
        )
    }

    object ResponseStringMapper : Function<Any, String> {
        override fun apply(response: Any): String {
            return response.toString()
        }
    }
}
