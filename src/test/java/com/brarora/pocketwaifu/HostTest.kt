/*
 * Tests MainActivity's "android" method channel and the BubbleService it controls, calling the
 * channel through MainActivity.flutterEngine and turning each service start the app records into a
 * created service. Each test starts with CurrentWaifu cleared, shared preferences emptied and the
 * bubble position reset, then sets up MainActivity and drains the stop queue. Helpers read the
 * bubble back as the newest view added to the shadow window manager, giving its bitmap width and
 * window position, and send touch sequences to it. The main looper is idled after each channel
 * call so replies and posted work finish before the assertions run.
 */
package com.brarora.pocketwaifu

import android.app.Notification
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.ImageView
import app.ui2.Prefs
import chat.CloudFunctions
import com.brarora.pocketwaifu.presentation.overlay.OverlayActivity
import com.google.firebase.auth.FirebaseAuth
import common.CurrentWaifu
import database.RemoteDatabaseProvider
import io.flutter.plugin.common.MethodChannel
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import usage.Premium
import java.io.File
import java.time.Duration

/** The Dart side played through the engine stand-in; services built from the intents the app starts. */
@RunWith(RobolectricTestRunner::class)
class HostTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Service starts and stops are compared as one-item lists of class names, so a mismatch shows
     * the class that was actually started or stopped.
     */
    private val bubbleName = listOf(BubbleService::class.java.name)
    /**
     * The bitmap entry holds the raw bytes of a drawable resource, which is the form setWaifuData
     * decodes.
     */
    private val waifu = mapOf("bitmap" to app.resources.openRawResource(R.drawable.ic_clear).readBytes(), "id" to "w1", "name" to "Ann")
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // CurrentWaifu is accessed statically, so its fields would otherwise carry over from an
        // earlier test.
        CurrentWaifu.apply { bitmap = null; id = null; name = null }
        // commit writes synchronously, so the preferences are empty before the activity reads
        // them.
        Prefs.sharedPrefs.edit().clear().commit()
        BubbleService.resetPosition()
        // Setting up MainActivity stops the bubble; draining the stop queue here means later
        // stopped() calls only see stops caused by the test.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        stopped()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Runs posted main-looper work; with minutes above zero it also advances the clock, so delayed
     * tasks due within that span run too.
     */
    private fun idle(minutes: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    /** Plays Dart: calls [method] on "android" and gives the answer ("none" when none came). */
    private fun call(method: String, args: Any? = null): Any? {
        // Stays "none" when the handler neither replies nor reports notImplemented, which is how
        // an ignored call shows.
        var answer: Any? = "none"
        MethodChannel(MainActivity.flutterEngine.dartExecutor.binaryMessenger, "android").invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun notImplemented() { answer = "notImplemented" }
        })
        // The reply can be posted to the main looper, so the looper is drained before the answer
        // is read.
        idle()
        return answer
    }

    /**
     * Drains every recorded service stop, oldest first, and returns their class names, leaving the
     * queue empty.
     */
    private fun stopped() = generateSequence { shadowOf(app).nextStoppedService }.map { it.component!!.className }.toList()

    /** The service the app started last, created from its intent as Android would. */
    private fun started() = shadowOf(app).nextStartedService.let {
        // Fails unless the next started service is BubbleService.
        assertEquals(bubbleName, listOf(it.component!!.className))
        // Only onCreate runs here; no start command is delivered to the built service.
        Robolectric.buildService(BubbleService::class.java, it).create()
    }

    /**
     * Asks for the bubble, drops the stop that comes with the request, and builds the newly
     * started service.
     */
    private fun bubbleUp() = call("showBubble").also { stopped() }.let { started() }

    /**
     * The bubble is the newest view added to the shadow window manager.
     */
    private fun bubble() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.last() as ImageView

    private fun shownWidth() = (bubble().drawable as BitmapDrawable).bitmap.width

    /**
     * The bubble window's position in pixels, as x to y.
     */
    private fun at() = (bubble().layoutParams as WindowManager.LayoutParams).let { it.x to it.y }

    /** Down, move by (dx, dy), up: a drag past the touch slop, or a tap when not moved. */
    private fun touch(dx: Float = 0f, dy: Float = 0f) =
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f).forEach { (a, f) ->
            bubble().dispatchTouchEvent(MotionEvent.obtain(0, 0, a, dx * f, dy * f, 0))
        }

    @Test
    fun permissionAndSettings() {
        // Each overlay-permission state is reported back as a Boolean.
        for (can in listOf(false, true)) {
            ShadowSettings.setCanDrawOverlays(can)
            assertEquals(can, call("isPermissionGranted"))
        }
        // openOverlaySettings replies null and opens the system overlay-permission screen for this
        // package as a new task.
        assertNull(call("openOverlaySettings"))
        val i = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION to Uri.parse("package:com.brarora.pocketwaifu"), i.action to i.data)
        assertTrue(i.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun proStatusAndUserName() {
        // A Boolean true makes the user premium; a string argument clears premium instead of
        // keeping the earlier true.
        call("updateProStatus", true)
        assertTrue(Premium.isPremium())
        call("updateProStatus", "yes")
        assertFalse(Premium.isPremium())
        call("setUserName", "Ann")
        // The name set over the channel appears under user_name in CloudFunctions.userData.
        assertEquals("Ann", CloudFunctions.userData()["user_name"])
    }

    @Test
    fun waifuData() {
        // A complete map replies null and decodes the bytes into CurrentWaifu.bitmap, which is 24
        // px wide for this resource.
        assertNull(call("setWaifuData", waifu))
        val bitmap = CurrentWaifu.bitmap!!
        assertEquals(24, bitmap.width)
        val stored = listOf("w1", "Ann")
        // A missing or mistyped field: no answer, nothing changed.
        for (bad in listOf("x", waifu + ("id" to 2), waifu + ("id" to "w2") - "name")) {
            // The cases are a non-map value, a numeric id, and a map with no name.
            assertEquals("none", call("setWaifuData", bad))
        }
        // The same bitmap instance is still held, so none of the rejected calls replaced it.
        assertSame(bitmap, CurrentWaifu.bitmap)
        assertEquals(stored, listOf(CurrentWaifu.id, CurrentWaifu.name))
        // Clearing the in-memory id and name still reads back the earlier values, so these fields
        // fall back to what was stored.
        CurrentWaifu.apply { id = null; name = null }
        assertEquals(stored, listOf(CurrentWaifu.id, CurrentWaifu.name))
    }

    @Test
    fun showBubble() {
        // showBubble replies null, stops any running bubble and then starts a new one.
        assertNull(call("showBubble"))
        assertEquals(bubbleName, stopped())
        // get() returns the created service so its foreground notification can be read.
        val service = started().get()
        val n = shadowOf(service).lastForegroundNotification
        // The foreground notification uses priority -2 (minimum) and the service category, on the
        // channel the service itself reports.
        assertEquals(listOf("Pocket Waifu", "Hii~ I'm your Pocket Waifu! Just tap on the bubble!", R.drawable.notificationIcon, -2, "service", service.channelId()),
            listOf(n.extras.getString(Notification.EXTRA_TITLE), n.extras.getString(Notification.EXTRA_TEXT), n.smallIcon.resId, n.priority, n.category, n.channelId))
        val v = bubble()
        val p = v.layoutParams as WindowManager.LayoutParams
        // The bubble window is 72 by 72 px, of type application overlay, and fully opaque.
        assertEquals(listOf(72, 72, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 1f), listOf(p.width, p.height, p.type, v.alpha))
        // No waifu bitmap: the default drawable (96 px), grown by the 8 dp outline on each side.
        assertEquals(112, shownWidth())
        // A method the handler does not know answers notImplemented.
        assertEquals("notImplemented", call("flyAway"))
    }

    @Test
    fun paywallOnLaunch() {
        // The paywall request reaches Dart only when the launch intent carries open_paywall.
        for (open in listOf(true, false)) {
            val got = mutableListOf<String>()
            val c = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).apply { if (open) putExtra("open_paywall", true) }).create()
            // The handler is installed between create and start, so a call made during start,
            // resume or becoming visible is caught.
            MethodChannel(MainActivity.flutterEngine.dartExecutor.binaryMessenger, "com.brarora.pocketwaifu/overlay").setMethodCallHandler { call, _ -> got += call.method }
            c.start().resume().visible()
            idle()
            assertEquals(if (open) listOf("showPaywall") else listOf(), got)
        }
    }

    @Test
    fun dragSnapsAndAppResets() {
        // Right half: x = width 320 - 72 dp - 48, y clamped to height 470 - 8; then left half: both at the 8 px margin.
        for ((move, snapped) in listOf((250f to 1000f) to (200 to 462), (-100f to -1000f) to (8 to 8))) {
            // After a drag, the snapped position outlives the destroyed service and is where the
            // next bubble appears.
            val s = bubbleUp()
            touch(move.first, move.second)
            s.destroy()
            bubbleUp()
            assertEquals(snapped, at())
        }
        // With the app-launching flag set, resuming MainActivity stops the bubble.
        OverlayActivity.setAppLaunching(true)
        main.pause().resume()
        assertEquals(bubbleName, stopped())
        // Reads the private static field by reflection to check that the resume cleared it.
        assertFalse(OverlayActivity::class.java.getDeclaredField("appLaunching").apply { isAccessible = true }.getBoolean(null))
        // The saved drag position is gone as well, so the next bubble opens at 0,0.
        bubbleUp()
        assertEquals(0 to 0, at())
    }

    @Test
    fun tapOpensOverlay() {
        // Stores the bitmap, id "w1" and name "Ann" before the bubble is shown.
        call("setWaifuData", waifu)
        // Second pass as after the process was gone: only Prefs hold the id and name.
        repeat(2) {
            bubbleUp()
            // Only the first pass still has the bitmap in memory, because each pass clears
            // CurrentWaifu at its end.
            if (it == 0) assertEquals(24 + 16, shownWidth())
            // A tap with no movement stops the bubble and opens OverlayActivity, passing the name
            // and id as extras.
            touch()
            assertEquals(bubbleName, stopped())
            val i = shadowOf(app).nextStartedActivity
            assertEquals(listOf(OverlayActivity::class.java.name, "Ann", "w1"), listOf(i.component!!.className, i.getStringExtra("name"), i.getStringExtra("id")))
            // delete returns true only when the file exists, so each pass checks that w1.png is
            // present in the app's files directory.
            assertTrue(File(app.filesDir, "w1.png").delete())
            CurrentWaifu.apply { bitmap = null; id = null; name = null }
        }
        // No id at all: the bubble stops but no overlay opens.
        Prefs.putString("current_waifu_id", null)
        // Without an id, the tap still stops the bubble but starts no activity.
        bubbleUp()
        touch()
        assertEquals(bubbleName, stopped())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun refreshRestartsOnce() {
        // Database writes made during the refresh complete on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A separate chat id, j13, keeps this test's stored replies in their own chat path.
        call("setWaifuData", waifu + ("id" to "j13"))
        val chat = "user_data/${FirebaseAuth.getInstance().currentUser!!.uid}/chats/j13"
        // The mood of each message stored in the chat, or an empty list when the chat does not
        // exist.
        fun replies() = (RemoteDatabaseProvider.getInstance().read(chat) as Map<*, *>?).orEmpty().values.map { (it as Map<*, *>)["mood"] }
        val first = bubbleUp()
        // After five minutes of looper time, one reply with mood lonely is stored, and the bubble
        // has stopped itself.
        idle(5)
        assertEquals(listOf("lonely"), replies())
        assertTrue(shadowOf(first.get()).isStoppedBySelf)
        first.destroy()
        // The bubble started itself again, and started() builds that new instance.
        val second = started()
        // The next reply does not restart the bubble again until it is tapped.
        idle(5)
        assertEquals(2, replies().size)
        // A second reply arrives, but no third bubble start follows it.
        assertNull(shadowOf(app).nextStartedService)
        // A tap re-arms the restart: after a new bubble and another five minutes, started()
        // expects one more start.
        touch()
        second.destroy()
        bubbleUp()
        idle(5)
        started()
    }
}
