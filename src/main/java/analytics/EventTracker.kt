/*
 * Logs a named analytics event whose string pairs become bundle parameters; callers reach the
 * single shared tracker through the companion's supplier.
 */
package analytics

import android.os.Bundle
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.function.Supplier

/**
 * Sends an event with its parameters to analytics.
 */
class EventTracker {

    fun track(name: String, vararg params: Pair<String, String>) {
        val bundle = Bundle()
        // A repeated key overwrites the earlier value in the bundle.
        params.forEach { (key, value) -> bundle.putString(key, value) }
        FirebaseAnalytics.getInstance(BaseApplication.context).logEvent(name, bundle)
    }

    companion object {
        private val tracker = EventTracker()

        val instance: Supplier<EventTracker> = Supplier { tracker }
    }
}
