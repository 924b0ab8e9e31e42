/*
 * Exposes quote, highlight and like operations by forwarding each call to a repository: a quote
 * repository built from the application, the bookshelf repository held by the application as
 * Index, and a notification store. All three are created lazily on first use. The methods keep no
 * state between calls, so they need no particular order.
 */
package app.wellefen.content

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import com.google.firebase.firestore.DocumentSnapshot
import app.auth.NotificationStore
import app.sync.QuoteRepository
import model.ItemQuote

class HighlightViewModel(private val context: Application) : AndroidViewModel(context) {

    /**
     * getApplication casts to the requested type, so the application must be an Index.
     */
    private val index: Index
        get() = getApplication()

    private val quoteRepository by lazy { QuoteRepository(context) }
    private val bookshelfRepository by lazy { index.bookshelfRepository }

    private val userNotificationRepository by lazy {
        NotificationStore(context)
    }

    /**
     * Returns the fetched quote at position 0 and the book info at position 1, or null if either
     * lookup fails; the book lookup only runs once the quote is found.
     */
    suspend fun loadQuoteHighlights(authorId: String, bookId: String, quoteId: String): ArrayList<Any>? {
        val list = arrayListOf<Any>()
        val quoteData = quoteRepository.fetchQuote(authorId, bookId) ?: return null
        list.add(quoteData)
        val bookInfo = quoteRepository.loadBookQuoteInfo(quoteId) ?: return null
        list.add(bookInfo)
        return list
    }

    suspend fun loadBookmarks(bookId: String, quoteId: String) = quoteRepository.findHighlightByText(bookId, quoteId)

    suspend fun syncDocument(
        userId: String,
        document: DocumentSnapshot?,
        onCompleteLoading: (ArrayList<ItemQuote>?) -> Unit,
        onCompleteSaving: (DocumentSnapshot?) -> Unit
    ) {
        quoteRepository.loadQuotesDocuments(userId, document, onCompleteLoading, onCompleteSaving)
    }

    suspend fun copyHighlightsToBook(targetBookId: String): Boolean {
        val targetBook = bookshelfRepository.getBookById(targetBookId) ?: return false
        val quotes = quoteRepository.loadHighlightMaps(targetBookId)
        // True with nothing copied, which callers can tell apart from false for an unknown target
        // book.
        if (quotes.isEmpty()) return true

        for (quote in quotes) {
            quote.bookId = targetBook.databaseId!!
            quote.id = null // Para asegurar que se crea un nuevo documento
            bookshelfRepository.updateHighlight(quote)
        }
        return true
    }

    suspend fun updateQuoteOwnership(isLiked: Boolean, quoteData: Map<String, Any?>): Int {
        val authorId = quoteData["idOwnerQuote"].toString()
        val quoteId = quoteData["quoteId"].toString()
        
        // The repository reports the like outcome as an Int, which is returned unchanged.
        val result = quoteRepository.updateQuoteLike(authorId, quoteId, isLiked)
        
        // Only a like with a result other than -100 on another user's quote notifies that quote's
        // author.
        if (result != -100 && isLiked && authorId != FirestoreRefs.getCurrentUserId()) {
            userNotificationRepository.createNotification(authorId, quoteData.toMutableMap())
        }
        
        return result
    }
}
