/*
 * Hides the more-comments view once the last visible position in the comments list reaches the
 * activity's scroll threshold.
 */
package app.development.wellefen.bookapp.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ViewHelpers

class CommentsScrollListener(
    private val manager: LinearLayoutManager,
    private val activity: CommentsReviewActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // This runs on every scroll event, so the hide call repeats while the list stays past the
        // threshold.
        if (manager.findLastVisibleItemPosition() >= CommentsReviewActivity.scrollThreshold) {
            ViewHelpers.hideView(activity.binding.moreCommentsLL)
        }
    }
}
