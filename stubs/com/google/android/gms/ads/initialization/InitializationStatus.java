// Stand-in for Google Mobile Ads (initialization status, which the app does not read); not the real SDK.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
