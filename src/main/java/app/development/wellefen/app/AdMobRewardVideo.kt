package app.development.wellefen.app

import android.content.Context
import app.book.GoogleSourceResult
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository

/**
 * The rewarded-ad step before a book is added or downloaded. load() reports whether the step may go
 * on (the 24-hour limit of BookshelfRepository.loadPublication, or DISCONNECT without server time);
 * show() plays the rewarded ad and reports whether it was watched.
 */
class AdMobRewardVideo(
    context: Context,
    viewModel: BookshelfRepository,
    publicationId: String,
    rewardId: String
) {
    private val controller = RewardAdController(context, viewModel, publicationId, rewardId)
    private val fallback = RewardAdController2(context, viewModel, publicationId, rewardId)

    fun load(onResult: (GoogleSourceResult?) -> Unit) {
        // Only the fallback controller's check decides load, and a result that is not a
        // GoogleSourceResult arrives as null.
        fallback.fetchPublicationThen { result -> onResult(result as? GoogleSourceResult) }
    }

    fun show(onRewarded: (Boolean) -> Unit) {
        // Playing the ad goes through the other controller.
        controller.loadAdAndContinue(onRewarded)
    }
}
