/*
 * Reads the stored pro flag; false when it was never set.
 */
package usage

import app.ui2.Prefs
import billing.ProStatus

object Premium {
    fun isPremium(): Boolean = Prefs.getBoolean(ProStatus.PRO_KEY, false)
}
