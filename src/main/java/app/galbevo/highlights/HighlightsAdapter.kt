/*
 * Renders highlights as list rows with a date, an uppercase chapter title, quoted text and an
 * optional annotation frame, styled by kind. The adapter passes each item to its holder's bind,
 * which copies the style, quote text and annotation into holder fields, fills the views in
 * bindDetails, then restyles them in applyStyle. Menu and row clicks read those fields, so they
 * act on the item bound last. Delete and select actions go back through the two constructor
 * callbacks, and sharing goes through ShareHelper.
 */
package app.galbevo.highlights

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.development.wellefen.R
import app.development.wellefen.databinding.ItemHighlightBinding
import app.development.wellefen.galbevo.data.model.Highlight
import dates.DateValue
import extensions.authorsText
import formats.DateFormats
import helpers.ShareHelper
import app.ui2.TextHelpers
import app.ui2.ViewHelpers
import java.util.Locale
import org.readium.r2.shared.publication.Publication

class HighlightsAdapter(
    private val context: Context ,
    private val publication: Publication,
    private val onDeleteHighlightRequested: (Highlight) -> Unit,
    private val onHighlightSelectedRequested: (Highlight) -> Unit,

    ) :  ListAdapter<Highlight, HighlightsAdapter.HighlightViewHolder>(HighlightDiffCallback()) {

    inner class HighlightViewHolder(private val binding: ItemHighlightBinding)
        : RecyclerView.ViewHolder (binding.root) {
        lateinit var style: Highlight.HighlightKind
        private lateinit var quoteText: String
        /**
         * Created on first share, using the adapter's context.
         */
        private val helper by lazy { ShareHelper(context) }
        lateinit var annotation: String
        /**
         * Captured once per holder from the freshly inflated view, before any styling, so
         * applyStyle can restore them each time the holder is rebound.
         */
        private val defaultTextColors = binding.highlightText.textColors
        private val defaultTypeface = binding.highlightText.typeface
        private val defaultPaintFlags = binding.highlightText.paintFlags
        private val defaultPaddingLeft = binding.highlightText.paddingLeft
        private val defaultPaddingRight = binding.highlightText.paddingRight
        /**
         * The constantState is kept instead of the drawable so each rebind gets its own
         * newDrawable instance, and a null background stays null.
         */
        private val defaultBackground = binding.highlightText.background?.constantState

        fun bind( highlight: Highlight) {
            style = highlight.style
            quoteText = highlight.locator.text.highlight.toString()
            annotation = highlight.annotation
            // bindDetails reads the style, quoteText and annotation fields rather than the
            // highlight, so those fields must be assigned first.
            bindDetails(highlight)
            // The listeners are set again on every bind so they capture the current highlight and
            // not one from an earlier position.
            binding.menuAnchor.setOnClickListener { view ->
                showPopupMenu(this,this@HighlightsAdapter, highlight, view)
            }
            binding.root.setOnClickListener {
                onItemClicked(this@HighlightsAdapter,highlight, it)
            }
        }
        private fun showPopupMenu(binder: HighlightViewHolder,adapter: HighlightsAdapter,  highlight: Highlight, view: View) {
            val menu = PopupMenu(binder.binding.menuAnchor.context, binder.binding.menuAnchor)
            // Quotes get quote_menu and every other kind gets highlight_menu. Only a NOTE then
            // makes share_annotation visible, and a null result from findItem is tolerated.
            menu.menuInflater.inflate(if (binder.style != Highlight.HighlightKind.QUOTE)
                R.menu.highlight_menu else R.menu.quote_menu, menu.menu)
            if (binder.style == Highlight.HighlightKind.NOTE) {
                menu.menu.findItem(R.id.share_annotation)?.isVisible = true
            }
            menu.show()
            menu.setOnMenuItemClickListener { item ->
                onMenuItemClicked(
                    adapter,highlight,binder, item)
            }
        }

        private fun onMenuItemClicked(adapter: HighlightsAdapter, highlight: Highlight, binder: HighlightViewHolder, item: MenuItem): kotlin.Boolean {
            // Both delete ids go to the same callback, and any item id not listed here is ignored.
            when (item.itemId) {
                R.id.delete_highlight, R.id.delete_note -> {
                    adapter.onDeleteHighlightRequested(highlight)
                }
                R.id.share_text -> {
                    binder.helper.share(binder.quoteText)
                }
                R.id.share_annotation -> {
                    binder.helper.share(binder.annotation)
                }
                R.id.share_book_quote -> {
                    val title = adapter.publication.metadata.title
                    val author = authorsText(adapter.publication.metadata)
                    // The quote goes in double quotes, followed by a blank line and then the title
                    // and authors: quote abc, title T and author A give "abc", two newlines, then
                    // T - A.
                    binder.helper.share("\"${binder.quoteText}\"\n\n$title - $author")
                }
            }
            // Returns false for every item, including the ones handled above.
            return false
        }
        private fun onItemClicked(adapter: HighlightsAdapter, highlight: Highlight, view: View) {
            adapter.onHighlightSelectedRequested(highlight)
        }

        private fun applyStyle(highlight: Highlight) {
            binding.highlightText.run {
                setTextColor(defaultTextColors)
                typeface = defaultTypeface
                paintFlags = defaultPaintFlags
                setPadding(defaultPaddingLeft, paddingTop, defaultPaddingRight, paddingBottom)
                background = defaultBackground?.newDrawable(resources)
            }
            // This runs after the reset above, so each kind adds only its own change. HIGHLIGHT
            // and NOTE paint the tint as the background, UNDERLINE colours the underline with it,
            // and other kinds keep the defaults.
            when (highlight.style) {
                Highlight.HighlightKind.QUOTE -> {
                    binding.highlightText.run {
                        setTextColor(ViewHelpers.resolveColor(context, ViewHelpers.colorTint))
                        TextHelpers.makeBold(this)
                        // Only quotes change text colour, weight and side padding. A reused holder
                        // is reset to its initial style before each row is styled.
                        setPadding(15, paddingTop, 15, paddingBottom)
                    }
                }
                Highlight.HighlightKind.HIGHLIGHT, Highlight.HighlightKind.NOTE -> {
                    binding.highlightText.setBackgroundColor(highlight.tint)
                }
                Highlight.HighlightKind.UNDERLINE -> {
                    TextHelpers.setUnderlineColor(binding.highlightText, highlight.tint)
                }
                else -> {}
            }
        }

        private fun bindDetails(highlight: Highlight) {
            // The creation value is wrapped in DateValue and formatted with the shared date
            // formatter. A null chapter leaves the title text null.
            binding.creationDate.text = DateValue(highlight.creation).format(DateFormats.dateFormatter())
            binding.chapterTitle.text = highlight.chapter?.uppercase(Locale.ROOT)

            // A note with a non-empty annotation shows the annotation frame; other rows hide it.
            if (annotation != "" && style == Highlight.HighlightKind.NOTE) {
                binding.highlightText.text = quoteText
                ViewHelpers.showView(binding.annotationFrame)
                binding.annotationText.text = annotation
            } else ViewHelpers.hideView(binding.annotationFrame)
            // Only a quote with a non-empty annotation is wrapped in quotation marks without a
            // line limit. Every other case is capped at 3 lines.
            if (annotation != "" && style == Highlight.HighlightKind
                    .QUOTE) {
                binding.highlightText.text = "\"$quoteText\""
                binding.highlightText.maxLines = Int.MAX_VALUE
            } else {
                binding.highlightText.text = quoteText
                binding.highlightText.maxLines = 3
            }
            applyStyle(highlight)
        }

    }

    /**
     * The id is the row position, so it changes when rows shift and is not tied to the highlight's
     * own id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightViewHolder {
        val binding = ItemHighlightBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false)
        return HighlightViewHolder(binding)
    }

    /**
     * getItem reads from the list last passed to submitList.
     */
    override fun onBindViewHolder(holder: HighlightViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current)
    }
}
