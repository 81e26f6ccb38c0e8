// Stand-in for the ads SDK's rewarded-ad load callback (not served): told when an ad has loaded
// or failed to load.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.LoadAdError

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {
    }

    open fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
