/*
 * Reader settings screen whose state comes from a view model held in the host activity's store, so
 * it is shared with that activity.
 */
package app.repo

import app.development.wellefen.galbevo.reader.HighlightRepository
import androidx.fragment.app.createViewModelLazy

/**
 * Reader settings screen whose state comes from the activity-scoped [HighlightRepository].
 */
class ReaderSettingsFragment : ReaderBaseFragment("Ajustes de lectura") {

    private val viewModel by createViewModelLazy(
        HighlightRepository::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory },
    )

    /**
     * Computed on first access and then cached. If the view model has no state yet, that access
     * throws, and later accesses retry rather than cache the failure.
     */
    private val lazyUiState: Lazy<ReaderUiState> = lazy {
        viewModel.uiStateOrNull()
            ?: error("Required value was null.")
    }

    override fun getUiState(): ReaderUiState {
        return lazyUiState.value
    }
}
