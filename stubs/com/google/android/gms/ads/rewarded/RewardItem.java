// Stand-in for Google Mobile Ads (reward item, which the app does not read); not the real SDK.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
