package lo

import android.app.Application
import lifecycle.ActivityTracker

/**
 * The app's Application base: tracks the app's activities from the start.
 */
open class AppBase : Application() {

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityTracker.instance)
    }
}
