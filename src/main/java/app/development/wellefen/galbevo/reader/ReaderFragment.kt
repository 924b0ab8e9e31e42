/*
 * Builds the reading screen around a navigator and lets readers mark selected text, then look at,
 * recolour or delete those marks. onCreateView keeps the binding, and onViewCreated hands its
 * views to the base fragment and starts every collector in the view's lifecycle scope. Stored
 * highlights become navigator decorations whose id is the highlight id as text, so a tap can be
 * traced back to its record. A tap goes through onDecorationActivated, which records the id in the
 * shared currentId and passes the looked-up highlight on, while the selection menu creates new
 * marks. hostBinding is only set between onCreateView and onDestroyView.
 */
package app.development.wellefen.galbevo.reader

import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.ActionMode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.development.wellefen.databinding.FragmentReaderBinding
import app.development.wellefen.galbevo.data.model.Highlight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.Decoration
import org.readium.r2.navigator.SelectableNavigator
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import styles.HighlightStyle

/**
 * The reader of visual publications: the navigator under a panel with the page count, a bookmark
 * icon and a loading indicator. Selected text can be highlighted, underlined, kept as a quote or
 * noted; tapping a mark offers to recolour or delete it.
 */
abstract class ReaderFragment : BaseReaderFragment(), DecorableNavigator.Listener {

    /**
     * Shared by every reader instance, so currentId and restoreCount outlive any one fragment.
     */
    companion object {
        /** Id of the highlight tapped last. */
        var currentId: Long = -1

        /** Position changes since the position was last saved. */
        var restoreCount = 0

        /**
         * Starts false and is exposed only as a read-only Flow, so callers can observe it but not
         * emit.
         */
        private val openBookRequests = MutableStateFlow(false)

        fun getOpenBookRequests(): Flow<Boolean> = openBookRequests

        /** Saves where the reader is in the book, also on the user's shelf when sync is set. */
        fun getRelativesOfReaderActivity(
            activity: ReaderActivity,
            model: HighlightRepository,
            scope: CoroutineScope,
            sync: Boolean
        ) {
            // Runs in the caller's scope, so the save stops if that scope is cancelled.
            scope.launch { RestoreLocatorCoroutine(model, activity, sync)() }
        }

        /**
         * The order here is the order of the colour options in the popup, and the first entry is
         * the colour of every new mark.
         */
        private val tints = listOf(
            "Amarillo" to Color.rgb(255, 235, 59),
            "Verde" to Color.rgb(139, 195, 74),
            "Azul" to Color.rgb(100, 181, 246),
            "Rosa" to Color.rgb(240, 98, 146)
        )
    }

    /**
     * Non-null only from onCreateView until onDestroyView clears it.
     */
    var hostBinding: FragmentReaderBinding? = null
        private set

    /**
     * The last popup shown, kept so onDestroyView can dismiss it.
     */
    var popupWindow: PopupWindow? = null
    /**
     * Set while the selection menu is open and cleared when it closes.
     */
    var actionMode: ActionMode? = null

    /**
     * Starts true and is set false at the end of onViewCreated.
     */
    private val _loadingState = MutableStateFlow(true)

    /** True until the publication is shown. */
    val loadingState: StateFlow<Boolean> = _loadingState

    /**
     * attachToRoot is false because the fragment manager adds the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentReaderBinding.inflate(inflater, container, false).also { hostBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe to unwrap here because onCreateView has just set the binding.
        val binding = hostBinding!!
        bookmarkIcon = binding.imageView
        progressBar = binding.progressBar
        composeView = binding.toolbarPanel.root
        // Tapping the bookmark icon asks before removing the bookmark.
        bookmarkIcon?.setOnClickListener { confirmDeleteBookmark() }
        // The menu is only shown while the fragment is resumed and is removed with the view's
        // lifecycle.
        menuHost.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Every collector below uses the view's scope, so they all stop when the view is
        // destroyed.
        val scope = viewLifecycleOwner.lifecycleScope
        (navigator as? EpubNavigatorFragment)?.let { epub ->
            epub.selectionActionModeCallback = SelectionActions()
            scope.launch { FlowCollectCoroutine(this@ReaderFragment)(epub) }
        }
        (navigator as? DecorableNavigator)?.let { decorable ->
            decorable.addDecorationListener("highlights", this)
            // Each emitted list drops the highlights flagged deleteOnDB, which are awaiting
            // deletion, and is passed on as decorations.
            model.highlightsFlow().onEach { list ->
                PersistHighlightsCoroutine(decorable)(list.filter { !it.deleteOnDB }.map { decorationOf(it) })
            }.launchIn(scope)
        }
        (navigator as? EpubNavigatorFragment)?.let { epub ->
            model.preferences.onEach { epub.submitPreferences(it) }.launchIn(scope)
        }
        scope.launch { LocatorFlowCollectCoroutine(this@ReaderFragment)(scope) }
        // Cleared once the collectors are launched, not after they have delivered anything.
        _loadingState.value = false
    }

    override fun onDestroyView() {
        // Dismisses any open popup so it does not outlive its view.
        popupWindow?.dismiss()
        hostBinding = null
        super.onDestroyView()
    }

    /**
     * HIGHLIGHT, NOTE and any other kind fall to the plain highlight style, and only QUOTE gets
     * the custom style.
     */
    private fun decorationOf(highlight: Highlight): Decoration {
        val style = when (highlight.style) {
            Highlight.HighlightKind.UNDERLINE -> Decoration.Style.Underline(highlight.tint)
            Highlight.HighlightKind.QUOTE -> HighlightStyle(highlight.style, highlight.tint)
            else -> Decoration.Style.Highlight(highlight.tint)
        }
        // The id is stored as text, and onDecorationActivated turns it back into a Long.
        return Decoration(highlight.id.toString(), highlight.locator, style)
    }

