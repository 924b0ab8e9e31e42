package app.development.wellefen.galbevo.reader

class PersistHighlightsCoroutine(private val store: Cd.a_2) {

    suspend operator fun invoke(highlights: List<Cd.c_2>) {
        // Stored under the "highlights" key, separate from search and tts entries.
        store.o(highlights, "highlights")
    }
}
