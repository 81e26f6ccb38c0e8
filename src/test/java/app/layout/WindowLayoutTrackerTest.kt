/*
 * Checks that the window layout tracker hands back the supplied stream and delivers each info
 * through the listener's executor. It also checks that delivery stops once the listener is
 * removed.
 */
package app.layout

import android.app.Activity
import consumer.LayoutInfoConsumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stream.LayoutInfoStream

@RunWith(RobolectricTestRunner::class)
class WindowLayoutTrackerTest {
    private val subscribers = mutableListOf<LayoutInfoConsumer>()
    private val stream = object : LayoutInfoStream {
        override fun subscribe(consumer: LayoutInfoConsumer) { subscribers += consumer }
        override fun unsubscribe(consumer: LayoutInfoConsumer) { subscribers -= consumer }
    }
    /**
     * Iterates over a copy, so a consumer that unsubscribes mid-emit does not disturb the loop.
     */
    private fun emit(info: Any) = subscribers.toList().forEach { it.accept(info) }

    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val tracker = WindowLayoutTracker { stream }
    private val tasks = mutableListOf<Runnable>()
    private val received = mutableListOf<Any>()
    private val consumer = LayoutInfoConsumer { received += it }

    @Test
    fun listenerIsFedOnItsExecutor() {
        assertSame(stream, tracker.windowLayoutInfo(activity))
        // This executor only queues tasks, so nothing arrives until they are run by hand.
        tracker.addWindowLayoutInfoListener(activity, { tasks += it }, consumer)
        emit("folded")
        // Emitted but not yet delivered: the delivery task still waits in the queue.
        assertEquals(listOf<Any>(), received)
        tasks.forEach { it.run() }
        assertEquals(listOf<Any>("folded"), received)
    }

    @Test
    fun removedListenerGetsNoMore() {
        // Runnable::run delivers inline, on the emitting thread.
        tracker.addWindowLayoutInfoListener(activity, Runnable::run, consumer)
        emit(1)
        tracker.removeWindowLayoutInfoListener(consumer)
        emit(2)
        assertEquals(listOf<Any>(1), received)
    }
}
