/*
 * Drives OverlayActivity through Robolectric against the chat stored under a fresh random id,
 * covering the entry animation, sending, the message-limit row, paging, suggestions, regeneration,
 * deletion, reporting and clearing. setUp runs io work inline, moves computation work onto the
 * main looper, resets the free-message counter and pro status, and clears the app-launching flag.
 * As a result, idling the main looper lets animations and replies finish. Helpers lay the
 * RecyclerView out tall enough to bind every row, read stored message texts from the database, and
 * open the options sheet or confirm a dialog by its fragment tag.
 */
package com.brarora.pocketwaifu.presentation.overlay

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import billing.ProStatus
import com.brarora.pocketwaifu.BubbleService
import com.brarora.pocketwaifu.MainActivity
import com.brarora.pocketwaifu.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import database.RemoteDatabaseProvider
import io.flutter.plugin.common.MethodChannel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import model.ChatMessage
import model.MessageSender
import model.MessageStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import repository.MessageRepository
import usage.MessageLimit
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OverlayActivityTest {
    private val id = UUID.randomUUID().toString()
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    private lateinit var a: OverlayActivity

    @Before fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // With computation work on the main looper, timed Rx work only runs when the looper clock
        // is advanced by idle().
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        MessageLimit.counter.setCount(0)
        ProStatus.update(false)
        // With the flag false, pausing the overlay starts the bubble again, which
        // opensEmptyThenBackBringsTheBubble checks.
        OverlayActivity.setAppLaunching(false)
    }

    @After fun tearDown() = RxJavaPlugins.reset()

    /**
     * Builds the activity with the name Aiko and a 20x20 bitmap; with wait false it stops after
     * resume, so the state before the entry animation can be checked.
     */
    private fun open(wait: Boolean = true) = Robolectric.buildActivity(OverlayActivity::class.java,
        OverlayActivity.createIntent("Aiko", id, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)))
        .create().start().resume().also { a = it.get(); if (wait) shown(it) }

    private fun shown(c: ActivityController<*>) { c.visible(); idle() }
    /**
     * The product of alpha and both scales for each animated panel: 0 before the entry animation
     * and 1 after it.
     */
    private fun fade() = listOf(R.id.background, R.id.chatbox, R.id.inputBar).map { v<View>(it).run { alpha * scaleX * scaleY } }
    /**
     * Advances the main looper two seconds, running everything posted or delayed within that span.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    private fun <T : View> v(id: Int): T = a.findViewById(id)
    private fun click(id: Int) { v<View>(id).performClick(); idle() }
    /**
     * Clicking searchButton is the send action.
     */
    private fun send(text: String) { v<EditText>(R.id.input).setText(text); v<View>(R.id.searchButton).performClick() }
    private val rv get() = v<RecyclerView>(R.id.messages)

    /** The views with [id] in the list's rows, the list laid out tall enough for all of them. */
    private fun rows(id: Int): List<View> {
        // A 1000 by 20000 px layout lets the RecyclerView bind every row at once, so each row's
        // view can be found by id.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        rv.layout(0, 0, 1000, 20000)
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById(id) }
    }
    private fun texts() = rows(R.id.txt_content).map { (it as TextView).text.toString() }
    /**
     * Message texts keyed by their stored keys, or empty when the chat node is missing.
     */
    private fun stored() = (RemoteDatabaseProvider.getInstance().read("user_data/$uid/chats/$id") as Map<*, *>?)
        .orEmpty().mapValues { (it.value as Map<*, *>)["text"] }
    private fun events() = FirebaseAnalytics.k(FirebaseAnalytics.getInstance(a)).events.map { it.name }
    /**
     * Opens the chat options sheet, checks its three entries in order, and clicks the row holding
     * the wanted text.
     */
    private fun option(text: String) {
        click(R.id.chatOptionsIV)
        val host = a.supportFragmentManager.findFragmentByTag("more")!!.requireView().findViewById<ViewGroup>(R.id.optionsHost)
        val texts = (0 until host.childCount).map { host.getChildAt(it).findViewById<TextView>(R.id.text) }
        assertEquals(listOf("Delete messages", "Report chat", "Clear chat"), texts.map { it.text.toString() })
        (texts.first { it.text == text }.parent as View).performClick()
        idle()
    }
    /**
     * Each confirmation dialog must be 95% of the screen width before its action button is
     * pressed.
     */
    private fun confirm(tag: String) = (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).run {
        assertEquals(a.resources.displayMetrics.widthPixels * 95 / 100, dialog!!.window!!.attributes.width)
        requireView().findViewById<View>(R.id.actionButton).performClick()
        idle()
    }

    @Test fun opensEmptyThenBackBringsTheBubble() {
        val c = open(false)
        // Before the activity is visible, every panel is still collapsed and transparent.
        assertEquals(listOf(0f, 0f, 0f), fade())
        shown(c)
        assertEquals(listOf(1f, 1f, 1f), fade())
        // Opening the overlay stops the bubble.
        assertEquals(BubbleService::class.java.name, app.nextStoppedService.component!!.className)
        assertEquals("Aiko", v<TextView>(R.id.chatHeaderNameTV).text)
        // The header icon is the 20 px bitmap plus 16 px on each side, 52 px in all.
        assertEquals(20 + 2 * 16, (v<ImageView>(R.id.chatHeaderIconIV).drawable as BitmapDrawable).bitmap.width)
        val content = v<View>(R.id.chatContentView)
        // With an empty chat, only the no-data view is shown.
        assertEquals(listOf(VISIBLE, GONE, GONE), listOf(R.id.noData, R.id.messages, R.id.loading).map { content.findViewById<View>(it).visibility })
        // Back finishes the activity, and the pause that follows starts the bubble.
        a.onBackPressed()
        assertTrue(a.isFinishing)
        c.pause()
        assertEquals(BubbleService::class.java.name, app.nextStartedService.component!!.className)
    }

    @Test fun sendsOneAtATimeAndShowsTheReply() {
        open()
        // On the default screen, 95 characters give progress 95 and switch the bar to the warning
        // colour.
        v<EditText>(R.id.input).setText("x".repeat(95))
        assertEquals(95, v<ProgressBar>(R.id.textLimit).progress)
        assertEquals(a.getColor(R.color.textLimitWarning), v<ProgressBar>(R.id.textLimit).progressTintList!!.defaultColor)
        // Input made only of whitespace stores nothing.
        send("   ")
        idle()
        assertTrue(stored().isEmpty())
        // The second send comes while the first is still pending and is dropped.
        send("Hello there")
        send("ignored while waiting")
        idle()
        // The list ends scrolled to the bottom, with more content above.
        assertTrue(rv.canScrollVertically(-1) && !rv.canScrollVertically(1))
        assertEquals(VISIBLE, v<View>(R.id.searchButton).visibility)
        assertEquals("Hello there", stored().values.first())
        assertEquals(stored().values.toList(), texts())
        // Only the first message and its reply are stored.
        assertEquals(2, stored().size)
        assertEquals(1, MessageLimit.counter.getCount())
        assertTrue("send_message" in events())
        // The keyboard's done action sends as well.
        v<EditText>(R.id.input).apply { setText("Bye") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertTrue("Bye" in stored().values)
        // A failed send lets the next one go.
        FirebaseFunctions.getInstance().unreachable = true
        // The failure is switched on only around this send, and finally switches it off even if
        // send throws.
        try { send("Lost") } finally { FirebaseFunctions.getInstance().unreachable = false }
        idle()
        assertEquals(VISIBLE, v<View>(R.id.searchButton).visibility)
        send("Again")
        idle()
        assertTrue("Again" in stored().values)
        click(R.id.close)
        assertTrue(a.isFinishing)
    }

    /**
     * On large screens the limit is 300 characters: longer input is cut to 300, and 95 of 300
     * (31.7%) shows as 32 in the normal colour.
     */
    @Test @Config(qualifiers = "large") fun limitBarOnLargeScreensIs300() {
        open()
        v<EditText>(R.id.input).setText("x".repeat(400))
        assertEquals(300, v<EditText>(R.id.input).length())
        v<EditText>(R.id.input).setText("x".repeat(95))
        assertEquals(32, v<ProgressBar>(R.id.textLimit).progress)
        assertEquals(a.getColor(R.color.textLimitNormal), v<ProgressBar>(R.id.textLimit).progressTintList!!.defaultColor)
    }

    @Test fun limitRowOffersPaywallAndAd() {
        open()
        // At the limit, a send stores nothing and the list shows the limit row instead.
        MessageLimit.counter.setCount(MessageLimit.FREE_MESSAGES)
        send("Hi")
        idle()
        assertTrue(stored().isEmpty())
        // While MainActivity is alive, subscribe asks Dart for the paywall over the overlay
        // channel.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val calls = mutableListOf<String>()
        MethodChannel(MainActivity.flutterEngine.dartExecutor.binaryMessenger, "com.brarora.pocketwaifu/overlay").setMethodCallHandler { call, _ -> calls += call.method }
        rows(R.id.btn_subscribe).single().performClick()
        assertEquals(listOf("showPaywall"), calls)
        // Once MainActivity is destroyed, subscribe launches it with open_paywall set instead.
        main.destroy()
        rows(R.id.btn_subscribe).single().performClick()
        val started = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("open_paywall", false))
        // Watching the ad grants five messages, taking the counter from FREE_MESSAGES to
        // FREE_MESSAGES - 5, and shows a toast.
        rows(R.id.btn_watch_ad).single().performClick()
        idle()
        assertEquals("More messages added <3", ShadowToast.getTextOfLatestToast())
        assertEquals(MessageLimit.FREE_MESSAGES - 5, MessageLimit.counter.getCount())
        assertTrue("watch_ad" in events())
        // Below the limit, the limit row is gone.
        assertTrue(rows(R.id.btn_subscribe).isEmpty())
        send("Hi")
        idle()
        // The next send stores the message and its reply.
        assertEquals(2, stored().size)
    }

    @Test fun loadsOlderMessages() {
        // Saves twelve messages, alternating user and bot, newest first, one second apart from 60
        // s ago; blockingAwait waits for each write.
        val repo = MessageRepository(uid).apply { setChatId(id) }
        val t0 = System.currentTimeMillis() - 60000
        for (i in 11 downTo 0) repo.saveMessage(ChatMessage("m$i", "msg $i", t0 + i * 1000, MessageStatus.TEXT,
            if (i % 2 == 0) MessageSender.USER else MessageSender.BOT)).blockingAwait()
        open()
        assertTrue(rv.canScrollVertically(-1) && !rv.canScrollVertically(1))
        // Only the newest ten, msg 2 to msg 11, are shown at first.
        assertEquals((2..11).map { "msg $it" }, texts())
        // Scrolling to the top brings the load-more button into the list.
        rv.scrollToPosition(0)
        idle()
        rv.findViewById<View>(R.id.btn_load_more).performClick()
        idle()
        // After the older messages are inserted, the item at position 1 sits flush with the list's
        // top edge.
        assertEquals(0, rv.layoutManager!!.findViewByPosition(1)!!.top)
        assertEquals(GONE, rv.findViewById<View>(R.id.btn_load_more).visibility)
        assertEquals((0..11).map { "msg $it" }, texts())
    }

    @Test fun suggestionsAndRegenerate() {
        open()
        send("Do you like tea?")
        idle()
        // The reply carries three suggestion chips built around the question.
        val chips = rv.findViewById<View>(R.id.view_suggestions).findViewById<ViewGroup>(R.id.holder)
        val texts = (0 until chips.childCount).map { chips.getChildAt(it).findViewById<TextView>(R.id.text) }
        assertEquals(listOf("What do you think of tea?", "Tell me more about tea", "tea!"), texts.map { it.text.toString() })
        (texts[0].parent as View).performClick()
        // Tapping a chip hides the suggestions at once, before the send finishes.
        assertEquals(GONE, rv.findViewById<View>(R.id.parentHolder).visibility)
        idle()
        assertTrue("send_suggested_message" in events())
        val before = stored()
        // The chosen suggestion is stored as the third message.
        assertEquals("What do you think of tea?", before.values.toList()[2])
        // Regenerating the last reply removes only the last stored key and stores a new reply,
        // leaving four messages.
        rows(R.id.btn_regenerate).last().findViewById<View>(R.id.skeuBut).performClick()
        idle()
        val after = stored()
        assertEquals(setOf(before.keys.last()), before.keys - after.keys)
        assertEquals(4, after.size)
    }

    @Test fun deletesFromTheChosenMessage() {
        open()
        send("one")
        idle()
        send("two")
        idle()
        // Delete mode hides the input bar and shows the delete bar.
        option("Delete messages")
        assertEquals(listOf(GONE, VISIBLE), listOf(R.id.inputBar, R.id.deleteMessagesHolder).map { v<View>(it).visibility })
        // Choosing the third message marks it and every message after it.
        rows(R.id.container_message)[2].performClick()
        idle()
        assertEquals(listOf(GONE, GONE, VISIBLE, VISIBLE), rows(R.id.iv_indicator).map { it.visibility })
        // Deleting keeps only the two messages before the chosen one.
        val kept = stored().values.take(2)
        click(R.id.deleteMessages)
        assertEquals(kept, stored().values.toList())
        assertEquals(listOf(VISIBLE, GONE), listOf(R.id.inputBar, R.id.deleteMessagesHolder).map { v<View>(it).visibility })
        // Cancel leaves delete mode without deleting anything.
        option("Delete messages")
        click(R.id.deleteMessagesCancel)
        assertEquals(listOf(VISIBLE, GONE), listOf(R.id.inputBar, R.id.deleteMessagesHolder).map { v<View>(it).visibility })
    }

    @Test fun reportsAndClears() {
        open()
        send("Hi")
        idle()
        // Reporting stores a report naming this chat's id and shows the reportSent toast.
        option("Report chat")
        confirm("reportChatDialog")
        val reports = RemoteDatabaseProvider.getInstance().read("reports") as Map<*, *>
        assertTrue(reports.values.any { (it as Map<*, *>)["waifu_id"] == id })
        assertEquals(a.getString(R.string.reportSent), ShadowToast.getTextOfLatestToast())
        // Clearing empties the stored chat and brings back the no-data view.
        option("Clear chat")
        confirm("clearChatDialog")
        assertTrue(stored().isEmpty())
        assertEquals(VISIBLE, v<View>(R.id.noData).visibility)
    }

    @Test fun openAppSkipsTheBubbleOnce() {
        val c = open()
        // Open app launches MainActivity as a new task, and the pause that follows does not start
        // the bubble.
        click(R.id.chatOpenAppIV)
        val started = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        c.pause()
        assertEquals(null, app.nextStartedService)
    }
}
