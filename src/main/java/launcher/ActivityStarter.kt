package launcher

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log

object ActivityStarter {
    /** Starts the intent; nothing happens when no app can take it. */
    fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only a missing handler is caught; any other failure of startActivity still reaches
            // the caller.
            Log.e("ERROR APP", e.toString())
        }
    }
}
