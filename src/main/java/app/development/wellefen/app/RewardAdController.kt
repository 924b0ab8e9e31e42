/*
 * Loads and shows an AdMob rewarded ad. It hands over to RewardAdController2 whenever the ad fails
 * to load or show, no ad is held, or Index.adsInitialized is false. There are two parallel paths:
 * loadAdAndThen and showAdAndThen finish with callbacks.fetchPublicationThen(then) after
 * dismissal, while loadAdAndContinue and showAdAndContinue call onContinue(true). loadedAd holds
 * the one ad and is cleared on dismissal or show failure. The AdRequest and the
 * RewardAdController2 are each built once, on first use, and reused.
 */
package app.development.wellefen.app

import android.app.Activity
import android.content.Context
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.callback.ResultCallback
import app.resources.StringResources

class RewardAdController(
    private val context: Context,
    private val viewModel: BookshelfRepository,
    private val publicationId: String,
    private val unityRewardId: String
) {
    private var loadedAd: RewardedAd? = null
    private var adShowing = false

    private val adRequestLazy by lazy { AdRequest.Builder().build() }
    private val callbacksLazy by lazy {
        RewardAdController2(context, viewModel, publicationId, unityRewardId)
    }

    private val adRequest: AdRequest
        get() = adRequestLazy
    private val callbacks: RewardAdController2
        get() = callbacksLazy
    private val adUnitId: String
        get() = context.getString(StringResources.rewarded_ad_unit_id)

    fun loadAdAndThen(then: ResultCallback) {
        RewardedAd.load(
            context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // Showing starts as soon as the load finishes; nothing is kept for later.
                    loadedAd = ad; showAdAndThen(then)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    loadedAd = null; callbacks.loadAdThen(then)
                }
            })
    }

    fun loadAdAndContinue(onContinue: (Boolean) -> Unit) {
        RewardedAd.load(
            context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    loadedAd = ad; showAdAndContinue(onContinue)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    loadedAd = null; callbacks.loadAdWithCallback(onContinue)
                }
            })
    }

    fun showAdAndThen(then: ResultCallback) {
        // A loaded ad is still skipped while Index.adsInitialized is false.
        if (!Index.adsInitialized || loadedAd == null) {
            callbacks.loadAdThen(then)
            return
        }
        // The callback is set before show so dismissal and failure are caught.
        loadedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            // then gets its result from fetchPublicationThen, not from the ad itself.
            override fun onAdDismissedFullScreenContent() { adShowing = false; loadedAd = null; callbacks.fetchPublicationThen(then) }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) { loadedAd = null; callbacks.loadAdThen(then) }
            override fun onAdShowedFullScreenContent() { }
        }
        // The reward listener is empty, so the follow-up depends only on the dismissal callback,
        // not on whether a reward was earned.
        loadedAd!!.show(context as Activity) { }
    }

    fun showAdAndContinue(onContinue: (Boolean) -> Unit) {
        if (!Index.adsInitialized || loadedAd == null) {
            callbacks.loadAdWithCallback(onContinue)
            return
        }
        loadedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() { adShowing = false; loadedAd = null; onContinue(true) }
            // A show failure hands the same onContinue to the fallback, so the fallback decides
            // what onContinue receives.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) { loadedAd = null; callbacks.loadAdWithCallback(onContinue) }
            override fun onAdShowedFullScreenContent() { }
        }
        loadedAd!!.show(context as Activity) { }
    }

    companion object {
        const val MAX_AD_ATTEMPTS = 8
    }
}
