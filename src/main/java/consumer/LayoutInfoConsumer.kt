/*
 * Single-method callback receiving each layout info value a stream delivers.
 */
package consumer

fun interface LayoutInfoConsumer {
    fun accept(info: Any)
}
