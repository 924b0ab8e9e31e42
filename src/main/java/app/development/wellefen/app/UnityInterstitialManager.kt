/*
 * Loads a Unity interstitial placement and shows it, then either opens a target activity or
 * reports to a callback. loadAd leads to showAd and handleShowFinished, which opens the target
 * whether loading fails, showing fails or showing completes; only a completed show resets
 * "S_A_C_K" to 0. loadAdWithCallback leads to showAdWithCallback, which reports false on load or
 * show failure and true on completion. Both paths start mobile ads through Index when
 * Index.adsInitialized is false: on show failure in the first path and on show start in the
 * second.
 */
package app.development.wellefen.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.development.wellefen.galbevo.utils.IndexActivity
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import app.ui.helpers.applyTransition
import app.ui.helpers.putIntPref
import app.ui.helpers.startActivityWithBundle
import app.ui.helpers.startActivityWithFlags

class UnityInterstitialManager(
    private val context: Context,
    private val interstitialUnityId: String,
    private val targetClass: Class<*>?,
    private val extras: Bundle?,
    private val extraText: String?,
    private val finishAfterShow: Boolean
) {
    private fun showAd() {
        // The context must be an Activity, or this cast throws.
        UnityAds.show(context as Activity, interstitialUnityId, UnityAdsShowOptions(), object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
                if (!Index.adsInitialized) Index.instance?.initializeMobileAds()
                handleShowFinished(showFinished = false)
            }
            override fun onUnityAdsShowStart(placementId: String) {}
            override fun onUnityAdsShowClick(placementId: String) {}
            override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
                handleShowFinished(showFinished = true)
            }
        })
    }

    private fun showAdWithCallback(onContinue: (Boolean) -> Unit) {
        UnityAds.show(context as Activity, interstitialUnityId, UnityAdsShowOptions(), object : IUnityAdsShowListener {
            override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
                onContinue(false)
            }
            override fun onUnityAdsShowStart(placementId: String) {
                // Reset when the ad starts, not when it completes.
                context.putIntPref("O_B_P_C_K", 0)
                if (!Index.adsInitialized) Index.instance?.initializeMobileAds()
            }
            override fun onUnityAdsShowClick(placementId: String) {}
            override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
                onContinue(true)
            }
        })
    }

    private fun handleShowFinished(showFinished: Boolean) {
        if (showFinished) context.putIntPref("S_A_C_K", 0)
        openTarget(context, targetClass, extras, extraText, finishAfterShow)
    }

    fun loadAd() {
        UnityAds.load(interstitialUnityId, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) { showAd() }
            override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
                handleShowFinished(showFinished = false)
            }
        })
    }

    fun loadAdWithCallback(onSuccess: (Boolean) -> Unit) {
        UnityAds.load(interstitialUnityId, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) { showAdWithCallback(onSuccess) }
            override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
                onSuccess(false)
            }
        })
    }

    companion object {
        const val MAX_SHOW_RETRIES = 8
        /**
         * Kept in the companion so it runs without an instance, as InterstitialAdManager uses it
         * to navigate.
         */
        fun openTarget(context: Context, targetClass: Class<*>?, extras: Bundle?, extraText: String?, finishAfterShow: Boolean) {
            // An exception from starting the target, the transition or finishing falls back to
            // starting IndexActivity; if the target had already started, IndexActivity is started
            // as well.
            try {
                context.startActivityWithBundle(targetClass, extras)
                // Skipped when extraText is null.
                extraText?.let { context.applyTransition(it) }
                // finishAfterShow also needs an Activity; a failed cast lands in the catch below.
                if (finishAfterShow) (context as Activity).finish()
            } catch (e: Exception) {
                context.startActivityWithFlags(IndexActivity::class.java)
            }
        }
    }
}
