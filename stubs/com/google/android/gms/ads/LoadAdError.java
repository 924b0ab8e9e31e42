// Stand-in for Google Mobile Ads (load error; here "no fill", code 3, unless a test fills ads); not the real SDK.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
