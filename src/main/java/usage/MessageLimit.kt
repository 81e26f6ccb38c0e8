package usage

import android.content.SharedPreferences
import app.ui2.PrefCounter
import app.ui2.Prefs
import billing.ProStatus
import io.reactivex.Observable

object MessageLimit {
    const val FREE_MESSAGES = 20

    private const val KEY = "limit_message_count"

    /**
     * Messages counted against the free limit; bonus messages count it down.
     */
    val counter = LimitCounter()

    /**
     * Emits whenever the limit counter or the pro flag changes.
     */
    val changes: Observable<Unit> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY || key == ProStatus.PRO_KEY) emitter.onNext(Unit)
        }
        Prefs.sharedPrefs.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable { Prefs.sharedPrefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    class LimitCounter : PrefCounter(KEY) {
        /**
         * Pro users have no limit.
         */
        fun isUnderLimit(): Boolean = Premium.isPremium() || getCount() < FREE_MESSAGES
    }
}
