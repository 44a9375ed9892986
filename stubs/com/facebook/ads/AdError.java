// Stand-in for Facebook Audience Network (not served here as a library a JVM can run): AdError,
// why an ad did not load.
package com.facebook.ads;

public class AdError {

    /** The error for a request the ad server had no ad for. */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
