package repository

import app.repository.Mapper
import com.brarora.pocketwaifu.data.dto.MessageDTO
import model.ChatMessage
import model.MessageSender
import model.MessageStatus

/**
 * Status and sender are stored by their lower-case names; a message without id, text, time or
 * sender fails to convert, a missing type reads as text.
 */
object MessageMapper : Mapper<MessageDTO, ChatMessage> {

    override fun toDTO(item: ChatMessage): MessageDTO = MessageDTO(
        id = item.id,
        text = item.content,
        mood = item.mood,
        time = item.timestamp,
        type = item.status.name.lowercase(),
        sender = item.sender.name.lowercase(),
        suggestedResponses = item.suggestions
    )

    override fun fromDTO(dto: MessageDTO): ChatMessage = ChatMessage(
        id = dto.id!!,
        content = dto.text!!,
        timestamp = dto.time!!,
        status = MessageStatus.valueOf(dto.type?.uppercase() ?: "TEXT"),
        sender = MessageSender.valueOf(dto.sender!!.uppercase()),
        mood = dto.mood.orEmpty(),
        suggestions = dto.suggestedResponses.orEmpty()
    )
}
