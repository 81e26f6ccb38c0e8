package chat

import com.google.firebase.auth.FirebaseAuth
import model.ChatMessage
import model.MessageSender
import model.MessageStatus
import repository.MessageRepository
import rp.n_2
import up.d_2
import app.ui2.AppUtil
import app.ui2.DateFormatter
import app.ui2.SchedulerTransformers

class SendChatMessageUsecase(
    val messageRepository: MessageRepository = MessageRepository(
        FirebaseAuth.getInstance().currentUser?.uid ?: ""
    ),
) {
    fun sendMessage(message: String, waifuId: String): n_2<String> {
        val messageData = mapOf(
            "chat_data" to mapOf(
                "waifu_id" to waifuId,
                "message" to message,
                "message_id" to AppUtil.newId(),
            )
        )
        val chatMessage = ChatMessage(
            id = messageData["chat_data"]!!["message_id"]!!,
            message = message,
            responseId = "",
            timeStamp = DateFormatter.now(),
            status = MessageStatus.TEXT,
            sender = MessageSender.USER,
            images = emptyList()
        )
        messageRepository.setChatId(waifuId)
        val saveMessageObservable = messageRepository.saveMessage(chatMessage)
        // Call the cloud function and map its response to a string
        val functionObservable = CloudFunctions.call("sendMessage", messageData)
            .e(ResponseStringMapper)

        return SchedulerTransformers.instance.applyMaybeSchedulers(
            saveMessageObservable.b(functionObservable)
        )
    }

    object ResponseStringMapper : d_2<Any, String> {
        override fun apply(response: Any): String {
            return response.toString()
        }
    }
}
