/*
 * Plays a Unity Ads rewarded video, then passes control back to the caller through one of two
 * flows. loadAdThen loads the placement and shows it if loading succeeds. Whether loading fails,
 * showing fails or showing completes, that flow ends in fetchPublicationThen, which gives the
 * callback either a DISCONNECT result or the publication from the repository. loadAdWithCallback
 * instead reports a Boolean: true when showing completes, false when loading or showing fails.
 * Both show paths cast the context to Activity, so the controller must be built with an Activity.
 */
package app.development.wellefen.app

import android.app.Activity
import android.content.Context
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.callback.ResultCallback
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.book.GoogleSourceResult

class RewardAdController2(
    private val context: Context,
    private val viewModel: BookshelfRepository,
    private val publicationId: String,
    private val videoRewardId: String
) {

    /**
     * The callback always gets a publication result, whatever happens to the ad; a load failure
     * skips the video and fetches at once.
     */
    fun loadAdThen(
        then: ResultCallback
    ) {
        UnityAds.load(
            videoRewardId,
            object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String) {
                    showAdThen(then)
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {
                    fetchPublicationThen(then)
                }
            }
        )
    }

    private fun showAdThen(
        then: ResultCallback
    ) {
        // Casting throws ClassCastException if the controller was built with a non-Activity
        // context.
        UnityAds.show(
            context as Activity,
            videoRewardId,
            UnityAdsShowOptions(),
            object : IUnityAdsShowListener {
                override fun onUnityAdsShowComplete(
                    placementId: String,
                    state: UnityAds.UnityAdsShowCompletionState
                ) {
                    // The completion state is not checked, so a skipped video leads to the same
                    // fetch as a fully watched one.
                    fetchPublicationThen(then)
                }

                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?
                ) {
                    fetchPublicationThen(then)
                }

                // Start and click events need no action in this flow.
                override fun onUnityAdsShowStart(placementId: String) {
                }

                override fun onUnityAdsShowClick(placementId: String) {
                }
            }
        )
    }

    /**
     * The caller decides what to do from the flag.
     */
    fun loadAdWithCallback(
        onContinue: (Boolean) -> Unit
    ) {
        UnityAds.load(
            videoRewardId,
            object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String) {
                    showAdWithCallback(onContinue)
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String?,
                    error: UnityAds.UnityAdsLoadError?,
                    message: String?
                ) {
                    onContinue.invoke(false)
                }
            }
        )
    }

    private fun showAdWithCallback(
        onContinue: (Boolean) -> Unit
    ) {
        UnityAds.show(
            context as Activity,
            videoRewardId,
            UnityAdsShowOptions(),
            object : IUnityAdsShowListener {
                override fun onUnityAdsShowComplete(
                    placementId: String,
                    state: UnityAds.UnityAdsShowCompletionState
                ) {
                    // True is sent for any completion state, skipped included.
                    onContinue.invoke(true)
                }

                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?
                ) {
                    onContinue.invoke(false)
                }

                override fun onUnityAdsShowStart(placementId: String) {
                }

                override fun onUnityAdsShowClick(placementId: String) {
                }
            }
        )
    }

    /**
     * Each call creates a new scope on the main dispatcher. The returned Job lets a caller cancel
     * or wait, though the ad listeners ignore it.
     */
    fun fetchPublicationThen(
        then: ResultCallback
    ): Job = CoroutineScope(Dispatchers.Main).launch {
        // Without a server response the caller gets a DISCONNECT result instead of the publication
        if (!FirestoreRefs.hasServerTime()) {
            then.onResult(
                GoogleSourceResult(
                    status = "DISCONNECT"
                )
            )
        } else {
            // Whatever the repository returns for this publicationId goes to the callback
            // unchanged.
            then.onResult(viewModel.loadPublication(publicationId))
        }
    }

}
