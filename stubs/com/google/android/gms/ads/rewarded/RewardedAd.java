// Stand-in for Google Mobile Ads (rewarded ad): a load reports "no fill" on the main thread unless a
// test has filled ads; a filled ad is shown, earns its reward and closes at once. Not the real SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        boolean fill = MobileAds.isFilledForTests();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) callback.onAdLoaded(new RewardedAd());
            else callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) callback.onAdShowedFullScreenContent();
            // The reward is always granted here, before dismissal; the SDK grants it only once the
            // user earns it.
            listener.onUserEarnedReward(new RewardItem() { });
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
