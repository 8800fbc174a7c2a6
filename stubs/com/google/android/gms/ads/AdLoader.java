// Stand-in for the Google Mobile Ads SDK's AdLoader for native ads: a load ends on the main looper
// in the AdListener's onAdFailedToLoad, or, when a test has set AdRequest.setTestFill, hands each
// of the asked-for ads that fill to the native ad listener and fails the rest one by one,
// isLoading() turning false by the last one.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;
    private boolean loading = false;

    private AdLoader(Builder builder) {
        adLoadedListener = builder.adLoadedListener;
        adListener = builder.adListener;
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loading = true;
        boolean fill = AdRequest.fills();
        int filled = AdRequest.nativeAds;
        handler.post(() -> {
            if (!fill) {
                loading = false;
                adListener.onAdFailedToLoad(AdRequest.noFill());
                return;
            }
            for (int i = 1; i <= maxNumberOfAds; i++) {
                loading = i < maxNumberOfAds;
                if (i <= filled) {
                    adLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad " + i));
                } else {
                    adListener.onAdFailedToLoad(AdRequest.noFill());
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored here, whereas the SDK's builder loads ads for
         * that id.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
