package app.development.wellefen.app

import androidx.annotation.VisibleForTesting

/**
 * The user's subscription. The app has no purchase flow, so no user is subscribed; only a test may
 * set it.
 */
object SubscriptionManager {
    /**
     * Starts as false; only tests write it, other code only reads it.
     */
    var isSubscribed: Boolean = false
        @VisibleForTesting set
}
