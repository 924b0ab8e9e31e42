package intents

import android.content.Intent
import android.net.Uri

/**
 * Starting this intent throws ActivityNotFoundException when no app takes the address;
 * ActivityStarter catches that.
 */
object IntentUtils {
    /** An intent that opens the address in another app. */
    fun createIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
}
