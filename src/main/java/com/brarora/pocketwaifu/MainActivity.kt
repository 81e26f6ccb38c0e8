/*
 * Hosts the Flutter UI and exposes an "android" method channel. Through it Dart checks and
 * requests overlay permission, updates pro status and user name, sets the current waifu and starts
 * the bubble service. While the activity is created, started or resumed, the bubble service is
 * stopped, and on resume its stored position is also reset. The engine is kept in the companion,
 * and once the first Flutter frame is shown it asks Dart for the paywall when the launch intent
 * sets open_paywall.
 */
package com.brarora.pocketwaifu

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import billing.ProStatus
import com.brarora.pocketwaifu.presentation.overlay.OverlayActivity
import common.CurrentWaifu
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import app.ui2.Prefs
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity: FlutterActivity() {

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var flutterEngine: FlutterEngine

        private var instance: MainActivity? = null

        fun isActivityRunning(): Boolean {
            return isRunning
        }

        private var isRunning = false
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "android")
            .setMethodCallHandler { call, result ->
                handleMethodCall(call, result)
            }
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "isPermissionGranted" -> result.success(hasOverlayPermission())
            "openOverlaySettings" -> {
                openOverlaySettings()
                result.success(null)
            }
            "updateProStatus" -> {
                // A missing or non-boolean argument counts as not pro.
                val isPro = call.arguments<Any?>() as? Boolean
                ProStatus.update(isPro ?: false)
                result.success(null)
            }
            "setUserName" -> {
                val name = call.arguments<Any?>() as? String
                Prefs.putString("user_name", name)
                result.success(null)
            }
            "setWaifuData" -> {
                // If any field is missing or has the wrong type, the call returns early and the
                // current waifu stays unchanged.
                val args = call.arguments<Any?>() as? Map<*, *> ?: return
                val bytes = args["bitmap"] as? ByteArray ?: return
                val id = args["id"] as? String ?: return
                val name = args["name"] as? String ?: return
                // decodeByteArray returns null for bytes it cannot decode; the bubble then falls
                // back to the default drawable.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

                CurrentWaifu.bitmap = bitmap
                CurrentWaifu.id = id
                CurrentWaifu.name = name

                // The id and name are also stored in Prefs, while the bubble reads only the
                // in-memory CurrentWaifu fields.
                Prefs.apply {
                    putString("current_waifu_id", id)
                    putString("current_waifu_name", name)
                }

                result.success(null)
            }
            "showBubble" -> {
                // Stopping first replaces any running bubble, so the new setupBubble reads the
                // latest waifu data.
                stopService(Intent(this, BubbleService::class.java))
                val intent = Intent(
                    context,
                    BubbleService::class.java
                )
                context.startForegroundService(intent)
                result.success(null)
            }
            else -> {
                // Any other method name is answered as not implemented.
                result.notImplemented()
            }
        }
    }

    private fun hasOverlayPermission(): Boolean {
        return Settings.canDrawOverlays(this)
    }

    private fun openOverlaySettings() {
        Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        ).apply {
            // Needed because the settings screen opens in its own task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(this)
        }
    }

    override fun onStart() {
        super.onStart()
        stopBubbleService()
    }

    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        openPaywallIfRequested()
    }

    private fun openPaywallIfRequested() {
        // Checked after the first Flutter frame, using the extra from the intent that launched the
        // activity.
        if (intent.getBooleanExtra("open_paywall", false)) {
            MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                "com.brarora.pocketwaifu/overlay"
            ).invokeMethod("showPaywall", null)
        }
    }

    private fun stopBubbleService() {
        stopService(Intent(this, BubbleService::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        instance = this
        isRunning = true

        // Throws if the activity has no engine attached.
        flutterEngine = getFlutterEngine()!!

        stopBubbleService()
    }

    override fun onResume() {
        super.onResume()
        // The next bubble starts at (0, 0) instead of its last snapped spot.
        BubbleService.resetPosition()
        stopBubbleService()
        OverlayActivity.setAppLaunching(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isActivityRunning reports false from here on.
        isRunning = false
        instance = null
    }
}
