// Stand-in for the ads SDK's rewarded ad (not served): load() always succeeds with an ad for the
// unit; show() grants the reward (one item) to the listener, then reports the ad dismissed.
package kg

import android.app.Activity
import android.content.Context
import of.g_2
import of.l_2

class c_2 private constructor(val adUnitId: String) {

    private var fullScreenContentCallback: l_2? = null

    fun setFullScreenContentCallback(callback: l_2) {
        fullScreenContentCallback = callback
    }

    fun show(activity: Activity?, onUserEarnedReward: (Int) -> Unit) {
        onUserEarnedReward(REWARD_AMOUNT)
        fullScreenContentCallback?.b()
    }

    companion object {
        private const val REWARD_AMOUNT = 1

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: g_2, callback: d_2) {
            callback.onAdLoaded(c_2(adUnitId))
        }
    }
}
