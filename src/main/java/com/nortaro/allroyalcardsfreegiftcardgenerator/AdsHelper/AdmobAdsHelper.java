package com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Builds and loads the AdMob ads the screens show.
 */
public class AdmobAdsHelper {

    private static AdmobAdsHelper admobInstance;

    public static AdmobAdsHelper getAdmobInstance() {
        if (admobInstance == null) {
            admobInstance = new AdmobAdsHelper();
        }
        return admobInstance;
    }

    /** A new interstitial for the unit; the caller loads it and sets its listener. */
    public InterstitialAd createAdmobInterstitialAD(Context context, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        return interstitialAd;
    }

    /** Loads a banner the screen has already placed in its container. */
    public static void loadBanner(Activity activity, AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Requests a native ad for the unit and shows it in the container once it has loaded. */
    public static void LoadAdmobNativeAds(Activity activity, String adUnitId, final FrameLayout container) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
