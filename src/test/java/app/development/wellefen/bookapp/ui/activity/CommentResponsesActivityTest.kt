/*
 * Drives the replies to a review comment as two readers would: Ana writes a review, Ben comments
 * on it, and then they answer, like and delete replies on CommentResponsesActivity. Each screen is
 * opened from a freshly built reviews list through the ReviewScreens helpers, and the looper is
 * settled after each tap, so the asserts read what the app stored. Pushes are counted through the
 * sent-push log, filtered by type and by this test's book, so earlier tests' books are ignored.
 * Each step acts as whoever was signed in last, so the order of the signIn calls matters.
 */
package app.development.wellefen.bookapp.ui.activity

import android.view.View
import android.widget.EditText
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.newBook
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.open
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.openComments
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.pushes
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.reader
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.row
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.rows
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.send
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.signIn
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.text
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.writeReview
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall screen, so every row of the lists is laid out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CommentResponsesActivityTest {
    /**
     * row() matches rows on exact text, so these three strings must differ from each other and
     * from any other text shown on the rows.
     */
    private val review = "Una novela que se lee en cualquier orden."
    private val question = "¿Y el capítulo 62?"
    private val answer = "Se lee al final."

    /**
     * Reaches the replies through the comment row's item_info view, on a comments screen opened
     * afresh, so the list shows stored replies.
     */
    private fun responses(book: app.book.Book): CommentResponsesActivity {
        val comments = openComments(book, review)
        return open(comments, row(comments, question).findViewById(R.id.item_info), CommentResponsesActivity::class.java)
    }

    @Test
    fun readersReplyToACommentAndToEachOther() {
        // reader() leaves the new reader signed in, so the review is Ana's and the question is
        // Ben's.
        val book = newBook()
        val ana = reader("Ana")
        writeReview(book, review)
        val ben = reader("Ben")
        send(openComments(book, review), question)

        // Ana answers Ben's comment from its reply button.
        signIn(ana)
        val comments = openComments(book, review)
        // The row_micro tap opens the replies addressed to the comment's author, and the input
        // hint names that author.
        val anaReplies = open(comments, row(comments, question).findViewById(R.id.row_micro), CommentResponsesActivity::class.java)
        assertEquals("Respuesta a Ben", anaReplies.findViewById<EditText>(R.id.input_row_field).hint.toString())
        send(anaReplies, answer)
        // single() fails if any other response push exists for this book, so Ana's answer must be
        // the only one so far.
        assertEquals(ana, pushes("NEW_RESPONSE_COMMENT_TYPE", book.publicationId).single()["senderId"])

        // Ben sees it, likes it and answers Ana by name.
        signIn(ben)
        val benReplies = responses(book)
        // The reply row is found by its text; row_meta on it shows the author's name.
        val reply = row(benReplies, answer)
        assertEquals("Ana", text(reply, R.id.row_meta))
        reply.findViewById<View>(R.id.row_action_container).performClick()
        // The pause lets the like be saved and its push be sent before the push log is read.
        AppStart.settle(1000)
        assertEquals(ben, pushes("NEW_LIKE_RESPONSE_TYPE", book.publicationId).single()["senderId"])
        // On a reply, row_micro readdresses the input of the same screen to that reply's author;
        // no new screen is opened.
        reply.findViewById<View>(R.id.row_micro).performClick()
        assertEquals("Respuesta a Ana", benReplies.findViewById<EditText>(R.id.input_row_field).hint.toString())
        send(benReplies, "Gracias, Ana.")
        // Two response pushes now exist for the book, so last() picks Ben's, which was sent after
        // Ana's.
        assertEquals(ben, pushes("NEW_RESPONSE_COMMENT_TYPE", book.publicationId).last()["senderId"])

        // Reopened, the comment counts both replies and Ana's shows Ben's like; Ana deletes hers.
        signIn(ana)
        val reopened = openComments(book, review)
        // The comment row's title counts both replies, Ana's and Ben's.
        assertEquals("Ver 2 respuestas", text(row(reopened, question), R.id.item_title))
        val list = responses(book)
        // Replies are listed in the order they were sent.
        assertEquals(listOf(answer, "Gracias, Ana."), rows(list).map { text(it, R.id.image_title) })
        // text_button_primary holds the like count, which is 1 from Ben's like.
        assertEquals("1", text(row(list, answer), R.id.text_button_primary))
        // list_action is the delete control; Ana deletes the reply she wrote.
        row(list, answer).findViewById<View>(R.id.list_action).performClick()
        AppStart.settle(1500)
        // A new replies screen is opened, so the check reads the stored list rather than the old
        // one.
        assertEquals(listOf("Gracias, Ana."), rows(responses(book)).map { text(it, R.id.image_title) })
    }
}
