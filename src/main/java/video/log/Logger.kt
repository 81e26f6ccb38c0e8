package video.log

import android.util.Log

/**
 * Writes the library's messages to logcat. The message is built only here; flags tell which part
 * of the library logs (64 is the encoder).
 */
object Logger {

    fun log(flags: Long, tag: String, message: () -> String) {
        Log.d(tag, message())
    }

    fun info(flags: Long, tag: String, message: () -> String) {
        Log.i(tag, message())
    }
}
