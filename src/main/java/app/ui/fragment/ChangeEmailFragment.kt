package app.ui.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.n
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.readerapp.ui.activity.UpdateProfileActivity
import app.ui.binding.TitleSubtitleBinding
import app.ui.helpers.loadUserReader
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity

class ChangeEmailFragment : n() {

    private lateinit var binding: TitleSubtitleBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty title when the stored reader has no email.
        binding.titleText.text = requireContext().loadUserReader().email ?: ""
        // Ors in the underline flag so the link look is added without clearing existing paint
        // flags.
        binding.tvChangeEmail.paintFlags =
            binding.tvChangeEmail.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Non-email accounts keep the link's space but hide it, since invisible leaves the layout
        // unchanged.
        if (!FirestoreRefs.isEmailAccount) {
            ViewHelpers.makeInvisible(binding.tvChangeEmail)
        }
    }

    private fun onChangeEmailClicked(view: View) {
        UpdateProfileActivity.start(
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
        // The listener is attached in onStart, so it is set again each time the fragment becomes
        // visible.
        binding.tvChangeEmail.setOnClickListener { view -> onChangeEmailClicked(view) }
    }
}
