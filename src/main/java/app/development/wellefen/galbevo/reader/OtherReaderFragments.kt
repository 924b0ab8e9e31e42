package app.development.wellefen.galbevo.reader

import org.readium.r2.navigator.Navigator

/**
 * Readers of PDF, audiobook and comic publications. The Readium stand-in opens EPUB files only,
 * so no publication of these kinds reaches the reader and these have no navigator.
 */
abstract class UnsupportedFormatReaderFragment : ReaderFragment() {
    /**
     * Every subclass inherits this throwing getter, so reading navigator on a PDF, audiobook or
     * comic reader always throws.
     */
    override val navigator: Navigator
        get() = throw UnsupportedOperationException("Formato no disponible")
}

class PdfReaderFragment : UnsupportedFormatReaderFragment()

class AudioReaderFragment : UnsupportedFormatReaderFragment()

class ImageReaderFragment : UnsupportedFormatReaderFragment()
