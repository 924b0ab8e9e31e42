/*
 * Robolectric tests of writing, listing and editing book reviews. They are driven through
 * ReviewScreens helpers that make a book, switch the current reader, write or edit a review and
 * open the review screens. The checks read the views' texts, the send button's state and the
 * stored review count.
 */
package app.development.wellefen.bookapp.ui.activity

import android.widget.Button
import android.widget.EditText
import android.view.View
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.newBook
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.openReviews
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.reader
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.reviewScreen
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.row
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.rows
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.signIn
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.text
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.writeReview
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// A tall screen, so every row of the lists is laid out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CreateReviewActivityTest {

    @Test
    fun twoReadersReviewABookAndOneEditsHers() {
        val book = newBook()
        val ana = reader("Ana")
        writeReview(book, "Una novela que se lee en cualquier orden.")
        // Switches the current reader, so the next review is Ben's; row checks at 625 and 626
        // depend on this.
        reader("Ben")
        writeReview(book, "Demasiado larga para mi gusto.")

        val list = openReviews(book)
        assertEquals("2 Reseñas", text(list.window.decorView, R.id.list_title))
        assertEquals("Ana", text(row(list, "Una novela que se lee en cualquier orden."), R.id.count_text))
        assertEquals("Ben", text(row(list, "Demasiado larga para mi gusto."), R.id.count_text))

        signIn(ana)
        // before gives the review's old text, so this call edits it. The count staying at 2 and
        // the two rows at 632 prove that nothing was added.
        writeReview(book, "Una novela que se lee en dos órdenes.", before = "Una novela que se lee en cualquier orden.")
        val reopened = openReviews(book)
        assertEquals("2 Reseñas", text(reopened.window.decorView, R.id.list_title))
        assertEquals(2, rows(reopened).size)
        assertEquals(View.VISIBLE, row(reopened, "Una novela que se lee en dos órdenes.").findViewById<View>(R.id.footer_text).visibility)
    }

    @Test
    fun aReviewNeedsTwelveCharactersAndAnAccount() {
        val book = newBook()
        reader("Ana")
        val screen = reviewScreen(book)
        val input = screen.findViewById<EditText>(R.id.input)
        val send = screen.findViewById<Button>(R.id.submit_button)
        assertFalse(send.isEnabled)
        input.setText("  Muy buena  ")
        assertFalse(send.isEnabled)
        input.setText("Muy buena, sí")
        assertTrue(send.isEnabled)
        // An edit opens with its stored text ready to send.
        assertTrue(reviewScreen(book, "Muy buena, sí").findViewById<Button>(R.id.submit_button).isEnabled)

        // A guest's tap sends nothing.
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().signInAnonymously()
        val dialog = ShadowDialog.getLatestDialog()
        send.performClick()
        AppStart.settle(1000)
        // Identity with the dialog captured before the tap shows that no new dialog opened, and
        // 658 shows that no review was stored.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertEquals(0, ReviewScreens.reviewCount(book))
    }
}
