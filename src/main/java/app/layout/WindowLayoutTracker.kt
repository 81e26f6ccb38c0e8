/*
 * Delegates layout stream requests to a wrapped tracker and adds listener registration: each added
 * listener gets the activity's stream from that tracker, handed to a registry with its executor
 * and consumer.
 */
package app.layout

import android.app.Activity
import java.util.concurrent.Executor
import stream.LayoutInfoStream
import consumer.LayoutInfoConsumer
import listener.LayoutListenerRegistry
import tracking.LayoutTracker

class WindowLayoutTracker(
    private val tracker: LayoutTracker,
    private val listenerRegistry: LayoutListenerRegistry
) : LayoutTracker {

    constructor(tracker: LayoutTracker) : this(tracker, LayoutListenerRegistry())

    override fun windowLayoutInfo(activity: Activity): LayoutInfoStream =
        tracker.windowLayoutInfo(activity)

    fun addWindowLayoutInfoListener(
        activity: Activity,
        executor: Executor,
        consumer: LayoutInfoConsumer
    ) {
        listenerRegistry.add(executor, consumer, tracker.windowLayoutInfo(activity))
    }

    fun removeWindowLayoutInfoListener(consumer: LayoutInfoConsumer) {
        // Removal goes by consumer alone, so no activity is needed.
        listenerRegistry.remove(consumer)
    }
}
