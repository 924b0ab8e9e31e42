/*
 * Shows an AdMob interstitial and falls back to a Unity interstitial through
 * UnityInterstitialManager whenever the AdMob ad fails to load or to show. loadAd(false) ends by
 * opening intentClass with openTarget. loadAd(true) ends by calling onAdDismissed with true, or
 * with whatever the Unity fallback reports. loadedAd holds the one AdMob ad and is cleared on
 * dismissal or show failure. The preference counters "S_A_C_K" and "O_B_P_C_K" are reset after
 * ads, and retryLoad reads "S_A_C_K" to choose between a Unity ad and going straight to the
 * target.
 */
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

class InterstitialAdManager(
    private val activity: Context,
    private val intentClass: Class<*>? = null,
    private val adUnitId: String,
    private val bundle: Bundle? = null,
    private val extraText: String? = null,
    private val finishIntentAfterShow: Boolean = false,
    private val onAdDismissed: ((Boolean) -> Unit)? = null
) {
    private var loadedAd: InterstitialAd? = null

    /**
     * Built on first use, so no Unity manager exists unless a fallback is needed.
     */
    private val unityAdLazy by lazy {
        UnityInterstitialManager(activity, adUnitId, intentClass, bundle, extraText, finishIntentAfterShow)
    }

    private val unityAdHelper: UnityInterstitialManager
        get() = unityAdLazy
    private val interstitialUnitId: String
        get() = activity.getString(StringResources.interstitial_ad_unit_id)

    private fun startTargetActivity() {
        UnityInterstitialManager.openTarget(activity, intentClass, bundle, extraText, finishIntentAfterShow)
    }

    private fun showPreloadedAd() {
        val ad = loadedAd
        if (ad == null) {
            unityAdHelper.loadAd()
            return
        }
        ad.show(activity as Activity)
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadedAd = null
                // A dismissed AdMob ad resets the counter that retryLoad counts up.
                activity.putIntPref("S_A_C_K", 0)
                startTargetActivity()
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                loadedAd = null
                unityAdHelper.loadAd()
            }
            // Cleared as soon as the ad is up, so retryLoad sees no held ad while it is showing.
            override fun onAdShowedFullScreenContent() { loadedAd = null }
        }
    }

    /**
     * `onAdDismissed` must be non-null on this path; the `!!` throws if the manager was built without
     * it.
     */
    private fun showPreloadedAdOrContinue() {
        val ad = loadedAd
        if (ad == null) {
            unityAdHelper.loadAdWithCallback(onAdDismissed!!)
            return
        }
        ad.show(activity as Activity)
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadedAd = null
                onAdDismissed?.invoke(true)
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                loadedAd = null
                unityAdHelper.loadAdWithCallback(onAdDismissed!!)
            }
            // On this path loadedAd stays set until dismissal or show failure.
            override fun onAdShowedFullScreenContent() { activity.putIntPref("O_B_P_C_K", 0) }
        }
    }

    /**
     * `showLoadingDialog` picks the path: false opens the target activity, true reports to
     * `onAdDismissed`.
     */
    fun loadAd(showLoadingDialog: Boolean) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity, interstitialUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                loadedAd = ad
                if (!showLoadingDialog) showPreloadedAd() else showPreloadedAdOrContinue()
            }
            override fun onAdFailedToLoad(adError: LoadAdError) {
                loadedAd = null
                if (!showLoadingDialog) unityAdHelper.loadAd() else unityAdHelper.loadAdWithCallback(onAdDismissed!!)
            }
        })
    }

    fun retryLoad(retry: Boolean) {
        // Does nothing while an ad is held or when offline.
        if (loadedAd == null && activity.isOnline()) {
            var counter = activity.getIntPref("S_A_C_K", 10)
            // An unset counter reads as 10. Each call that reads 60 or less adds one and navigates
            // directly: from an unset counter that is 51 calls (10 through 60), and the 52nd call,
            // reading 61, shows a Unity ad. The counter is not reset here, so every later call
            // falls back to Unity until a reset.
            if (counter > 60) {
                unityAdHelper.loadAd()
            } else {
                activity.putIntPref("S_A_C_K", counter + 1)
                startTargetActivity()
            }
        }
    }
}
