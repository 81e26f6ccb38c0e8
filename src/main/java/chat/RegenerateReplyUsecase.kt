package chat

import rp.n_2
import app.ui2.SchedulerTransformers

object RegenerateReplyUsecase {
    fun regenerateReply(chatId: String): n_2<Any> {
        val messageData = mapOf(
            "chat_data" to mapOf(
                "waifu_id" to chatId,
            )
        )
        return SchedulerTransformers.instance.applyMaybeSchedulers(
            CloudFunctions.call("sendREMessage", messageData)
        )

    }
}
