/*
 * Tracks the foreground activity by following resume and pause callbacks; the companion holds the
 * one instance the application registers.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered with the application; current() gives the activity that is resumed, or null.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    private var resumed: Activity? = null

    fun current(): Activity? = resumed

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused activity is the tracked one, so a late pause from an older
        // activity never erases a newer resume.
        if (resumed === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        val instance = ActivityTracker()
    }
}
