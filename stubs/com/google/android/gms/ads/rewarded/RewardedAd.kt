// Stand-in for the ads SDK's rewarded ad (not served): load() always succeeds with an ad for the
// unit; show() grants the reward (one item) to the listener, then reports the ad dismissed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedAd private constructor(val adUnitId: String) {

    private var fullScreenContentCallback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback) {
        fullScreenContentCallback = callback
    }

    fun show(activity: Activity?, onUserEarnedReward: (Int) -> Unit) {
        onUserEarnedReward(REWARD_AMOUNT)
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        private const val REWARD_AMOUNT = 1

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            callback.onAdLoaded(RewardedAd(adUnitId))
        }
    }
}
