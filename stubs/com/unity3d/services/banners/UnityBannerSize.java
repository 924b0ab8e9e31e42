// Stand-in for Unity Ads (banner size); not the real SDK.
package com.unity3d.services.banners;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static UnityBannerSize getStandard() {
        return new UnityBannerSize(320, 50);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
