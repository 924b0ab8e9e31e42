package app.development.wellefen.galbevo.reader

import android.widget.EditText
import app.development.wellefen.galbevo.data.model.Highlight
import app.ui2.DateUtils
import org.readium.r2.navigator.Selection

/**
 * Saves a note highlight at the given locator, with the given colour and the
 * text typed into the note field.
 */
suspend fun saveHighlightNote(
	fragment: ReaderFragment,
	locatorSource: Selection,
	colour: Int,
	text: EditText,
) {
	// The note body is read from the field once, at call time, and stored with the current time as
	// its timestamp.
	fragment.model.saveHighlight(
		fragment.requireContext(),
		locatorSource.locator,
		Highlight.HighlightKind.NOTE,
		colour,
		text.text.toString(),
		DateUtils.currentTimeMillis(),
	)
}
