/*
 * Shows the user's point total from the local database, a banner ad and a quit card, with ad
 * choices read from static settings on SplashActivity and random ID indices from ConstantClass.
 * Quitting passes through IntentActivity, which may load a Facebook or Admob interstitial first;
 * every close, failure or no-ad path ends in ActivityIntent, which finishes the screen. Without a
 * connection only a non-cancelable retry dialog appears, and retry relaunches the same intent so
 * onCreate runs again. The static flags wibk and SubCards.bc/winbk pass finish requests between
 * screens, and onResume/onPause report live-user state after short delays.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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

public class WinCards extends AppCompatActivity {
    private LinearLayout header, buttonn;
    private TextView total_point, total_spin;
    private Button retryButton;
    private CardView quit;
    /**
     * Set to 1 on quit or back and never reset here; it is public static so other screens can read
     * it after this one has finished.
     */
    public static int wibk = 0;
    /**
     * The Admob interstitial; each ShowAdmobInterstitialAds call replaces it and onAdClosed clears
     * it.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * The Facebook interstitial; each ShowFacebookInterstitialAds call replaces it and dismissal
     * or error destroys and clears it.
     */
    private InterstitialAd interstitialAd;
    private NativeAdLayout NativeBannerAdLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_cards);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The instance is not kept, so only the constructor's own effect matters here.
        new PrefData(this);

        // Offline, none of the screen is set up, only the no-internet dialog. Retry restarts the
        // screen, so this setup runs again online.
        if (ConstantClass.isConnected(WinCards.this)) {
            // These calls come before any ConstantClass ...Random index is read below, including
            // the later interstitial ID lookups.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);


            // AdTypeSplash "1" picks Facebook and "2" picks Admob; any other value shows no
            // banner. matches() is a whole-string regex match, so a status must be exactly "0" for
            // its ad to load.
            if (SplashActivity.AdTypeSplash.matches("1")) {
                if (SplashActivity.FBAdsStatusSplash.matches("0")) {
                    if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                        FacebookAdsHelper.LoadNativeBannerAd(WinCards.this, NativeBannerAdLayout,
                                SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                    }
                }
            } else if (SplashActivity.AdTypeSplash.matches("2")) {
                if (SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                        LinearLayout linearLayout = findViewById(R.id.bannerId);
                        // The banner view is built in code and added to the bannerId container
                        // before loadBanner is called.
                        AdView mAdView = new AdView(this);
                        mAdView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                        linearLayout.addView(mAdView);
                        AdmobAdsHelper.loadBanner(this, mAdView);
                    }
                }
            }


            // onResume calls this again, so on first launch the total is read twice.
            GetTotalPoint();

            header = findViewById(R.id.header);
            buttonn = findViewById(R.id.buttonn);


            quit = findViewById(R.id.quit);
            quit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before IntentActivity, so the flag holds even when an interstitial shows
                    // before the screen finishes.
                    wibk = 1;
                    IntentActivity(0);
                }
            });


        } else {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            Dialog noInternet = new Dialog(WinCards.this);
            noInternet.setContentView(dialogView);
            // Back cannot dismiss the dialog; only a successful retry leaves it.
            noInternet.setCancelable(false);

            retryButton = dialogView.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only checks that an active network exists, not that it reaches the
                    // internet.
                    if (isNetworkConnected()) {
                        noInternet.dismiss();
                        // The same intent is started and this instance finished, so the screen is
                        // rebuilt and its online setup runs.
                        startActivity(getIntent());
                        finish();
                    } else {
                        Toast toast = TastyToast.makeText(WinCards.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            noInternet.show();
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity before the flag is set, but the static field
        // still keeps the value.
        super.onBackPressed();
        wibk = 1;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no default network, so this returns false.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Finds the views and reloads the total from the database each call, so it also refreshes the
     * number in onResume.
     */
    public void GetTotalPoint() {
        total_point = findViewById(R.id.total_point);

        ImageView gift = findViewById(R.id.gift);


        ImageView dollar_imageview = findViewById(R.id.dollarImageview);
        Glide.with(WinCards.this).load(R.drawable.coins).into(dollar_imageview);

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A new Database is opened on each call.
        Database db = new Database(WinCards.this);
        String income = db.sum_income();
        String withdraw = db.withdraw_amount();
        // A withdraw value takes priority over income: withdraw "80" shows 80 whatever the income
        // is; income "150" with no withdraw shows 150; both null shows "00".
        if (withdraw != null) {
            total_point.setText(withdraw);
        } else {
            if (income == null) {
                total_point.setText("00");
            } else {
                total_point.setText(income);
            }
        }

    }

    /**
     * Decides whether this click shows an interstitial and from which network. The action argument
     * is only passed through to ActivityIntent, which ignores it.
     */
    private void IntentActivity(int action) {

        // Runs before countValue is read, so the modulo checks below see the count as it stands
        // after this call.
        ConstantClass.CountAdsClick(WinCards.this);

        // Only every DelayClickCountSplash-th count can show an ad. With 3, counts 3, 6 and 9 go
        // on to the checks below, and every other count finishes without an ad.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {

            // With both of these at 0, the per-network delay and turn-taking modes below apply;
            // otherwise one network is chosen by AdTypeSplash alone.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {
                // Per-network delay mode needs a global delay of 1 and both network delays of at
                // least 1. Each network is then due when the count is a multiple of its own delay.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {
                    // Both networks are due and Admob is enabled.
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {

                        // When both are due, the network with the larger delay is shown, and a tie
                        // or Facebook being off goes to Admob. FB 2 and Admob 3 at count 6 shows Admob.
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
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
                        // Neither network is due, so the screen finishes without an ad.
                        ActivityIntent(action);
                    }
                } else if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0) {
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {
                        ShowFacebookInterstitialAds(action);
                        // The counter advances as soon as the load starts, so a load that later
                        // fails still uses up a turn.
                        SplashActivity.CountFBAdsClick++;
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0) {
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;
                        if (SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    } else {
                        // Neither counter is in range, or the network whose turn it is has been
                        // switched off, so no ad is shown.
                        ActivityIntent(action);
                    }
                } else {

                    // If one of the show-click counts is 0, the choice falls back to the single
                    // network named by AdTypeSplash.
                    if (SplashActivity.AdTypeSplash.matches("1")) {
                        if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ActivityIntent(action);
                        }
                    } else if (SplashActivity.AdTypeSplash.matches("2")) {
                        if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);
                        } else {
                            ActivityIntent(action);
                        }
                    } else {
                        ActivityIntent(action);
                    }
                }
            } else {
                // With AdsChangeClickSplash or DelayDayCountSplash non-zero, the choice is made by
                // AdTypeSplash alone, as in the fallback above.
                if (SplashActivity.AdTypeSplash.matches("1")) {
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                        ShowFacebookInterstitialAds(action);
                    } else {
                        ActivityIntent(action);
                    }
                } else if (SplashActivity.AdTypeSplash.matches("2")) {
                    if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        ShowAdmobInterstitialAds(action);
                    } else {
                        ActivityIntent(action);
                    }
                } else {
                    ActivityIntent(action);
                }
            }
        } else {
            // Not this click's turn under the global delay.
            ActivityIntent(action);
        }

    }

    /**
     * Builds a new interstitial with a random ID and requests it, with the loading dialog shown
     * while it loads. The ad shows once loaded, and the screen finishes on close or on failure; a
     * click is only counted.
     */
    private void ShowAdmobInterstitialAds(int action) {
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(WinCards.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The listener callbacks run later, after this dialog is shown, so each path that
        // dismisses it finds it open.
        ConstantClass.AdsLoadingDialog(WinCards.this);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {


                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                // Records an impression under ParentChildName before leaving; closing the ad is
                // the only path that counts one.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();

                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {

                // Shows the ad only if it reports as loaded; otherwise this counts as a failure
                // and the screen finishes.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }

            }

            @Override
            public void onAdClicked() {

                // A click is only counted; closing the ad still drives the finish.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }
        });
    }

    /**
     * The Facebook flow mirrors the Admob one. A fresh interstitial is created and loaded, and the
     * dialog covers the wait. Dismissal counts an impression, and load errors count a failure.
     * Each of these ends in ActivityIntent.
     */
    private void ShowFacebookInterstitialAds(int action) {
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(WinCards.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(WinCards.this);

        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {

                // The ad is destroyed to release it once it has been dismissed.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);


                ActivityIntent(action);

            }

            @Override
            public void onError(Ad ad, AdError adError) {


                // The null check lets this run safely even after the field has been cleared.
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

                // Shows the ad only if it is still held and reports as loaded; otherwise this
                // counts as a failure and the screen finishes.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();

                    ActivityIntent(action);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsClick);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
    }

    /**
     * Every ad outcome and every no-ad path ends here; action is not used, and the screen just
     * finishes.
     */
    public void ActivityIntent(int action) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is reset to 0 when read, so it ends this screen once and does not affect the
        // next WinCards.
        if (SubCards.bc == 1) {
            SubCards.bc = 0;
            finish();
        }
        // Like bc, but finish() is called before the reset; both flags at 1 simply call finish()
        // twice.
        if (SubCards.winbk == 1) {
            finish();
            SubCards.winbk = 0;
        }

        // Refreshes the total when returning from another screen, even when the offline dialog is
        // showing.
        GetTotalPoint();

        // Reports this user as live after one second. A pause followed by a resume within half a
        // second posts false at 500 ms and true at 1000 ms, so the user ends as live.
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

        // The shorter 500 ms delay lets a quick resume's later "true" win over this "false".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);
            }
        }, 500);
    }
}
