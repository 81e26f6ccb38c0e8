// Stand-in for TikTok's Business SDK (not served): keeps the configuration it is started with and
// whether tracking runs; nothing is sent anywhere.
package com.tiktok

import android.content.Context

object TikTokBusinessSdk {

    var config: TTConfig? = null
        private set

    var isTracking = false
        private set

    class TTConfig(val context: Context) {
        var appId: String? = null
            private set
        var ttAppId: String? = null
            private set
        var autoIapTrack = false
            private set

        fun setAppId(id: String) = apply { appId = id }

        fun setTTAppId(id: String) = apply { ttAppId = id }

        fun enableAutoIapTrack() = apply { autoIapTrack = true }
    }

    fun initializeSdk(config: TTConfig) {
        this.config = config
    }

    /** Tracking starts only once the SDK is initialised. */
    fun startTrack() {
        isTracking = config != null
    }
}
