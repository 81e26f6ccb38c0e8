/*
 * Sets up the application at startup. It stores the application context for static access, fills
 * the product store when it is empty, and starts TikTok tracking and Mobile Ads. The companion
 * then resolves colors, drawables and strings through that stored context.
 */
package com.brarora.pocketwaifu.presentation.base

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.MobileAds
import com.tiktok.TikTokBusinessSdk
import lo.AppBase
import nj.ProductStore

open class BaseApplication : AppBase() {

    override fun onCreate() {
        // This is set before super.onCreate, so anything the base class's startup reaches can
        // already read context.
        AppContext = applicationContext
        super.onCreate()

        // initialize runs only while getProducts returns an empty list, so it is skipped once
        // products exist.
        if (ProductStore.getProducts(this).isEmpty()) {
            ProductStore.initialize(this)
        }

        val ttConfig = TikTokBusinessSdk.TTConfig(applicationContext)
            .setAppId("YOUR_APP_ID")
            .setTTAppId("YOUR_TIKTOK_APP_ID")
            .enableAutoIapTrack()

        TikTokBusinessSdk.initializeSdk(ttConfig)

        // Tracking starts only after initializeSdk has taken the config built above.
        TikTokBusinessSdk.startTrack()


        MobileAds.initialize(this)

    }

    companion object {
        /**
         * Reading context before onCreate has run throws UninitializedPropertyAccessException.
         */
        private lateinit var AppContext: Context

        val context: Context
            get() = AppContext

        fun getColor(id : Int) = ContextCompat.getColor(context, id)

        fun getDrawable(id : Int): Drawable? = ContextCompat.getDrawable(context, id)

        fun getString(id : Int): String = context.getString(id)
    }
}
