package listener

import consumer.LayoutInfoConsumer
import stream.LayoutInfoStream
import java.util.concurrent.Executor

/**
 * Feeds each added consumer its stream's values on its executor, until the consumer is removed.
 */
class LayoutListenerRegistry {
    private val unsubscribers = HashMap<LayoutInfoConsumer, () -> Unit>()

    fun add(executor: Executor, consumer: LayoutInfoConsumer, stream: LayoutInfoStream) {
        val delivery = LayoutInfoConsumer { info -> executor.execute { consumer.accept(info) } }
        unsubscribers[consumer] = { stream.unsubscribe(delivery) }
        stream.subscribe(delivery)
    }

    fun remove(consumer: LayoutInfoConsumer) {
        unsubscribers.remove(consumer)?.invoke()
    }
}
