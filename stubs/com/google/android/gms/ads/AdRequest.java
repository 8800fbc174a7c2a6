// Stand-in for the Google Mobile Ads SDK's AdRequest: no ad server is reached. Loads fail with
// "No fill." unless a test's own call to setTestFill has the stand-in loads fill.
package com.google.android.gms.ads;

public class AdRequest {

    // How many native ads of a batch fill; 0 means no load fills.
    static int nativeAds = 0;

    /** Makes the loads started after it fill (true) or fail (false); for tests only. */
    public static void setTestFill(boolean fill) {
        setTestFill(fill ? Integer.MAX_VALUE : 0);
    }

    /**
     * Makes the loads started after it fill, native ones only their first nativeAds ads; for tests
     * only.
     */
    public static void setTestFill(int nativeAds) {
        AdRequest.nativeAds = nativeAds;
    }

    static boolean fills() {
        return nativeAds > 0;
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
