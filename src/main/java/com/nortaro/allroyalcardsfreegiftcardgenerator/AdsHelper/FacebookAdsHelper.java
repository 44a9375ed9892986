package com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;

/**
 * Builds and loads the Facebook ads the screens show, and keeps the click counter that every
 * screen's interstitial gating reads.
 */
public class FacebookAdsHelper {

    /** Clicks counted so far; the screens show an interstitial on some multiples of it. */
    public static int countValue = 0;

    private static FacebookAdsHelper facebookInstance;

    public static FacebookAdsHelper getFacebookInstance() {
        if (facebookInstance == null) {
            facebookInstance = new FacebookAdsHelper();
        }
        return facebookInstance;
    }

    public static void ClickCount() {
        countValue = countValue + 1;
    }

    /** A new interstitial for the placement; the caller loads it and sets its listener. */
    public InterstitialAd createFacebookInterstitialAD(Context context, String placementId) {
        return new InterstitialAd(context, placementId);
    }

    public static void setFacebookInterstitialAD(InterstitialAd interstitialAd, InterstitialAdListener listener) {
        interstitialAd.setAdListener(listener);
    }

    public static void LoadNativeBannerAd(Activity activity, NativeAdLayout nativeAdLayout, String placementId) {
        LoadInto(activity, nativeAdLayout, new NativeBannerAd(activity, placementId));
    }

    public static void loadNativeAd(Activity activity, NativeAdLayout nativeAdLayout, String placementId) {
        LoadInto(activity, nativeAdLayout, new NativeAd(activity, placementId));
    }

    /** Requests the ad and shows it in the layout once it has loaded. */
    private static void LoadInto(final Activity activity, final NativeAdLayout nativeAdLayout, final NativeAdBase nativeAd) {
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(NativeAdView.render(activity, nativeAd));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
