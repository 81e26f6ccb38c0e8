// Stand-in for Flutter's method channel (not served): a named channel on an engine's messenger;
// setMethodCallHandler() sets the handler of calls coming in, invokeMethod() sends a call to the
// channel of the same name on the other side and hands its answer to the optional result.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.setHandler(this, handler)
    }

    fun invokeMethod(method: String, arguments: Any?, result: Result? = null) {
        messenger.send(this, MethodCall(method, arguments), result ?: noAnswer)
    }

    /** Handles the calls coming in on a channel. */
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /** The answer to a call. */
    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    private companion object {
        val noAnswer = object : Result {
            override fun success(result: Any?) {}
            override fun notImplemented() {}
        }
    }
}
