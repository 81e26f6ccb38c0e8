/*
 * Exercises the chat flow through ChatViewModel, which streams the visible message list, and
 * OverlayViewModel, which sends, reports and deletes, while MessageLimit, MessageCounter and
 * ProStatus decide whether sending is allowed. Each test uses a fresh random waifu id as its chat,
 * and setUp clears that chat and subscribes to getMessages before any action, so every later
 * emission lands in shown. Stored data is read back through RemoteDatabaseProvider at the chat's
 * user_data path. The Rx io and main-thread schedulers are replaced with trampoline, and the
 * free-user state is reset both before and after each test.
 */
package chat

import android.os.Looper.getMainLooper
import billing.ProStatus
import chat2.ChatViewModel
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import counter.MessageCounter
import database.RemoteDatabaseProvider
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.observers.TestObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import model.ChatMessage
import model.ChatResponse
import model.MessageSender
import model.MessageStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.MessageRepository
import usage.MessageCounters
import usage.MessageLimit
import viewmodel.OverlayViewModel
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ChatDataTest {
    private val waifu = UUID.randomUUID().toString()
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private val db = RemoteDatabaseProvider.getInstance()
    private val chatPath = "user_data/$uid/chats/$waifu"
    private val chat = ChatViewModel()
    private val overlay = OverlayViewModel()
    private lateinit var shown: TestObserver<List<ChatMessage>>

    @Before
    fun setUp() {
        // Trampoline runs subscribeOn(io) and observeOn(main) work on the calling thread, so
        // results are already in the observers when each call returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The limit counter and pro status are stored, so each test starts as a free user with no
        // messages used.
        freeUser()
        // clearHistory is the only call here that names the waifu before getMessages, loadMore and
        // getFirstMessageId, and none of those take an id.
        chat.clearHistory(waifu)
        // Subscribed once per test; list() reads its latest emission, so each assertion sees the
        // state left by the action before it.
        shown = chat.getMessages().test()
    }

    @After
    fun tearDown() {
        shown.dispose()
        freeUser() // Prefs outlive the test's application
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Zeroes the free-message counter and clears pro status, the two inputs that gate sending in
     * pastTheLimitOnlyBonusOrProLetsSend.
     */
    private fun freeUser() {
        MessageLimit.counter.reset()
        ProStatus.update(false)
    }

    // The cloud functions' Task tells its listener on the main looper.
    private fun <T> Single<T>.await(): T = test().also { shadowOf(getMainLooper()).idle() }.values().single()

    /**
     * Returns the newest emitted list and throws if getMessages has not emitted yet.
     */
    private fun list() = shown.values().last()

    @Test
    fun sendShowsMessageAndReplyOldestFirstAndCounts() {
        // The total-sent counter is not reset between tests, so it is read first and only its
        // increase by one is checked.
        val sent = MessageCounters.messageCounter.getCount()
        // The cast fails the test if the send returns anything other than Success.
        val reply = overlay.sendMessage("Do you like tea?", waifu).await() as ChatResponse.Success
        val (user, bot) = list()
        assertEquals(listOf(MessageSender.USER, MessageSender.BOT), list().map { it.sender })
        assertEquals("Do you like tea?", user.content)
        assertEquals(reply.response, bot.content)
        assertEquals("curious", bot.mood)
        assertEquals("tea!", bot.suggestions.last())
        assertEquals(sent + 1, MessageCounters.messageCounter.getCount())
        // The free-limit counter was zeroed in setUp, so one send brings it to 1.
        assertEquals(1, MessageLimit.counter.getCount())
        // The last recorded analytics event must be the send, tagged with this waifu's id.
        val event = FirebaseAnalytics.k(FirebaseAnalytics.getInstance(BaseApplication.context)).events.last()
        assertEquals("send_message" to waifu, event.name to event.params.getString("waifu_id"))
    }

    @Test
    fun pastTheLimitOnlyBonusOrProLetsSend() {
        // At exactly FREE_MESSAGES, the empty chat shows as a single LIMIT_REACHED row.
        MessageLimit.counter.setCount(MessageLimit.FREE_MESSAGES)
        assertEquals(listOf(MessageStatus.LIMIT_REACHED), list().map { it.status })
        assertSame(ChatResponse.LimitReached, overlay.sendMessage("Hi", waifu).await())
        // Regenerating through deleteMessage is refused as well, and the chat path reads null, so
        // neither call stored anything.
        assertSame(ChatResponse.LimitReached, chat.deleteMessage(waifu, "any").await())
        assertNull(db.read(chatPath))
        // A bonus opens sending again, and the list goes back to the real history, which is still
        // empty.
        MessageCounter.addBonusMessages()
        assertEquals(emptyList<ChatMessage>(), list())
        assertTrue(overlay.sendMessage("Hi", waifu).await() is ChatResponse.Success)
        // Back at the limit, pro status alone lifts the gate, and the two stored messages show
        // again.
        MessageLimit.counter.setCount(MessageLimit.FREE_MESSAGES)
        ProStatus.update(true)
        assertEquals(2, list().size)
    }

    @Test
    fun loadMoreShowsOlderMessagesAndFirstIdIsTheOldest() {
        // A separate repository writes straight into the same chat without going through the view
        // models.
        val repo = MessageRepository(uid).apply { setChatId(waifu) }
        val saved = (1..12).map { ChatMessage("m$it", "text $it", it.toLong(), MessageStatus.TEXT, MessageSender.USER) }
        // Saving in reverse order shows that the list follows the timestamp field rather than the
        // order of writes.
        saved.reversed().forEach { repo.saveMessage(it).subscribe() }
        // At first only the newest ten, m3 to m12, are shown, oldest first.
        assertEquals(saved.takeLast(10), list())
        // loadMore puts the two older messages, m1 and m2, in front.
        chat.loadMore()
        assertEquals(saved, list())
        // getFirstMessageId answers with the oldest id, m1.
        assertEquals("m1", chat.getFirstMessageId().await())
    }

    @Test
    fun regenerateReplacesTheLastReply() {
        overlay.sendMessage("I love rain!", waifu).await()
        val old = list().last()
        // Deleting the bot's last reply returns a fresh reply, so the list stays at two messages,
        // user and bot.
        val reply = chat.deleteMessage(waifu, old.id).await() as ChatResponse.Success
        assertEquals(2, list().size)
        val bot = list().last()
        assertNotEquals(old.id, bot.id)
        assertEquals(reply.response, bot.content)
        assertEquals("excited", bot.mood)
        // The first send and the regeneration each count against the free limit.
        assertEquals(2, MessageLimit.counter.getCount())
    }

    @Test
    fun reportKeepsACopyThenDeleteAndClearRemove() {
        overlay.sendMessage("Hello there", waifu).await()
        // reportChat answers with the key under reports where the report was written.
        val id = overlay.reportChat(waifu).await()
        val report = db.read("reports/$id") as Map<*, *>
        assertEquals(waifu, report["waifu_id"])
        // The report keeps a copy of the chat exactly as it is stored.
        assertEquals(db.read(chatPath), report["messages"])
        // Dropping the first item deletes the bot reply and keeps only the user's text.
        overlay.deleteMessages(list().drop(1), waifu).test().assertComplete()
        assertEquals(listOf("Hello there"), list().map { it.content })
        overlay.clearConversation(waifu).test().assertComplete()
        assertEquals(emptyList<ChatMessage>(), list())
    }

    @Test
    fun signedOutUserGetsAnErrorAndNoFirstId() {
        // With an empty uid, the message stream fails with IllegalStateException and
        // getFirstMessageId answers with an empty string instead of failing.
        val signedOut = ChatViewModel(MessageRepository(""))
        signedOut.clearHistory(waifu)
        signedOut.getMessages().test().assertError(IllegalStateException::class.java)
        assertEquals("", signedOut.getFirstMessageId().await())
    }
}
