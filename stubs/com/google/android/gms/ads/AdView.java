// Stand-in for Google Mobile Ads (banner view): a plain view that shows nothing; a load reports
// "no fill" to the listener on the main thread unless a test has filled ads. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // As in the real SDK the result comes later, so a listener set right after loadAd still hears it.
    public void loadAd(AdRequest request) {
        // Unit ID and request are ignored here; only the test fill switch, read now, decides.
        boolean fill = MobileAds.isFilledForTests();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener == null) return;
            if (fill) {
                listener.onAdLoaded();
                listener.onAdImpression();
            } else {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
