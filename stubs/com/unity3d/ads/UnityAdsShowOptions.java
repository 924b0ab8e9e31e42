// Stand-in for Unity Ads (show options, none used here); not the real SDK.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
