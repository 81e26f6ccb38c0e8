package billing

import app.ui2.Prefs

/**
 * The pro flag, set only from the app's host channel (updateProStatus).
 */
object ProStatus {
    const val PRO_KEY = "is_pro"

    fun update(isPro: Boolean) {
        Prefs.putBoolean(PRO_KEY, isPro)
    }
}
