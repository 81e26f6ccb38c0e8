// Stand-in for Flutter's method channel (not served): a named channel on an engine's messenger;
// e() sets the handler of calls coming in, c() sends a call to the channel of the same name on
// the other side and hands its answer to the optional result.
package wo

import io.flutter.embedding.engine.FlutterEngine

class j_2(private val messenger: FlutterEngine.BinaryMessenger, val name: String) {

    fun e(handler: (i_2, d_2) -> Unit) {
        messenger.setHandler(this, handler)
    }

    fun c(method: String, arguments: Any?, result: d_2? = null) {
        messenger.send(this, i_2(method, arguments), result ?: noAnswer)
    }

    /** The answer to a call. */
    interface d_2 {
        fun success(result: Any?)
        fun notImplemented()
    }

    private companion object {
        val noAnswer = object : d_2 {
            override fun success(result: Any?) {}
            override fun notImplemented() {}
        }
    }
}
