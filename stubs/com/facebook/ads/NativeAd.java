// Stand-in for Facebook Audience Network (not served here as a library a JVM can run): NativeAd.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
