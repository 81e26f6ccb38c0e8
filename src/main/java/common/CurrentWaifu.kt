package common

import android.graphics.Bitmap
import app.ui2.Prefs

/**
 * The waifu the bubble shows. The bitmap lives in memory only; the id and name fall back to what
 * MainActivity stored in Prefs, so a bubble started after the process was gone still knows them.
 */
object CurrentWaifu {
    var bitmap: Bitmap? = null

    var id: String? = null
        get() = field ?: Prefs.getString("current_waifu_id", null)

    var name: String? = null
        get() = field ?: Prefs.getString("current_waifu_name", null)
}
