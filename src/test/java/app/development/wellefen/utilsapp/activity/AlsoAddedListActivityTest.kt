/*
 * Robolectric tests check the list of readers who liked a review, shown by AlsoAddedListActivity
 * when opened with LIST_TYPE_KEY "LIK_REV_TYPE", the book serialized as JSON and the review's id.
 * The first test likes a review through the reviews screen; the second seeds likes straight into
 * Firestore and checks that paging yields every name once, in order.
 */
package app.development.wellefen.utilsapp.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.newBook
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.openReviews
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.reader
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.row
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.rows
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.views
import app.development.wellefen.bookapp.ui.activity.ReviewScreens.writeReview
import app.ui2.BundleSerializer
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall screen, so every row of the lists is laid out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AlsoAddedListActivityTest {

    @Test
    fun theReviewsLikeListNamesWhoLikedIt() {
        val book = newBook()
        // The review is written by Ana, and her id is passed as reviewId below.
        val ana = reader("Ana")
        val review = "Una novela que se lee en cualquier orden."
        writeReview(book, review)
        // Ben is now the signed-in reader, and he is the one who taps like.
        reader("Ben")
        val list = openReviews(book)
        row(list, review).findViewById<View>(R.id.right_container).performClick()
        AppStart.settle(1500)

        val likers = Robolectric.buildActivity(AlsoAddedListActivity::class.java, Intent().putExtra("LIST_TYPE_KEY", "LIK_REV_TYPE")
            .putExtra("B_D_C_J_KEY", BundleSerializer.toJsonString(book)).putExtra("reviewId", ana)).setup().get()
        AppStart.settle(2000)
        // Only Ben appears, by the name in each row's text_button_primary.
        assertEquals(listOf("Ben"), rows(likers).map { r -> views(r).filterIsInstance<TextView>().first { it.id == R.id.text_button_primary }.text.toString() })
    }

    @Test
    fun theLikesListPagesOnWithoutRepeatingWhoLikedIt() {
        val book = newBook()
        // A fresh owner id per run, so no likes from other runs are mixed in.
        val owner = "resena${System.nanoTime()}"
        val store = FirebaseFirestore.getInstance()
        val likes = store.collection("Ratings_Reviews").document(book.publicationId).collection("reviewsBook").document(owner).collection("likesReviewCollection")
        // Eleven names, Lector 10 to Lector 20; ids are the name without its space plus a time,
        // and the two-digit numbers keep ids in the same order as the names, which is the order
        // Firestore returns documents by id.
        val names = (10..20).map { "Lector $it" }
        for (name in names) {
            val id = name.replace(" ", "") + System.nanoTime()
            likes.document(id).set(hashMapOf("liked" to true))
            store.collection("Names").document(id).set(hashMapOf("name" to name))
        }
        val likers = Robolectric.buildActivity(AlsoAddedListActivity::class.java, Intent().putExtra("LIST_TYPE_KEY", "LIK_REV_TYPE")
            .putExtra("B_D_C_J_KEY", BundleSerializer.toJsonString(book)).putExtra("reviewId", owner).putExtra("ALS_ADD_CO_KEY", names.size)).setup().get()
        AppStart.settle(3000)
        // All eleven names appear once each and in order across the pages.
        assertEquals(names, rows(likers).map { r -> views(r).filterIsInstance<TextView>().first { it.id == R.id.text_button_primary }.text.toString() })
    }
}
