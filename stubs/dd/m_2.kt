// Stand-in for the floating-bubble library's service (not served): a foreground Service that shows
// the subclass's notification s(m()) on the channel m() and puts the bubble built by e() on screen
// as an application overlay until the service is destroyed.
package dd

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class m_2 : Service() {

    private var bubble: j_2.b_2? = null

    /** The notification channel id. */
    abstract fun m(): String

    /** The foreground notification, on the channel channelId. */
    abstract fun s(channelId: String): Notification

    /** The bubble to show. */
    abstract fun e(action: j_2.a_2): j_2.b_2

    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannel(m(), applicationInfo.loadLabel(packageManager), NotificationManager.IMPORTANCE_MIN)
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        startForeground(1, s(m()))
        bubble = e(j_2.a_2()).also { it.show() }
    }

    override fun onDestroy() {
        bubble?.remove()
        bubble = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
