/*
 * Runs a lucky-video reward screen: tapping the card opens a 30-second wait dialog, and after the
 * wait the user can collect 100 coins, which starts a one-hour cooldown during which the card
 * shows a countdown dialog instead. The cooldown lives in the "prefs2" shared preferences, saved
 * in onStop and restored in onStart, and in the Utils lucky-video flag, which Updatetimer clears
 * once the countdown has run out. The gift, collect and exit buttons all go through
 * IntentActivity, which may first show a Facebook or AdMob interstitial according to
 * SplashActivity settings; ActivityIntent then runs the action once the ad closes or fails. Banner
 * and native ads are chosen by the same SplashActivity flags, and with no network a retry dialog
 * replaces the whole screen setup.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.MainCards;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.AdmobAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.MainActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Utils;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LuckyVideo extends AppCompatActivity {

    private CardView lvideo;
    private Button retryButton;
    private TextView txt_timer;
    private TextView total_point;
    /**
     * Countdown dialog built by CountdownDialog and shown on card taps during the cooldown; it
     * stays null when the screen opens offline.
     */
    Dialog dialog;
    /**
     * Rebuilt on every collect; ActivityIntent(1) dismisses it after the coins are credited.
     */
    private Dialog collectDialog;
    /**
     * Set by the collect button just before the ad step, so ActivityIntent(1) can credit it after
     * the ad has closed or failed.
     */
    private int coin;
    /**
     * Cooldown timer; it is cancelled in onStop and rebuilt from the saved end time in onStart.
     */
    private CountDownTimer mCountDownTimer;
    CountDownTimer countDownTimer;
    /**
     * Cooldown length and the value the remaining time is reset to: 60 × 60 × 1000 = 3,600,000 ms,
     * one hour.
     */
    private final long START_TIME_IN_MILLIS = 3600000;
    private String format = "a";
    /**
     * Set by the gift click before IntentActivity(0), so that action 0 can start it later,
     * possibly after an ad.
     */
    private Intent intent;
    public long mTimeLeftInMillis;
    /**
     * Wall-clock end of the cooldown, kept so the time left can be worked out again after the
     * screen was stopped.
     */
    public long mEndTime;
    public boolean mTimerRunning;
    /**
     * Used by ActivityIntent to record the collected coins.
     */
    final Database database = new Database(this);

    //ads Dialog ads
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private NativeAdLayout NativeBannerAdLayout;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any layout is set when ConstantClass.OpenThroughSplash reports true.
        if (ConstantClass.OpenThroughSplash(this)) return;
        setContentView(R.layout.activity_lucky_video);
        PrefData prefData = new PrefData(LuckyVideo.this);

        if (ConstantClass.isConnected(LuckyVideo.this)) {
            // Runs before the ID lookups below, which index the SplashActivity ID lists with
            // ConstantClass random fields.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            // FB Ads Native Banner
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            // AdType "1" selects Facebook and "2" selects AdMob; each status must read "0" for the
            // ad to load.
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(LuckyVideo.this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }
            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                    LinearLayout linearLayout = findViewById(R.id.bannerId);
                    // The AdMob banner view is built in code, given a unit ID and placed in the
                    // bannerId layout before loading.
                    AdView adView = new AdView(LuckyVideo.this);
                    adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    linearLayout.addView(adView);
                    AdmobAdsHelper.loadBanner(LuckyVideo.this, adView);
                }
            }
            //end facebook Ads Native
            ((TextView) findViewById(R.id.title_main)).setText(MainActivity.title);

            // CountdownDialog must run before the next line, because txt_timer is looked up inside
            // that dialog.
            GetTotalPoint();
            CountdownDialog();
            txt_timer = dialog.findViewById(R.id.txt_timer);
            // During a cooldown, the countdown dialog is closed half a second later if its text
            // already reads zero; by then onStart has written the restored time.
            if (Utils.getPref(getApplicationContext(), Utils.luckey_video, false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (txt_timer.getText().toString().matches("00:00:00")) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, 500);

            }
            // Hides the status bar for this window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            total_point = findViewById(R.id.total_point);
            lvideo = findViewById(R.id.lvideo);
            lvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A set flag means the cooldown is active, so the remaining time is shown;
                    // otherwise the 100-coin collect flow starts.
                    if (Utils.getPref(getApplicationContext(), Utils.luckey_video, false)) {
                        if (dialog != null) {
                            dialog.show();
                        }
                    } else {
                        CollectPointDialog(100);
                    }                }
            });

        } else {
            // Offline, the card click, countdown dialog and point total are not set up. Retry, once
            // a network is present, restarts the screen with its own intent so they are.
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetworkConnected()) {
                        dialog.dismiss();
                        startActivity(getIntent());
                        finish();
                    } else {
                        // Retry while still offline keeps the dialog open and only shows an error
                        // toast.
                        Toast toast = TastyToast.makeText(LuckyVideo.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            dialog.show();
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; reachability is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Stores the end as now plus the time left so onStart can recompute it, then ticks every
     * second to update the text; onFinish clears the running state so Updatetimer ends the
     * cooldown.
     */
    private void startTimer() {
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                Updatetimer();
            }
        }.start();
        // Marked running only after start, so the Updatetimer call below just refreshes the text.
        mTimerRunning = true;
        Updatetimer();
    }

    /**
     * While running it only refreshes the text; when stopped with less than the full hour left,
     * the cooldown is over, so the flag is cleared and the time goes back to one hour. When
     * stopped with the full hour left it does nothing, as no cooldown has begun.
     */
    private void Updatetimer() {
        if (mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        } else if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {
            Utils.setPref(getApplicationContext(), Utils.luckey_video, false);
            mTimeLeftInMillis = START_TIME_IN_MILLIS;
            updateCountDownText();
        }

    }

    /**
     * Hours are counted within the current day, so whole days drop out. For example, 3,725,000 ms gives
     * 1 h, 2 min and 5 s, shown as "01:02:05". The timer text is written only while the
     * lucky-video flag is set and the countdown dialog exists (it is not built offline).
     */
    private void updateCountDownText() {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis);
        hours -= TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(mTimeLeftInMillis));

        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis);
        minutes -= TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis));

        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis);
        seconds -= TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis));

        format = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);

        if (Utils.getPref(getApplicationContext(), Utils.luckey_video, false) && txt_timer != null) {
            txt_timer.setText(format);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved under the same "prefs2" keys that onStart reads back.
        SharedPreferences prefs = getSharedPreferences("prefs2", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("millisLeft1", mTimeLeftInMillis);
        editor.putBoolean("timerRunning1", mTimerRunning);
        editor.putLong("endTime1", mEndTime);
        editor.apply();
        // Stops ticks while the screen is hidden; onStart restarts from mEndTime rather than from
        // the saved remaining time.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs2", MODE_PRIVATE);
        // With nothing saved the defaults are a full hour and not running, so Updatetimer below
        // changes nothing.
        mTimeLeftInMillis = prefs.getLong("millisLeft1", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunning1", false);
        updateCountDownText();
        // A stopped timer with less than an hour saved, such as a saved 0 after onFinish, ends the
        // cooldown here.
        Updatetimer();
        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTime1", 0);
            // If the end was 1,800,000 ms ahead when saved and 600,000 ms have passed since,
            // 1,200,000 ms remain and startTimer resumes from that.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
            // The end passed while the screen was stopped: time left becomes zero, and Updatetimer
            // clears the flag and resets to one hour.
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();
                Updatetimer();
            } else {
                startTimer();
            }
        }
    }

    /**
     * Called from onCreate, onResume and after a collect, so the gift listener and the coin image
     * are set again each time.
     */
    public void GetTotalPoint() {
        total_point = findViewById(R.id.total_point);
        ImageView gift = findViewById(R.id.gift);

        ImageView dollarImageview = findViewById(R.id.dollarImageview);
        Glide.with(this).load(R.drawable.coins).into(dollarImageview);

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(LuckyVideo.this, MainCards.class);
                IntentActivity(0);
            }
        });


        // A separate Database instance from the field, used only to read the totals.
        Database database = new Database(this);
        String income = database.sum_income();
        String withdraw = database.withdraw_amount();

        // A non-null withdraw amount takes precedence over the income sum; with neither, "00" is
        // shown.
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

    /**
     * Builds the dialog without showing it; the card click shows it. Exit goes through
     * IntentActivity(2), which dismisses it and finishes the screen.
     */
    public void CountdownDialog() {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.count_timer);
        Button exitButton = dialog.findViewById(R.id.exitButton);
        txt_timer = dialog.findViewById(R.id.txt_timer);
        NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.NativeAdLayout);

        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(LuckyVideo.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {
                FrameLayout frameLayout = dialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(LuckyVideo.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), frameLayout);
            }
        }


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentActivity(2);
            }
        });

    }

    /*
     **  Dialog for collect lucky video point
     * */
    public void CollectPointDialog(int point) {
        // Not cancelable, so the user must sit through the 30-second wait before the collect
        // button appears.
        collectDialog = new Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);
        Button collectButton = collectDialog.findViewById(R.id.collectPointButton);
        TextView Message = collectDialog.findViewById(R.id.Message);
        TextView TimerText = collectDialog.findViewById(R.id.TimerText);
        CardView TimerCardview = collectDialog.findViewById(R.id.TimerCardview);

        // Find The Ads Id
        NativeAdLayout nativeAdLayout = collectDialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(LuckyVideo.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {
                FrameLayout frameLayout = collectDialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(LuckyVideo.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), frameLayout);
            }
        }


        Message.setText("Waite untill timer not finish.");
        // Runs 30,000 ms with a tick each 1,000 ms; it is not tied to the dialog, so it keeps
        // going if the dialog goes away.
        new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 25,000 ms shows "00:25" and 9,400 ms gives
                // 9, which gets the extra zero and shows "00:09".
                long seconds = millisUntilFinished / 1000;
                if (seconds >= 10) {
                    TimerText.setText("00:" + seconds);
                } else {
                    TimerText.setText("00:0" + (seconds));
                }

            }

            @Override
            public void onFinish() {
                Message.setText("You Collect " + point + " Coin.");
                // The timer card is hidden and the collect button revealed only once the wait
                // ends.
                TimerCardview.setVisibility(View.GONE);
                collectButton.setVisibility(View.VISIBLE);
            }
        }.start();
        collectDialog.show();

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point value is kept in a field because the action may run later from an ad
                // callback.
                coin = point;
                IntentActivity(1);
            }
        });

    }

    // Decides whether to show an interstitial ad before running the action
    private void IntentActivity(int action) {
        ConstantClass.CountAdsClick(LuckyVideo.this);
        // Ad logic runs only when countValue is a multiple of DelayClickCountSplash; with 3, only
        // values 3, 6, 9 and so on reach an ad, and other clicks run the action at once.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {
            // If either setting is non-zero, the single network named by AdType is used.
            if (!(SplashActivity.AdsChangeClickSplash == 0) || !(SplashActivity.DelayDayCountSplash == 0)) {
                if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0"))  {
                    // Interstitial Ads show
                    ShowFacebookInterstitialAds(action);
                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
                } else {
                    ActivityIntent(action);
                }
            } else if (!(SplashActivity.DelayClickCountSplash == 1) || (SplashActivity.FBAdsDelayClickSplash < 1) || (SplashActivity.AdmobAdsDelayClickSplash < 1)) {
                // With both show-click counts non-zero the networks take turns. For example, with
                // FBAdsShowClick 2, AdmobAdsShowClick 1 and CountFBAdsClick at 1: Facebook,
                // Facebook (count 3 passes 2, so AdMob gets 1), AdMob (count 2 passes 1, so
                // Facebook gets 1), then Facebook again.
                if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0) {
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")
                            && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {
                        // Interstitial Ads show
                        ShowFacebookInterstitialAds(action);
                        // The counter moves on as soon as the ad is requested, whether it later
                        // shows or fails.
                        SplashActivity.CountFBAdsClick++;
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                            && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0) {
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
                    ShowFacebookInterstitialAds(action);
                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
                } else {
                    ActivityIntent(action);
                }
            } else if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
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
                ActivityIntent(action);
            }
        } else {
            ActivityIntent(action);
        }
    }

    /**
     * A new interstitial is loaded on each call while the loading dialog is shown; the action runs
     * only on a failed load or after the ad closes, not when it shows.
     */
    private void ShowAdmobInterstitialAds(final int action) {
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(LuckyVideo.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        ConstantClass.AdsLoadingDialog(LuckyVideo.this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!mInterstitialAd.isLoaded() || mInterstitialAd == null) {

                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                    // The loading dialog is dismissed on each path so it never stays over the
                    // screen.
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                } else {
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                ConstantClass.ad_load_dialog.dismiss();

                // Dropped after closing, so the next ad step creates a fresh interstitial.
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);

            }
        });

    }

    /**
     * Same flow as the AdMob version: load with a loading dialog, show on load, and run the action
     * on error or dismissal.
     */
    private void ShowFacebookInterstitialAds(final int action) {
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(LuckyVideo.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();

        ConstantClass.AdsLoadingDialog(LuckyVideo.this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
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
                // Interstitial ad is loaded and ready to be displayed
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
                // Ad clicked callback
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsClick);

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        });
    }

    // 0: open cards screen, 1: credit lucky video coins, 2: close
    public void ActivityIntent(int action) {
        if (action == 0) {
            // Starts whatever gift click stored in the intent field.
            startActivity(intent);
        } else if (action == 1) {
            // Records the coins, then starts the one-hour countdown. The flag is set only after
            // startTimer, so the text is written from the first tick on.
            database.insert_trns("Lucky Video", coin);
            startTimer();
            // Schedules an alarm for the same one-hour length as the countdown.
            ConstantClass.setAlarmLuckyVideo(LuckyVideo.this, START_TIME_IN_MILLIS);
            Utils.setPref(getApplicationContext(), Utils.luckey_video, true);
            if (collectDialog.isShowing())
                collectDialog.dismiss();
            // Refreshes the shown total so the new coins appear at once.
            GetTotalPoint();
        } else if (action == 2) {
            // Dismisses the countdown dialog before closing the screen.
            dialog.dismiss();
            finish();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the total when the screen returns, for example from the cards screen.
        GetTotalPoint();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Marks the user live one second after resume; onPause clears it half a second
                // after pausing.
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
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);
            }
        }, 500);
    }
}
