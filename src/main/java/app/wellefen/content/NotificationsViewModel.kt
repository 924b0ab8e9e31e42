package app.wellefen.content

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.auth.NotificationStore
import model.ItemNotification

/** The current reader's notifications, as the notifications screen shows and changes them. */
class NotificationsViewModel(private val context: Application) : AndroidViewModel(context) {

    /**
     * Built on first use, with the Application context the view model received.
     */
    private val notificationStore by lazy { NotificationStore(context) }

    suspend fun loadNotifications(): ArrayList<ItemNotification>? = notificationStore.getNotificationsSorted()

    /** The sender's name, the notification text and the sender's image; null when they can't be read. */
    suspend fun fetchSenderDetails(senderId: String, type: String, bookTitle: String, isOpponent: Boolean): ArrayList<String>? =
        notificationStore.buildMessage(senderId, type, bookTitle, isOpponent)?.mapTo(ArrayList()) { it.toString() }

    /**
     * The Boolean is the store's result, passed through unchanged.
     */
    suspend fun markAsRead(notificationId: String): Boolean = notificationStore.ckeckNotification(notificationId)

    suspend fun deleteNotification(notificationId: String): Boolean = notificationStore.decrementNotifications(notificationId)
}
