/*
 * Runs a daily spin-the-wheel screen: the user gets ten spins per calendar day and can earn up to
 * five extra spins by waiting out a 30-second dialog. Each stopped spin offers the landed number
 * of coins, which are saved through Database once the user collects them. When the wheel stops
 * after the fifth extra spin has been granted, a six-hour lock starts. Spin counts, the extra-spin
 * tally and timer state live in the SharedPreferences files "LeftSpin", "More" and "prefs4", and
 * the static left mirrors the stored count. Gift, collect and exit taps go through IntentActivity,
 * which may first show a Facebook or AdMob interstitial and then runs ActivityIntent with an
 * action code (0 gift screen, 1 extra spin, 2 exit, 3 refresh points). Without a network only a
 * no-internet dialog is shown, and most fields stay null.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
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

import com.adefruandta.spinningwheel.SpinningWheelView;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SpinActivity extends AppCompatActivity {
    private CardView spin_now;
    private SpinningWheelView wheel;
    private TextView spin_left;
    private TextView total_point;
    /**
     * Spins left today. It is static, so its value carries into a new instance of this screen;
     * after each change in this class it is written to the "left" key of "LeftSpin".
     */
    public static int left;
    private LinearLayout spin_done,header;
    ImageView more_spin;
    /**
     * True from the wheel's onRotation callback until onStopRotation; back presses and gift taps
     * are refused while it is set.
     */
    boolean wheelPlaying;
    private Button exitButton, retryButton;
    Dialog dialog,dialog1,dialog3;
    MediaPlayer wheelPlayer, win;
    private NativeAdLayout NativeBannerAdLayout;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Length of the lock after the last extra spin: 21,600,000 ms / 3,600,000 ms per hour = 6
     * hours. It is also the default remaining time and the value the countdown resets to.
     */
    private static final long START_TIME_IN_MILLIS = 21600000;
    private CountDownTimer mCountDownTimer;
    private TextView txt_timer;
    /**
     * mTimerRunning, mTimeLeftInMillis and mEndTime are saved in onStop and restored in onStart.
     * mEndTime is the wall-clock finish time, so time spent away from the screen is subtracted on
     * return.
     */
    public boolean mTimerRunning;
    public long mTimeLeftInMillis;
    public long mEndTime;
    /**
     * Target for action 0. The gift tap sets it just before IntentActivity(0), which starts it
     * only once any interstitial has closed or failed.
     */
    private Intent intent;
    public static int ADD_COIN_TIME;
    /**
     * Used by CollectPointDialog to record collected coins; GetTotalPoint opens its own Database
     * instance to read the totals.
     */
    private Database database=new Database(this);
    /**
     * Holds the last timer text built by updateCountDownText.
     */
    private String format="a";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        wheelPlaying=false;
        super.onCreate(savedInstanceState);
        // When ConstantClass.OpenThroughSplash returns true, setup stops here and no layout,
        // dialog or player is set up.
        if (ConstantClass.OpenThroughSplash(this)) return;
        setContentView(R.layout.activity_spin);
        PrefData prefData = new PrefData(this);

        // The online branch reads the ad settings held in SplashActivity statics; offline, the
        // else branch shows only the retry dialog.
        if (ConstantClass.isConnected(this)){
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            //Facebook Banner Ads
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            // AdTypeSplash "1" selects Facebook and "2" selects AdMob, and each status string must
            // equal "0" for the ad to load. The same pattern recurs in every ad block of this
            // class.
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(SpinActivity.this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }

            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                    LinearLayout adContainer = findViewById(R.id.bannerId);
                    AdView adView = new AdView(SpinActivity.this);
                    adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    adContainer.addView(adView);
                    //Load Admob banner
                    AdmobAdsHelper.loadBanner(SpinActivity.this, adView);
                }
            }
            // Binds total_point and the gift tap before anything else reads them; onResume and
            // action 3 call it again to repaint the total.
            GetTotalPoint();
            TextView titleView=findViewById(R.id.title_main);
            titleView.setText(MainActivity.title);
            final SharedPreferences morePref = getSharedPreferences("More", Context.MODE_PRIVATE);

            spin_done = findViewById(R.id.spin_done);
            header = findViewById(R.id.header);
            more_spin = findViewById(R.id.more_spin);
            Glide.with(this).load(R.drawable.sp1).into(more_spin);
            // This runs after the daily count below has been loaded into left, so it hides the
            // extra-spin button whenever spins remain.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (left!= 0) {
                        more_spin.setVisibility(View.GONE);

                    }
                }
            }, 1000);
            // Builds the countdown dialog and binds txt_timer before onStart and the lock checks
            // use them; the dialog itself is shown only later.
            CountdownDialog();
            if (Utils.getPref(getApplicationContext(), Utils.spiner_count, false) == true) {


                // While the lock flag is set, this closes the countdown dialog half a second later
                // if its timer text already reads 00:00:00.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (txt_timer.getText().toString().matches("00:00:00") && dialog.isShowing())
                            dialog.dismiss();

                    }
                }, 500);
            }

            // Extra spins already granted in the current cycle, from 0 to 5; at 5 no more are
            // offered.
            int moreSpins = getSharedPreferences("More", Context.MODE_PRIVATE).getInt("mo", 0);

            if (left == 0) {
                more_spin.setVisibility(View.VISIBLE);
            } else if (moreSpins==5) {
                more_spin.setVisibility(View.GONE);
            }


            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            spin_now = findViewById(R.id.spin_now);
            wheel = findViewById(R.id.wheel);
            spin_left = findViewById(R.id.spin_left);


            // Tallies 0 to 4 open the 30-second extra-spin dialog, while 5 or more show the
            // countdown dialog instead. The spin itself is granted later by ActivityIntent(1),
            // after the dialog's collect tap.
            more_spin.setOnClickListener(v -> {
                SharedPreferences.Editor editor = getSharedPreferences("More", Context.MODE_PRIVATE).edit();
                int extraSpins = morePref.getInt("mo", 0);
                if (extraSpins == 0) {
                    ExtraSpinDialog();
                } else if (extraSpins == 1) {
                    ExtraSpinDialog();
                } else if (extraSpins == 2) {
                    ExtraSpinDialog();
                } else if (extraSpins == 3) {
                    ExtraSpinDialog();
                } else if (extraSpins == 4) {
                    ExtraSpinDialog();
                } else {
                    if (dialog != null)
                        dialog.show();
                }
                // Writes left into "More" and repaints the label; the spin button reads its count
                // from "LeftSpin".
                editor.putInt("left", left);
                editor.commit();
                spin_left.setText(String.valueOf(left));

            });

            wheelPlayer = new MediaPlayer();
            wheelPlayer = MediaPlayer.create(this, R.raw.wheel2);
            win = new MediaPlayer();
            win = MediaPlayer.create(this, R.raw.winning);
            // Each entry of R.array.dummy must parse as an int, because onStopRotation turns the
            // landed item into the coin amount with Integer.parseInt.
            wheel.setItems(R.array.dummy);
            wheel.setEnabled(false);
            wheel.setOnRotationListener(new SpinningWheelView.OnRotationListener() {
                @Override
                public void onRotation() {
                    wheelPlaying=true;
                    wheelPlayer.start();
                    spin_now.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onStopRotation(Object item) {
                    spin_now.setVisibility(View.VISIBLE);
                    wheelPlaying=false;
                    // A tally of 5 means the last allowed spin of the cycle has just ended. The
                    // six-hour countdown starts, the same span goes to ConstantClass.setAlarmSpin,
                    // the lock flag is stored and the countdown dialog opens.
                    int extraSpins = morePref.getInt("mo", 0);
                    if (extraSpins == 5) {
                        startTimer();
                        ConstantClass.setAlarmSpin(SpinActivity.this, START_TIME_IN_MILLIS);
                        Utils.setPref(getApplicationContext(), Utils.spiner_count, true);
                        if (dialog != null)
                            dialog.show();

                    }
                    Utils.getPref(getApplicationContext(), Utils.spiner_count, false);
                    if (left == 0) {
                        more_spin.setVisibility(View.VISIBLE);

                    }
                    wheelPlayer.pause();

                    // Integer.parseInt throws NumberFormatException on a non-numeric item; an item
                    // "25" offers 25 coins in the collect dialog.
                    int point = Integer.parseInt(String.valueOf(item));
                    win.start();
                    CollectPointDialog(point);
                }
            });

            final SharedPreferences pref = getSharedPreferences("LeftSpin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Day key in dd-MM-yyyy form; it changes at local midnight, which is what triggers the
            // daily reset.
            String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            String lastDate = pref.getString("date", "Aa");
            if (lastDate == "Aa") {
                editor.putString("date", currentDate);
                editor.putInt("left", 10);
                spin_left.setText("10");
                editor.commit();
            }

            // A stored date that differs from today, including the "Aa" default on first run,
            // resets the count to 10 for the new day.
            if (!lastDate.equals(currentDate)) {
                editor.putString("date", currentDate);
                editor.putInt("left", 10);
                spin_left.setText("10");
                editor.commit();
            }
            // Loads the persisted count into the static left, which the spin and grant handlers
            // then change and write back.
            left = pref.getInt("left", -1);
            spin_left.setText("" + left);


            spin_now.setOnClickListener(v -> {
                // Spinning is allowed only while the lock flag is false; during the six-hour lock,
                // a tap reopens the countdown dialog instead.
                if (Utils.getPref(getApplicationContext(), Utils.spiner_count, false) == false) {
                    SharedPreferences pref1 = getSharedPreferences("LeftSpin", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref1.edit();
                    if (left == 0) {
                        Toast.makeText(SpinActivity.this, "Click the circle and get a extra spin", Toast.LENGTH_SHORT).show();
                    } else {
                        // The spin is paid for before the wheel turns: the decrement is committed
                        // synchronously, and the label shows the value read back from the file.
                        left = left - 1;
                        editor1.putInt("left", left);
                        editor1.commit();
                        int storedLeft = pref1.getInt("left", -1);
                        spin_left.setText("" + storedLeft);
                        wheelPlayer.start();
                        wheel.rotate(50, 4500, 50);

                    }
                } else {
                    if (dialog != null) {
                        dialog.show();
                    }
                }

            });


        }else {
            View view=getLayoutInflater().inflate(R.layout.dialog_no_internet,null,false);
            final Dialog dialog=new Dialog(this);
            dialog.setContentView(view);
            // The dialog cannot be cancelled. When an active network exists, retry restarts the
            // screen so onCreate sets it up.
            dialog.setCancelable(false);
            retryButton=view.findViewById(R.id.retryeButton);

            retryButton.setOnClickListener(v -> {
                // Counts as connected whenever getActiveNetworkInfo returns a non-null network,
                // the same test isNetworkConnected uses.
                if (isNetworkConnected()){
                    dialog.dismiss();
                    startActivity(getIntent());
                    finish();
                }else {
                    Toast toast=TastyToast.makeText(SpinActivity.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
            dialog.show();
        }
    }

    /**
     * Leaving is blocked while the wheel turns, so onStopRotation still runs on this screen and
     * the collect dialog appears.
     */
    @Override
    public void onBackPressed() {
        if (wheelPlaying){
            Toast.makeText(SpinActivity.this, "Wait until spin not finish", Toast.LENGTH_SHORT).show();
        }else {
            finish();
        }
    }

    /**
     * Returns true when the system reports an active network and false when getActiveNetworkInfo
     * returns null.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Starts a countdown with one-second ticks from whatever mTimeLeftInMillis holds: the full six
     * hours for a new lock, or the remainder restored in onStart. It records the wall-clock end so
     * onStart can recompute the remainder after the screen has been stopped.
     */
    private void startTimer() {
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps the stored remainder in step with each tick, so onStop saves an up-to-date
                // value.
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }
            @Override
            public void onFinish() {
                // Marking the timer stopped before Updatetimer runs makes it take the reset
                // branch, because the remainder is now below six hours.
                mTimerRunning = false;
                Updatetimer();
            }
        }.start();
        mTimerRunning = true;
        Updatetimer();
    }
    /**
     * While the countdown runs, this only repaints the text. Once it has stopped after using up
     * time (remainder below six hours), it ends the lock: it clears the lock flag, restores the
     * full six hours, zeroes the tally in "More", and gives ten spins in "LeftSpin" and in left. A
     * stopped timer still at the full six hours resets nothing, so a fresh start leaves the counts
     * alone.
     */
    private void Updatetimer() {
        if (mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        }else if (mTimeLeftInMillis <START_TIME_IN_MILLIS){
            Utils.setPref(getApplicationContext(), Utils.spiner_count,false);
            mTimeLeftInMillis=START_TIME_IN_MILLIS;
            SharedPreferences.Editor editor = getSharedPreferences("More", MODE_PRIVATE).edit();
            editor.putInt("mo", 0);
            editor.commit();

            SharedPreferences pref = getSharedPreferences("LeftSpin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = pref.edit();
            left = 10;
            editor1.putInt("left", 10);
            // Offline the label is never bound.
            if (spin_left != null)
                spin_left.setText("10");
            editor1.commit();
            updateCountDownText();

        }
    }

    /**
     * Splits the remainder into hours within a day, minutes within an hour and seconds within a
     * minute by subtracting the larger unit's whole part. For example, 3,725,000 ms gives 1 h, 62
     * - 60 = 2 min and 3725 - 3720 = 5 s, shown as "01:02:05"; 21,600,000 ms shows "06:00:00".
     */
    private void updateCountDownText() {
        int hours =(int) TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis)- (int) TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(mTimeLeftInMillis));
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis)- (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis)- (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis));
        format = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        // The text is written only while the lock flag is set and the dialog exists (offline it is
        // never built). Otherwise txt_timer keeps its previous text.
        if (txt_timer != null && Utils.getPref(getApplicationContext(), Utils.spiner_count, false) == true) {
            txt_timer.setText(format);
        }

    }

    /**
     * Saves the countdown state to "prefs4" and cancels the timer, so no ticks arrive while the
     * screen is not visible; onStart restarts it from the saved end time.
     */
    @Override
    public void onStop() {
        super.onStop();

        SharedPreferences prefs = getSharedPreferences("prefs4", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("millisLeft1", mTimeLeftInMillis);
        editor.putBoolean("timerRunning1", mTimerRunning);
        editor.putLong("endTime1", mEndTime);
        editor.apply();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Restores the countdown saved in onStop, defaulting to a stopped timer at the full six hours.
     * Calling Updatetimer with that state ends a lock whose timer had already stopped below six
     * hours.
     */
    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs4", MODE_PRIVATE);
        mTimeLeftInMillis = prefs.getLong("millisLeft1", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunning1", false);
        updateCountDownText();
        Updatetimer();
        // For a running timer, the remainder is the saved end minus now. An end 90,000 ms ahead
        // resumes with 90,000 ms, while an end already passed is clamped to 0 and Updatetimer then
        // ends the lock.
        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTime1", 0);
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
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
     * Shows a non-cancelable dialog with a native ad and a 30-second wait, and reveals the collect
     * button when the wait finishes. Tapping it passes action 1 through IntentActivity, so an
     * interstitial may show before the spin is granted. The dialog goes into collectDialog, the
     * field that ActivityIntent(1) dismisses.
     */
    public void ExtraSpinDialog() {
        collectDialog = new Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);
        Button collectButton = collectDialog.findViewById(R.id.collectPointButton);
        TextView Message = collectDialog.findViewById(R.id.Message);
        TextView TimerText = collectDialog.findViewById(R.id.TimerText);
        CardView TimerCardview=collectDialog.findViewById(R.id.TimerCardview);
        NativeAdLayout nativeAdLayout = collectDialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(SpinActivity.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }

        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {
                FrameLayout frameLayout = collectDialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(SpinActivity.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), frameLayout);
            }
        }

        Message.setText("Waite untill timer not finish.");
        new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division and are zero-padded by hand: 25,400 ms
                // shows "00:25" and 7,900 ms shows "00:07".
                long second=millisUntilFinished/1000;
                if (second >=10){
                    TimerText.setText("00:"+second);
                }else {
                    TimerText.setText("00:0"+second);
                }
            }

            @Override
            public void onFinish() {
                Message.setText("Now you can Collect spin.");
                TimerCardview.setVisibility(View.GONE);
                collectButton.setVisibility(View.VISIBLE);
            }
        }.start();
        collectButton.setText("Collect Spin");
        collectDialog.show();
        collectButton.setOnClickListener(view -> {
            IntentActivity(1);
        });
    }

    /**
     * Counts the tap, then decides whether it shows an interstitial and from which network. Every
     * branch either calls ActivityIntent(action) directly or passes action to a Show method whose
     * callbacks call it once the ad is closed or fails. The counters and settings read here are
     * statics on SplashActivity and FacebookAdsHelper, shared with other screens.
     */
    private void IntentActivity(int action) {
        ConstantClass.CountAdsClick(this);
        // Ads are considered only on taps where FacebookAdsHelper.countValue is a multiple of
        // DelayClickCountSplash; with a delay of 3, a count of 6 qualifies and a count of 7 goes
        // straight to the action.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {
                // With a delay of 1, each network has its own click delay and is due when the
                // counter is a multiple of it. With a Facebook delay of 2 and an AdMob delay of 3,
                // count 4 is due for Facebook only and count 9 for AdMob only. Count 6 is due for
                // both, and AdMob wins because 3 is not less than 2.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        // When both networks are due on the same click, the smaller Admob delay
                        // selects Facebook when it is enabled, and any other case selects Admob.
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
            } else {
                // When AdsChangeClickSplash or DelayDayCountSplash is non-zero, only the network
                // named by AdTypeSplash is used, with no per-network delays.
                if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    ShowFacebookInterstitialAds(action);

                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {

                    ShowAdmobInterstitialAds(action);

                } else {
                    ActivityIntent(action);

                }
            }


        } else {
            ActivityIntent(action);

        }
    }

    /**
     * Creates an AdMob interstitial for a randomly indexed unit ID, starts loading it and opens
     * the shared ConstantClass.ad_load_dialog. The listener shows the ad as soon as it loads and
     * runs ActivityIntent(action) after it closes, or immediately when loading fails, so the
     * requested action still happens without an ad.
     */
    private void ShowAdmobInterstitialAds(int action) {

        //Create Admob interstitial ad
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(SpinActivity.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        //load Admob interstitial ad.
        mInterstitialAd.loadAd(adRequest);
        ConstantClass.AdsLoadingDialog(SpinActivity.this);
        //Set Admob Interstitial ad Additional Method
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                //Call ConstantClass CalculateImpression method and pass Postion count as Parameter.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                //Called when an ad is loaded.

                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {

                    //If ad is loaded, then show interstitial ad.
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    //Call ConstantClass CalculateImpression method and pass Postion count as Parameter.
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);

                    //If ad is not loaded, then dismiss Ad Loading dialog
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }


            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                //Called when an ad request failed.
                //Call ConstantClass CalculateImpression method and pass Postion count as Parameter.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                //If ad is not loaded, then dismiss Ad Loading dialog
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                //Call ConstantClass CalculateImpression method and pass Postion count as Parameter.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);

            }
        });
    }

    /**
     * Creates and loads a Facebook interstitial with a randomly indexed unit ID and opens the
     * loading dialog. The callbacks show the ad once it loads and run ActivityIntent(action) after
     * it is dismissed or on any error.
     */
    private void ShowFacebookInterstitialAds(int action) {
        //Create Facebook interstitial ad
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(SpinActivity.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        //load the ad
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(SpinActivity.this);
        //Set Facebook Interstitial ad Additional Method
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // The ad is destroyed and the reference dropped before the action runs; a later tap
            // builds a new ad through ShowFacebookInterstitialAds.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
                interstitialAd = null;
                //Call ConstantClass CalculateImpression method and pass Postion count as Parameter.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            // The null check lets this callback run even after the reference has already been
            // cleared.
            @Override
            public void onError(Ad ad, AdError adError) {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                //Call ConstantClass CalculateImpression method and pass Postion count as Parameter.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }


            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // Show the ad
                    interstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    //Call ConstantClass CalculateImpression method and pass Postion count as Parameter.
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }


            }

            @Override
            public void onAdClicked(Ad ad) {

                //Call ConstantClass CalculateImpression method and pass Postion count as Parameter.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsClick);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Performs the caller's action once any interstitial is done: 0 opens the screen held in
     * intent, 1 grants one extra spin, 2 closes the countdown dialog and the screen, and 3
     * repaints the point total after a collect. Other values do nothing.
     */
    public void ActivityIntent(int action) {
        if(action==0) {
            startActivity(intent);

        }
        if(action==1) {
            // The extra-spin tally in "More" and the spin count in "LeftSpin" each rise by one and
            // are committed synchronously. For example, tally 4 and left 0 become tally 5 and left
            // 1, and the next onStopRotation starts the lock.
            more_spin.setVisibility(View.GONE);
            SharedPreferences morePref = getSharedPreferences("More", Context.MODE_PRIVATE);
            SharedPreferences.Editor moreEditor = morePref.edit();
            int extraSpins = morePref.getInt("mo", 0);
            extraSpins = extraSpins + 1;
            moreEditor.putInt("mo", extraSpins);
            moreEditor.commit();
            left = left + 1;
            SharedPreferences pref = getSharedPreferences("LeftSpin", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putInt("left", left);
            editor.commit();
            spin_left.setText(String.valueOf(left));
            // Whichever collect dialog was built last is closed here, normally the extra-spin
            // dialog whose button led to this grant.
            if (collectDialog.isShowing())
                collectDialog.dismiss();
        } else if (action==2) {
            // Action 2 comes only from the exit button inside dialog, so that dialog has been
            // built by CountdownDialog.
            dialog.dismiss();
            finish();
        }else if (action==3) {
          GetTotalPoint();
        }
    }

    /**
     * Repaints the point total so coins added on other screens appear, and one second later
     * reports the user as live through ConstantClass.CalculateLiveUser; onPause reports false
     * after half a second.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetTotalPoint();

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
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);

            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Offline the players are never created.
        if (wheelPlayer != null)
            wheelPlayer.release();
        if (win != null)
            win.release();
    }
    /**
     * Rebinds the points views and the gift tap handler on every call, then reads the totals from
     * Database. It shows the withdraw_amount string when that is not null, otherwise sum_income,
     * otherwise "00".
     */
    public void GetTotalPoint(){
        total_point= findViewById(R.id.total_point);
        ImageView gift=findViewById(R.id.gift);
        ImageView dollarImageview=findViewById(R.id.dollarImageview);
        Glide.with(this).load(R.drawable.coins).into(dollarImageview);
        // The gift tap is refused while the wheel turns; otherwise it targets MainCards and runs
        // action 0 through IntentActivity, so an interstitial may come first.
        gift.setOnClickListener(v->{
            if (wheelPlaying){
                Toast.makeText(this, "Wait until spin not finish", Toast.LENGTH_SHORT).show();
            }else {

                intent = new Intent(this, MainCards.class);
                IntentActivity(0);
            }
        });
        Database db = new Database(this);
        String income = db.sum_income();
        String withdraw=db.withdraw_amount();
        if (withdraw==null){
            if (income==null){
                total_point.setText("00");
            }else {
                total_point.setText(income);
            }
        }else {
            total_point.setText(withdraw);
        }
    }

    /**
     * Builds, without showing it, the dialog that displays the remaining lock time in txt_timer
     * along with a native ad. Its exit button runs action 2 through IntentActivity, which closes
     * the dialog and finishes the screen after any interstitial. Each call replaces dialog and
     * txt_timer.
     */
    public void CountdownDialog(){
        dialog=new Dialog(this);
        dialog.setContentView(R.layout.count_timer);
        Button exit=dialog.findViewById(R.id.exitButton);
        txt_timer=dialog.findViewById(R.id.txt_timer);
        NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(SpinActivity.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }

        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {
                FrameLayout frameLayout = dialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(SpinActivity.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), frameLayout);
            }
        }

        exit.setOnClickListener(v->{
            IntentActivity(2);
        });

    }
    /**
     * Holds the collect dialog built last, either the extra-spin dialog or the coin dialog;
     * ActivityIntent(1) dismisses it.
     */
    private Dialog collectDialog;
    /**
     * Offers the coins from the landed wheel item in a non-cancelable dialog with a native ad and
     * a 10-second wait. The collect tap records the coins, closes the dialog and runs action 3,
     * which refreshes the total after any interstitial.
     */
    public void CollectPointDialog(int point){
        collectDialog=new Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);
        Button collectButton=collectDialog.findViewById(R.id.collectPointButton);
        TextView Message=collectDialog.findViewById(R.id.Message);
        TextView TimerText=collectDialog.findViewById(R.id.TimerText);
        CardView TimerCardview=collectDialog.findViewById(R.id.TimerCardview);
        NativeAdLayout nativeAdLayout = collectDialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(SpinActivity.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }

        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {
                FrameLayout frameLayout = collectDialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(SpinActivity.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), frameLayout);
            }
        }
        new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only single-digit seconds are handled by this padding: 4,200 ms shows "00:04".
                long second=millisUntilFinished/1000;
                TimerText.setText("00:0"+second);
            }

            @Override
            public void onFinish() {
                TimerCardview.setVisibility(View.GONE);
                collectButton.setVisibility(View.VISIBLE);
            }
        }.start();
        Message.setText("You Collect "+point+" Coin.");
        collectDialog.show();
        collectButton.setOnClickListener(view -> {
            // A "Spin" transaction of point coins is inserted before IntentActivity, so the coins
            // are saved whether or not an ad follows.
            database.insert_trns("Spin",point);
            if (collectDialog.isShowing())
                collectDialog.dismiss();
            IntentActivity(3);
        });


    }

}
