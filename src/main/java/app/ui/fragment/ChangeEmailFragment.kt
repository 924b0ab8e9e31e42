/*
 * Shows the signed-in reader's email as a title, with an underlined subtitle that opens the
 * profile update screen when tapped. The subtitle is hidden unless the reader's provider is
 * "email". The binding is inflated in onCreateView, filled in onViewCreated and given its click
 * handler in onStart, so each step relies on the one before it.
 */
package app.ui.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.development.wellefen.readerapp.ui.activity.UpdateProfileActivity
import app.ui.binding.TitleSubtitleBinding
import app.ui.helpers.loadUserReader
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity

class ChangeEmailFragment : Fragment() {

    private lateinit var binding: TitleSubtitleBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null email is shown as an empty title, not as the text "null".
        binding.titleText.text = requireContext().loadUserReader().email ?: ""
        // OR-ing the flag keeps the text view's existing paint flags and only adds underlining.
        binding.subtitleText.paintFlags =
            binding.subtitleText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        if (requireContext().loadUserReader().provider != "email") {
            ViewHelpers.makeInvisible(binding.subtitleText)
        }
    }

    private fun onChangeEmailClicked(view: View) {
        // The activity is passed along with the notes and progress view models that
        // ViewModelHostActivity exposes for that activity.
        UpdateProfileActivity.showChangePassword(
            requireActivity(),
            ViewModelHostActivity.getNotesViewModel(requireActivity()),
            ViewModelHostActivity.getProgressViewModel(requireActivity())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = TitleSubtitleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // setOnClickListener replaces any earlier listener, so running onStart again does not
        // stack handlers.
        binding.subtitleText.setOnClickListener { view -> onChangeEmailClicked(view) }
    }
}
