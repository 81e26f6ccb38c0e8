// Stand-in for the floating-bubble library's service (not served): a foreground Service that shows
// the subclass's notification setupNotificationBuilder(channelId()) on the channel channelId() and
// puts the bubble built by setupBubble() on screen as an application overlay until the service is
// destroyed.
package com.torrydo.floatingbubbleview

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FloatingBubbleService : Service() {

    private var bubble: FloatingBubble.Builder? = null

    /** The notification channel id. */
    abstract fun channelId(): String

    /** The foreground notification, on the channel channelId. */
    abstract fun setupNotificationBuilder(channelId: String): Notification

    /** The bubble to show. */
    abstract fun setupBubble(action: FloatingBubble.Action): FloatingBubble.Builder

    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannel(channelId(), applicationInfo.loadLabel(packageManager), NotificationManager.IMPORTANCE_MIN)
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        startForeground(1, setupNotificationBuilder(channelId()))
        bubble = setupBubble(FloatingBubble.Action()).also { it.show() }
    }

    override fun onDestroy() {
        bubble?.remove()
        bubble = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
