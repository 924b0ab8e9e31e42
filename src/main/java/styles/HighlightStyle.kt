package styles

import app.development.wellefen.galbevo.data.model.Highlight
import org.readium.r2.navigator.Decoration

/** How quotes are marked in the text; tapping one shows the quote. */
data class HighlightStyle(val kind: Highlight.HighlightKind, val tint: Int) : Decoration.Style
