/*
 * Asks a cloud function named "push" to deliver a message to one device token, adding routing data
 * that tells the receiving app which screen to open. sendNotification is the entry point and sorts
 * the type into one of two senders. Both senders set click_action in the caller's extra map and
 * send that map as the message payload, so the caller's map is changed in place.
 */
package app.ui2

import android.content.Context
import app.development.wellefen.app.CloudFunctionsClient
import app.development.wellefen.app.FirestoreRefs
import app.notification.NotificationType
import kotlinx.coroutines.tasks.await

class PushSender(private val context: Context) : FirestoreRefs() {
    /**
     * Wrapped in lazy, so the client is built only on the first send.
     */
    private val managerLazy = lazy { CloudFunctionsClient(context) }
    private val pushClient: CloudFunctionsClient
        get() = managerLazy.value

    private suspend fun sendPush(body: HashMap<String, Any?>): Boolean {
        val send = pushClient.callStringFunction("push", body)
        // await suspends until the call finishes and rethrows a task failure; any result other
        // than the exact string "FAILURE" counts as success.
        return send.await() != "FAILURE"
    }

    /**
     * NEW_RESPONSE_COMMENT_TYPE has no branch here, so it gets the notifications-list route.
     */
    private fun resolveClickAction(type: String): String =
        when (type) {
            NotificationType.NEW_LIKE_REVIEW_TYPE.value,
            NotificationType.NEW_LIKE_COMMENT_TYPE.value,
            NotificationType.NEW_COMMENT_REVIEW_TYPE.value -> NotificationAction.OPEN_REVIEW_COMMENTS_ACTIVITY.route

            NotificationType.NEW_LIKE_RESPONSE_TYPE.value -> NotificationAction.OPEN_COMMENT_RESPONSES_ACTIVITY.route
            NotificationType.NEW_LIKE_QUOTE_TYPE.value -> NotificationAction.OPEN_LIKES_ACTIVITY.route
            NotificationType.NEW_FOLLOWER_TYPE.value -> NotificationAction.OPEN_PROFILE_ACTIVITY.route

            else -> NotificationAction.OPEN_NOTIFICATIONS_ACTIVITY.route
        }

    private suspend fun sendCommentPush(token: String, type: String, extra: MutableMap<String, Any?>): Boolean {
        // For every type except quotes, a missing commentId or responseId is replaced by an empty
        // string so both keys are present. For example, a like on a response with only commentId
        // set gains responseId = "".
        if (type != NotificationType.NEW_LIKE_QUOTE_TYPE.value) {
            val commentId = extra["commentId"]?.toString() ?: ""
            val responseId = extra["responseId"]?.toString() ?: ""
            extra["commentId"] = commentId
            extra["responseId"] = responseId
        }
        extra["click_action"] = resolveClickAction(type)

        return sendPush(hashMapOf<String, Any?>("token" to token, "message" to extra))
    }

    private suspend fun sendTokenPush(token: String, type: String, extra: MutableMap<String, Any?>): Boolean {
        extra["click_action"] = resolveClickAction(type)
        return sendPush(hashMapOf<String, Any?>("token" to token, "message" to extra))
    }

    /**
     * Unknown types return false without calling the function.
     */
    suspend fun sendNotification(token: String, type: String, extra: MutableMap<String, Any?>): Boolean =
        when (type) {
            NotificationType.NEW_LIKE_REVIEW_TYPE.value,
            NotificationType.NEW_LIKE_COMMENT_TYPE.value,
            NotificationType.NEW_LIKE_RESPONSE_TYPE.value,
            NotificationType.NEW_LIKE_QUOTE_TYPE.value -> sendCommentPush(token, type, extra)

            NotificationType.NEW_FOLLOWER_TYPE.value,
            NotificationType.NEW_COMMENT_REVIEW_TYPE.value,
            NotificationType.NEW_RESPONSE_COMMENT_TYPE.value -> sendTokenPush(token, type, extra)

            else -> false
        }

    enum class NotificationAction(val route: String) {
        OPEN_NOTIFICATIONS_ACTIVITY("OPEN_NOTIFICATIONS_ACTIVITY"),
        OPEN_REVIEW_COMMENTS_ACTIVITY("OPEN_REVIEW_COMMENTS_ACTIVITY"),
        OPEN_COMMENT_RESPONSES_ACTIVITY("OPEN_COMMENT_RESPONSES_ACTIVITY"),
        OPEN_PROFILE_ACTIVITY("OPEN_PROFILE_ACTIVITY"),
        OPEN_LIKES_ACTIVITY("OPEN_LIKES_ACTIVITY")
    }
}
