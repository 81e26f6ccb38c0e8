// Stand-in for Google Mobile Ads' MobileAds (not served): the ads stand-in needs no set-up, so
// initialize() only records that it was called.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    var isInitialized = false
        private set

    fun initialize(context: Context) {
        isInitialized = true
    }
}
