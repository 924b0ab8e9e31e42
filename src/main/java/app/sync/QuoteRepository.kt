/*
 * Keeps a user's quotes in Firestore in step with a shelf-wide quote counter and a per-book quote
 * counter, and turns stored quote documents into ItemQuote objects. Each write reads the current
 * counters first, moves them by one, and puts every change into a single batch. That batch goes
 * through BookshelfSync.commitBatch before it is committed. Reads join the quote document with a
 * Book from the local Room cache, fall back to LibraryService when the cache misses, and add the
 * current user's like status. Most failures are caught and returned as null, false, an empty list
 * or -100.
 */
package app.sync

import android.content.Context
import android.util.Log
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.galbevo.data.model.Highlight
import app.development.wellefen.utilsapp.RoomUtils
import app.auth.BookshelfSync
import app.auth.FollowRepository
import app.book.Book
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QueryDocumentSnapshot
import model.ItemQuote
import kotlinx.coroutines.tasks.await
import app.reader.FollowItem
import app.ui2.BundleSerializer

class QuoteRepository(val context: Context) : FirestoreRefs() {

    companion object

    /**
     * Both are created lazily on first use, so building the repository opens no database and
     * creates no sync helper.
     */
    private val roomDao by lazy { RoomUtils.getDatabase(context).getReadingDatesDao() }
    private val syncManager by lazy { BookshelfSync(context) }

    // ─── Quote counters ────────────────────────────────────────────────────

    private suspend fun fetchQuoteCounts(publicationId: String): ArrayList<Double> {
        val bookshelfDoc = bookshelfDocument(userId)
        val result = arrayListOf<Double>()
        try {
            val bookshelf = bookshelfDoc.get().await()
            result.add(bookshelf["countQuotes"].toString().toDouble())
            val status = bookshelfDoc.collection("listStatusBooks")
                .document(publicationId).get().await()
            result.add(status["quotesCounter"].toString().toDouble())
        } catch (_: Exception) {}
        return result
    }

    // ─── Like helpers ──────────────────────────────────────────────────────

    // Returns whether the current user liked the quote, or "FAILURE" when the lookup fails
    private suspend fun fetchQuoteStatus(publicationId: String, creation: String): Any = try {
        // The user has liked the quote only if a like document for that user exists under the
        // quote.
        val qs = quoteLikeDocument(publicationId, creation, userId).get().await()
        qs.exists()
    } catch (e: Exception) {
        Log.e("ERROR APP", e.toString())
        Exception(e)
        "FAILURE"
    }

    // ─── ItemQuote builders ────────────────────────────────────────────────

