/*
 * Lifecycle observer that, each time its owner stops, finishes the open ReaderActivity unless
 * closing is blocked. The other callbacks only call super.
 */
package app.ui2

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.development.wellefen.galbevo.reader.ReaderActivity

class ReaderCloseObserver(
    private val context: Context
) : DefaultLifecycleObserver  {

    /**
     * The steps run in a fixed order: the preference flag is written, then prepareClose runs, then
     * the activity is finished. The second currentActivity() call is asserted non-null on the
     * strength of the first check.
     */
    private fun closeReaderIfOpen() {
        val activityObject = ReaderActivity

        if (!activityObject.isCloseBlocked() &&
            activityObject.currentActivity() != null) {
            PreferenceStore(context).write("OP_BO_KEY", true)
            activityObject.prepareClose()
            activityObject.currentActivity()!!.finish()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {

        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        closeReaderIfOpen()

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }


}
