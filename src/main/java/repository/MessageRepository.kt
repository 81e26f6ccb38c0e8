package repository

import app.repository.ObjectRepository
import com.brarora.pocketwaifu.data.dto.MessageDTO
import io.reactivex.Completable
import io.reactivex.Observable
import model.ChatMessage

/**
 * The messages of one user, kept per chat under user_data/<uid>/chats/<chatId>.
 */
class MessageRepository(private val userUuid: String) : ObjectRepository<MessageDTO, ChatMessage>(
    userDataPath(userUuid, "chats"), MessageMapper, MessageDTO::class.java
) {

    fun setChatId(chatId: String) {
        setReference(userDataPath(userUuid, "chats/$chatId"))
    }

    /**
     * Only points the repository at the chat; nothing is deleted.
     */
    fun clearHistory(chatId: String) {
        setChatId(chatId)
    }

    fun saveMessage(message: ChatMessage): Completable = save(message)

    fun deleteMessage(messageId: String): Completable = deleteItem(messageId)

    /**
     * Removes the whole chat.
     */
    fun deleteChat(): Completable = Completable.fromAction { getReference().setValue(null) }

    /**
     * The chat's oldest [count] messages, again on every change.
     */
    fun getFirst(count: Int): Observable<List<ChatMessage>> =
        observeMessages().map { it.sortedWith(ChatMessage.MessageFilters.comparator()).take(count) }

    /**
     * The chat's newest [count] messages, again on every change.
     */
    fun getMessages(count: Int): Observable<List<ChatMessage>> =
        observeMessages().map { it.sortedWith(ChatMessage.MessageFilters.comparator()).takeLast(count) }

    private fun observeMessages(): Observable<List<ChatMessage>> = Observable.create { emitter ->
        val query = getReference()
        val listener = query.observeQuery(emitter)
        emitter.setCancellable { query.removeValueListener(listener) }
    }
}
