package readerdata

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.galbevo.reader.ReaderActivity
import app.development.wellefen.galbevo.reader.ReaderFragment
import app.development.wellefen.galbevo.reader.RestoreLocatorCoroutine
import app.ui.binding.AppBarFrameBinding
import kotlinx.coroutines.launch

/**
 * Follows the reader screen: each time it stops, the reading position also goes to the user's
 * shelf (it is saved on the device at every move).
 */
class ReaderFragmentObserver(
    private val activity: ReaderActivity,
    private val fragment: ReaderFragment,
    private val binding: AppBarFrameBinding
) : DefaultLifecycleObserver {

    override fun onStop(owner: LifecycleOwner) {
        // Launched in the activity's scope, so the save is not cut off when only the fragment
        // stops; it ends if the activity is destroyed.
        activity.lifecycleScope.launch { RestoreLocatorCoroutine(fragment.model, activity, true)() }
    }
}
