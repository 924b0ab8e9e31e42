/*
 * Sets the search decoration group to exactly the given results, so an empty list removes all
 * search marks.
 */
package app.development.wellefen.galbevo.reader

import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.Decoration

class PersistSearchResultsCoroutine(private val store: DecorableNavigator) {

    suspend operator fun invoke(results: List<Decoration>) {
        store.applyDecorations(results, "search")
    }
}
