/*
 * Gathers small app-wide helpers: random UUID strings for ids, hiding an activity's status and
 * navigation bars, and a shared untyped map.
 */
package app.ui2

import android.app.Activity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.util.UUID

val defaultPrefs: Prefs = Prefs

fun newId(): String {
    return UUID.randomUUID().toString()
}

fun applyWindowInsets(activity: Activity) {
    val controller = WindowInsetsControllerCompat(
        activity.window,
        activity.window.decorView
    )
    controller.hide(WindowInsetsCompat.Type.systemBars())
}

val cache = HashMap<Any, Any>()
