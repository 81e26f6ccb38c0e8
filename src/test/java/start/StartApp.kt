/*
 * Starts the application as Android would under Robolectric and checks that it and its SDKs are
 * set up. It then launches the activity named by the launch intent and calls the native side over
 * Flutter method channels. Finally, it starts the first service the app asked for and prints its
 * foreground notification and every view added through the WindowManager. Steps run in order,
 * because each relies on state the previous one leaves behind.
 */
package start

import android.app.Activity
import android.app.Service
import android.os.Looper
import android.view.WindowManager
import com.brarora.pocketwaifu.MainActivity
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.google.android.gms.ads.MobileAds
import com.tiktok.TikTokBusinessSdk
import io.flutter.plugin.common.MethodChannel
import nj.ProductStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The app started as Android starts it; the README's start command `mvn -B -q test -Dtest=StartApp`. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // The static context must be the very application instance Robolectric created.
        assertTrue(app is BaseApplication && BaseApplication.context === app)
        assertTrue(ProductStore.isInitialized && MobileAds.isInitialized && TikTokBusinessSdk.isTracking)
        assertEquals(app, TikTokBusinessSdk.config!!.context)
        // Fails with a null-pointer error if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Launch intent: $launch")
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("Shown: ${activity.javaClass.name}, application ${activity.application.javaClass.simpleName}, window ${activity.window.decorView.isShown}")
        // isShown is true only when the decor view is attached and visible.
        assertTrue(activity is MainActivity && MainActivity.isActivityRunning() && activity.window.decorView.isShown)

        // The Dart side: listen on the overlay channel, call the "android" channel.
        val messenger = MainActivity.flutterEngine.dartExecutor.binaryMessenger
        // The test plays the Dart side: it answers every overlay call with success(null) so native
        // callers are not left waiting.
        MethodChannel(messenger, "com.brarora.pocketwaifu/overlay").setMethodCallHandler { call, result ->
            println("overlay channel got ${call.method}(${call.arguments<Any?>()})"); result.success(null)
        }
        val android = MethodChannel(messenger, "android")
        fun send(method: String, args: Any? = null) = android.invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) = println("$method -> $result")
            override fun notImplemented() = println("$method -> not implemented")
        })
        send("isPermissionGranted")
        send("showBubble")
        // Replies and any work posted by these calls run only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle()

        // Services start from their intents.
        val intent = shadowOf(app).nextStartedService
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1).get()
        // Stays null unless the service called startForeground, in which case the next line
        // throws.
        val n = shadowOf(service).lastForegroundNotification
        println("Notification: ${n.extras.getCharSequence("android.title")}: ${n.extras.getCharSequence("android.text")}")
        // The shadow window manager keeps each view added to it, with its layout parameters.
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.forEach {
            val p = it.layoutParams as WindowManager.LayoutParams
            println("On screen: ${it.javaClass.simpleName} at ${p.x},${p.y} ${p.width}x${p.height} type ${p.type}")
        }
    }
}
