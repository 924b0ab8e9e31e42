/*
 * Shows the about screen by inflating its fixed layout, with no state or input handling.
 */
package app.development.wellefen.galbevo.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.development.wellefen.R

class AboutFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // False: the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_about, container, false)
    }
}
