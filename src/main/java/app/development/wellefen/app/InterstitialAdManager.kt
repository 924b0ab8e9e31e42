package app.development.wellefen.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.ui.helpers.getIntPref
import app.ui.helpers.isOnline
import app.ui.helpers.putIntPref
import app.resources.StringResources

/**
 * Shows an interstitial, falling back to the Unity interstitial when no ad is loaded, loading
 * fails or showing fails.
 */
class InterstitialAdManager(
    private val context: Context,
    private val targetClass: Class<*>? = null,
    private val interstitialId: String,
    private val extras: Bundle? = null,
    private val extraText: String? = null,
    private val finishAfterShow: Boolean = false,
    private val onContinue: ((Boolean) -> Unit)? = null
) {
    private var loadedAd: InterstitialAd? = null

    private val unityAdLazy by lazy {
        UnityInterstitialManager(context, interstitialId, targetClass, extras, extraText, finishAfterShow)
    }

    private val unityAdHelper: UnityInterstitialManager
        get() = unityAdLazy
    private val adUnitId: String
        get() = context.getString(StringResources.interstitial_ad_unit_id)

    private fun startTargetActivity() {
        UnityInterstitialManager.openTarget(context, targetClass, extras, extraText, finishAfterShow)
    }

    /**
     * Once this ad is dismissed, the S_A_C_K counter is reset to 0 and the target activity opens.
     */
    private fun showPreloadedAd() {
        val ad = loadedAd
        if (ad == null) {
            unityAdHelper.loadAd()
            return
        }
        // The callback is set after show(), so events fired before the assignment are not
        // delivered.
        ad.show(context as Activity)
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadedAd = null
                putIntPref(context, "S_A_C_K", 0)
                startTargetActivity()
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                loadedAd = null
                unityAdHelper.loadAd()
            }
            override fun onAdShowedFullScreenContent() { loadedAd = null }
        }
    }

    /**
     * `onContinue` must be non-null on this path; the `!!` throws if the manager was built without
     * it.
     */
    private fun showPreloadedAdOrContinue() {
        val ad = loadedAd
        if (ad == null) {
            unityAdHelper.loadAdWithCallback(onContinue!!)
            return
        }
        ad.show(context as Activity)
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadedAd = null
                onContinue?.invoke(true)
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                loadedAd = null
                unityAdHelper.loadAdWithCallback(onContinue!!)
            }
            override fun onAdShowedFullScreenContent() { putIntPref(context, "O_B_P_C_K", 0) }
        }
    }

    /**
     * `continueAfter` picks the path: false opens the target activity, true reports to
     * `onContinue`.
     */
    fun loadAd(continueAfter: Boolean) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                loadedAd = ad
                if (!continueAfter) showPreloadedAd() else showPreloadedAdOrContinue()
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                loadedAd = null
                unityAdHelper.loadAd()
            }
        })
    }

    /**
     * S_A_C_K counts skipped ads; it starts at 10 when unset, and above 60 an ad is loaded instead
     * of going straight to the target.
     */
    fun retryLoad(retry: Boolean) {
        if (loadedAd == null && isOnline(context)) {
            var counter = getIntPref(context, "S_A_C_K", 10)
            if (counter > 60) {
                unityAdHelper.loadAd()
            } else {
                // For example, a stored 60 becomes 61, so the next call loads an ad.
                putIntPref(context, "S_A_C_K", counter + 1)
                startTargetActivity()
            }
        }
    }
}
