// Stand-in for Google Mobile Ads (not served here): LoadAdError, why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {

    /** The code for a request the ad server had no ad for. */
    static final int NO_FILL = 3;

    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError " + code + ": " + message;
    }
}
