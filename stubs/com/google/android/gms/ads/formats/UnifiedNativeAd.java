// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: a native ad with its headline.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * This is empty here, while the SDK's destroy releases the ad.
     */
    public void destroy() {
    }
}
