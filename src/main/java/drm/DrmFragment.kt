package drm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The publication's licence. LCP is not supported here, so there is no licence to show. */
class DrmFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // setPadding takes pixels, so this spacing looks smaller on denser screens.
            setPadding(48, 48, 48, 48)
            text = "Este libro no tiene una licencia que mostrar."
        }
}
