package app.util

import android.content.Context
import android.content.Intent
import androidx.core.app.ShareCompat

/**
 * Creates an Intent that opens the "chooser" dialog with a list of apps to share the given
 * text
 */
fun createShareIntent(
    launchingContext: Context,
    text: String,
    title: String? = null
): Intent {

    val sendIntent: Intent = ShareCompat.IntentBuilder(launchingContext)
        .setType("text/plain")
        .setText(text)
        .intent
        .setAction(Intent.ACTION_SEND)
    // lets the receiving app read shared content URIs
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    // A null title leaves the chooser with its default heading.
    return Intent.createChooser(
        sendIntent,
        title
    )
}
