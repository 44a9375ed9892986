/*
 * Runs the full-screen card list screen. When online, it loads a Facebook native banner or an
 * AdMob banner according to settings held in SplashActivity, shows the point total from the local
 * Database and fills the RecyclerView through MainCardAdp. When offline, it shows a retry dialog
 * instead. Navigation goes through IntentActivity, which reads click counters and ad settings
 * shared as static fields of SplashActivity, ConstantClass and FacebookAdsHelper to pick a
 * Facebook interstitial, an AdMob interstitial or no ad. Every ad path ends in ActivityIntent,
 * while onResume and onPause report live-user state after short delays.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.AdmobAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.sdsmdg.tastytoast.TastyToast;

public class MainCards extends AppCompatActivity {

    /**
     * The destination read by ActivityIntent. It is assigned before IntentActivity runs, because
     * the ad callbacks may open it only after an interstitial closes or fails.
     */
    private Intent intent;
    public static int cardno;
    /**
     * Looked up again on every GetTotalPoint call, so it is also refreshed from onResume.
     */
    private TextView total_point;

    //----------------- [0]Initialization of Native Banner AD ---------------------//
    private NativeAdLayout NativeBannerAdLayout;

    //----------------- [1]Initialization of Facebook Interstitial AD --------------------//
    private InterstitialAd interstitialAd;

    //----------------- [2]Initialization of Google Interstitial AD --------------------//
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    RecyclerView maincard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cards);
        // Fullscreen is requested only after the layout is set, so it applies to the window that
        // already holds the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new PrefData(this);
        // Ads, points and the card list are set up only when connected. Once a connection exists,
        // retry restarts the screen, so onCreate runs again online.
        if (ConstantClass.isConnected(MainCards.this)) {
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();

            // Each status check uses String.matches, a whole-string regex match, so only the exact
            // text "0" enables a network or format; a null status would throw instead of skipping.
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            //----------------- [1]Show Banner Ads ---------------------//
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                //----------------- [1]Load Native Banner Ads ---------------------//
                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    // The unit id is chosen from the splash-provided list by the random index kept
                    // in ConstantClass.
                    FacebookAdsHelper.LoadNativeBannerAd(MainCards.this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }
            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                //----------------- [2]Load Banner Ads ---------------------//
                if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                    LinearLayout linearLayout = findViewById(R.id.bannerId);
                    // The AdView is built in code and given its unit id before it is added to the
                    // bannerId container and loaded.
                    AdView adView = new AdView(MainCards.this);
                    adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    linearLayout.addView(adView);
                    AdmobAdsHelper.loadBanner(MainCards.this, adView);

                }
            }
            // onResume also calls GetTotalPoint, so on a first online launch the total is read
            // twice.
            GetTotalPoint();

            maincard = findViewById(R.id.maincard);

            RecyclerView.Adapter adapter = new MainCardAdp(this);

            // A GridLayoutManager with a span count of 1 lays the cards out as a single vertical
            // column.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            maincard.setLayoutManager(layoutManager);
            maincard.setAdapter(adapter);
        } else {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.dialog_no_internet, null, false);

            // The dialog cannot be cancelled, so the retry button is the only way out while
            // offline.
            Dialog mydialog = new Dialog(MainCards.this);
            mydialog.setContentView(view);
            mydialog.setCancelable(false);

            Button button = view.findViewById(R.id.retryeButton);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConstantClass.isConnected(MainCards.this)) {
                        mydialog.dismiss();
                        // Starting this activity's own intent and finishing repeats onCreate, now
                        // on the connected branch.
                        startActivity(getIntent());
                        finish();
                    } else {
                        // TastyToast returns a plain Toast, so the usual gravity and duration
                        // setters apply; the duration is set to short a second time here.
                        Toast toast = TastyToast.makeText(MainCards.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            mydialog.show();
        }

    }

    /**
     * Shows the withdraw amount when the database returns one, otherwise the income sum, otherwise
     * "00". With income "150" and withdraw null the text is "150"; with withdraw "40" it is "40"
     * whatever the income is. It also re-binds the gift image listener on each call.
     */
    public void GetTotalPoint() {
        total_point = findViewById(R.id.total_point);

        ImageView giftImage = findViewById(R.id.gift);
        final ImageView dollarImage = findViewById(R.id.dollarImageview);
        // The resource id, boxed to an Integer, makes Glide load the drawable resource.
        Glide.with(this).load(R.drawable.coins).into(dollarImage);


        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gift image reopens this same activity with action 0, so the current
                // instance finishes after the new one starts.
                intent = new Intent(MainCards.this, MainCards.class);
                IntentActivity(0);
            }
        });

        // A new Database helper is created on each call, so values written elsewhere are read
        // fresh.
        Database database = new Database(MainCards.this);
        String income = database.sum_income();
        String withdraw = database.withdraw_amount();
        if (withdraw == null) {
            if (income == null) {
                total_point.setText("00");
            } else {
                total_point.setText(income);
            }

        } else {
            total_point.setText(withdraw);
        }

    }

    //----------------- [1]Main Function to Display Ads Depending on Click Counts ---------------------//
    private void IntentActivity(int action) {

        // This runs before FacebookAdsHelper.countValue is read, and the tests below depend on
        // that shared count.
        ConstantClass.CountAdsClick(this);
        // An ad is considered only on clicks whose count is a multiple of DelayClickCountSplash:
        // with 3, on counts 3, 6 and 9. A value of 0 would make the int modulo throw
        // ArithmeticException.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {
            // With both AdsChangeClickSplash and DelayDayCountSplash at 0, the finer per-network
            // rules below apply. Otherwise AdTypeSplash alone picks the network in the outer
            // branches further down.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {
                // Per-network delay mode needs the global delay at 1 and both network delays at
                // least 1, which also keeps the modulo operations below from dividing by zero.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >=1 && SplashActivity.AdmobAdsDelayClickSplash >=1) {

                    if(FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        // When both per-network delays divide the count, the network with the
                        // larger delay wins because its turn comes less often, and AdMob is shown if
                        // Facebook is off. With Facebook delay 4, AdMob delay 2 and count 4, the
                        // Facebook ad is shown.
                        if(SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0")) {
                        if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);
                        } else {
                            ShowFacebookInterstitialAds(action);
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else {
                        // Neither network is due on this count, so navigation happens straight
                        // away.
                        ActivityIntent(action);
                    }

                } else if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0) {
                    // Show-count mode alternates blocks of ads. With a Facebook show count of 2,
                    // an AdMob show count of 1 and counters at 1 and 0, clicks go Facebook,
                    // Facebook, AdMob, and then the cycle repeats. Each counter advances when the
                    // ad is requested, so a failed load still uses up a turn.
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {
                        ShowFacebookInterstitialAds(action);
                        SplashActivity.CountFBAdsClick++;
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }

                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0) {
                        // This mirrors the Facebook block: once AdMob reaches its show count,
                        // control passes back to Facebook. If neither counter is in range, the
                        // screen opens with no ad.
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;
                        if (SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    } else {
                        ActivityIntent(action);
                    }
                } else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    // In the fallback, AdTypeSplash picks the network: "1" means Facebook and "2"
                    // means AdMob.
                    ShowFacebookInterstitialAds(action);

                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);

                } else {
                    ActivityIntent(action);
                }
            } else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                // This branch runs when click-change or day-delay settings are nonzero: the
                // network comes from AdTypeSplash, with no counters involved.
                ShowFacebookInterstitialAds(action);

            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                ShowAdmobInterstitialAds(action);

            } else {
                ActivityIntent(action);
            }
        } else {
            // On clicks that are not a multiple of the global delay, the screen opens with no ad.
            ActivityIntent(action);
        }
    }

    //----------------- [1]Admob Interstitial Ads Function[STARTS]---------------------//
    private void ShowAdmobInterstitialAds(final int action) {
        // A new interstitial is created for each request, with its unit id taken from the list by
        // ConstantClass's random index.
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(MainCards.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // A loading dialog covers the wait. Each outcome (shown, failed or closed) dismisses
        // ConstantClass.ad_load_dialog.
        ConstantClass.AdsLoadingDialog(MainCards.this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    // Navigation does not happen here; it waits for onAdClosed, so the ad stays on
                    // top of this screen.
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    // If the ad is not ready, the attempt counts as a failure and navigation still
                    // goes ahead, so the user is never left on the loading dialog.
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On a failed load, the failure is recorded, the dialog is closed and navigation
                // continues.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);

            }

            @Override
            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                // The reference is cleared and the impression is counted once the ad closes, and
                // only then does the destination open.
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);

            }

            @Override
            public void onAdClicked() {
                //Admob Ads Click Counter

                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }
        });


    }
    //----------------- [2]Admob Interstitial Ads Function[ENDS]---------------------//

    //----------------- [1]Facebook Interstitial Ads Function[STARTS]---------------------//
    private void ShowFacebookInterstitialAds(final int action) {

        // Mirrors the AdMob flow: a new ad for each request, a loading dialog, and navigation from
        // the listener.
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(MainCards.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(MainCards.this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // The ad is destroyed on dismissal. The impression is counted here rather than in
                // onLoggingImpression, which is left empty.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // The field may already be null, so it is checked before destroy.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // As with AdMob, navigation waits for onInterstitialDismissed.
                    interstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    // A load callback without a ready ad counts as a failure and moves on to the
                    // destination.
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Only the click is recorded; dismissal drives navigation.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsClick);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
    }
    //----------------- [1]Facebook Interstitial Ads Function[ENDS]---------------------//

    public void ActivityIntent(int action) {
        // Action 0 opens the stored intent and closes this screen, and 1 opens it while keeping
        // this screen. Any other value does nothing. The intent field must be set before
        // IntentActivity runs, because the ad callbacks read it later.
        if (action == 0) {
            startActivity(intent);
            finish();
        } else if (action == 1) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SubCards raises these flags to close this screen when control returns. Each flag is
        // reset so that the next instance does not close too. Execution continues after finish, so
        // the total and live-user report below still run.
        if (SubCards.bc == 1) {
            SubCards.bc = 0;
            finish();
        }
        if (SubCards.winbk == 1) {
            finish();
            SubCards.winbk = 0;
        }
        // Refreshing on every resume shows points changed on other screens.
        GetTotalPoint();

        // The delayed Handler uses the main looper. A pause posts "not live" after 500 ms and a
        // resume posts "live" after 1000 ms, so a quick pause and resume ends in the live state.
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

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This marks the user as not live shortly after leaving; the resume report above
                // sets the user live again.
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);

            }
        }, 500);

    }


}
