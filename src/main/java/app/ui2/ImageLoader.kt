/*
 * Loads images into views with Glide: book covers with a progress bar and a network fallback,
 * circular and plain placeholders for avatars and pictures, bitmaps for a subsampling zoom view,
 * and blocking bitmap fetches. A cover request first tries the book's own cover URL or a passed
 * one. If Glide fails and a book was given, fetchCoverUrl reads the book's global cover document
 * from Firestore, and onCoverFetched retries loadImage with the stored URL and no book. Because
 * the retry carries no book, a second failure only hides the progress bar instead of fetching
 * again.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import android.widget.ProgressBar
import app.book.Book
import app.development.wellefen.app.FirestoreRefs
import app.resources.DrawableIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import java.io.File

class ImageLoader(private val appContext: Context) {

    /**
     * Created on first use, by the cover fallback or its error logging.
     */
    private val firestore by lazy { FirestoreRefs() }

    /**
     * Returns Unit once the request is queued, or an Exception wrapping whatever was caught while
     * building it; nothing is thrown to the caller.
     */
    fun loadImage(
        book: Book? = null,
        image: ImageView,
        bar: ProgressBar? = null,
        coverUrl: String? = null
    ): Any {
        return try {
            // The book's cover URL wins over the coverUrl argument; with neither, Glide is given
            // null.
            val url = when {
                book?.coverUrl != null -> book.coverUrl.trim()
                coverUrl != null -> coverUrl.trim()
                else -> null
            }

            Glide.with(appContext)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        try {
                            if (book == null) {
                                bar?.let { ViewHelpers.hide(it) }
                            } else {
                                // fall back to the cover url stored for the book
                                try {
                                    fetchCoverUrl(book, image, bar)
                                } catch (e: Exception) {
                                    bar?.let { ViewHelpers.hide(it) }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("ERROR APP", e.toString())
                            Exception(e)
                        }
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        bar?.let { ViewHelpers.hide(it) }
                        // False again, so Glide still sets the drawable on the view itself.
                        return false
                    }
                })
                .placeholder(DrawableIds.coverPlaceholder)
                .centerCrop()
                .into(image)
            Unit
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    fun loadCover(coverUrl: String, imageCover: ImageView) {
        if (coverUrl.startsWith("https://")) {
            loadImage(coverUrl = coverUrl, image = imageCover)
        } else {
            try {
                Glide.with(imageCover)
                    .load(File(coverUrl))
                    .centerCrop()
                    .placeholder(DrawableIds.coverPlaceholder)
                    .into(imageCover)
            } catch (e: Exception) {
                loadImage(coverUrl = coverUrl, image = imageCover)
            }
        }
    }

    fun loadResourceImage(id: Int, imageView: ImageView): Any {
        return try {
            Glide.with(appContext)
                .load(id)
                .fitCenter()
                .into(imageView)
            Unit
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
        }
    }

    fun loadUrlWithPlaceholder(url: String?, imageView: ImageView) {
        // Null or empty URLs set the circular placeholder at once, without a Glide request.
        if (url == null || (url == "")) {
            imageView.setImageDrawable(
                SocialIcons.getIconDrawable(appContext, DrawableIds.circlePlaceholder)
            )
        } else {
            Glide.with(appContext)
                .load(url)
                .placeholder(DrawableIds.circlePlaceholder)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(imageView)
        }
    }

    fun loadUrlImage(url: String, imageView: ImageView) {
        // Only the empty string skips Glide; the parameter cannot be null.
        if (url == "") {
            imageView.setImageDrawable(
                SocialIcons.getIconDrawable(appContext, DrawableIds.imagePlaceholder)
            )
        } else {
            Glide.with(appContext)
                .load(url)
                .placeholder(DrawableIds.imagePlaceholder)
                .centerCrop()
                .into(imageView)
        }
    }

    /**
     * Decodes as a Bitmap because ScaleImageTarget gives the view an ImageSource made from it.
     */
    fun loadScaleImage(url: String, imageView: SubsamplingScaleImageView) {
        Glide.with(appContext)
            .asBitmap()
            .load(url)
            .placeholder(DrawableIds.scaleImagePlaceholder)
            .into(ScaleImageTarget(imageView))
    }

    fun loadBitmap(url: String): Bitmap? {
        return try {
            // submit().get() blocks the calling thread until a bitmap sized to 250 by 250 is
            // ready; any failure is logged and null is returned.
            Glide.with(appContext)
                .asBitmap()
                .load(url)
                .override(250, 250)
                .error(DrawableIds.circlePlaceholder)
                .placeholder(DrawableIds.circlePlaceholder)
                .submit()
                .get()
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())
            Exception(e)
            null
        }
    }

    fun loadBitmapResource(imageView: ImageView, id: Int) {
        Glide.with(appContext)
            .asBitmap()
            .load(id)
            .into(imageView)
    }

    private fun onCoverFetched(
        bar: ProgressBar?,
        image: ImageView,
        book: Book,
        res: Task<*>
    ) {
        // res.result throws when the Firestore task failed, which lands in the catch below and
        // hides the bar.
        try {
            val data =
                res.result as DocumentSnapshot

            if (data.exists()) {
                // A missing field gives the string "null" here, since toString is called on a null
                // result.
                val coverUrl = data.get("cover_url").toString()
                loadImage(null, image, bar, coverUrl)
            } else {
                bar?.let { ViewHelpers.hide(it) }
            }
        } catch (e: Exception) {
            val mss = "Failure ${book.publicationId}"
            // The failure is only reported to Crashlytics, with the user id, when hiding the bar
            // itself throws.
            try {
                bar?.let { ViewHelpers.hide(it) }
            } catch (e: Exception) {
                val crashlytics = firestore.getCrashlytics()
                crashlytics.log(mss + " - " + FirestoreRefs.getCurrentUserId())
                crashlytics.recordException(e)
                Log.e(mss, e.toString())
                Exception(e)
            }

        }
    }

    private fun fetchCoverUrl(book: Book, image: ImageView, bar: ProgressBar?) {
        // Asynchronous: the listener runs after the read completes, whether it succeeded or
        // failed.
        firestore.getGlobalCoverDocument(book.publicationId).get()
            .addOnCompleteListener { res ->
                onCoverFetched(bar, image, book, res)
            }
    }

    /**
     * Adapts Glide's view target to SubsamplingScaleImageView, which takes its image through
     * setImage rather than a drawable.
     */
    private class ScaleImageTarget(view: SubsamplingScaleImageView) :
        ViewTarget<SubsamplingScaleImageView, Bitmap>(view) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            view.setImage(ImageSource.bitmap(resource))
        }
    }
}
