package helpers

import android.content.Context
import android.content.Intent
import app.util.createShareIntent

/** Shares texts through the apps the user picks. */
class ShareHelper(private val context: Context) {
    fun share(text: String) {
        // FLAG_ACTIVITY_NEW_TASK lets this start work from a context that is not an activity.
        context.startActivity(createShareIntent(context, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
