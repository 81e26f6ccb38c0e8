// Stand-in for Flutter's FlutterEngine (not served): no Dart runs here; the engine only carries
// method calls between the channels opened on its messenger, so a caller can play the Dart side.
package io.flutter.embedding.engine

import android.content.Context
import wo.i_2
import wo.j_2

class FlutterEngine(val context: Context) {

    private val executor = DartExecutor()

    fun k(): DartExecutor = executor

    class DartExecutor {
        private val messenger = BinaryMessenger()

        fun k(): BinaryMessenger = messenger
    }

    /**
     * Carries a call from one channel to the channel of the same name on the other side: the
     * latest other channel of that name that has a handler. With none, the caller's result gets
     * notImplemented, as Flutter answers a call nobody handles.
     */
    class BinaryMessenger {
        private val handlers = mutableMapOf<j_2, (i_2, j_2.d_2) -> Unit>()

        fun setHandler(channel: j_2, handler: (i_2, j_2.d_2) -> Unit) {
            handlers.remove(channel)
            handlers[channel] = handler
        }

        fun send(from: j_2, call: i_2, result: j_2.d_2) {
            val handler = handlers.entries.lastOrNull { it.key !== from && it.key.name == from.name }?.value
            if (handler == null) result.notImplemented() else handler(call, result)
        }
    }
}
