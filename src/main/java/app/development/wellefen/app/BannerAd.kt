/*
 * Shows a banner ad inside a given RelativeLayout, and hides that layout when the device is
 * offline. When Index.adsInitialized is still false, loadAd hands the work to a lazily built
 * BannerAdHolder; otherwise it builds an AdView itself and attaches a listener. That AdView uses
 * the adConfig size, or MEDIUM_RECTANGLE when adaptive is set. If a direct load fails, the same
 * holder takes over. The created views live in companion fields, so every BannerAd instance shares
 * them.
 */
package app.development.wellefen.app

import android.content.Context
import android.widget.RelativeLayout
import app.development.wellefen.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import app.ui.helpers.isOnline
import app.ui2.ViewHelpers

class BannerAd(private val context: Context,private val container: RelativeLayout,private val adConfig: AdSize, private val bannerId:String,private val adaptive:Boolean) {
    /**
     * The holder is only created on first use, so an instance that loads directly and never fails
     * never builds one.
     */
    private val loaderLazy = lazy { BannerAdHolder(context, container, bannerId, adaptive) }
    private fun getLoaderInstance(): BannerAdHolder = loaderLazy.value

    fun loadAd(){
        if (!context.isOnline()){
            ViewHelpers.hideView(container)
            return // Don't proceed if not online
        }
        // Index sets this flag from the MobileAds.initialize callback, which runs later, so calls
        // made before SDK setup finishes go through the holder.
        if (!Index.adsInitialized){
            getLoaderInstance().loadBanner()
            return
        }
        // With adaptive false the constructor's adConfig size is used; with true, the fixed medium
        // rectangle is used.
        if (!adaptive)
        {
            loadBanner()
            setBannerListener()
        }
        else
        {
            loadMobileBanner()
            setMobileBannerListener()
        }

    }



    companion object{
        var bannerView : AdView?= null
        var mobileBannerView: AdView? = null
    }


    private fun loadBanner(){
        bannerView = AdView(context)
        bannerView?.setAdUnitId(getAdUnitId())
        bannerView?.setAdSize(adConfig)
        // Clearing the container first keeps a single ad view in it across repeated loads.
        container.removeAllViews()
        container.addView(bannerView)

        val adRequest: AdRequest = AdRequest.Builder().build()
        bannerView!!.loadAd(adRequest)


    }


    private fun loadMobileBanner() {
        mobileBannerView = AdView(context)
        mobileBannerView?.setAdUnitId(getAdUnitId())
        // With `adaptive` set (the large slot) this fixed 300x250 size is used, the same as
        // BannerAdHolder's large size, not the adConfig passed to the constructor.
        mobileBannerView?.setAdSize(AdSize.MEDIUM_RECTANGLE)

        container.removeAllViews()
        container.addView(mobileBannerView)

        val adRequest: AdRequest = AdRequest.Builder().build()
        mobileBannerView!!.loadAd(adRequest)
    }
    private fun  getAdUnitId() : String {
        return context.getString(R.string.banner_ad_unit_id)
    }

    private fun setBannerListener(){
        bannerView?.adListener = object : AdListener(){
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // On failure the shared reference is dropped and the holder loads its own banner
                // into the same container instead.
                bannerView = null
                getLoaderInstance().loadBanner()
            }

            override fun onAdImpression() {
                // Only the static reference is cleared after an impression; the view stays
                // attached to the container and keeps showing.
                bannerView = null
            }

            override fun onAdLoaded() {

                ViewHelpers.showView(container)
            }


        }
    }
    private fun setMobileBannerListener() {
        mobileBannerView?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mobileBannerView = null
                getLoaderInstance().loadBanner()
            }

            override fun onAdImpression() {
                mobileBannerView = null
            }

            override fun onAdLoaded() {

                // The container is only shown when it is not already visible, so a repeated
                // onAdLoaded leaves it unchanged.
                if (!ViewHelpers.isViewVisible(container))
                ViewHelpers.showView(container)

            }
        }
    }

}
