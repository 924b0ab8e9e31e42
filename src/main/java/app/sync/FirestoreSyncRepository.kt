/*
 * Keeps bookmarks, highlights, quotes and reading progress in Cloud Firestore in step with the
 * app, and reads them back. Most write methods follow one order. They read a counter field with
 * getCounter, and -1 from it aborts the call. They check each item's document by its creation
 * timestamp, then queue sets or deletes in a WriteBatch. They queue the counter adjusted by the
 * number of items actually changed, then hand the batch to BookshelfSync before committing and
 * awaiting it. In many methods a parameter or local named userId holds a publication id and
 * shadows the inherited userId, which is reached as this.userId. Most failures come back as -1,
 * null or false, though several reads sit outside the try blocks and throw to the caller.
 */
package app.sync

import android.content.Context
import android.net.Uri
import android.util.Log
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.galbevo.data.model.Bookmark
import app.development.wellefen.galbevo.data.model.Highlight
import app.auth.BookshelfSync
import app.book.Book
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.tasks.await
import app.ui2.BundleSerializer
import kotlin.math.max

/**
 * The userId used bare and as this.userId is not declared here, so it comes from the FirestoreRefs
 * base, as do the collection and document helpers.
 */
class FirestoreSyncRepository(
    val context: Context
) : FirestoreRefs() {

    /**
     * Created on first use from context. Every caller commits only through a safe call on what
     * addUpdateToBatch returns, so a null result means nothing is written.
     */
    private val firestoreRepository: BookshelfSync by lazy {
        BookshelfSync(context)
    }

    /**
     * Returns the stored progressionMap for the book, loading the publication first when its
     * list-status document doesn't exist yet.
     */
    suspend fun syncPublicationProgress(book: Book): HashMap<String, Any>? {
        val publicationId = book.publicationId
        // The fetch sits outside the try, so a failed read throws to the caller instead of giving
        // null.
        val snapshot = getListStatusBooksCollection(userId)
            .document(publicationId)
            .get()
            .await()

        return try {

            if (snapshot.exists()) {
                // A missing or non-map progressionMap makes this cast throw, which the catch turns
                // into null.
                snapshot["progressionMap"] as HashMap<String, Any>
            } else {

                val repository = LibraryService(
                    context,
                    book.genre,
                    publicationId
                )
                // Books not uploaded by the user load by genre and id. Uploaded ones load from
                // their href, which must be non-null or the !! throws and null is returned.
                val isComplete = if (!book.uploadedByUser) {
                    repository.loadPublication(true, book.readingStatus)
                } else {
                    repository.loadPublicationFromUri(
                        Uri.parse(book.href!!),
                        book
                    )
                }

                if (isComplete) {
                    // After a complete load the method calls itself to read the document again, so
                    // the map comes back through the exists branch.
                    syncPublicationProgress(book)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uploads bookmarks that have no document yet and returns how many were added, or -1 when the
     * counter can't be read or any step throws. Here userId is the list-status document id, not
     * the inherited user.
     */
    suspend fun syncBookmarks(
        userId: String,
        bookmarks: List<Bookmark>
    ): Int {
        val counter = getCounter(userId, "bookmarksCount")
        if (counter == -1) return -1

        return try {
            val batch = getBatch()
            var validNewBookmarks = 0

            for (bookmark in bookmarks) {
                // The creation value, as a string, is the document id, so a bookmark whose
                // creation already has a document counts as synced and is skipped.
                val sortedCreation = bookmark.creation.toString()
                val existsResponse = checkIfValuesAlreadyExistsInDocument(
                    userId,
                    sortedCreation,
                    "bookmarksCollection"
                )
                // a failed lookup is skipped like an existing document
                val exists = existsResponse == "FAILURE" || existsResponse as Boolean

                if (!exists) {
                    val dataToUpdate = hashMapOf(
                        "bookmarkMap" to BundleSerializer.bookmarkToMap(bookmark)
                    )
                    batch.set(
                        getBookmarksCollection(userId).document(sortedCreation),
                        dataToUpdate
                    )
                    validNewBookmarks++
                }
            }

            // Worked example: bookmarksCount 3 and two new bookmarks queue 5. With none new,
            // nothing is committed and 0 is returned.
            if (validNewBookmarks > 0) {
                batch.update(
                    getListStatusBooksCollection(this.userId).document(userId),
                    "bookmarksCount",
                    counter + validNewBookmarks
                )

                // Only the batch that BookshelfSync returns is committed, and a Firestore batch
                // applies all its writes or none, so documents and counter land together.
                firestoreRepository.addUpdateToBatch(
                    userId,
                    batch,
                    "bookmarksUpdate"
                )?.commit()?.await()
            }
            validNewBookmarks
        } catch (e: Exception) {
            -1
        }
    }

    // Returns whether the document exists, or "FAILURE" when the snapshot can't be read.
    private suspend fun checkIfValuesAlreadyExistsInDocument(
        userId: String,
        docId: String,
        collection: String
    ): Any? {
        // The quotes collection is keyed by the inherited userId. The bookmarks branch and the
        // fallback for any other name, highlightsCollection included, use the passed id.
        val collectionReference = when (collection) {
            "bookmarksCollection" -> getBookmarksCollection(userId)
            "quotes" -> getQuotesCollection(this.userId)
            else -> getHighlightsCollection(userId)
        }

        // The fetch is outside the try, so a failed read throws rather than giving FAILURE. Every
        // caller runs this inside its own try, where such a throw ends in -1.
        val snapshot = collectionReference.document(docId).get().await()
        return try {
            snapshot.exists()
        } catch (e: Exception) {
            "FAILURE"
        }
    }

    /**
     * Reads one numeric field from the list-status document for userId and returns -1 on any
     * failure.
     */
    suspend fun getCounter(
        userId: String,
        field: String
    ): Int {
        var response = -1
        try {
            val snapshot = getListStatusBookDocument(userId).get().await()
            response = snapshot.get(field).toString().toDouble().toInt()
        } catch (exc: Exception) {
            // The error is only logged. Callers see -1 and abort.
            Log.e("ERROR APP", exc.toString())
            Exception(exc)
        }
        return response
    }

    /**
     * Works like syncBookmarks, but existing highlights flagged updateOnDB also get their note or
     * tint rewritten. The book's publication id serves as userId throughout.
     */
    suspend fun syncHighlights(
        book: Book,
        highlights: List<Highlight>,
        updateDBOnly: Boolean
    ): Int {
        val userId = book.publicationId
        val highlightsCounter = getCounter(userId, "highlightsCounter")
        if (highlightsCounter == -1) return -1

        return try {
            val batch = getBatch()
            var validNewHighlights = 0

            for (highlight in highlights) {
                val sortedCreation = highlight.creation.toString()
                val existsResponse = checkIfValuesAlreadyExistsInDocument(
                    userId,
                    sortedCreation,
                    "highlightsCollection"
                )
                // a failed lookup is skipped like an existing document
                val exists = existsResponse == "FAILURE" || existsResponse as Boolean

                if (!exists) {
                    val dataToUpdate = hashMapOf(
                        "highlightsMap" to BundleSerializer.highlightToMap(highlight)
                    )
                    batch.set(
                        getHighlightsCollection(userId).document(sortedCreation),
                        dataToUpdate
                    )
                    validNewHighlights++
                } else if (highlight.updateOnDB) {
                    if (highlight.updateType == "NOTE_UPDATE") {
                        updateHighlightAnnotation(
                            book,
                            highlight
                        )
                    } else {
                        updateHighlightTint(
                            book,
                            highlight
                        )
                    }
                }
            }

            // With updateDBOnly the queued batch is never committed, so only the direct updates
            // above take effect. The result is the input size rather than the count of new
            // highlights.
            if (updateDBOnly) {
                return highlights.size
            }

            // Worked example: highlightsCounter 7 and two unseen creations queue 9.
            if (validNewHighlights > 0) {
                batch.update(
                    getListStatusBooksCollection(this.userId).document(userId),
                    "highlightsCounter",
                    highlightsCounter + validNewHighlights
                )

                firestoreRepository.addUpdateToBatch(
                    userId,
                    batch,
                    "highlightsUpdate"
                )?.commit()?.await()
            }
            validNewHighlights
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Reads countQuotes from the bookshelf document of the inherited userId. The fetch is outside
     * the try, so only a missing or unparsable field gives -1.
     */
    private suspend fun getHighlightsCollectionCount(): Int {
        val snapshot = getBookshelfDocument(userId).get().await()
        return try {
            snapshot.get("countQuotes").toString().toDouble().toInt()
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Adds unseen highlights as quotes and returns how many. It keeps two counters in step:
     * countQuotes on the bookshelf document and quotesCounter on the publication's list-status
     * document.
     */
    suspend fun syncQuotes(
        book: Book,
        highlights: List<Highlight>
    ): Int {
        val userId = book.publicationId
        val highlightsQuotesCounter = getHighlightsCollectionCount()
        val highlightsCounter = getCounter(userId, "quotesCounter")

        // Both counters must be readable before anything is queued; either one failing returns -1.
        if (highlightsQuotesCounter == -1 || highlightsCounter == -1) return -1

        return try {
            val batch = getBatch()
            var validNewHighlights = 0

            for (highlight in highlights) {
                // A null creation or null highlight text makes a !! throw, which the catch turns
                // into -1.
                val sortedCreation = highlight.creation!!
                val existsResponse = checkIfValuesAlreadyExistsInDocument(
                    userId,
                    sortedCreation.toString(),
                    "quotes"
                )
                // a failed lookup is skipped like an existing document
                val exists = existsResponse == "FAILURE" || existsResponse as Boolean

                if (!exists) {
                    // If no quote map can be built, the method returns -1 at once. The batch,
                    // including quotes queued earlier in the loop, is then never committed.
                    val quoteMap =
                        QuoteRepository(context).buildQuoteMap(book, highlight.text.highlight!!)
                            ?: return -1

                    val highlightsMap = hashMapOf(
                        "highlightsMap" to BundleSerializer.highlightToMap(highlight),
                        "publicationId" to userId
                    )

                    // Each quote writes two documents under the same creation id: the quote map in
                    // the user's quotes collection, and the highlight with its publicationId at
                    // getHighlightDocument.
                    batch.set(
                        getQuotesCollection(this.userId).document(sortedCreation.toString()),
                        quoteMap
                    )

                    batch.set(
                        getHighlightDocument(sortedCreation.toString()),
                        highlightsMap
                    )
                    validNewHighlights++
                }
            }

            // Worked example: countQuotes 10, quotesCounter 2 and three new quotes queue 13 and 5.
            if (validNewHighlights > 0) {
                batch.update(
                    getBookshelfDocument(this.userId),
                    "countQuotes",
                    highlightsQuotesCounter + validNewHighlights
                )
                batch.update(
                    getListStatusBooksCollection(this.userId).document(userId),
                    "quotesCounter",
                    highlightsCounter + validNewHighlights
                )

                firestoreRepository.addUpdateToBatch(
                    userId,
                    batch,
                    "quotesUpdate"
                )?.commit()?.await()
            }
            validNewHighlights
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Rewrites the whole stored highlightsMap with one field changed. A non-null tint wins, and
     * the annotation applies only when tint is null, also setting the style to NOTE. With both
     * null the map is written back unchanged.
     */
    private suspend fun updateHighlightFields(
        updatedTint: Int?,
        updatedAnnotation: String?,
        doc: DocumentReference,
        snapshot: DocumentSnapshot
    ): Boolean {
        // This cast runs before the try, so a missing or non-map field throws to the caller.
        val highlightMap = snapshot["highlightsMap"] as HashMap<String, Any>

        return try {
            updatedTint.let {
                if (updatedTint != null) {
                    highlightMap["tint"] = updatedTint
                } else if (updatedAnnotation != null) {
                    highlightMap["style"] = Highlight.HighlightKind.NOTE
                    highlightMap["annotation"] = updatedAnnotation
                }

                // The update is awaited, so true comes back only after the write succeeds. A
                // failed write lands in the catch as false.
                doc.update(
                    "highlightsMap",
                    highlightMap
                ).await()
                return@let true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Looks up the highlight by creation id in the publication's highlights collection. A missing
     * document counts as success with nothing to change.
     */
    suspend fun updateHighlightTint(book: Book, highlight: Highlight): Boolean {
        // A null creation throws here, before the try, so the caller sees the exception.
        val creationTime = highlight.creation!!
        val updatedTint = highlight.tint

        val doc = getHighlightsCollection(book.publicationId)
            .document(creationTime.toString())

        val snapshot = doc.get().await()

        return try {
            if (snapshot.exists()) {
                updateHighlightFields(
                    updatedTint, null,
                    doc,
                    snapshot
                )
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Same flow as updateHighlightTint, but passes only the annotation, so updateHighlightFields
     * takes its note branch.
     */
    suspend fun updateHighlightAnnotation(book: Book, highlight: Highlight): Boolean {
        val creationTime = highlight.creation
        val updatedAnnotation = highlight.annotation

        val doc = getHighlightsCollection(book.publicationId)
            .document(creationTime.toString())

        val snapshot = doc.get().await()

        return try {
            if (snapshot.exists()) {
                updateHighlightFields(
                    null, updatedAnnotation,
                    doc,
                    snapshot
                )
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Queues deletes and resets into the caller's batch without committing it. Returns that same
     * batch, or null on failure, in which case deletes already queued stay in the batch.
     */
    suspend fun clearPublicationData(
        batch: WriteBatch,
        clearSingleHighlights: Boolean,
        restorePublication: Boolean,
        bookId: String
    ): WriteBatch? {
        return try {

            val highlightsReference = getHighlightsCollection(bookId)
            val bookmarksCollection = getBookmarksCollection(bookId)
            val highlightsSnapshot = highlightsReference.get().await()

            highlightsSnapshot?.forEach { document ->
                val highlight =
                    BundleSerializer.mapToHighlight(
                        document["highlightsMap"] as Map<String, Any>
                    )

                // Highlights of kind QUOTE are kept and every other highlight document is deleted.
                // A document without a highlightsMap makes the cast throw, so the whole call
                // returns null.
                if (highlight.style != Highlight.HighlightKind.QUOTE) {
                    batch.delete(highlightsReference.document(document.id))
                }
            }

            val bookmarksSnapshot = bookmarksCollection.get().await()
            // Every bookmark document is deleted, with no filter.
            bookmarksSnapshot?.forEach { doc ->
                batch.delete(bookmarksCollection.document(doc.id))
            }

            // When restoring, only the deletes are queued. Otherwise counters and progress are
            // reset with a merge, so other fields of the document stay as they are.
            if (!restorePublication) {
                val data = hashMapOf<String, Any>(
                    "highlightsCounter" to 0,
                    "bookmarksCount" to 0,
                    "progressionMap" to emptyMap<String, Any>()
                )
                // The path field is overwritten only when single highlights are cleared.
                if (clearSingleHighlights) data["path"] = ""

                batch.set(
                    getListStatusBooksCollection(userId).document(bookId),
                    data,
                    SetOptions.merge()
                )
            }
            batch
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Not suspending and not awaited: the update is started and the method returns at once, so the
     * caller never learns of a failure. A Firestore update also fails when the document doesn't
     * exist.
     */
    fun setProgression(
        publicationId: String,
        mapProgression: Map<String, Any?>
    ) {
        getListStatusBooksCollection(userId)
            .document(publicationId)
            .update(
                "progressionMap",
                mapProgression
            )
    }

    /**
     * Adds one highlight without checking for an existing document: set replaces any document with
     * the same creation id, and the counter goes up by one.
     */
    suspend fun addHighlight(fHighlight: Highlight): Boolean {
        val userId = fHighlight.publicationId
        val highlightsCounter = getCounter(userId, "highlightsCounter")
        if (highlightsCounter == -1) return false

        val batch = getBatch()
        val highlightsMap = hashMapOf(
            "highlightsMap" to BundleSerializer.highlightToMap(fHighlight)
        )

        batch.set(
            getHighlightsCollection(userId).document(
                fHighlight.creation.toString()
            ),
            highlightsMap
        )

        batch.update(
            getListStatusBooksCollection(this.userId).document(userId),
            "highlightsCounter",
            highlightsCounter + 1
        )

        // The update tag follows the highlight's style, so quote-style highlights are reported as
        // quotesUpdate.
        val updateType =
            if (fHighlight.style != Highlight.HighlightKind.QUOTE) {
                "highlightsUpdate"
            } else {
                "quotesUpdate"
            }
        val updatedBatch = firestoreRepository.addUpdateToBatch(
            userId,
            batch, updateType
        )

        // Only the commit is guarded; an exception while building the batch propagates.
        return try {
            updatedBatch?.commit()?.await()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Adds one bookmark under its creation time and raises bookmarksCount by one, with no check
     * for an existing document.
     */
    suspend fun addBookmark(
        userId: String,
        bookmarkMap: Map<String, Any>,
        creation: Long
    ): Boolean {
        val counter = getCounter(userId, "bookmarksCount")
        if (counter == -1) return false

        val batch = getBatch()
        val dataToUpdate = hashMapOf(
            "bookmarkMap" to bookmarkMap
        )

        // The counter is stored as a Double here, for example 5.0. getCounter parses it back to 5,
        // so both stored forms keep working.
        batch.update(
            getListStatusBooksCollection(this.userId).document(userId),
            "bookmarksCount",
            (counter + 1).toDouble()
        )

        batch.set(
            getBookmarksCollection(userId).document(
                creation.toString()
            ),
            dataToUpdate
        )

        val updatedBatch = firestoreRepository.addUpdateToBatch(
            userId,
            batch,
            "bookmarksUpdate"
        )

        return try {
            updatedBatch?.commit()?.await()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Deletes those listed highlight documents that exist and returns how many, or -1.
     */
    suspend fun removeHighlights(
        userId: String,
        creations: List<String>
    ): Int {
        val counter = getCounter(userId, "highlightsCounter")
        if (counter == -1) return -1
        try {
            var removedHighlights = 0
            val batch = getBatch()

            for (creation in creations) {
                val existsResponse = checkIfValuesAlreadyExistsInDocument(
                    userId,
                    creation,
                    "highlightsCollection"
                )

                // Unlike the sync methods, a FAILURE answer here counts as absent, so nothing is
                // deleted for it.
                if (existsResponse != "FAILURE" && existsResponse as Boolean) {
                    batch.delete(getHighlightsCollection(userId).document(creation))
                    removedHighlights++
                }
            }

            if (removedHighlights > 0) {
                // max keeps the counter from going negative: counter 2 with 3 removals stores 0.
                batch.update(
                    getListStatusBooksCollection(this.userId).document(userId),
                    "highlightsCounter",
                    max((counter - removedHighlights), 0)
                )

                firestoreRepository.addUpdateToBatch(userId, batch, "highlightsUpdate")?.commit()?.await()
            }
            return removedHighlights
        } catch (e: Exception) {
            return -1
        }
    }

    /**
     * Deletes quotes by creation id from both the quotes collection and the highlight documents.
     * It lowers quotesCounter and countQuotes by the same amount, each floored at 0.
     */
    suspend fun removeQuotes(
        userId: String,
        creations: List<String>
    ): Int {
        val quotesCount = getHighlightsCollectionCount()
        val counter = getCounter(userId, "quotesCounter")
        if (quotesCount == -1 || counter == -1) return -1

        return try {
            var removedQuotes = 0
            val batch = getBatch()

            for (creation in creations) {
                val existsResponse = checkIfValuesAlreadyExistsInDocument(
                    userId,
                    creation,
                    "quotes"
                )

                if (existsResponse != "FAILURE" && existsResponse as Boolean) {
                    batch.delete(getQuotesCollection(this.userId).document(creation))
                    batch.delete(getHighlightDocument(creation))
                    removedQuotes++
                }
            }

            if (removedQuotes > 0) {
                batch.update(
                    getListStatusBooksCollection(this.userId).document(userId),
                    "quotesCounter",
                    max((counter - removedQuotes), 0)
                )
                batch.update(
                    getBookshelfDocument(this.userId),
                    "countQuotes",
                    max((quotesCount - removedQuotes), 0)
                )

                firestoreRepository.addUpdateToBatch(
                    userId,
                    batch,
                    "quotesUpdate"
                )?.commit()?.await()
            }
            removedQuotes
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Removes one highlight by creation id. A missing document still returns true, and a null
     * creation throws before the try.
     */
    suspend fun removeHighlight(fHighlight: Highlight): Boolean {
        val userId = fHighlight.publicationId
        val doc = getListStatusBooksCollection(this.userId).document(userId)
        val counter = getCounter(userId, "highlightsCounter")
        if (counter == -1) return false

        // The path is built from the list-status document directly rather than through
        // getHighlightsCollection.
        val document = doc.collection("highlightsCollection")
            .document(fHighlight.creation!!.toString())
        val document1 = document.get().await()

        return try {
            if (document1.exists()) {
                val batch = getBatch()
                // The counter is written as a Double and floored at 0; getCounter reads either
                // form.
                batch.update(
                    doc,
                    "highlightsCounter",
                    max((counter - 1), 0).toDouble()
                )
                batch.delete(document)

                val updateType =
                    if (fHighlight.style != Highlight.HighlightKind.QUOTE) {
                        "highlightsUpdate"
                    } else {
                        "quotesUpdate"
                    }
                firestoreRepository.addUpdateToBatch(
                    userId,
                    batch,
                    updateType
                )?.commit()?.await()
                true
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Removes one bookmark by creation time. Returns true when it is gone or was never there, and
     * false on a counter or commit failure.
     */
    suspend fun removeBookmark(
        chosenCreation: Long,
        userId: String
    ): Boolean {
        val doc = getListStatusBooksCollection(this.userId).document(userId)
        val counter = getCounter(userId, "bookmarksCount")
        if (counter == -1) return false

        val document = doc.collection("bookmarksCollection")
            .document(chosenCreation.toString())
        val document1 = document.get().await()

        return try {
            if (document1.exists()) {
                val batch = getBatch()
                // Worked example: counter 0 gives -1.0, which coerceAtLeast lifts to 0.0.
                val contador = (counter - 1).toDouble().coerceAtLeast(0.0)

                batch.update(doc, "bookmarksCount", contador)
                batch.delete(document)

                firestoreRepository.addUpdateToBatch(
                    userId,
                    batch,
                    "bookmarksUpdate"
                )?.commit()?.await()
                true
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Deletes those listed bookmarks that exist and returns how many. bookmarksCount drops by that
     * number, floored at 0.
     */
    suspend fun removeBookmarks(
        userId: String,
        creations: List<String>
    ): Int {
        val counter = getCounter(userId, "bookmarksCount")
        if (counter == -1) return -1

        return try {
            var removedBookmarks = 0
            val batch = getBatch()

            for (creation in creations) {
                val existsResponse = checkIfValuesAlreadyExistsInDocument(
                    userId,
                    creation,
                    "bookmarksCollection"
                )

                if (existsResponse != "FAILURE" && existsResponse as Boolean) {
                    val doc = getBookmarksCollection(userId).document(creation)
                    batch.delete(doc)

                    removedBookmarks++
                }
            }

            if (removedBookmarks > 0) {
                batch.update(
                    getListStatusBooksCollection(this.userId).document(userId),
                    "bookmarksCount",
                    max((counter - removedBookmarks), 0)
                )

                firestoreRepository.addUpdateToBatch(
                    userId,
                    batch,
                    "bookmarksUpdate"
                )?.commit()?.await()
            }
            removedBookmarks
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Maps every highlight document back to a Highlight. One document without a readable
     * highlightsMap makes the whole result null, while a failed fetch throws, since it sits
     * outside the try.
     */
    suspend fun getHighlights(userId: String): List<Highlight>? {
        val highlightsSnapshot = getHighlightsCollection(userId).get().await()

        return try {
            val highlights = mutableListOf<Highlight>()
            for (document in highlightsSnapshot) {
                val highlight =
                    BundleSerializer.mapToHighlight(
                        document["highlightsMap"] as Map<String, Any>
                    )
                highlights.add(highlight)
            }
            highlights
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same as getHighlights but for bookmarks, reading each document's bookmarkMap; a document
     * missing it turns the whole result null.
     */
    suspend fun getBookmarks(userId: String): List<Bookmark>? {
        val bookmarksCollection = getBookmarksCollection(userId).get().await()

        return try {
            val bookmarks = mutableListOf<Bookmark>()
            for (document in bookmarksCollection) {

                val bookmark = BundleSerializer.mapToBookmark(
                    document["bookmarkMap"] as Map<String, Any>
                )
                bookmarks.add(bookmark)
            }
            bookmarks
        } catch (e: Exception) {
            null
        }
    }
}
