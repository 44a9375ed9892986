// Stand-in for Facebook Audience Network (not served here as a library a JVM can run): InterstitialAd.
// There is no ad server, so every load answers "no fill" through onError on the main thread,
// to the listener set at that time, unless the ad was destroyed first.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /** No ad ever loads here. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing and says so: there is no loaded ad. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
