/*
 * Offers a play-again button that returns to the questions screen, sometimes by way of a Facebook
 * or AdMob interstitial. The choice of ad depends on click counters and settings kept in static
 * fields of SplashActivity and ConstantClass. A click stores the target intent, IntentActivity
 * picks a network or none, and the Show methods load that ad under a loading dialog. Every load,
 * fail or close callback ends in ActivityIntent, which navigates, so the user moves on whether or
 * not an ad appears. If the device is offline at creation, a blocking retry dialog appears
 * instead, and the screen relaunches itself once a network is active.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Quiz;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class Time_Up extends AppCompatActivity {
    Button playAgainButton;
    TextView timeUpText;
    /**
     * Set by the play-again click before any ad flow starts and read later by ActivityIntent, so
     * it must be assigned before IntentActivity runs.
     */
    private Intent intent;
    /**
     * Holds the Facebook interstitial while it loads, so its callbacks can show it and then
     * destroy and clear it.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time__up);
        // Fullscreen is applied after the layout is set, so the status bar is hidden for this
        // whole screen.
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new PrefData(Time_Up.this);


        // Only the online path loads ad choices and wires the play-again button; offline, the
        // button has no listener until a retry relaunches the screen.
        if(ConstantClass.isConnected(Time_Up.this)){
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            playAgainButton=findViewById(R.id.playAgainButton);
            timeUpText=findViewById(R.id.timeUpText);
            playAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent=new Intent(Time_Up.this, Questions.class);
                    // 0 means leave for the questions screen once any ad is done.
                    IntentActivity(0);
                }
            });
        } else {
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
             Dialog dialog = new Dialog(Time_Up.this);
            dialog.setContentView(view);
            // Cannot be dismissed by back or by touching outside; only a successful retry closes
            // it, and restarts the screen online.
            dialog.setCancelable(false);
            retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetworkConnected()) {
                        dialog.dismiss();
                        // Relaunches with the same intent so onCreate runs again and repeats the
                        // connectivity check with the button wiring; finish() drops this offline
                        // copy.
                        startActivity(getIntent());
                        finish();
                    } else {
                        Toast toast = TastyToast.makeText(Time_Up.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            dialog.show();
        }

    }

    // Decides whether to show a Facebook or AdMob interstitial before moving on, based on the splash ad settings.
    private void IntentActivity(int action) {

        // The counter update comes before the modulo test below, so each click is counted even
        // when no ad follows.
        ConstantClass.CountAdsClick(Time_Up.this);
        // Ads are considered only on every DelayClickCountSplash-th click: with 3, counts 3, 6 and
        // 9 may show an ad and the others navigate at once. The modulo needs a delay of at least
        // 1, since zero throws ArithmeticException.
        if ((FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash) == 0) {
            // The detailed rotation below runs only when both of these settings are zero;
            // otherwise the later else lets AdTypeSplash alone choose the network.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {
                if (SplashActivity.DelayClickCountSplash == 1 && (SplashActivity.FBAdsDelayClickSplash >= 1
                        && SplashActivity.AdmobAdsDelayClickSplash >= 1)) {
                    // Both networks are due on this count: the one with the larger delay, which
                    // fires more rarely, wins. With FB delay 4, AdMob delay 2 and count 4,
                    // Facebook is shown, unless Facebook is disabled.
                    if ((FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash) == 0
                            && (FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash) == 0
                            && SplashActivity.AdmobInstAdsStatus.matches("0")
                            && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else if (SplashActivity.FBInstAdsStatus.matches("0")
                            && ((FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash) == 0)
                            && SplashActivity.FBAdsStatusSplash.matches("0")) {
                        if (SplashActivity.AdmobInstAdsStatus.matches("0")
                                && ((FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash) == 0)
                                && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);
                        } else {
                            ShowFacebookInterstitialAds(action);
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0")
                            && ((FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash) == 0)
                            && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        if (SplashActivity.FBInstAdsStatus.matches("0")
                                && ((FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash) == 0)
                                && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else {
                        ActivityIntent(action);
                    }
                } else if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0) {

                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") &&
                            (SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash)
                            && SplashActivity.CountFBAdsClick > 0) {
                        ShowFacebookInterstitialAds(action);
                        // The counter advances when the ad is requested, not when it is shown, so
                        // a failed load still uses up a turn.
                        SplashActivity.CountFBAdsClick++;
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                            && (SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash)
                            && SplashActivity.CountAdmobAdsClick > 0) {
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;
                        if (SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    } else {
                        // If both counters are 0, or the network whose turn it is is disabled,
                        // this click gets no ad and just navigates.
                        ActivityIntent(action);
                    }
                } else {
                    // AdTypeSplash "1" fixes Facebook and "2" fixes AdMob; any other value, or a
                    // disabled network, skips the ad.
                    if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0")
                            && SplashActivity.FBAdsStatusSplash.matches("0")) {
                        ShowFacebookInterstitialAds(action);
                    } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0")
                            && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        ShowAdmobInterstitialAds(action);
                    } else {
                        ActivityIntent(action);
                    }
                }
            } else {
                if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0")
                        && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    ShowFacebookInterstitialAds(action);
                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0")
                        && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
                } else {
                    ActivityIntent(action);
                }
            }
        } else {
            ActivityIntent(action);
        }
    }
    private void ShowAdmobInterstitialAds(int action) {

        // The ad unit comes from the AdMob ID list at ConstantClass.AdmobInstRandom, which
        // onCreate refreshes through GetRandomAdmobAds before any click can reach here.
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(Time_Up.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The loading dialog covers the wait; every callback below except onAdClicked dismisses it
        // and eventually calls ActivityIntent.
        ConstantClass.AdsLoadingDialog(Time_Up.this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Navigation waits until the user closes the ad, and the impression is recorded
                // only at that point.
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);

            }

            @Override
            public void onAdLoaded() {
                // If the load callback fires without a showable ad, it counts as a failure and the
                // user moves on without waiting.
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
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }
        });

    }


    private void ShowFacebookInterstitialAds(int action) {
        // Uses the ID at ConstantClass.FBInstRandom in the Facebook list, chosen by
        // GetRandomFacebookAds in onCreate.
        this.interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(Time_Up.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        this.interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(Time_Up.this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The loading dialog was already dismissed in onAdLoaded, so on dismissal the ad
                // is only released, then the impression is logged and the user moves on.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The null check covers an error arriving after the ad was already destroyed and
                // cleared.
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
                // An ad that is cleared or not marked loaded counts as failed, and the user still
                // moves on.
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
        });
    }

    /**
     * Only action 0 navigates. finish() keeps this screen out of the back stack, so back from
     * the questions screen does not return here.
     */
    public void ActivityIntent(int action) {
        if (action == 0) {
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen as live one second after it resumes, through
        // ConstantClass.CalculateLiveUser with true.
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
        // Reports false half a second after pausing. Because this delay is shorter than the resume
        // delay, a screen resumed right after this one reports true later than this false, as long
        // as it also uses the 1000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Any active network counts, with no test that it reaches the internet. The onCreate check
     * uses ConstantClass.isConnected, while retry uses this local test.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            return false;
        }
        else {
            return true;
        }
    }
}
