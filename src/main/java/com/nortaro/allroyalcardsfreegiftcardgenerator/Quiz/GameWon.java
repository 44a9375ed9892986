/*
 * Shows the quiz win screen and, when the player chooses to play again, may show a Facebook or
 * AdMob interstitial before opening the Questions screen. On creation it refreshes the random ad
 * selection when online, or blocks the screen with a no-internet dialog whose retry button
 * restarts this activity. PlayAgain stores the target intent and calls IntentActivity, which reads
 * static settings and counters from SplashActivity and the shared click count to pick a network or
 * skip ads. Each ad path ends on close, failure or an ad that did not load by calling
 * ActivityIntent, which starts the stored intent. onResume and onPause report the user as live or
 * not after a short delay.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Quiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.AdmobAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.sdsmdg.tastytoast.TastyToast;

public class GameWon extends Activity {

    /**
     * Target screen for ActivityIntent. PlayAgain sets it before any ad flow starts, and it is
     * read only when the action is 0.
     */
    private Intent intent;

    /**
     * AdMob interstitial kept in a field so the listener callbacks can check it and clear it.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial, destroyed and cleared when it is dismissed or reports an error.
     */
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_won);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The PrefData object is built with this context but not stored, so any effect comes from
        // its constructor.
        new PrefData(GameWon.this);
        // Random ad selection is refreshed only when ConstantClass reports a connection. Later,
        // ShowAdmobInterstitialAds and ShowFacebookInterstitialAds read
        // ConstantClass.AdmobInstRandom and FBInstRandom as list indexes.
        if(ConstantClass.isConnected(this)) {
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
        }else {
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            // Back presses and taps outside cannot close the dialog. While offline the screen
            // stays blocked until a retry finds a network.
            dialog.setCancelable(false);

            Button retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses this class's own check, in which any active network counts.
                    if (isNetworkConnected()) {
                        // This dismisses the dialog and restarts the activity, so onCreate runs
                        // again with a connection.
                        dialog.dismiss();
                        startActivity(new Intent(GameWon.this, GameWon.class));
                        finish();
                    } else {
                        Toast toast =TastyToast.makeText(GameWon.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // Resets the length to the platform short duration after TastyToast has
                        // built the toast.
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            dialog.show();

        }

    }


    public void PlayAgain(View view) {
        // The intent is set first because ActivityIntent reads the field later, after any ad
        // closes or fails.
        intent=new Intent(GameWon.this,Questions.class);
        IntentActivity(0);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    // Decides from the splash settings whether to show a Facebook or AdMob interstitial before moving on
    private void IntentActivity(final int action) {
        // Called before the checks below, so any change it makes to the shared click count is seen
        // by the modulo tests.
        ConstantClass.CountAdsClick(this);

        // An ad is considered only when the count is a multiple of DelayClickCountSplash. With a
        // delay of 3, counts 3, 6 and 9 go on, and other counts navigate directly through the last
        // else. A delay of 0 would throw ArithmeticException here.
        if(FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash==0) {
            // When both settings are 0, the per-network delay mode below is used. Otherwise the
            // code uses alternating show counts or a fixed ad type.
            if(SplashActivity.AdsChangeClickSplash==0 && SplashActivity.DelayDayCountSplash==0){
                // Both per-network delays must be at least 1, so the modulo tests inside cannot
                // divide by zero.
                if(SplashActivity.DelayClickCountSplash==1 && SplashActivity.FBAdsDelayClickSplash>=1 && SplashActivity.AdmobAdsDelayClickSplash>=1){
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {

                        // When both networks are due on the same count, the network with the
                        // larger delay is shown. With FB delay 4, AdMob delay 2 and count 4,
                        // AdMob's delay is smaller, so Facebook is shown, unless Facebook is disabled.
                        if (SplashActivity.AdmobAdsDelayClickSplash<SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }else if(SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0&& SplashActivity.FBAdsStatusSplash.matches("0")){
                        if(SplashActivity.AdmobInstAdsStatus.matches("0") && (FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0) && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                            ShowAdmobInterstitialAds(action);
                        }else {
                            ShowFacebookInterstitialAds(action);
                        }
                    }else if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        if(SplashActivity.FBInstAdsStatus.matches("0") && (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0) && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }else {
                        // No enabled network is due on this count, so navigation happens without
                        // an ad.
                        ActivityIntent(action);
                    }

                }else if(SplashActivity.AdmobAdsShowClickSplash!= 0 && SplashActivity.FBAdsShowClickSplash != 0){

                    // A positive CountFBAdsClick marks Facebook's turn. With a show count of 2 and
                    // the counter at 1, the ad is shown and the counter becomes 2. The next time
                    // it is shown and becomes 3, which is over 2, so it resets to 0 and AdMob's
                    // counter becomes 1.
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick<=SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick>0) {
                        ShowFacebookInterstitialAds(action);
                        SplashActivity.CountFBAdsClick++;
                        if(SplashActivity.CountFBAdsClick>SplashActivity.FBAdsShowClickSplash){
                            SplashActivity.CountFBAdsClick=0;
                            SplashActivity.CountAdmobAdsClick=1;
                        }

                    }else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick<=SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick>0) {
                        // This mirrors the Facebook run. Once AdMob's counter passes its show
                        // count, the turn goes back to Facebook at 1.
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;

                        if(SplashActivity.CountAdmobAdsClick>SplashActivity.AdmobAdsShowClickSplash){
                            SplashActivity.CountFBAdsClick=1;
                            SplashActivity.CountAdmobAdsClick=0;
                        }

                    } else {

                        // No active turn has an enabled network, so navigation happens directly
                        // and both counters stay as they are.
                        ActivityIntent(action);

                    }
                }else if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    ShowFacebookInterstitialAds(action);
                }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
                }else {
                    ActivityIntent(action);
                }

            }else {
                // The same fixed-type choice, used when AdsChangeClickSplash or
                // DelayDayCountSplash is not 0.
                if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    ShowFacebookInterstitialAds(action);
                }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
                }else {
                    ActivityIntent(action);
                }

            }
        }else {

            ActivityIntent(action);

        }

    }

    private void ShowAdmobInterstitialAds(final int action) {
        // The ad unit comes from the splash ID list at the random index held in ConstantClass, so
        // that index must be within the list.
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(GameWon.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The loading dialog appears as soon as the load starts, and each load outcome below
        // dismisses it through ConstantClass.ad_load_dialog.
        ConstantClass.AdsLoadingDialog(GameWon.this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad records an impression, then goes on with the navigation that was
                // requested.
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobImpression);
                ActivityIntent(action);
            }
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    // A load callback without a shown ad is recorded as a failure, and the user
                    // moves on.
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load is recorded and navigation continues, so the tap still leads
                // somewhere.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                // Clicks are only recorded and do not navigate.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobAdsClick);
            }
        });

    }

    private void ShowFacebookInterstitialAds(final int action) {
        // The Facebook placement is picked the same way, from FBInstIDList at
        // ConstantClass.FBInstRandom.
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(GameWon.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(GameWon.this);

        // Callbacks are registered through FacebookAdsHelper after loadAd has already been called.
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The loading dialog was already dismissed when the ad was shown, so dismissal
                // only destroys the ad, records the impression and navigates.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The null check covers an error that arrives after the field has already been
                // cleared.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    // A load callback without a loaded ad is recorded as a failure, then
                    // navigation continues.
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }


            @Override
            public void onAdClicked(Ad ad) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsClick);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    /**
     * Only action 0 navigates, and any other value leaves the user on this screen. The intent
     * field must already be set, as PlayAgain does.
     */
    public void ActivityIntent(final int action) {
        if(action==0){
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Marks the user live one second after resume, through a Handler created for this single
        // post.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, true);

            }
        }, 1000);

    }
    @Override
    protected void onPause() {
        super.onPause();
        // The offline report waits 500 ms, less than the 1000 ms in onResume. A pause 100 ms after
        // resume therefore reports false at 600 ms and then true at 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);

            }
        }, 500);
    }
    @Override
    public void onBackPressed() {
        // Going back leaves the win screen without showing an ad and without opening Questions.
        super.onBackPressed();
        finish();

    }
}
