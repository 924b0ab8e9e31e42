// Stand-in for Readium's EPUB navigator (reading toolkit): shows the text of one reading order
// resource of the EPUB file at a time, in a scrolling view with buttons to the previous and next
// ones, with selection and decorations over the text; not the real toolkit.
package org.readium.r2.navigator.epub

import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.net.URI
import java.util.zip.ZipFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.Decoration
import org.readium.r2.navigator.Navigator
import org.readium.r2.navigator.SelectableNavigator
import org.readium.r2.navigator.Selection
import org.readium.r2.navigator.preferences.Configurable
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.services.positions
import org.readium.r2.shared.util.mediatype.MediaType

/** Makes the navigator fragments of one EPUB, read from its file. */
class EpubNavigatorFactory(private val publication: Publication, private val file: File) {

    fun createFragmentFactory(
        initialLocator: Locator?,
        initialPreferences: EpubPreferences = EpubPreferences()
    ): FragmentFactory = object : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
            if (className == EpubNavigatorFragment::class.java.name)
                EpubNavigatorFragment(publication, file, initialLocator, initialPreferences)
            else super.instantiate(classLoader, className)
    }
}

class EpubNavigatorFragment internal constructor(
    override val publication: Publication,
    private val file: File,
    private val initialLocator: Locator?,
    private var preferences: EpubPreferences
) : Fragment(), Navigator, SelectableNavigator, DecorableNavigator, Configurable<EpubPreferences> {

    /** Extra actions for the menu shown over selected text. */
    var selectionActionModeCallback: ActionMode.Callback? = null
        set(value) {
            field = value
            if (::textView.isInitialized) textView.customSelectionActionModeCallback = value
        }

    private lateinit var scrollView: ScrollView
    private lateinit var textView: TextView
    private var resourceIndex = -1
    private var text: String = ""
    private var positions: List<Locator> = emptyList()
    private val decorations = mutableMapOf<String, List<Decoration>>()
    private val decorationListeners = mutableMapOf<String, MutableList<DecorableNavigator.Listener>>()
    private val tapListeners = mutableListOf<(PointF) -> Unit>()

    private val _currentLocator = MutableStateFlow(
        initialLocator ?: Locator(publication.readingOrder.first().href, MediaType.XHTML)
    )
    override val currentLocator: StateFlow<Locator> get() = _currentLocator

    /** Called with the point of each tap on the text that is not on a decoration. */
    fun addTapListener(listener: (PointF) -> Unit) {
        tapListeners += listener
    }

    /**
     * Each resource shows as styled plain text in one TextView between previous and next buttons,
     * unlike Readium, which lays out the XHTML with its CSS and images in a web view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        textView = TextView(context).apply {
            setPadding(48, 24, 48, 24)
            setTextIsSelectable(true)
            movementMethod = LinkMovementMethod.getInstance()
            customSelectionActionModeCallback = selectionActionModeCallback
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP && !hasSelection()) {
                    tapListeners.forEach { it(PointF(event.x, event.y)) }
                }
                false
            }
        }
        val previous = Button(context).apply {
            text = "‹ Anterior"
            setOnClickListener { goToResource(resourceIndex - 1, 1.0) }
        }
        val next = Button(context).apply {
            text = "Siguiente ›"
            setOnClickListener { goToResource(resourceIndex + 1, 0.0) }
        }
        scrollView = ScrollView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(previous)
                addView(textView)
                addView(next)
            })
            setOnScrollChangeListener { _, _, _, _, _ -> updateLocator() }
        }
        applyPreferences()
        return scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            positions = publication.positions()
            go(_currentLocator.value)
        }
    }

    /**
     * The animated flag is ignored, and only the locator's path and progression choose the place,
     * since path drops any fragment after #; Readium's navigator also moves to fragment targets.
     */
    override fun go(locator: Locator, animated: Boolean): Boolean {
        val index = publication.readingOrder.indexOfFirst { path(it.href.toString()) == path(locator.href.toString()) }
        if (index == -1) return false
        goToResource(index, locator.locations.progression ?: 0.0)
        return true
    }

    private fun goToResource(index: Int, progression: Double) {
        if (index !in publication.readingOrder.indices || !::textView.isInitialized) return
        if (index != resourceIndex) {
            resourceIndex = index
            render()
        }
        scrollView.post {
            scrollView.scrollTo(0, (progression.coerceIn(0.0, 1.0) * scrollRange()).toInt())
            updateLocator()
        }
    }

    private fun scrollRange(): Int = maxOf(0, (scrollView.getChildAt(0)?.height ?: 0) - scrollView.height)

    private fun updateLocator() {
        val link = publication.readingOrder.getOrNull(resourceIndex) ?: return
        val range = scrollRange()
        val progression = if (range == 0) 0.0 else (scrollView.scrollY.toDouble() / range).coerceIn(0.0, 1.0)
        val inResource = positions.filter { path(it.href.toString()) == path(link.href.toString()) }
        val position = inResource.lastOrNull { (it.locations.progression ?: 0.0) <= progression }
            ?: inResource.firstOrNull()
        _currentLocator.value = Locator(
            href = link.href,
            mediaType = link.mediaType ?: MediaType.XHTML,
            title = position?.title,
            locations = Locator.Locations(
                progression = progression,
                position = position?.locations?.position,
                totalProgression = position?.locations?.totalProgression
            )
        )
    }

    /** Shows the current resource's text with the decorations that fall in it. */
    private fun render() {
        val link = publication.readingOrder[resourceIndex]
        @Suppress("DEPRECATION")
        val spanned = Html.fromHtml(readResource(link.href.toString()))
        text = spanned.toString()
        val spannable = SpannableString(spanned)
        for ((group, list) in decorations) {
            for (decoration in list) {
                if (path(decoration.locator.href.toString()) != path(link.href.toString())) continue
                val range = find(decoration.locator) ?: continue
                // Styles other than Highlight and Underline are drawn here as a grey highlight,
                // whereas Readium draws an app's own styles only through decoration templates
                // registered for them.
                val span: Any = when (val style = decoration.style) {
                    is Decoration.Style.Underline -> UnderlineSpan()
                    is Decoration.Style.Highlight -> BackgroundColorSpan(Color.argb(96, Color.red(style.tint), Color.green(style.tint), Color.blue(style.tint)))
                    else -> BackgroundColorSpan(Color.argb(64, 128, 128, 128))
                }
                spannable.setSpan(span, range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ActivationSpan(decoration, group, range), range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = spannable
    }

    /** Where the locator's highlighted text is, found with the text before it when given. */
    private fun find(locator: Locator): IntRange? {
        val highlight = locator.text.highlight?.takeIf { it.isNotEmpty() } ?: return null
        val before = locator.text.before.orEmpty()
        val withBefore = if (before.isEmpty()) -1 else text.indexOf(before + highlight)
        val start = if (withBefore >= 0) withBefore + before.length else text.indexOf(highlight)
        return if (start < 0) null else start until start + highlight.length
    }

    private inner class ActivationSpan(
        private val decoration: Decoration,
        private val group: String,
        private val range: IntRange
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // The event's point is always null here, while Readium's event carries the tapped
            // point.
            val event = DecorableNavigator.OnActivatedEvent(decoration, group, rectOf(range.first, range.last + 1), null)
            decorationListeners[group]?.any { it.onDecorationActivated(event) }
        }

        override fun updateDrawState(ds: TextPaint) {}
    }

    private fun rectOf(start: Int, end: Int): RectF? {
        val layout = textView.layout ?: return null
        val line = layout.getLineForOffset(start)
        val left = layout.getPrimaryHorizontal(start)
        val right = if (layout.getLineForOffset(end) == line) layout.getPrimaryHorizontal(end) else layout.getLineRight(line)
        val top = layout.getLineTop(line) + textView.totalPaddingTop - scrollView.scrollY
        return RectF(left + textView.totalPaddingLeft, top.toFloat(), right + textView.totalPaddingLeft,
            (top + layout.getLineBottom(line) - layout.getLineTop(line)).toFloat())
    }

    override suspend fun currentSelection(): Selection? {
        if (!::textView.isInitialized || !textView.hasSelection()) return null
        val start = minOf(textView.selectionStart, textView.selectionEnd)
        val end = maxOf(textView.selectionStart, textView.selectionEnd)
        val locator = _currentLocator.value.copy(
            text = Locator.Text(
                before = text.substring(maxOf(0, start - 40), start),
                highlight = text.substring(start, end),
                after = text.substring(end, minOf(text.length, end + 40))
            )
        )
        return Selection(locator, rectOf(start, end))
    }

    override fun clearSelection() {
        if (!::textView.isInitialized) return
        (textView.text as? android.text.Spannable)?.let { android.text.Selection.removeSelection(it) }
    }

    override suspend fun applyDecorations(decorations: List<Decoration>, group: String) {
        this.decorations[group] = decorations
        if (resourceIndex >= 0 && ::textView.isInitialized) render()
    }

    override fun addDecorationListener(group: String, listener: DecorableNavigator.Listener) {
        decorationListeners.getOrPut(group) { mutableListOf() } += listener
    }

    override fun submitPreferences(preferences: EpubPreferences) {
        this.preferences = preferences
        if (::textView.isInitialized) applyPreferences()
    }

    private fun applyPreferences() {
        textView.textSize = (18 * (preferences.fontSize ?: 1.0)).toFloat()
        val (background, foreground) = when (preferences.theme) {
            Theme.DARK -> Color.BLACK to Color.LTGRAY
            Theme.SEPIA -> Color.rgb(250, 240, 220) to Color.rgb(90, 70, 50)
            else -> Color.WHITE to Color.DKGRAY
        }
        scrollView.setBackgroundColor(background)
        textView.setTextColor(foreground)
    }

    /** The body of the resource's XHTML, or an empty text when the file lacks it. */
    private fun readResource(href: String): String = ZipFile(file).use { zip ->
        val entry = zip.getEntry(path(href)) ?: return ""
        val html = zip.getInputStream(entry).bufferedReader().readText()
        // Only what lies inside body is kept, so styles in the head never apply, and Html.fromHtml
        // then shows images as placeholders.
        Regex("<body[^>]*>(.*)</body>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
            .find(html)?.groupValues?.get(1) ?: html
    }

    /** An href as a path from the root of the zip: no fragment or query, escapes decoded. */
    private fun path(href: String): String {
        val bare = href.substringBefore('#').substringBefore('?').removePrefix("/")
        return runCatching { URI(bare).path }.getOrNull() ?: bare
    }
}
