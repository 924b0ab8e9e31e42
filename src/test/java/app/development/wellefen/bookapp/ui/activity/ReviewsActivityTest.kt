/*
 * Checks likes on reviews in ReviewsActivity. Another reader's like raises the count and sends one
 * push, and a second tap takes the like back without a push. A like on one's own review counts but
 * sends nothing. A guest's tap leads to the login screen. Counts are read again from freshly
 * opened lists to show what was stored.
 */
package app.development.wellefen.bookapp.ui.activity

import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.newBook
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.openReviews
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.pushes
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.reader
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.row
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.text
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.writeReview
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.view.View

// A tall screen, so every row of the lists is laid out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ReviewsActivityTest {
    private val body = "Una novela que se lee en cualquier orden."

    /**
     * value_text on the review's row holds its like count.
     */
    private fun likes(screen: ReviewsActivity) = text(row(screen, body), R.id.value_text)
    /**
     * Tapping right_container toggles the like; the pause lets the change be saved and any push be
     * sent.
     */
    private fun tapLike(screen: ReviewsActivity) {
        row(screen, body).findViewById<View>(R.id.right_container).performClick()
        AppStart.settle(1500)
    }

    @Test
    fun aReaderLikesAndUnlikesAnotherReadersReview() {
        val book = newBook()
        val ana = reader("Ana")
        writeReview(book, body)
        // Ben signs in last, so the likes below are his, on Ana's review.
        reader("Ben")

        val list = openReviews(book)
        assertEquals("0", likes(list))
        tapLike(list)
        assertEquals("1", likes(list))
        // single() fails unless exactly one like push exists for this book.
        val push = pushes("NEW_LIKE_REVIEW_TYPE", book.publicationId).single()
        assertEquals(ana, push["reviewId"])
        // The push carries the action that opens the review's comments.
        assertEquals("OPEN_REVIEW_COMMENTS_ACTIVITY", push["click_action"])

        // A fresh list shows the like as stored, and tapping there takes it back.
        val reopened = openReviews(book)
        assertEquals("1", likes(reopened))
        tapLike(reopened)
        assertEquals("0", likes(reopened))
        // A third fresh list confirms the unlike was stored.
        assertEquals("0", likes(openReviews(book)))
        // Taking a like back sends nothing.
        assertEquals(1, pushes("NEW_LIKE_REVIEW_TYPE", book.publicationId).size)
    }

    @Test
    fun likesOnOwnReviewSendNothingAndGuestsGoToLogIn() {
        val book = newBook()
        reader("Ana")
        writeReview(book, body)
        val own = openReviews(book)
        tapLike(own)
        assertEquals("1", likes(own))
        // Ana's own like counts but produces no push.
        assertEquals(0, pushes("NEW_LIKE_REVIEW_TYPE", book.publicationId).size)

        FirebaseAuth.getInstance().signOut()
        // Signing in anonymously makes a guest, whose tap must not change the count.
        FirebaseAuth.getInstance().signInAnonymously()
        val guest = openReviews(book)
        tapLike(guest)
        // The count stays at Ana's single like.
        assertEquals("1", likes(openReviews(book)))
        // generateSequence drains the guest screen's started activities until none are left; the
        // test passes if any of them is LoginActivity.
        assertTrue(generateSequence { shadowOf(guest).nextStartedActivity }.any { it.component?.className == LoginActivity::class.java.name })
    }
}
