// Stand-in for Facebook Audience Network (not served here as a library a JVM can run): NativeAdListener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
