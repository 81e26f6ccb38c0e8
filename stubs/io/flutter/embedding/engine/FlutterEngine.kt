// Stand-in for Flutter's FlutterEngine (not served): no Dart runs here; the engine's Dart executor
// only gives the messenger that the channels talk over, so a caller can play the Dart side.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(val context: Context) {

    val dartExecutor = DartExecutor()

    class DartExecutor {
        val binaryMessenger = BinaryMessenger()
    }
}
