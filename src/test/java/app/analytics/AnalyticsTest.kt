/*
 * Robolectric tests for two analytics helpers. An executor runs submitted tasks off the test
 * thread, and a bridge forwards event, screen, user and id calls to the analytics client.
 */
package app.analytics

import android.os.Bundle
import com.google.android.gms.internal.measurement.zzdg
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
    private val client = FirebaseAnalytics.k(analytics)

    @Test
    fun executorRunsTasksOnItsThreadThroughTheWrapper() {
        // Four core and eight maximum threads, one-second keep-alive, unbounded queue.
        val executor = AnalyticsExecutor(analytics, 4, 8, 1, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
        val appInstanceId = executor.submit(AppInstanceIdTask(analytics))
        val sessionId = executor.submit(SessionIdTask(analytics))
        // Each task's result must match what the client itself returns.
        assertEquals(client.zzc(), appInstanceId.get())
        assertEquals(client.zze(), sessionId.get())
        // The two submissions must have run on one thread, and not the test's own.
        val threads = zzdg.zza().threads.takeLast(2)
        assertEquals(1, threads.toSet().size)
        assertNotSame(Thread.currentThread(), threads[0])
        executor.shutdown()
    }

    @Test
    fun bridgeHandsCallsOn() {
        val bridge = MeasurementBridge(client)
        // Default parameters set through the bridge must show up on the next event logged straight
        // through analytics.
        bridge.setDefaultEventParameters(Bundle().apply { putString("lang", "en") })
        analytics.logEvent("send_message", Bundle().apply { putString("waifu_id", "w1") })
        bridge.logEvent("app", "screen_view", Bundle().apply { putString("screen_name", "chat") })
        analytics.setUserProperty("message_count", "3")
        bridge.setUserId("u1")
        // Events logged through analytics and through the bridge land in one list, in call order.
        assertEquals(listOf("send_message", "screen_view"), client.events.map { it.name })
        assertEquals("en", client.events[0].params.getString("lang"))
        assertEquals("chat", bridge.currentScreenName)
        assertEquals(mapOf("message_count" to "3"), bridge.getUserProperties("app", null, false))
        // Event ids count up from one on a new bridge.
        assertEquals(listOf(1L, 2L), listOf(bridge.generateEventId(), bridge.generateEventId()))
        assertEquals(listOf(client.zzc(), "com.brarora.pocketwaifu", "u1"), listOf(bridge.appInstanceId, bridge.appId, client.userId))
    }
}
