package app.ui2

import android.app.Activity
import ue.e_2
import v3.w1_2
import v3.x2_2

/**
 * Alias for the Prefs singleton, so both names share one store.
 */
val defaultPrefs: Prefs = Prefs

fun newId(): String {
    return e_2.f().toString()
}

fun applyWindowInsets(activity: Activity) {
    val controller = x2_2(
        activity.window,
        activity.window.decorView
    )
    controller.d(w1_2.m_2.c())
}

val cache = HashMap<Any, Any>()
