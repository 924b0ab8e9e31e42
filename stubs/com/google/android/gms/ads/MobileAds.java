// Stand-in for Google Mobile Ads (MobileAds): initialization completes on the main thread and no ad
// is ever filled; only a test's own call to fillForTests makes loads succeed. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean fill;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
    }

    /** For tests only: makes later loads of every ad format succeed (or fail again with false). */
    public static void fillForTests(boolean fill) {
        MobileAds.fill = fill;
    }

    public static boolean isFilledForTests() {
        return fill;
    }
}
