// Stand-in for the Google Mobile Ads SDK's AdRequest: no ad server is reached. Loads fail with
// "No fill." unless a test's own call to setTestFill has the stand-in loads fill.
package com.google.android.gms.ads;

public class AdRequest {

    static boolean fill = false;
    static int nativeAds = Integer.MAX_VALUE;

    /** Makes the loads started after it fill (true) or fail (false); for tests only. */
    public static void setTestFill(boolean fill) {
        AdRequest.fill = fill;
        nativeAds = Integer.MAX_VALUE;
    }

    /**
     * Makes the loads started after it fill, native ones only their first nativeAds ads; for tests
     * only.
     */
    public static void setTestFill(int nativeAds) {
        fill = true;
        AdRequest.nativeAds = nativeAds;
    }

    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
