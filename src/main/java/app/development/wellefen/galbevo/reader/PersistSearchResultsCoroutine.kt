package app.development.wellefen.galbevo.reader

class PersistSearchResultsCoroutine(private val store: Cd.a_2) {

    suspend operator fun invoke(results: List<Cd.c_2>) {
        // Stored under the "search" key, so it replaces only earlier search results.
        store.o(results, "search")
    }
}
