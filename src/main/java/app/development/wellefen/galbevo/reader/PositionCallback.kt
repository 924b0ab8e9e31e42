package app.development.wellefen.galbevo.reader

import ui.toggleSystemUi

class PositionCallback(private val fragment: ReaderFragment) : (e0.f_2) -> Unit {
    /**
     * The position value is ignored; any position event only toggles the system UI.
     */
    override fun invoke(position: e0.f_2) {
        OnPosition(position)
    }

    fun OnPosition(position: e0.f_2) {
        toggleSystemUi(fragment.requireActivity())
    }
}
