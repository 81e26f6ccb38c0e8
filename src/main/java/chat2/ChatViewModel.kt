/*
 * Streams chat messages to a screen with RxJava. getMessages reloads from the repository at three
 * points: once right away, on each refreshSubject pulse and on each MessageLimit change. Each load
 * asks for loadedCount messages, sorts them by timestamp and appends a limit row when the counter
 * is not under its limit. loadMore raises loadedCount before it pulses. getFirstMessageId turns
 * failures into an empty id, while delete, send and clear pass straight through.
 */
package chat2

import app.ui2.SchedulerTransformers
import chat.DeleteChatMessageUsecase
import chat.SendMessageWithAnalyticsUsecase
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import model.ChatMessage
import model.ChatResponse
import model.MessageSender
import model.MessageStatus
import repository.MessageRepository
import usage.MessageLimit
import app.ui2.DateFormatter

class ChatViewModel(
    private val messageRepo: MessageRepository = MessageRepository(FirebaseAuth.getInstance().currentUser?.uid.orEmpty()),
    private val sendMessageUseCase: SendMessageWithAnalyticsUsecase = SendMessageWithAnalyticsUsecase()
) {
    /**
     * Page size for every query: it starts at 10 and each loadMore adds 10, so after two calls a
     * query asks for 30. It is never reset.
     */
    private var loadedCount: Int = 10

    /**
     * A PublishSubject keeps no pulses, so a loadMore made before anyone subscribes only raises
     * the count.
     */
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()

    fun getFirstMessageId(): Single<String> {
        // A repository error becomes an empty list and so an empty id, and take(1L) ends the
        // stream after one value.
        return messageRepo.getFirst(1)
            .onErrorReturn(ErrorToEmptyListMapper::toEmptyList)
            .map(FirstMessageIdMapper::firstMessageIdOrEmpty)
            .take(1L)
            .singleOrError()
            .onErrorReturn { it.toEmptyString() }

    }

    fun getMessages(): Observable<List<ChatMessage>> {
        // Starts with one immediate load, then reloads on every refresh signal and limit change
        val stream: Observable<List<ChatMessage>> = refreshSubject
            .mergeWith(Single.just(Unit))
            .mergeWith(MessageLimit.changes)
            .switchMap {
                // switchMap drops the previous query's stream, so only results for the latest
                // loadedCount are emitted.
                val messageList = messageRepo.getMessages(loadedCount)

                messageList.map(SortByTimeMapper::sortByTime)
                    .map(LimitRowMapper::withLimitRow)
            }

        return SchedulerTransformers.applyObservableSchedulers(stream)
    }

    fun loadMore() {
        // This must run before onNext, because switchMap reads loadedCount when the pulse arrives.
        loadedCount += 10
        refreshSubject.onNext(Unit)
    }

    fun deleteMessage(chatId: String, messageId: String): Single<out ChatResponse> {
        return DeleteChatMessageUsecase.deleteMessage(chatId, messageId)
    }

    fun sendMessage(message: String, waifuId: String): Single<out ChatResponse> {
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
            // sortedWith is stable, so messages with equal timestamps keep the repository's order.
            return list.sortedWith(MessageTimeComparator)
        }
    }

    object LimitRowMapper {
        /**
         * Past the message limit the list ends with a limit row, which offers subscribing and
         * watching an ad.
         */
        fun withLimitRow(list: List<ChatMessage>): List<ChatMessage> {
            // The check runs on every reload, so the row comes or goes as the stream refreshes.
            if (MessageLimit.counter.isUnderLimit()) return list
            // The row is added after sorting, so it stays last whatever its timestamp.
            return list + ChatMessage(
                id = "limit_reached",
                content = "You have used your free messages. Subscribe or watch an ad to keep chatting!",
                timestamp = DateFormatter.now(),
                status = MessageStatus.LIMIT_REACHED,
                sender = MessageSender.BOT
            )
        }
    }

    object ErrorToEmptyListMapper {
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
