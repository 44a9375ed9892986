/*
 * Shows the screen after a wrong quiz answer and, when online, routes the play-again button
 * through an interstitial ad choice before it opens the Quiz activity. Offline, it shows a
 * no-internet dialog that cannot be cancelled, and its retry button restarts this activity once a
 * network appears. IntentActivity reads the shared click count and the ad settings held as static
 * fields on SplashActivity to pick a Facebook ad, an AdMob ad or none. Each Show method navigates
 * only after the ad closes, fails or is not loaded, so the intent field must be set before
 * IntentActivity runs.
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
import android.widget.TextView;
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
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Quiz;
import com.sdsmdg.tastytoast.TastyToast;

public class PlayAgain extends Activity  {
    TextView wrongAnsText;
    Button playAgain;
    private Button retryButton;

    /**
     * Destination for ActivityIntent, assigned in the play-again click handler just before the ad
     * decision starts.
     */
    private Intent intent;
    /**
     * Current ad objects for each network, kept in fields so the listener callbacks can reach them
     * and clear them after use.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_again);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The instance is not kept; any effect comes from its constructor.
        new PrefData(this);
        if (ConstantClass.isConnected(PlayAgain.this)) {
            // These run before any ad is requested; the Show methods later index the unit ID lists
            // with ConstantClass.FBInstRandom and ConstantClass.AdmobInstRandom.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();

            // The views are bound only in the online branch, so offline the play-again button is
            // never wired.
            playAgain = findViewById(R.id.playAgainButton);
            wrongAnsText = findViewById(R.id.wrongAnswer);
            playAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(PlayAgain.this, Quiz.class);
                    // Action 0 is the only value ActivityIntent acts on.
                    IntentActivity(0);
                }
            });
        }else
        {
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            final Dialog dialog = new Dialog(PlayAgain.this);
            dialog.setContentView(view);
            // Back and outside taps cannot close this dialog, so it closes only when retry finds a
            // network, which restarts the screen online.
            dialog.setCancelable(false);
            retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetworkConnected()) {
                        dialog.dismiss();
                        // Relaunching with this activity's own intent reruns onCreate, which
                        // checks connectivity again and builds the online screen.
                        startActivity(getIntent());
                        finish();
                    } else {

                        Toast toast = TastyToast.makeText(PlayAgain.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // The library toast's duration is set again to the platform short length
                        // after gravity centres it.
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            dialog.show();
        }
    }
    private void IntentActivity(int action) {

        // Runs before the shared count in FacebookAdsHelper.countValue is tested below.
        ConstantClass.CountAdsClick(PlayAgain.this);
        // Only every Nth click can show an ad; with DelayClickCountSplash 3, counts 3, 6 and 9
        // pass and every other count navigates at once.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {
            // With both values 0 the per-network delay or rotation rules apply; otherwise only
            // AdTypeSplash chooses the network.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {
                // Here each network has its own click delay; with a Facebook delay of 2 and an
                // AdMob delay of 3, count 6 makes both due and, since 3 is not below 2, shows
                // AdMob; count 4 shows Facebook, count 3 shows AdMob and count 5 shows nothing.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {
                    //click delay calculation
                    if ((FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0) && (FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0) && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        //both networks are due: lower admob delay shows facebook if enabled, otherwise admob
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else {
                        //fb delay click calculation
                        if ((SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0"))) {
                            //admob delay click calculation
                            if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                                //show admob ads
                                ShowAdmobInterstitialAds(action);
                            } else {
                                //show Facebook ads
                                ShowFacebookInterstitialAds(action);
                            }
                        } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                            //then fb delay click calculation
                            if ((SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0"))) {
                                //show Facebook ads
                                ShowFacebookInterstitialAds(action);
                            } else {
                                // show Admob ads
                                ShowAdmobInterstitialAds(action);
                            }
                        } else {
                            ActivityIntent(action);
                        }
                    }
                } else if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0) {
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {
                        //show facebook ads until the facebook show count is reached, then switch to admob
                        ShowFacebookInterstitialAds(action);
                        // The counter moves as soon as the ad load starts, not when the ad is
                        // shown or fails.
                        SplashActivity.CountFBAdsClick++;
                        // With FBAdsShowClickSplash 2, counter values 1 and 2 show Facebook;
                        // reaching 3 hands the turn to AdMob by setting its counter to 1.
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0) {
                        //show admob ads until the admob show count is reached, then switch to facebook
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;
                        // With AdmobAdsShowClickSplash 1, one AdMob ad is shown, the counter
                        // reaches 2 and the turn passes back to Facebook.
                        if (SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    } else {
                        ActivityIntent(action);
                    }
                } else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    //show FB interstitial ads
                    ShowFacebookInterstitialAds(action);
                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    //show Admob interstitial ads
                    ShowAdmobInterstitialAds(action);
                } else {
                    ActivityIntent(action);
                }
            } else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                //show FB interstitial ads
                ShowFacebookInterstitialAds(action);
            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                //show Admob interstitial ads
                ShowAdmobInterstitialAds(action);
            } else {
                ActivityIntent(action);
            }
        } else {
            ActivityIntent(action);
        }
    }

    /**
     * Creates an AdMob interstitial from a randomly indexed unit ID, starts loading it and covers
     * the wait with a loading dialog; navigation happens from the listener.
     */
    private void ShowAdmobInterstitialAds(int action) {
        //create admob interstiial ads object
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(PlayAgain.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        //load admob interstitial ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Every listener path that ends the wait dismisses this shared dialog, so the user is
        // never left behind it.
        ConstantClass.AdsLoadingDialog(PlayAgain.this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                // The impression is counted when the ad closes, not when it is displayed.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                // A load event without a ready ad is counted as a failure and navigates straight
                // away.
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
            public void onAdFailedToLoad(LoadAdError adError) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                // Clicks are only counted; navigation still waits for onAdClosed.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);

            }
        });
    }

    /**
     * Facebook counterpart of the AdMob flow: create from a random unit ID, load, show the loading
     * dialog and register the listener through FacebookAdsHelper.
     */
    private void ShowFacebookInterstitialAds(int action) {
        //create facebook interstiial ads object
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(PlayAgain.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        //load facebook interstitial ads
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(PlayAgain.this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Destroying and clearing the ad releases it before moving on; the loading dialog
                // was already dismissed when the ad was shown.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The check guards against an ad reference that an earlier callback has already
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
                // Shows only when the ad is still held and reports loaded; otherwise this counts
                // as a failure and navigates.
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
     * Shared end point of every ad path; any action other than 0 does nothing and leaves this
     * screen open.
     */
    public void ActivityIntent(int action) {
        switch (action) {
            case 0:
                startActivity(intent);
                // close this screen
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the user as live one second after resume; if a pause quickly follows a resume, the
        // 500 ms pause update usually lands first and the later resume update sets the final state
        // to live.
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
                // Marks the user as not live half a second after the screen leaves the foreground.
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);

            }
        }, 500);

    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without opening the quiz and without the ad logic.
        finish();

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; actual internet reachability is not tested.
        return cm.getActiveNetworkInfo() != null;
    }
}
