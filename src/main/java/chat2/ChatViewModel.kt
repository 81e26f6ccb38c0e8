package chat2

import app.ui2.SchedulerTransformers
import chat.DeleteChatMessageUsecase
import chat.SendMessageWithAnalyticsUsecase
import com.google.firebase.auth.FirebaseAuth
import kq.a_2
import model.ChatMessage
import repository.MessageRepository
import rp.h_2
import rp.n_2

class ChatViewModel(
    private val messageRepo: MessageRepository = MessageRepository(FirebaseAuth.getInstance().currentUser?.uid.orEmpty()),
    private val sendMessageUseCase: SendMessageWithAnalyticsUsecase = SendMessageWithAnalyticsUsecase()
) {
    private var loadedCount: Int = 10

    private val refreshSubject: a_2<Unit> = a_2.N()

    fun getFirstMessageId(): n_2<String> {
        return messageRepo.getFirst(1)
            .y(ErrorToEmptyListMapper::toEmptyList)
            .u(FirstMessageIdMapper::firstMessageIdOrEmpty)
            .I(1L)
            .z()
            .g { it.toEmptyString() }

    }

    fun getMessages(): h_2<List<ChatMessage>> {
        // Starts with one immediate load, then reloads on every refresh signal
        val stream: h_2<List<ChatMessage>> = refreshSubject
            .B(n_2.d(Unit))
            .o {
                // loadedCount is read on each run of this block, so after two loadMore calls this
                // requests 30 messages.
                val messageList = messageRepo.getMessages(loadedCount)

                messageList.u(SortByTimeMapper::sortByTime)
            }

        return with(SchedulerTransformers) { stream.defaultSchedulers() }
    }

    fun loadMore() {
        // Grows the requested count by 10 per call (10, 20, 30) before triggering a reload.
        loadedCount += 10
        refreshSubject.c(Unit)
    }

    fun deleteMessage(chatId: String, messageId: String): n_2<Unit> {
        return DeleteChatMessageUsecase.deleteMessage(chatId, messageId)
    }

    fun sendMessage(message: String, waifuId: String): n_2<ChatMessageUI> {
        return sendMessageUseCase.sendMessage(message, waifuId)
    }

    fun clearHistory(waifuId: String) {
        messageRepo.clearHistory(waifuId)
    }

    object FirstMessageIdMapper {
        fun firstMessageIdOrEmpty(list: List<ChatMessage>): String {
            return list.firstOrNull()?.id.orEmpty()
        }
    }

    object SortByTimeMapper {

        object MessageTimeComparator : Comparator<ChatMessage> {
            override fun compare(o1: ChatMessage, o2: ChatMessage): Int {
                return compareValues(o1.timestamp, o2.timestamp)
            }
        }


        fun sortByTime(list: List<ChatMessage>): List<ChatMessage> {
            // sortedWith is stable, so messages with equal timestamps keep their repository order;
            // the result is oldest first.
            val sortedBy = list.sortedWith(MessageTimeComparator)

            return sortedBy
        }
    }

    object ErrorToEmptyListMapper {
        /**
         * Every failure is mapped to an empty list, so firstMessageIdOrEmpty returns "" for it.
         */
        fun toEmptyList(it: Throwable): List<ChatMessage> {
            return emptyList()
        }
    }

    companion object {
        fun Throwable.toEmptyString(): String {
            return String()
        }
    }
}
