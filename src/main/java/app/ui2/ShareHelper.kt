package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.createShareIntent

/** Shares texts and opens links through the apps the user picks. */
class ShareHelper(private val context: Context) {

    /** Opens the link (a reader's social profile); the chooser is titled with the network's name. */
    fun shareLink(link: String, name: String) {
        // The chooser is shown even when only one app can open the link.
        val intent = Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(link)), name)
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun shareText(text: String) {
        // Needs the new-task flag for the same reason as shareLink.
        context.startActivity(createShareIntent(context, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
