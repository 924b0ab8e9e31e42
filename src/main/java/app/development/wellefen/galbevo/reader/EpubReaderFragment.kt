/*
 * Hosts Readium's EPUB navigator as a child fragment. onCreate installs a fragment factory built
 * from the publication, the book file, the starting locator and the current preferences.
 * onViewCreated then adds or finds the navigator under one tag before the base class runs its own
 * setup.
 */
package app.development.wellefen.galbevo.reader

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commitNow
import app.development.wellefen.R
import java.io.File
import org.readium.r2.navigator.epub.EpubNavigatorFactory
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import readerdata.EpubReaderData

/** The reader of EPUB publications, with Readium's EPUB navigator. */
class EpubReaderFragment : ReaderFragment() {

    override lateinit var navigator: EpubNavigatorFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is in place before the child fragments are restored.
        val data = model.getDataToRead() as EpubReaderData
        // The book's href must be set. It is the path of the file handed to the factory.
        childFragmentManager.fragmentFactory = EpubNavigatorFactory(data.publication, File(data.book.href!!))
            .createFragmentFactory(data.initialLocator, model.preferences.value)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After a restore the navigator already exists under the tag, so it is not added twice.
        // commitNow makes it findable on the next line.
        if (childFragmentManager.findFragmentByTag(NAVIGATOR_TAG) == null) {
            childFragmentManager.commitNow {
                add(R.id.reader_navigator_container, EpubNavigatorFragment::class.java, Bundle(), NAVIGATOR_TAG)
            }
        }
        navigator = childFragmentManager.findFragmentByTag(NAVIGATOR_TAG) as EpubNavigatorFragment
        // navigator is set before the base class's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }

    private companion object {
        const val NAVIGATOR_TAG = "navigator"
    }
}
