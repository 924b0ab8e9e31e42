/*
 * Holds drawable ids for four social networks and offers static helpers around them.
 * getIconDrawable loads any drawable by id and is also used for the dialog backgrounds in
 * DialogHelper. loadSocialIcon maps a network name to its icon and loads it into an ImageView
 * through ImageLoader.
 */
package app.ui2

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.resources.DrawableIds

abstract class SocialIcons {
    companion object {
        private val facebookIcon: Int = DrawableIds.ic_facebook
        private val instagramIcon: Int = DrawableIds.ic_instagram
        private val twitterIcon: Int = DrawableIds.ic_twitter
        private val tiktokIcon: Int = DrawableIds.ic_tiktok

        fun getFacebookIconRes(): Int {
            return facebookIcon
        }

        fun getInstagramIconRes(): Int {
            return instagramIcon
        }

        fun getTwitterIconRes(): Int {
            return twitterIcon
        }

        fun getTiktokIconRes(): Int {
            return tiktokIcon
        }

        /**
         * The result is nullable, so callers pass it on as a possibly missing drawable.
         */
        fun getIconDrawable(context: Context, iconRes: Int): Drawable? {
            return ContextCompat.getDrawable(context, iconRes)
        }

        fun loadSocialIcon(context: Context, socialNetwork: String, imageView: ImageView) {
            val imageLoader = ImageLoader(context)
            // Names are matched exactly and case-sensitively. Any other string, such as
            // "facebook", leaves imageView untouched. A new ImageLoader is created on every call.
            when (socialNetwork) {
                "Facebook" -> imageLoader.loadResourceImage(getFacebookIconRes(), imageView)
                "Instagram" -> imageLoader.loadResourceImage(getInstagramIconRes(), imageView)
                "Twitter" -> imageLoader.loadResourceImage(getTwitterIconRes(), imageView)
                "Tiktok" -> imageLoader.loadResourceImage(getTiktokIconRes(), imageView)
            }
        }
    }
}
