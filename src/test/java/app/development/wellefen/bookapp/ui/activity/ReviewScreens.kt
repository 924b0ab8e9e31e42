package app.development.wellefen.bookapp.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.BookshelfSync
import app.book.Book
import app.development.wellefen.app.CloudFunctionsClient
import app.development.wellefen.AppStart
import app.development.wellefen.R
import app.reader.Reader
import app.development.wellefen.readerapp.ui.activity.AccountScreens
import app.sync.CommentRepository
import app.ui.helpers.saveUserReader
import app.ui2.BundleSerializer
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import android.os.Looper
import kotlinx.coroutines.tasks.await
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Readers, a book and the review screens, driven as a reader would, for the review tests. */
object ReviewScreens {
    /**
     * Maps each reader's uid to their email, so signIn can sign them back in with the shared
     * password.
     */
    private val emails = HashMap<String, String>()

    /** Signs a new reader up through the auth stand-in, registers them as the app does, and leaves them signed in. */
    fun reader(name: String): String = onMain {
        val app = RuntimeEnvironment.getApplication()
        AccountScreens.setDeviceId()
        val auth = FirebaseAuth.getInstance()
        // Signing out first makes the anonymous session a new user. Linking the email then makes
        // that same uid a registered account.
        auth.signOut()
        auth.signInAnonymously().await()
        val email = "${name.lowercase()}${System.nanoTime()}@example.com"
        auth.currentUser!!.linkWithCredential(EmailAuthProvider.getCredential(email, "secreto123")).await()
        val uid = auth.currentUser!!.uid
        emails[uid] = email
        val reader = Reader(id = uid, name = name, userName = "${name.lowercase()}${System.nanoTime()}", email = email)
        val sync = BookshelfSync(app)
        // The same token serves the profile submit and the last-used-app update.
        val token = sync.getToken()
        CloudFunctionsClient(app).submitReaderProfile(reader, token, "password")
        sync.updateLastUsedApp(token)
        app.saveUserReader(reader)
        // Returns the uid, which tests compare with push fields such as senderId and reviewId.
        uid
    }

    /** Runs the app's suspending calls here while the main looper runs what they post to it. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> onMain(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.Unconfined).async { block() }
        while (!result.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // Returns the block's result, or rethrows the exception it failed with.
        return result.getCompleted()
    }

    fun signIn(uid: String) {
        // Works only for uids made by reader; any other uid fails on the null email.
        runBlocking { FirebaseAuth.getInstance().signInWithEmailAndPassword(emails[uid]!!, "secreto123").await() }
    }

    /**
     * A nanoTime id gives each test its own book, so review counts and pushes from other tests
     * don't mix in.
     */
    fun newBook() = Book(publicationId = "OL${System.nanoTime()}W", title = "Rayuela", author = "Julio Cortázar",
        coverUrl = "", categories = "", description = "")

    fun reviewScreen(book: Book, body: String? = null): CreateReviewActivity {
        val intent = Intent().putExtra("publicationId", book.publicationId).putExtra("title", book.title)
            .putExtra("author", book.author).putExtra("cover_url", book.coverUrl)
        // With the stored body present, the screen edits an existing review instead of creating
        // one.
        body?.let { intent.putExtra("REV_BO_KEY", it) }
        return Robolectric.buildActivity(CreateReviewActivity::class.java, intent).setup().get()
    }

    /** Writes (or, with the stored text passed as before, edits) the signed-in reader's review and confirms the dialog. */
    fun writeReview(book: Book, body: String, before: String? = null) {
        val screen = reviewScreen(book, before)
        screen.findViewById<EditText>(R.id.input).setText(body)
        screen.findViewById<Button>(R.id.submit_button).performClick()
        AppStart.settle(2000)
        // The submit opens a confirmation dialog; button1 is its positive button. This fails if no
        // dialog appeared.
        ShadowDialog.getLatestDialog()!!.findViewById<Button>(android.R.id.button1).performClick()
        AppStart.settle(300)
    }

    /** All reviews of the book, as BookInfo opens them with the book's stored review count. */
    fun openReviews(book: Book): ReviewsActivity {
        val screen = Robolectric.buildActivity(ReviewsActivity::class.java, Intent()
            .putExtra("B_D_C_J_KEY", BundleSerializer.toJsonString(book)).putExtra("TOT_REV_KEY", reviewCount(book))).setup().get()
        AppStart.settle(2000)
        return screen
    }

    /** The book's stored review count, as BookInfo reads it. */
    fun reviewCount(book: Book): Int =
        onMain { CommentRepository(RuntimeEnvironment.getApplication()).fetchBookStats(book.publicationId)!!.reviewsCounter }

    /** Taps the view and starts the activity that the tap opened. */
    fun <T : Activity> open(from: Activity, tap: View, type: Class<T>): T {
        tap.performClick()
        // Robolectric records the started intent but doesn't open the activity, so it is built
        // here from that intent.
        val intent = shadowOf(from).nextStartedActivity
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        AppStart.settle(2000)
        return screen
    }

    /** The comments of the book's review by this reader, opened from a fresh reviews list. */
    fun openComments(book: Book, reviewBody: String): CommentsReviewActivity {
        val reviews = openReviews(book)
        // Tapping the review's text opens its comments.
        return open(reviews, row(reviews, reviewBody).findViewById(R.id.description_text), CommentsReviewActivity::class.java)
    }

    fun send(screen: Activity, text: String) {
        screen.findViewById<EditText>(R.id.input_row_field).setText(text)
        screen.findViewById<View>(R.id.input_row_action_button).performClick()
        AppStart.settle(3000)
    }

    /**
     * Collects the view and all its descendants depth-first, each parent before its children.
     */
    fun views(v: View, out: MutableList<View> = ArrayList()): MutableList<View> {
        out.add(v)
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { views(g.getChildAt(it), out) } }
        return out
    }

    /** The list rows of the screen (its only list), each as shown. */
    fun rows(screen: Activity): List<View> {
        val list = views(screen.window.decorView).filterIsInstance<RecyclerView>().first()
        // Laid out tall enough for every row, then again once the rows have loaded their data.
        repeat(2) { pass ->
            if (pass == 1) AppStart.settle(1000)
            // A 20000-pixel exact height lets every row be bound, not only those that fit the
            // window. The second pass lets rows that changed size with their loaded data lay out
            // again.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.top + 20000)
        }
        // Only attached children are returned, which are the rows the layout bound.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun row(screen: Activity, text: String): View =
        rows(screen).first { r -> views(r).any { (it as? TextView)?.text?.toString() == text } }

    fun text(v: View, id: Int): String = v.findViewById<TextView>(id).text.toString()

    /** The pushes the app asked the push function to send, of this type, about this publication. */
    fun pushes(type: String, publicationId: String): List<Map<*, *>> = FirebaseFunctions.getSentPushes()
        .map { it["message"] as Map<*, *> }.filter { it["type"] == type && it["publicationId"] == publicationId }
}

