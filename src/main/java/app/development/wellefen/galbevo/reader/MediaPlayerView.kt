package app.development.wellefen.galbevo.reader

import android.view.View
import app.development.wellefen.galbevo.utils.IndexActivity

/**
 * The audiobook player shown in IndexActivity. Audio publications are not opened here (the
 * Readium stand-in reads EPUB only), so there is never one.
 */
fun IndexActivity.Companion.getMediaPlayerService(): View? = null
