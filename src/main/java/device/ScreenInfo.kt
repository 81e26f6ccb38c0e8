package device

import android.content.res.Configuration
import android.content.res.Resources

object ScreenInfo {
    /**
     * True on large and extra-large screens.
     */
    fun isLargeScreen(): Boolean =
        Resources.getSystem().configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
}
