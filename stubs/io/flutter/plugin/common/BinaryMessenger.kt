// Stand-in for Flutter's binary messenger (not served): no Dart runs here; the messenger only
// carries method calls between the channels opened on it, so a caller can play the Dart side.
package io.flutter.plugin.common

/**
 * Carries a call from one channel to the channel of the same name on the other side: the latest
 * other channel of that name that has a handler. With none, the caller's result gets
 * notImplemented, as Flutter answers a call nobody handles.
 */
class BinaryMessenger {
    private val handlers = mutableMapOf<MethodChannel, MethodChannel.MethodCallHandler>()

    fun setHandler(channel: MethodChannel, handler: MethodChannel.MethodCallHandler) {
        handlers.remove(channel)
        handlers[channel] = handler
    }

    fun send(from: MethodChannel, call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers.entries.lastOrNull { it.key !== from && it.key.name == from.name }?.value
        if (handler == null) result.notImplemented() else handler.onMethodCall(call, result)
    }
}
