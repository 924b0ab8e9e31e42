/*
 * Places a Unity banner in a given RelativeLayout. loadBanner hides the container when offline and
 * otherwise builds a BannerView, starts its load and adds it to the container at once. The
 * listener empties the container if loading fails and, once a banner is shown, starts mobile ads
 * through Index when Index.adsInitialized is false. The companion init starts the Unity Ads SDK
 * with test mode off and empty completion and failure handlers.
 */
package app.development.wellefen.app

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import app.ui.helpers.isOnline
import app.ui2.ViewHelpers

class BannerAdHolder(
    private val context: Context,
    private val containerAd: RelativeLayout,
    private val unityBannerId: String,
    private var useLargeSize: Boolean
) {

    private fun addBannerView() {
        val listener = object : BannerView.IListener {
            override fun onBannerLoaded(view: BannerView) {}

            override fun onBannerClick(view: BannerView) {}
            // removeAllViews drops every child of the container, not only this banner.
            override fun onBannerFailedToLoad(view: BannerView, info: BannerErrorInfo) { containerAd.removeAllViews() }
            override fun onBannerLeftApplication(view: BannerView) {}
            override fun onBannerShown(view: BannerView) {
                if (!Index.adsInitialized) Index.instance?.initializeMobileAds()
            }
        }
        val size = if (useLargeSize) UnityBannerSize(300, 250) else UnityBannerSize.getStandard()
        // The context must be an Activity; any other Context makes this cast throw.
        val bannerView = BannerView(context as Activity, unityBannerId, size)
        bannerView.listener = listener
        bannerView.load()
        containerAd.addView(bannerView)
    }

    fun loadBanner() {
        if (!context.isOnline()) {
            ViewHelpers.hide(containerAd)
        } else {
            addBannerView()
        }
    }

    companion object {
        const val MAX_BANNER_RETRIES = 8
        fun init(context: Context) {
            UnityAds.initialize(
                context,
                "YOUR_UNITY_GAME_ID",
                false,
                object : IUnityAdsInitializationListener {
                    override fun onInitializationComplete() {}
                    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {}
                }
            )
        }
    }
}
