// Stand-in for Flutter's FlutterActivity (not served): an Activity that creates its engine, hands it
// to configureFlutterEngine() so the subclass registers its channels, shows the (empty) Flutter view
// and calls onFlutterUiDisplayed() once that view is on screen. The Dart UI itself is not here.
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {

    private var engine: FlutterEngine? = null

    val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = FlutterEngine(this).also { configureFlutterEngine(it) }
        val flutterView = View(this)
        setContentView(flutterView)
        // Runs once the view is attached to the shown window.
        flutterView.post { onFlutterUiDisplayed() }
    }

    /** Called once the engine exists; subclasses open their channels here. */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    /** Called once the Flutter UI shows. */
    open fun onFlutterUiDisplayed() {}

    fun getFlutterEngine(): FlutterEngine? = engine
}
