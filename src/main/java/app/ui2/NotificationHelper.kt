/*
 * Posts local notifications to one of two channels, chosen from the notification type passed at
 * construction. The init block resolves the channel id and name, then on Android O and later
 * registers the channel, which must exist there before its notifications are shown. Callers then
 * use notifyCompat, built with NotificationCompat, or notifyPlatform, built with the framework
 * Notification.Builder. Both apply the same title, big-text body, auto-cancel, vibration, tap
 * intent and icons, and both post through one lazily fetched NotificationManager.
 */
package app.ui2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import app.resources.DrawableIds
import kotlin.random.Random

class NotificationHelper(context: Context, notificationType: String) : ContextWrapper(context) {
    private var channelId: String
    private var channelName: String
    /**
     * Looked up on first access; on O and later that first access already happens inside init
     * through createChannel.
     */
    private val manager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    init {
        channelId = channelIdFor(notificationType)
        channelName = channelNameFor(notificationType)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
    }

    /**
     * Only the exact type "FCM_SERVICE_NOTIFICATION" selects the FCM channel; any other string
     * falls through to the bookshelf channel, and channelNameFor pairs the name the same way.
     */
    private fun channelIdFor(type: String): String =
        if (type == "FCM_SERVICE_NOTIFICATION") "CHANNEL_FCM_ID"
        else "CHANNEL_BOOKSHELF_ID"

    private fun channelNameFor(type: String): String =
        if (type == "FCM_SERVICE_NOTIFICATION") "CHANNEL_FCM_NAME"
        else "CHANNEL_BOOKSHELF_NAME"

    private fun buildCompatNotification(title: String, message: String, logo: Bitmap?, pendingIntent: PendingIntent?) =
        NotificationCompat.Builder(applicationContext, channelId).apply {
            setContentTitle(title)
            setContentText(message)
            setStyle(NotificationCompat.BigTextStyle().bigText(message))
            setAutoCancel(true)
            // Android reads this array as alternating millisecond durations, starting with a wait
            // before the first buzz.
            setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
            setContentIntent(pendingIntent)
            setSmallIcon(DrawableIds.notificationIcon)
            setLargeIcon(logo)
        }

    /**
     * Below O the builder is created without a channel id, since channels do not exist there.
     */
    private fun buildNotification(title: String, message: String, logo: Bitmap?, pendingIntent: PendingIntent?) =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(applicationContext, channelId)
        else Notification.Builder(applicationContext)).apply {
            setContentTitle(title)
            setContentText(message)
            setStyle(Notification.BigTextStyle().bigText(message))
            setAutoCancel(true)
            setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
            setContentIntent(pendingIntent)
            setSmallIcon(DrawableIds.notificationIcon)
            setLargeIcon(logo)
        }

    fun notifyCompat(title: String, message: String, logo: Bitmap? = null, pendingIntent: PendingIntent? = null) {
        val builder = buildCompatNotification(title, message, logo, pendingIntent)
        // A random id usually makes each call a separate notification rather than replacing the
        // previous one.
        manager.notify(Random.nextInt(), builder.build())
    }

    fun notifyPlatform(title: String, message: String, logo: Bitmap? = null, pendingIntent: PendingIntent? = null) {
        val override2 = buildNotification(title, message, logo, pendingIntent)
        manager.notify(Random.nextInt(), override2.build())
    }

    @androidx.annotation.RequiresApi(api = android.os.Build.VERSION_CODES.O)
    fun createChannel() {
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
            enableLights(true)
            enableVibration(true)
            // Reads the channel sound; the value is not used
            sound
            lightColor = Color.RED
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        manager.createNotificationChannel(channel)
    }

    companion object
}
