/*
 * Shows a one-column game list from GameAdapter over a gyroscope-driven panorama, a point total
 * read from the local Database, and a banner or native-banner ad chosen by the flags held on
 * SplashActivity. A countdown is shared with GameAdapter through its static fields: time left, end
 * time, running flag, timer and formatted text. onStart restores it from SharedPreferences, onStop
 * saves and cancels it, and a modal dialog shows it while the Utils.game preference is set. The
 * gift image and the dialog's exit button both go through IntentActivity, which may load and show
 * a Facebook or Admob interstitial before ActivityIntent performs the requested action. Without a
 * connection, onCreate shows only a blocking retry dialog.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.gjiazhe.panoramaimageview.GyroscopeObserver;
import com.gjiazhe.panoramaimageview.PanoramaImageView;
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

public class GamingActivity extends AppCompatActivity {

    RecyclerView game_list;
    /**
     * Static, and rebound by every CountdownDialog call to the TextView of the newest dialog; the
     * delayed checks posted in onCreate and onResume read it, so CountdownDialog must run before
     * them.
     */
    public static TextView txt_timer;

    private NativeAdLayout NativeBannerAdLayout;

    Dialog dialog3;

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private TextView total_point;

    /**
     * Destination used by ActivityIntent(0); the gift click sets it just before calling
     * IntentActivity(0).
     */
    private Intent intent;

    private GyroscopeObserver gyroscopeObserver;
    private TextView total_spin;

    /**
     * The countdown dialog, replaced on each CountdownDialog call; it stays null on an offline
     * onCreate until onResume builds it.
     */
    Dialog dialog;
    Dialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ConstantClass.OpenThroughSplash returns true, onCreate stops here, before the
        // layout is set, so none of the setup below runs.
        if (ConstantClass.OpenThroughSplash(this)) return;
        setContentView(R.layout.activity_gaming);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PrefData prefData = new PrefData(this);

        // Everything on this branch, including the panorama observer and the countdown dialog, is
        // skipped when offline; onResume still builds the dialog and reads the points.
        if (ConstantClass.isConnected(GamingActivity.this)) {

            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();

            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);

            // AdTypeSplash "1" picks Facebook and "2" picks Admob, and an ad is requested only
            // when the network and format status strings are both "0"; any other combination
            // leaves the ad containers empty.
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }
            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                    LinearLayout ad_view_container = findViewById(R.id.bannerId);
                    // The Admob banner is built in code, its unit ID set and the view added to the
                    // bannerId container before AdmobAdsHelper.loadBanner is asked to load it.
                    AdView mAdView = new AdView(this);
                    mAdView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    ad_view_container.addView(mAdView);
                    AdmobAdsHelper.loadBanner(GamingActivity.this, mAdView);
                }
            }

            GetTotalPoint();

            PanoramaImageView panoramaImageView = findViewById(R.id.panorama);

            game_list = findViewById(R.id.gamelistRecyclerview);
            // A span count of 1 with vertical orientation makes the grid behave as a single-column
            // list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            GameAdapter gameAdapter = new GameAdapter(GamingActivity.this);
            game_list.setLayoutManager(gridLayoutManager);
            game_list.setAdapter(gameAdapter);

            TextView main_title = findViewById(R.id.title_main);
            main_title.setText(MainActivity.title);

            gyroscopeObserver = new GyroscopeObserver();
            // Set the maximum radian the device should rotate to show image's bounds.
            gyroscopeObserver.setMaxRotateRadian(Math.PI/9);
            panoramaImageView.setGyroscopeObserver(gyroscopeObserver);

            // The dialog is built before the game flag is checked, so dialog and txt_timer are
            // already set when the delayed check below reads them.
            CountdownDialog();
            // While the game preference is true, the dialog shows at once; 500 ms later it is
            // dismissed only if the timer text reads 00:00:00, so it stays up while time remains.
            if (Utils.getPref(getApplicationContext(), Utils.game, false)) {
                if (dialog != null) dialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (txt_timer.getText().toString().matches("00:00:00")) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }
                    }
                }, 500);
            }
        } else {
            // The no-internet view goes into a non-cancelable dialog, so the retry button is the
            // way out.
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            // This local dialog shadows the dialog field, which stays null on this path.
            Dialog dialog = new Dialog(this);
            dialog.setContentView(view);

            dialog.setCancelable(false);
            Button retryButton = view.findViewById(R.id.retryeButton);

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry closes the dialog and recreates this activity rather than
                    // continuing here, so the connected path of onCreate runs from the start.
                    if (ConstantClass.isConnected(GamingActivity.this)) {
                        dialog.dismiss();
                        startActivity(new Intent(GamingActivity.this, GamingActivity.class));
                        finish();
                    } else {
                        // TastyToast returns a plain Toast, so gravity and duration are adjusted
                        // on it before it is shown.
                        Toast toast = TastyToast.makeText(GamingActivity.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from onCreate, onResume and ActivityIntent(2); it rebinds the views each time, so it
     * works on a fresh layout as well as a resumed one.
     */
    public void GetTotalPoint() {

        total_point = findViewById(R.id.total_point);

        ImageView gift = findViewById(R.id.gift);
        ImageView dollar = findViewById(R.id.dollarImageview);

        Glide
                .with(GamingActivity.this)
                .load(R.drawable.coins)
                .into(dollar);

        // The click stores MainCards in intent first, because ActivityIntent(0), reached directly
        // or after an ad, starts whatever intent holds.
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(GamingActivity.this, MainCards.class);
                IntentActivity(0);
            }
        });

        // A null string from either query counts as no value.
        Database database = new Database(GamingActivity.this);
        String sum_income = database.sum_income();
        String sum_withdraw = database.withdraw_amount();

        // The withdraw figure takes priority over income, and "00" appears only when both are
        // null; for example, income "150" and withdraw null show 150, while any non-null withdraw
        // value is shown instead of income.
        if (sum_withdraw==null) {
            if (sum_income==null) {
                total_point.setText("00");
            } else {
                total_point.setText(sum_income);
            }
        } else {
            total_point.setText(sum_withdraw);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer exists only after a connected onCreate, so after an offline start nothing
        // is registered.
        if (gyroscopeObserver != null) {
            gyroscopeObserver.register(this);
        }

        // The dialog is rebuilt on every resume, which also creates it after an offline onCreate.
        CountdownDialog();
        GetTotalPoint();

        // Live-user reporting is posted 1000 ms after resume with true, and onPause posts false
        // after 500 ms. For a pause at time t and a resume at t+100 ms, false lands at t+500 ms
        // and true at t+1100 ms, so the last report reads true.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, true);
            }
        }, 1000);

        // Repeats the onCreate check against the dialog just rebuilt, since the earlier dialog was
        // dismissed by CountdownDialog.
        if (Utils.getPref(getApplicationContext(), Utils.game, false)) {
            if (dialog != null) dialog.show();
            Handler countdownHandler = new Handler();
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (txt_timer.getText().toString().matches("00:00:00")) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (gyroscopeObserver != null) {
            gyroscopeObserver.unregister();
        }

        // The keys millisLeft1, timerRunning1 and endTime1 in "prefs25" are the ones onStart reads
        // back, so any rename must be made in both places.
        SharedPreferences prefs = getSharedPreferences("prefs25", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("millisLeft1", GameAdapter.mTimeLeftInMillis);
        editor.putBoolean("timerRunning1", GameAdapter.mTimerRunning);
        editor.putLong("endTime1", GameAdapter.mEndTime);
        editor.apply();

        // The timer is cancelled so it does not tick while stopped; onStart recomputes the
        // remaining time from the saved end time and starts a new timer.
        if (GameAdapter.mCountDownTimer != null) {
            GameAdapter.mCountDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences prefs = getSharedPreferences("prefs25", MODE_PRIVATE);

        // With nothing saved, the countdown starts from GameAdapter.START_TIME_IN_MILLIS and
        // counts as not running.
        GameAdapter.mTimeLeftInMillis = prefs.getLong("millisLeft1", GameAdapter.START_TIME_IN_MILLIS);
        GameAdapter.mTimerRunning = prefs.getBoolean("timerRunning1", false);

        // These run before the end time is applied, so a stopped countdown with less than full
        // time left is reset here and the game flag cleared.
        updateCountDownText();
        Updatetimer();

        if (GameAdapter.mTimerRunning) {
            GameAdapter.mEndTime = prefs.getLong("endTime1", 0);
            // Remaining time is taken from the wall clock. For example, if the end time was 60 000
            // ms ahead when the screen stopped and it starts again 45 000 ms later, 15 000 ms
            // remain and the timer restarts with that.
            GameAdapter.mTimeLeftInMillis = GameAdapter.mEndTime - System.currentTimeMillis();

            // Had the gap been 70 000 ms, the result would be -10 000, so it is clamped to 0, the
            // timer marked stopped and Updatetimer resets it and clears the game flag.
            if (GameAdapter.mTimeLeftInMillis < 0) {
                GameAdapter.mTimeLeftInMillis = 0;
                GameAdapter.mTimerRunning = false;
                updateCountDownText();
                Updatetimer();
            } else {
                startTimer();
            }
        }
    }

    /**
     * While running, it only refreshes the text. When stopped with less than the full time left,
     * the countdown counts as used up: the game preference is cleared and the time reset to
     * START_TIME_IN_MILLIS, so the next run starts at full length. A stopped countdown already at
     * full time is left unchanged.
     */
    private void Updatetimer() {

        if (GameAdapter.mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        } else {
            if (GameAdapter.mTimeLeftInMillis < GameAdapter.START_TIME_IN_MILLIS) {
                Utils.setPref(getApplicationContext(), Utils.game, false);
                GameAdapter.mTimeLeftInMillis = GameAdapter.START_TIME_IN_MILLIS;
                updateCountDownText();
            }
        }
    }

    private void updateCountDownText() {

        // Each unit subtracts the whole part of the next larger unit. For example, 3 723 000 ms
        // gives 1 hour (days 0), 62 − 60 = 2 minutes and 3723 − 3720 = 3 seconds, formatted as
        // "01:02:03"; hours wrap at 24 because whole days are removed.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(GameAdapter.mTimeLeftInMillis) - (int) TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(GameAdapter.mTimeLeftInMillis));
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(GameAdapter.mTimeLeftInMillis) - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(GameAdapter.mTimeLeftInMillis));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(GameAdapter.mTimeLeftInMillis) - (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(GameAdapter.mTimeLeftInMillis));

        // The formatted value is always stored on GameAdapter. The dialog text is written only
        // while the game flag is set and the dialog exists (an offline start builds it only in
        // onResume).
        GameAdapter.format = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        if (txt_timer != null && Utils.getPref(getApplicationContext(), Utils.game, false)) {
            txt_timer.setText(GameAdapter.format);
        }
    }

    private void startTimer() {
        // The absolute end time is stored first so that onStop can save a deadline rather than
        // only a remaining amount.
        GameAdapter.mEndTime = System.currentTimeMillis() + GameAdapter.mTimeLeftInMillis;
        // Each one-second tick writes the remaining time back to GameAdapter and refreshes the
        // text; on finish the running flag is cleared and Updatetimer resets the countdown.
        GameAdapter.mCountDownTimer = new CountDownTimer(GameAdapter.mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                GameAdapter.mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                GameAdapter.mTimerRunning = false;
                Updatetimer();
            }
        }.start();

        // The flag and text are set right away rather than waiting for the first tick.
        GameAdapter.mTimerRunning = true;
        Updatetimer();

    }

    /**
     * This is rebuilt on every call from onCreate and onResume. Each call dismisses the dialog
     * built before and replaces the dialog field and the static txt_timer, so only the dialog
     * created last shows and timer text updates reach it, and a native ad is requested again each
     * time.
     */
    public void CountdownDialog() {

        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.count_timer);
        // Only outside touches are blocked; the dialog itself stays cancelable.
        dialog.setCanceledOnTouchOutside(false);

        Button exit = dialog.findViewById(R.id.exitButton);
        txt_timer = dialog.findViewById(R.id.txt_timer);
        NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.NativeAdLayout);

        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {
                FrameLayout nativeAdContainer;
                nativeAdContainer = dialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(GamingActivity.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), nativeAdContainer);
            }
        }

        // The exit button goes through IntentActivity(1), so an interstitial may appear before the
        // dialog closes and the screen finishes.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentActivity(1);
            }
        });
    }

    /**
     * Decides whether an interstitial precedes ActivityIntent(action). A chosen ad runs the action
     * from its own callbacks, and every branch without an ad runs it directly.
     */
    private void IntentActivity(int action) {

        // ConstantClass.CountAdsClick runs before FacebookAdsHelper.countValue is read below.
        ConstantClass.CountAdsClick(GamingActivity.this);

        // An ad is considered only when countValue is a multiple of DelayClickCountSplash, which
        // therefore must be non-zero; with a value of 3, counts 3, 6 and 9 pass and the rest go
        // straight to the action.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {
            // Mixing the two networks is possible only when AdsChangeClickSplash and
            // DelayDayCountSplash are both 0; otherwise the branch further down uses the single
            // network named by AdTypeSplash.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {
                // This per-network delay mode needs DelayClickCountSplash of 1 and both network
                // delays of at least 1, which also keeps them from being zero divisors below.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        // When both networks are due on the same click, the network with the
                        // longer delay is shown, Admob if Facebook is disabled. For example, with
                        // an Admob delay of 2, a Facebook delay of 3 and a click count of 6,
                        // Facebook is shown.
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
                        // Neither network is due on this count, so the action runs without an ad.
                        ActivityIntent(action);
                    }
                } else if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0) {
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {
                        ShowFacebookInterstitialAds(action);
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
                        ActivityIntent(action);
                    }
                } else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    ShowFacebookInterstitialAds(action);
                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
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
        } else {
            // The click count is not a multiple of the delay, so no ad is shown.
            ActivityIntent(action);
        }

    }
    /**
     * Creates and loads an Admob interstitial with a loading dialog showing;
     * ActivityIntent(action) is deferred until the ad closes, fails to load, or is found not ready
     * on load.
     */
    private void ShowAdmobInterstitialAds(int action) {
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(GamingActivity.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        ConstantClass.AdsLoadingDialog(GamingActivity.this);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                ConstantClass.ad_load_dialog.dismiss();

                mInterstitialAd = null;

                // The impression is recorded when the ad closes, not when it is displayed.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);

            }

            @Override
            public void onAdLoaded() {

                // On load the ad is shown and the loading dialog closed; if it is not ready, it is
                // recorded as a failure and the action runs without an ad.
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

                // Clicks are recorded separately and do not run the action; that still waits for
                // onAdClosed.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }


        });
    }

    /**
     * Follows the same pattern as the Admob method, with the listener attached through
     * FacebookAdsHelper.setFacebookInterstitialAD after loading has begun.
     */
    private void ShowFacebookInterstitialAds(int action) {
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(GamingActivity.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();

        ConstantClass.AdsLoadingDialog(GamingActivity.this);

        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is destroyed and the field cleared on dismissal, then the impression is
                // recorded and the action runs; the loading dialog was already closed in
                // onAdLoaded.
                interstitialAd.destroy();
                interstitialAd = null;

                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                if (interstitialAd != null) {
                    // The null check allows for the field having been cleared before the error
                    // arrives.
                    interstitialAd.destroy();
                    interstitialAd = null;
                }

                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unlike the Admob method, the null check comes before the loaded check.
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
     * action 0 starts the Intent stored in the intent field, so that field must be set before
     * IntentActivity(0) is called. action 1 closes the countdown dialog and finishes this screen,
     * and action 2 refreshes the point total.
     */
    public void ActivityIntent(int action) {
        if (action == 0) {
            startActivity(intent);
        } else if (action == 1) {
            // The dialog field is non-null here, since action 1 comes from that dialog's exit
            // button.
            dialog.dismiss();
            finish();
        } else if (action == 2) {
            GetTotalPoint();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Handler handler = new Handler();
        // Posts the live-user false report half a second after pausing; see onResume for how it
        // orders against the true report.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);
            }
        }, 500);
    }

}
