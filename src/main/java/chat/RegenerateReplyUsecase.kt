/*
 * Asks the "sendREMessage" cloud function for a fresh reply in the chat given by chatId, and
 * returns the raw result on the schedulers that SchedulerTransformers applies.
 */
package chat

import io.reactivex.Single
import app.ui2.SchedulerTransformers

object RegenerateReplyUsecase {
    fun regenerateReply(chatId: String): Single<Any> {
        val messageData = mapOf(
            "chat_data" to mapOf(
                "waifu_id" to chatId,
            )
        )
        return SchedulerTransformers.applySingleSchedulers(
            CloudFunctions.call("sendREMessage", messageData)
        )

    }
}
