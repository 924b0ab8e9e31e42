/*
 * Checks comments on a review in CommentsReviewActivity: posting, liking and deleting them, and
 * the counts and pushes each action leaves. Ana writes the review and Ben comments; each part runs
 * as the reader signed in last. Counts are read from freshly opened reviews and comments screens,
 * so they reflect stored data. Pushes are looked up in the sent-push log by type and book id.
 */
package app.development.wellefen.bookapp.ui.activity

import android.view.View
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.newBook
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.openComments
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.openReviews
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.pushes
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.reader
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.row
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.rows
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.send
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.signIn
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.text
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.writeReview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall screen, so every row of the lists is laid out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CommentsReviewActivityTest {
    /**
     * row() matches on exact text, so the review and question strings must stay distinct.
     */
    private val review = "Una novela que se lee en cualquier orden."
    private val question = "¿Y el capítulo 62?"

    /**
     * Reads the comment count, as text, from the review row's header_title on a freshly opened
     * reviews list.
     */
    private fun comments(book: app.book.Book) = text(row(openReviews(book), review), R.id.header_title)

    @Test
    fun aReaderCommentsOnAReviewAndTheOwnerLikesTheComment() {
        val book = newBook()
        val ana = reader("Ana")
        writeReview(book, review)
        val ben = reader("Ben")

        send(openComments(book, review), question)
        // The push's reviewId equals Ana's uid, so a review is identified by its author's id here.
        assertEquals(ana, pushes("NEW_COMMENT_REVIEW_TYPE", book.publicationId).single()["reviewId"])
        assertEquals("1", comments(book))

        signIn(ana)
        val screen = openComments(book, review)
        val comment = row(screen, question)
        // row_meta on a comment row shows the commenter's name.
        assertEquals("Ben", text(comment, R.id.row_meta))
        comment.findViewById<View>(R.id.row_action_container).performClick()
        AppStart.settle(1500)
        // The like count changes on the same row view, without reopening the screen.
        assertEquals("1", text(comment, R.id.text_button_primary))
        assertEquals(ana, pushes("NEW_LIKE_COMMENT_TYPE", book.publicationId).single()["senderId"])

        signIn(ben)
        val reopened = row(openComments(book, review), question)
        // Ben reopens the screen and sees the like as stored.
        assertEquals("1", text(reopened, R.id.text_button_primary))
        // Marked as liked by the review's author.
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.list_footer).visibility)
    }

    @Test
    fun onlyTheReviewsAuthorMayDeleteItsCommentsAndLikesToggle() {
        // Ana comments on her own review first, and then Ben, who signs in last, comments as well.
        val book = newBook()
        val ana = reader("Ana")
        writeReview(book, review)
        send(openComments(book, review), "Lo empecé por el capítulo 73.")
        reader("Ben")
        val benScreen = openComments(book, review)
        send(benScreen, question)
        // Ben wrote the question but not the review, so the delete control is not shown to him.
        assertNotEquals(View.VISIBLE, row(benScreen, question).findViewById<View>(R.id.list_action).visibility)

        // A second tap takes Ben's like back.
        val own = row(benScreen, question)
        // Each tap is followed by a pause so that the first like is stored before the second tap
        // takes it back.
        own.findViewById<View>(R.id.row_action_container).performClick()
        AppStart.settle(1000)
        own.findViewById<View>(R.id.row_action_container).performClick()
        AppStart.settle(1000)
        // The count is read from a reopened screen, so it reflects the stored like state after
        // both taps.
        assertEquals("0", text(row(openComments(book, review), question), R.id.text_button_primary))

        signIn(ana)
        // Two comments now exist: Ana's and Ben's.
        assertEquals("2", comments(book))
        val anaScreen = openComments(book, review)
        // As the review's author, Ana deletes her own comment through the list_action control.
        row(anaScreen, "Lo empecé por el capítulo 73.").findViewById<View>(R.id.list_action).performClick()
        AppStart.settle(1500)
        // The open screen drops the deleted row without being reopened.
        assertEquals(listOf(question), rows(anaScreen).map { text(it, R.id.image_title) })
        // The stored count and a freshly opened list both agree that one comment is left.
        assertEquals("1", comments(book))
        assertEquals(1, rows(openComments(book, review)).size)
    }
}
