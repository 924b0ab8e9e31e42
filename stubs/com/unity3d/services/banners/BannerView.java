// Stand-in for Unity Ads (banner view): a plain view that shows nothing; a load reports "no fill" to
// the listener on the main thread unless a test has filled Unity ads. Not the real SDK.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.ads.UnityAds;

public class BannerView extends View {
    public interface IListener {
        void onBannerLoaded(BannerView view);

        void onBannerClick(BannerView view);

        void onBannerFailedToLoad(BannerView view, BannerErrorInfo info);

        void onBannerLeftApplication(BannerView view);

        void onBannerShown(BannerView view);
    }

    private IListener listener;

    /**
     * The placement and size are ignored here, so the view keeps the size its layout gives it.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean fill = UnityAds.isFilledForTests();
        new Handler(Looper.getMainLooper()).post(() -> {
            IListener l = listener;
            if (l == null) return;
            if (fill) {
                l.onBannerLoaded(this);
                l.onBannerShown(this);
            } else {
                l.onBannerFailedToLoad(this, new BannerErrorInfo("No fill"));
            }
        });
    }
}
