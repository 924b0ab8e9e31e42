package app.galbevo.highlights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ConstraintListBinding
import app.development.wellefen.galbevo.data.model.Highlight
import app.development.wellefen.galbevo.reader.BaseReaderFragment
import app.development.wellefen.galbevo.reader.HighlightRepository
import app.ui.base.BaseFragment
import delegates.viewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.readium.r2.shared.publication.Publication
import outline.LocatorPickerResult
import app.ui2.DialogHelper
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers

/**
 * Fragmento que muestra un listado de highlights.
 * Incluye un diálogo de confirmación para borrar highlights y se actualizan los datos en tiempo real.
 */
class HighlightsFragment() : BaseFragment() {

    constructor(styleType: Highlight.HighlightKind) : this() {
        arguments = Bundle().apply { putString("styleType", styleType.name) }
    }

    // Kept in the arguments, so a fragment that the system makes again shows the same kind.
    private val styleType by lazy { Highlight.HighlightKind.valueOf(requireArguments().getString("styleType")!!) }

    // ViewModel compartido con la actividad, permite acceso a highlights y funcionalidad básica.
    private val readerViewModel by activityViewModels<HighlightRepository>()

    // Publicación abierta en el lector.
    private val publication: Publication by lazy { readerViewModel.publication }

    // Binding para simplificar el acceso a las vistas.
    private var binding: ConstraintListBinding by viewBinding()

    /**
     * Assigned in onViewCreated; observeHighlights must run after it, or submitList fails on an
     * uninitialized property.
     */
    private lateinit var highlightAdapter: HighlightsAdapter

    /**
     * Método para mostrar un diálogo de confirmación para borrar un highlight.
     * Se utiliza `DialogHelper` para gestionar la lógica del diálogo.
     */
    private fun showDeleteDialog(highlight: Highlight) {
        // Preparar datos del mensaje a mostrar en el diálogo.
        val style = highlight.style
        val styleName = readerViewModel.styleName(style)
        val message = if (style == Highlight.HighlightKind.NOTE) {
            highlight.annotation  // Si es una nota, mostrar su anotación
        } else {
            // The `!!` throws if a non-note highlight has no highlighted text in its locator; only
            // QUOTE adds surrounding quotes.
            val text = highlight.locator.text.highlight!!
            if (style == Highlight.HighlightKind.QUOTE) "\"$text\"" else text
        }

        // Mostrar el diálogo usando el sistema compartido `DialogHelper`.
        primaryHelper.showConfirmDialog(
            "¿Eliminar $styleName?",
            message,
            "Aceptar",
            false
        ) { deleteItem ->
            if (deleteItem == true) {
                // Launched in the view lifecycle scope, so the delete and its snackbar are
                // cancelled if the view is destroyed before they finish.
                viewLifecycleOwner.lifecycleScope.launch {
                    // Intentar eliminar el highlight y mostrar un mensaje de confirmación.
                    if (readerViewModel.deleteHighlight(requireContext(), highlight)) {
                        // The snackbar only appears when deleteHighlight reports success; a failed
                        // delete shows nothing.
                        SnackbarHelper.show(requireContext(),"Se eliminó $styleName", binding.root)
                    }
                }
            } else {
                // Cerrar el diálogo si se cancela la operación.
                DialogHelper.resolveDialog()?.cancel()
            }
        }
    }

    /**
     * Observador de flujo de datos que actualiza el adaptador con los highlights correspondientes.
     * Maneja la visibilidad de elementos en la interfaz.
     */
    private fun observeHighlights() {
        // Each emission refilters the full list, so the adapter always receives a fresh filtered
        // snapshot.
        readerViewModel.highlightsFlow()
            .onEach { list ->
                val filtered = list.filter {
                    // The HIGHLIGHT tab also lists UNDERLINE entries; every other kind matches
                    // only itself, and items flagged deleteOnDB are always left out.
                    when (styleType) {
                        Highlight.HighlightKind.HIGHLIGHT -> {
                            (it.style == Highlight.HighlightKind.HIGHLIGHT || it.style == Highlight.HighlightKind.UNDERLINE) && !it.deleteOnDB
                        }
                        else -> (it.style == styleType && !it.deleteOnDB)
                    }

                }

                // When the filtered list is empty the adapter keeps its previous items, and the
                // list is hidden instead; nothing here shows the list or hides the message again
                // once items reappear.
                if (filtered.isNotEmpty()){
                    highlightAdapter.submitList(filtered)
                } else {
                    ViewHelpers.showView(binding.titleText)
                    binding.titleText.text = "No hay ${readerViewModel.styleName(styleType)}s que mostrar."
                    ViewHelpers.hideView(binding.listView)
                }

            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Guarda la posición actual del lector y envía el highlight seleccionado como resultado del fragmento.
     */
    private fun navigateToHighlight(highlight: Highlight) {
        // The reader position is saved before the result is sent, so the place being left is
        // recorded before navigating to the highlight.
        BaseReaderFragment.currentLocator?.let { readerViewModel.setCurrentLocator(it) }
        setFragmentResult(
            LocatorPickerResult.requestKey,
            LocatorPickerResult(highlight.locator).toBundle()
        )
    }

    /**
     * Configuración inicial de la vista del fragmento.
     * Define el comportamiento del adaptador y dispara la observación de datos.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configurar adaptador para mostrar y manipular highlights.
         highlightAdapter = HighlightsAdapter(
            context = requireContext(),
            publication = publication,
            onDeleteHighlightRequested = { highlight -> showDeleteDialog(highlight) },
            onHighlightSelectedRequested = { highlight -> navigateToHighlight(highlight) }
        )

        // Configurar RecyclerView con el adaptador y gestor de layout.
        binding.listView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = highlightAdapter
        }

        // Iniciar observación de los datos.
        observeHighlights()
    }

    /**
     * Inflado inicial de la vista para el fragmento.
     * Utiliza el binding generado para inflar el diseño.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, since the fragment manager attaches the
        // returned root itself.
        binding = ConstraintListBinding.inflate(inflater, container, false)
        return binding.root
    }

}
