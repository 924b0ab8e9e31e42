package app.review.ui

import android.content.Context
import app.development.wellefen.bookapp.ui.activity.BookInfoActivity
import app.book.Book
import app.ui.binding.DetailBinding
import app.ui2.ViewHelpers
import app.ui2.ImageLoader
import app.resources.StringResources
import app.ui.base.BindingHolder

class BookInfoViewHolder(
    private val binding: DetailBinding,
    private val context: Context,
    private val book: Book,
    private val glideUtils: ImageLoader,
    private val rating: Float,
    private val pageCount: Int
) : BindingHolder() {
    override fun bind() {
        bindBookInfo()
    }

    override fun attachListeners() {
    }

    /**
     * Binds the book information to the UI.
     * This method sets the book cover image, title, author, and rating information.
     * It handles the visibility of rating and page count based on the provided values.
     */
    private fun bindBookInfo() {
        binding.apply {
            // The category label is always hidden in this summary.
            ViewHelpers.hideView(detailLabel)
            glideUtils.loadImage(null, detailIcon, detailProgress, book.coverUrl)
            detailTitle.text = book.title
            detailSubtitle.text = book.author

            // Set rating and page count
            if (rating == -1f) {
                // A rating of -1 hides both the rating and the page count. In that case detailValue
                // keeps whatever text it already had.
                ViewHelpers.hideView(detailFooter)
                ViewHelpers.hideView(detailValue)
            } else if (rating > 0) {
                // For a positive rating, the page count is shown only when it is above zero. For
                // example, rating 4.5 with 0 pages shows "4.5" and hides the pages.
                detailValue.text = rating.toString()
                if (pageCount > 0) {
                    detailFooter.text =
                        "$pageCount " + BookInfoActivity.ratingsLabel
                } else {
                    ViewHelpers.hideView(detailFooter)
                }
            } else {
                // This branch covers a rating of zero or any negative value other than -1. It
                // shows the no-rating text and hides the page count.
                ViewHelpers.hideView(detailFooter)
                detailValue.text = context.getString(StringResources.noRatings)
            }
        }
    }
}