    private suspend fun buildQuoteItem(
        publicationId: String,
        doc: QueryDocumentSnapshot
    ): ItemQuote? {
        return try {
            // The document id must parse as a Long; it is the creation value that
            // syncHighlightQuote uses as the key. Any failed parse drops the whole item as null.
            val pid = doc["publicationId"].toString()
            val fromBookByReader = doc["fromBookByReader"].toString().toBoolean()
            val ownerQuote = doc["ownerQuote"].toString()
            val creation = doc.id.toLong()

            // The Room copy wins, and the remote fetch runs only on a cache miss. If both miss,
            // book!! throws only when a title or author is absent from the document or the book is
            // not reader-uploaded.
            var book = roomDao.getBookByPublicationId(pid)
            if (book == null) book = LibraryService(context).fetchBook(pid)

            // The like status is looked up under the quote's owner, not under the publicationId
            // parameter.
            val status = fetchQuoteStatus(ownerQuote, creation.toString())

            val title = doc["title"]?.toString() ?: book!!.title
            val author = doc["author"]?.toString() ?: book!!.author
            // A reader-uploaded book takes its cover from the reader book document under
            // publicationId. A missing cover_url becomes an empty string.
            val cover = if (!fromBookByReader) {
                book!!.coverUrl
            } else {
                val coverDoc = readerBookDocument(publicationId, pid).get().await()
                coverDoc["cover_url"]?.toString() ?: ""
            }

            // countLikes is routed through Double because the stored number may be a Long or a
            // Double. For example, 3 becomes "3", then 3.0, then 3. A FAILURE status becomes a
            // null liked flag.
            ItemQuote(
                pid, title, author, creation,
                doc["quote"].toString(), cover,
                doc["countLikes"].toString().toDouble().toInt(), ownerQuote,
                fromBookByReader, book,
                if (status == "FAILURE") null else status as Boolean
            )
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    suspend fun buildQuoteMap(
        book: Book,
        quote: String
    ): HashMap<String, Any>? {
        return try {
            // This is the stored quote document. Likes start at 0, and the current userId is
            // recorded as the owner.
            val quoteMap = hashMapOf<String, Any>()
            val fromBookByReader = book.uploadedByUser
            val pid = book.publicationId

            quoteMap["publicationId"] = pid
            quoteMap["quote"] = quote
            quoteMap["countLikes"] = 0
            quoteMap["ownerQuote"] = userId
            quoteMap["fromBookByReader"] = fromBookByReader

            // Only reader-uploaded books store a title and author in the quote. Readers of the
            // quote fall back to the Book only when these fields are absent.
            if (fromBookByReader) {
                val svc = LibraryService(context)
                quoteMap["title"] = book.title
                quoteMap["author"] = book.author
                val envReaderCover = svc.fetchCoverUrl(userId, pid)
                if (envReaderCover.isEmpty() && !book.coverUrl.startsWith("https://")) {
                    svc.cacheCover(book.coverUrl)
                }
            }
            quoteMap
        } catch (e: Exception) {
            null
        }
    }

    // ─── Public API ────────────────────────────────────────────────────────

    suspend fun syncHighlightQuote(
        highlight: Highlight,
        book: Book
    ): Boolean {
        val pid = book.publicationId
        val counts = fetchQuoteCounts(pid)
        // fetchQuoteCounts returns an empty list whenever the shelf-wide count can't be read, and
        // a single entry when only the per-book count fails, so both entries are required here.
        if (counts.size < 2) return false

        // Both counters rise by one; for example, counts [4.0, 1.0] are written back as 5.0 and
        // 2.0.
        val newCountQuotes = counts[0] + 1
        val newQuotesCounter = counts[1] + 1
        // These two !! calls sit outside any try, so a null creation or null text throws out of
        // this method.
        val creation = highlight.creation!!
        val selectedString = highlight.text.highlight!!

        // A failed map returns false before any batch exists, so neither counter changes.
        val quoteMap = buildQuoteMap(book, selectedString) ?: return false

        val highQuoteMap = hashMapOf(
            "highlightsMap" to BundleSerializer.highlightToMap(highlight),
            "publicationId" to pid
        )
        // The four writes share one batch so that they land together: both counters, the quote
        // keyed by creation, and a copy of the highlight under the same key.
        val batch = newBatch()
        batch.update(bookshelfDocument(userId), "countQuotes", newCountQuotes)

        batch.update(statusBooksCollection(userId).document(pid), "quotesCounter", newQuotesCounter)

        batch.set(quotesCollection(userId).document(creation.toString()), quoteMap)

        batch.set(highQuoteDocument(creation.toString()), highQuoteMap)
        // The batch is tagged "quotesUpdate" for BookshelfSync, and the batch it returns is the
        // one committed. Only a thrown commit yields false.
        val syncBatch = syncManager.commitBatch(pid, batch, "quotesUpdate")
        return try {
            syncBatch?.commit()?.await()
            true
        } catch (e: Exception) {
            false
        }
    }

    suspend fun deleteQuote(highlight: Highlight): Boolean {
        return try {
            val pid = highlight.publicationId
            val creation = highlight.creation!!
            val counts = fetchQuoteCounts(pid)
            // Only an empty list is rejected here. A one-entry list makes counts[1] throw, and the
            // catch turns that into false.
            if (counts.isEmpty()) return false

            val batch = newBatch()
            // Both counters drop by one and are clamped at zero; for example, [0.0, 2.0] becomes
            // 0.0 and 1.0.
            var newCountQuotes = counts[0] - 1
            var newQuotesCounter = counts[1] - 1
            if (newCountQuotes < 0) newCountQuotes = 0.0
            if (newQuotesCounter < 0) newQuotesCounter = 0.0

            val bookshelfDoc = bookshelfDocument(userId)
            // The likes on this quote are deleted in the same batch, so they go together with the
            // quote and its highlight copy.
            val likes = likeQuotesQuery(userId, creation.toString()).get().await()
            likes.forEach { batch.delete(it.reference) }

            batch.update(bookshelfDoc, "countQuotes", newCountQuotes)
            batch.update(statusBooksCollection(userId).document(pid), "quotesCounter", newQuotesCounter)
            batch.delete(quoteDocument(userId, creation.toString()))
            batch.delete(highQuoteDocument(creation.toString()))

            // Here a null result from commitBatch ends the call with false, and nothing is
            // committed.
            val syncBatch = syncManager.commitBatch(pid, batch, "quotesUpdate") ?: return false
            syncBatch.commit().await()
            true
        } catch (e: Exception) {
            // The failure is recorded in Crashlytics with the current user id before the method
            // returns false.
            val crashlytics = getCrashlytics()
            crashlytics.log("deleteQuoteDB - ${getCurrentUserId()}")
            crashlytics.recordException(e)
            Log.e("deleteQuoteDB", e.toString())
            Exception(e)
            false
        }
    }

    suspend fun fetchQuote(publicationId: String, creation: String): ItemQuote? {
        return try {
            // The publicationId parameter is the key for the quotes collection and also for the
            // reader cover lookup below. Unlike buildQuoteItem, this method passes a liked flag of
            // false and does no lookup.
            val docQ = quotesCollection(publicationId).document(creation).get().await()

            val pid = docQ["publicationId"].toString()
            val fromBookByReader = docQ["fromBookByReader"].toString().toBoolean()
            val ownerQuote = docQ["ownerQuote"].toString()
            val created = docQ.id.toLong()

            var book = roomDao.getBookByPublicationId(pid)
            if (book == null) book = LibraryService(context).fetchBook(pid)

            val title = docQ["title"]?.toString() ?: book!!.title
            val author = docQ["author"]?.toString() ?: book!!.author
            val cover = if (!fromBookByReader) {
                book!!.coverUrl
            } else {
                val coverDoc = readerBookDocument(publicationId, pid).get().await()
                coverDoc["cover_url"]?.toString() ?: ""
            }

            ItemQuote(
                pid, title, author, created,
                docQ["quote"].toString(), cover,
                docQ["countLikes"].toString().toDouble().toInt(), ownerQuote,
                fromBookByReader, book, false
            )
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    // ─── Highlight lookup ──────────────────────────────────────────────────

    suspend fun findHighlightByText(publicationId: String, selectedString: String): Highlight? {
        // The text must match exactly among QUOTE-style highlights. When there are duplicates the
        // first match is returned, and null when there is none.
        val list = roomDao.getHighlightsByPublicationAndStyle(publicationId, Highlight.HighlightKind.QUOTE)
        return list.firstOrNull { it.text.highlight == selectedString }
    }

    // ─── Paginated loading (Firestore cursor) ──────────────────────────────

    suspend fun loadQuotesDocuments(
        publicationId: String,
        lastDocument: DocumentSnapshot?,
        callback: (ArrayList<ItemQuote>?) -> Unit,
        callbackLast: (DocumentSnapshot?) -> Unit
    ) {
        val itemQuotes = arrayListOf<ItemQuote>()
        try {
            val ordered = quotesCollection(publicationId).orderBy("publicationId")
            // Pages hold at most ten documents, ordered by publicationId. Pass null for the first
            // page, then pass the last snapshot of the previous page to continue after it.
            val query = if (lastDocument == null) ordered.limit(10) else ordered.startAfter(lastDocument).limit(10)
            val documents = query.get().await()

            if (documents != null) {
                for (doc in documents) {
                    // An item that fails to build is skipped, so a page can hold fewer than ten
                    // items while the cursor still moves past them.
                    val item = buildQuoteItem(publicationId, doc)
                    if (item != null) itemQuotes.add(item)
                }
            }
            callback.invoke(itemQuotes)
            // An empty page has no last snapshot, so callbackLast receives null.
            callbackLast.invoke(documents.documents.lastOrNull())
        } catch (e: Exception) {
            // On any failure both callbacks receive null.
            callback.invoke(null)
            callbackLast.invoke(null)
        }
    }

    // ─── User info ─────────────────────────────────────────────────────────

    suspend fun loadBookQuoteInfo(publicationId: String): FollowItem? {
        return try {
            // The profile document for the given id is read and handed to
            // FollowRepository.getUserInfo. Any failure yields null.
            FollowRepository().getUserInfo(userProfileDocument(publicationId).get().await())
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    // ─── Highlights map ────────────────────────────────────────────────────

    suspend fun loadHighlightMaps(publicationId: String): ArrayList<Highlight> {
        // The query's await is outside the try, so a failed read propagates to the caller. Inside
        // the try, a bad highlightsMap stops the loop and keeps the highlights collected before
        // it.
        val documents = highQuotesCollection().whereEqualTo("publicationId", publicationId).get().await()
        val highlights = arrayListOf<Highlight>()
        try {
            documents.forEach { doc ->
                highlights.add(BundleSerializer.mapToHighlight(doc["highlightsMap"] as Map<String, Any>))
            }
        } catch (_: Exception) {}
        return highlights
    }

    // ─── Like ──────────────────────────────────────────────────────────────

    suspend fun updateQuoteLike(publicationId: String, creation: String, totalLikes: Boolean): Int {
        return try {
            // When totalLikes is true, a like document is written and the count goes up. When it
            // is false, the like document is deleted and the count goes down, floored at 0. For
            // example, a stored 2 with false returns 1. The new count is returned, or -100 on
            // failure.
            val bdCheckLikeQuote = quoteLikeDocument(publicationId, creation, userId)
            val bdQuote = quotesCollection(publicationId).document(creation)
            val bdQuoteDoc = bdQuote.get().await()
            var numLikes = bdQuoteDoc["countLikes"].toString().toDouble().toInt()
            val batch = newBatch()
            if (!totalLikes) {
                batch.delete(bdCheckLikeQuote)
                numLikes--
                if (numLikes < 0) numLikes = 0
            } else {
                // The like marker is an empty document; fetchQuoteStatus checks only whether it
                // exists.
                batch.set(bdCheckLikeQuote, hashMapOf<String, Any>())
                numLikes++
            }
            batch.update(bdQuote, "countLikes", numLikes)

            batch.commit().await()
            numLikes
        } catch (e: Exception) {
            val crashlytics = getCrashlytics()
            crashlytics.log("registerLikeQuote - ${getCurrentUserId()}")
            crashlytics.recordException(e)
            Log.e("registerLikeQuote", e.toString())
            Exception(e)
            -100
        }
    }

    // ─── Counts ────────────────────────────────────────────────────────────

    suspend fun getQuoteCounts(publicationId: String): ArrayList<Int> {
        // Returns [countQuotes, countReviews] when the document exists and an empty list when it
        // does not. If the read fails before either value is added, it returns [0, 0].
        val result = arrayListOf<Int>()
        try {
            val docUser = bookshelfDocument(publicationId).get().await()
            if (docUser.exists()) {
                result.add(docUser["countQuotes"].toString().toDouble().toInt())
                result.add(docUser["countReviews"].toString().toDouble().toInt())
            }
        } catch (_: Exception) {
            result.add(0)
            result.add(0)
        }
        return result
    }
}
