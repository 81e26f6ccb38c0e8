/*
 * Shows the current waifu image as a floating bubble from a foreground service, and a tap on it
 * stops the service and opens OverlayActivity with the waifu's name, id and image. A handler task
 * runs repeatedly: onCreate starts it and onDestroy removes it. On each tick it asks
 * RegenerateReplyUsecase for a new reply, and on success it stops this service and starts a new
 * one with the companion's hidden flag set, so the new bubble draws a notification badge. The
 * bubble position and the hidden flag live in the companion, so they carry over to the next
 * service instance, whose setupBubble reads them.
 */
package com.brarora.pocketwaifu

import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import chat.RegenerateReplyUsecase
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.brarora.pocketwaifu.presentation.overlay.OverlayActivity
import common.ColorRes
import common.CurrentWaifu
import common.DrawableRes
import config.RemoteConfig
import com.torrydo.floatingbubbleview.FloatingBubble
import com.torrydo.floatingbubbleview.FloatingBubbleService
import androidx.core.app.NotificationCompat
import androidx.core.math.MathUtils
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import app.ui2.addNotificationBadge
import app.ui2.addOutline
import app.ui2.dpToPx
import app.ui2.toBitmap

class BubbleService : FloatingBubbleService() {

    private val disposables = CompositeDisposable()

    private lateinit var currentBitmap: Bitmap
    private var waifuId: String? = null
    private var waifuName: String? = null

    /**
     * Read once per instance, in minutes, and converted to milliseconds at each post: 5 becomes 5
     * * 60 * 1000 = 300000 ms.
     */
    private val messageDelayMinutes = RemoteConfig.getInstance().getLong("re_message_delay_minutes")
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A random value per instance, so each service instance uses its own notification channel id.
     */
    private val instanceId = UUID.randomUUID().toString()

    companion object {
        private var posX = 0
        private var posY = 0
        private var hidden = false

        fun resetPosition() {
            posX = 0
            posY = 0
        }
    }

    override fun channelId(): String {
        return instanceId
    }

    override fun onCreate() {
        super.onCreate()
        // The first refresh runs one full delay after creation, not at once.
        handler.postDelayed(refreshTask, messageDelayMinutes * 60 * 1000)
    }

    override fun onDestroy() {
        // Removing the task first stops a pending tick from starting a new service after this one
        // is gone.
        handler.removeCallbacks(refreshTask)
        super.onDestroy()
        // Disposing drops the pending reply subscription, so its success callback no longer runs.
        disposables.dispose()
    }

    override fun setupBubble(action: FloatingBubble.Action): FloatingBubble.Builder {
        // Uses the default drawable when no bitmap has been set through MainActivity's
        // setWaifuData.
        currentBitmap = CurrentWaifu.bitmap
            ?: BaseApplication.getDrawable(DrawableRes.defaultWaifu)!!.toBitmap()
        waifuId = CurrentWaifu.id
        waifuName = CurrentWaifu.name
        // hidden is true only after a reply was regenerated while an unbadged bubble was showing.
        val bitmap = if (hidden) {
            addNotificationBadge(currentBitmap)
        } else {
            currentBitmap
        }
        val outlinedBitmap = addOutline(bitmap, BaseApplication.getColor(ColorRes.outline), 8.dpToPx)
        return FloatingBubble.Builder(this)
            .bubble(outlinedBitmap)
            .bubbleSize(72, 72)
            .bubbleStyle(null)
            .startLocation(posX, posY)
            .enableAnimateToEdge(true)
            .closeBubbleSize(60, 60)
            .closeBubbleStyle(null)
            .enableCloseBubble(true)
            .bottomBackground(true)
            .addFloatingBubbleListener(object : FloatingBubble.Listener {
                override fun onClick() {
                    hidden = false
                    // Clears the badge state before stopping, so the next bubble is drawn without
                    // the badge.
                    stopService(Intent(this@BubbleService, BubbleService::class.java))

                    BaseApplication.context.apply {
                        // If the name or id is null, the lambda returns here and the overlay does
                        // not open, though the service has already been stopped.
                        startActivity(OverlayActivity.createIntent(waifuName ?: return, waifuId ?: return, currentBitmap))
                    }
                }

                override fun onFingerUp(x: Int, y: Int) {
                    super.onFingerUp(x, y)
                    val metrics = resources.displayMetrics
                    val screenWidth = metrics.widthPixels
                    val screenHeight = metrics.heightPixels

                    val margin = 8

                    // snap to the nearer horizontal screen edge
                    val targetX = if (x < screenWidth / 2) {
                        0
                    } else {
                        screenWidth - 72.dpToPx - 48
                    }

                    // The clamp keeps the stored position at least 8 px inside the screen, so a
                    // left target of 0 is stored as 8.
                    posX = MathUtils.clamp(targetX, margin, screenWidth - margin)
                    posY = MathUtils.clamp(y, margin, screenHeight - margin)
                }

                override fun onFingerMove(x: Int, y: Int) {
                    super.onFingerMove(x, y)
                }

                override fun onFingerDown(x: Int, y: Int) {
                    super.onFingerDown(x, y)
                }

                override fun onDestroy() {
                    super.onDestroy()
                }
            })
            .opacity(1f)
    }

    override fun setupNotificationBuilder(channelId: String): Notification {
        return NotificationCompat.Builder(this, channelId).setOngoing(true).setSmallIcon(DrawableRes.notificationIcon).setContentTitle("Pocket Waifu").setContentText("Hii~ I'm your Pocket Waifu! Just tap on the bubble!").setPriority(NotificationCompat.PRIORITY_MIN).setCategory(Notification.CATEGORY_SERVICE).build()
    }

    /**
     * Reschedules itself after each run, so ticks repeat until onDestroy removes it.
     */
    private val refreshTask = object : Runnable {
        override fun run() {
            restartBubble()
            handler.postDelayed(this, messageDelayMinutes * 60 * 1000)
        }
    }

    private fun restartBubble() {
        // With no waifuId this does nothing, but the tick still reschedules.
        disposables.add(
            RegenerateReplyUsecase.regenerateReply(waifuId ?: return)
                .subscribe(
                    {
                        // Only the first success while unbadged restarts the service; later
                        // successes while hidden do nothing.
                        if (!hidden) {
                            stopSelf()
                            // Set before the new start, so the new instance's setupBubble sees it
                            // and draws the badge.
                            hidden = true
                            BaseApplication.context.apply {
                                val intent = Intent(this, BubbleService::class.java)
                                BaseApplication.context.startForegroundService(intent)
                            }
                        }
                    },
                    // errors are ignored
                    { }
                )
        )
    }
}
