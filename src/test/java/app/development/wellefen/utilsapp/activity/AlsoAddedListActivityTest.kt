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
        val ana = reader("Ana")
        val review = "Una novela que se lee en cualquier orden."
        writeReview(book, review)
        reader("Ben")
        val list = openReviews(book)
        row(list, review).findViewById<View>(R.id.right_container).performClick()
        AppStart.settle(1500)

        val likers = Robolectric.buildActivity(AlsoAddedListActivity::class.java, Intent().putExtra("LIST_TYPE_KEY", "LIK_REV_TYPE")
            .putExtra("B_D_C_J_KEY", BundleSerializer.toJsonString(book)).putExtra("reviewId", ana)).setup().get()
        AppStart.settle(2000)
        assertEquals(listOf("Ben"), rows(likers).map { r -> views(r).filterIsInstance<TextView>().first { it.id == R.id.text_button_primary }.text.toString() })
    }
}
