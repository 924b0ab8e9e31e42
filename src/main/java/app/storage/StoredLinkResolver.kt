package app.storage

import android.content.Context
import android.net.Uri

/**
 * Download links kept on the device for stored files, under "D_L_" plus the file's path in the
 * app's preferences.
 */
class StoredLinkResolver(private val context: Context) {

    /**
     * Null when no link is kept for path.
     */
    fun findLink(path: String): String? =
        context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getString("D_L_$path", null)

    /**
     * A kept link can be used as long as it is a web address.
     */
    fun isLinkValid(link: String): Boolean = Uri.parse(link).scheme in setOf("http", "https")
}