    override fun onDecorationActivated(event: DecorableNavigator.OnActivatedEvent): Boolean {
        // An id that is not a number is not one of these highlights, so returning false leaves the
        // tap to the navigator.
        val id = event.decoration.id.toLongOrNull() ?: return false
        // Recorded before the lookup, so currentId changes even if the highlight is no longer
        // found.
        currentId = id
        viewLifecycleOwner.lifecycleScope.launch {
            val highlight = model.findHighlight(id) ?: return@launch
            HighlightDecorationCoroutine(this@ReaderFragment, id, event.decoration.style, event, highlight.style)()
        }
        // Returning true claims the tap even though the lookup finishes later.
        return true
    }

    /** Stores the highlight as it is now. */
    suspend fun saveHighlight(highlight: Highlight) {
        model.updateHighlight(requireContext(), highlight)
    }

    /** Shows a quote, with the choice to delete it. */
    fun decorateQuote(id: Long, text: String) {
        // The quote is shown inside curly quotation marks.
        showHighlightDialog(id, "“$text”")
    }

    /** Shows the note of a highlight, with the choice to delete it. */
    fun decorateIcon(id: Long, icon: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val highlight = model.findHighlight(id) ?: return@launch
            showHighlightDialog(id, highlight.annotation)
        }
    }

    /**
     * Close only dismisses the dialog, and Eliminar deletes the highlight by id.
     */
    private fun showHighlightDialog(id: Long, text: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(text)
            .setPositiveButton("Cerrar", null)
            .setNegativeButton("Eliminar") { _, _ -> delete(id) }
            .show()
    }

    /** Offers other colours and deleting for the mark shown in rect. */
    fun decorateRect(rect: RectF, kind: Highlight.HighlightKind, id: Long) {
        val context = requireContext()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.WHITE)
            elevation = 8f
        }
        // Sized to its row of options, and created focusable.
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Adds one tappable text row to the popup for each call.
        fun option(label: String, onClick: () -> Unit) = content.addView(TextView(context).apply {
            text = label
            setPadding(24, 24, 24, 24)
            setOnClickListener { onClick() }
        })
        // Each colour option looks the highlight up again, so a mark deleted in the meantime is
        // skipped.
        tints.forEach { (label, tint) ->
            option(label) {
                viewLifecycleOwner.lifecycleScope.launch {
                    val highlight = model.findHighlight(id) ?: return@launch
                    ApplyHighlightStyleCoroutine(highlight, kind, tint, this@ReaderFragment, id)()
                }
            }
        }
        option("Eliminar") {
            popup.dismiss()
            delete(id)
        }
        popupWindow = popup
        // Placed with top-start gravity at the rect's left and bottom, so it appears just under
        // the mark.
        popup.showAtLocation(requireView(), Gravity.TOP or Gravity.START, rect.left.toInt(), rect.bottom.toInt())
    }

    private fun delete(id: Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            val highlight = model.findHighlight(id) ?: return@launch
            // Passes the name of the highlight's style along with the record.
            DeleteHighlightCoroutine(this@ReaderFragment, highlight, model.styleName(highlight.style))()
        }
    }

    /** The actions added to the menu over selected text. */
    private inner class SelectionActions : ActionMode.Callback {
        /**
         * Menu item ids are the index plus one. For example, "Cita" at index 2 gets id 3 and order
         * 2.
         */
        private val kinds = listOf(
            Highlight.HighlightKind.HIGHLIGHT to "Resaltar",
            Highlight.HighlightKind.UNDERLINE to "Subrayar",
            Highlight.HighlightKind.QUOTE to "Cita",
            Highlight.HighlightKind.NOTE to "Nota"
        )

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            actionMode = mode
            kinds.forEachIndexed { index, (_, title) -> menu.add(Menu.NONE, index + 1, index, title) }
            return true
        }

        /**
         * Returning false tells the system the menu is unchanged.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Subtracting one undoes the id offset, and an item not in this list is not handled
            // here.
            val kind = kinds.getOrNull(item.itemId - 1)?.first ?: return false
            val tint = tints.first().second
            viewLifecycleOwner.lifecycleScope.launch {
                if (kind == Highlight.HighlightKind.NOTE) {
                    // The selection is read before mode.finish() ends the selection menu, and
                    // nothing happens when there is no selection.
                    val selection = (navigator as? SelectableNavigator)?.currentSelection() ?: return@launch
                    mode.finish()
                    // The dialog answers after this coroutine has returned, so saving starts a new
                    // coroutine.
                    askNote { text -> viewLifecycleOwner.lifecycleScope.launch { saveHighlightNote(this@ReaderFragment, selection, tint, text) } }
                } else {
                    // A null highlight and id make a new mark from the current selection.
                    ApplyHighlightStyleCoroutine(null, kind, tint, this@ReaderFragment, null)()
                }
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
        }
    }

    /**
     * onSave receives the EditText itself, so the note is read only when Guardar is pressed.
     */
    private fun askNote(onSave: (EditText) -> Unit) {
        val input = EditText(requireContext())
        AlertDialog.Builder(requireContext())
            .setTitle("Nota")
            .setView(input)
            .setNegativeButton("Cancelar", null)
            .setPositiveButton("Guardar") { _, _ -> onSave(input) }
            .show()
    }
}
