// Stand-in for Flutter's method call (not served): the method name and its arguments().
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, private val arguments: Any?) {

    @Suppress("UNCHECKED_CAST")
    fun <T> arguments(): T = arguments as T
}
