package tracking

import android.app.Activity
import stream.LayoutInfoStream

/**
 * Gives the stream of an activity's window layout infos.
 */
fun interface LayoutTracker {
    fun windowLayoutInfo(activity: Activity): LayoutInfoStream
}
