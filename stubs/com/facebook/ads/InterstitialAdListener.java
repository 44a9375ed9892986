// Stand-in for Facebook Audience Network (not served here as a library a JVM can run): InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
