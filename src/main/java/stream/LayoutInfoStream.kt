package stream

import consumer.LayoutInfoConsumer

/**
 * Window layout infos as they come; a subscribed consumer gets each one until it unsubscribes.
 */
interface LayoutInfoStream {
    fun subscribe(consumer: LayoutInfoConsumer)
    fun unsubscribe(consumer: LayoutInfoConsumer)
}
