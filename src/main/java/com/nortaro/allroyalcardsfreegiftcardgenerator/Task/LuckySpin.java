/*
 * Runs a daily spin game: the user picks one of six point values, spins a wheel, and earns that
 * many coins when the wheel stops on the chosen value. Spins left for the day are kept under
 * "left" in the "LeftSpinSpecial" preferences and refilled to 15 on a new date. Using the last
 * spin sets the lucky_spin flag and starts a six-hour countdown, saved in "prefs9" across onStop
 * and onStart, which gives the 15 spins back when it ends. The win, loss, gift and exit actions
 * all go through IntentActivity, which may show a Facebook or Admob interstitial before
 * ActivityIntent runs the action.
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
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.CircularToggle;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LuckySpin extends AppCompatActivity {

    /**
     * Lockout length after the last daily spin: 21600000 ms is 6 × 60 × 60 × 1000, six hours. It
     * is also the default read for "millisLeft1", the value Updatetimer resets to, and the delay
     * passed to setAlarmLuckySpin.
     */
    private static final long START_TIME_IN_MILLIS = 21600000;

    Dialog dialog1, dialog3;
    private CountDownTimer mCountDownTimer;
    /**
     * True while a CountDownTimer is counting down. It is saved as "timerRunning1" so onStart can
     * tell whether to resume the countdown from mEndTime.
     */
    public boolean mTimerRunning;
    /**
     * Remaining lockout time. It is updated on each tick, saved as "millisLeft1" in onStop, and is
     * the length the next startTimer call counts down from.
     */
    public long mTimeLeftInMillis;
    /**
     * Wall-clock end of the countdown, set by startTimer. onStart subtracts the current time from
     * it, so time spent while the activity was stopped is still counted.
     */
    public long mEndTime;
    private Intent intent;
    /**
     * Spins left today, kept equal to the "left" preference after each change. Being static, it is
     * shared by every instance of this activity and survives the activity being recreated.
     */
    public static int left;
    private TextView spin_left;
    MediaPlayer wheelPlayer;
    private TextView total_point;
    private CardView spin_now;
    private LinearLayout header, spin_done;
    private TextView txt_timer;
    private Dialog collectDialog;
    private Dialog pointNotMatchDialog;
    private Button retryButton;
    private Button exitButton;
    /**
     * Set by the toggle listener to the chosen value, compared with the wheel's stopping item in
     * onStopRotation, then set back to 0 there.
     */
    int selectedValue = 0;
    Dialog dialog;
    private SpinningWheelView wheel;
    SingleSelectToggleGroup choiceGroup;
    MediaPlayer win;
    MediaPlayer loss;
    /**
     * True from onRotation until onStopRotation; while it is set, back presses and the gift icon
     * only show a toast.
     */
    private boolean wheelPlaying=false;
    /**
     * Holds the last HH:MM:SS string built by updateCountDownText, including when the dialog text
     * is not updated.
     */
    private String format = "a";
    private com.facebook.ads.InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private NativeAdLayout NativeBannerAdLayout;
    /**
     * Created when the activity object is built, with the activity as context; CollectPointDialog
     * records winnings through it, while GetTotalPoint opens its own local instance.
     */
    final Database database = new Database(this);

    /**
     * Builds the game only when ConstantClass.isConnected reports a connection. Ads, views,
     * sounds, the daily spin count and the spin handler are set up in that order. The countdown
     * dialog must exist before the delayed check and the spin handler use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, onCreate stops before any layout is set, so no view, player or
        // dialog below is created.
        if (ConstantClass.OpenThroughSplash(this)) return;
        setContentView(R.layout.activity_lucky_spin);
        PrefData prefData = new PrefData(this);


        // Offline, only the retry dialog is built, so wheel, spin_left, txt_timer, dialog and the
        // MediaPlayers stay null; Updatetimer, updateCountDownText and onDestroy check for that.
        if (ConstantClass.isConnected(LuckySpin.this)) {

            //random fb ads call
            ConstantClass.GetRandomFacebookAds();
            //random admob ads call
            ConstantClass.GetRandomAdmobAds();


            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            // AdTypeSplash "1" selects the Facebook native banner and "2" the Admob banner; each
            // also needs its status strings to be "0" before anything loads.
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }
            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {

                    LinearLayout admobbannerLayout = findViewById(R.id.bannerId);
                    // The Admob banner view is built in code, given its unit id and added to the
                    // bannerId layout before loadBanner is called on it.
                    AdView adView = new AdView(this);
                    adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    admobbannerLayout.addView(adView);
                    AdmobAdsHelper.loadBanner(this, adView);
                }
            }

            // GetTotalPoint binds total_point itself, so it can run before the other views are
            // looked up.
            GetTotalPoint();
            spin_done = findViewById(R.id.spin_done);
            header = findViewById(R.id.header);
            TextView title_main = findViewById(R.id.title_main);
            title_main.setText(MainActivity.title);

            choiceGroup = findViewById(R.id.group_choices);
            // Builds the countdown dialog and binds txt_timer without showing it. It is shown
            // later by the spin button while spins are locked.
            CountdownDialog();
            if (Utils.getPref(getApplicationContext(), Utils.lucky_spin, false)) {
                // While spins are locked, this check runs 500 ms later and dismisses the countdown
                // dialog if it is showing and its timer text reads 00:00:00.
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
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            spin_now = findViewById(R.id.spin_now);
            wheel = findViewById(R.id.wheel);
            spin_left = findViewById(R.id.spin_left);
            total_point = findViewById(R.id.total_point);

            // Maps each toggle to the value the wheel must stop on for a win; for example,
            // checking choice_c sets selectedValue to 130, and choice_d sets it to 30.
            choiceGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.choice_1:
                            selectedValue = 100;
                            break;
                        case R.id.choice_a:
                            selectedValue = 70;
                            break;
                        case R.id.choice_b:
                            selectedValue = 50;
                            break;
                        case R.id.choice_c:
                            selectedValue = 130;
                            break;
                        case R.id.choice_d:
                            selectedValue = 30;
                            break;
                        case R.id.choice_e:
                            selectedValue = 90;
                            break;
                    }
                }
            });


            // onStopRotation parses the stopped item with Integer.parseInt, so every entry in
            // R.array.dummy has to be a whole-number string or that parse throws
            // NumberFormatException.
            wheel.setItems(R.array.dummy);
            wheel.setEnabled(false);
            // Each player made with new is replaced at once by the MediaPlayer.create result,
            // which is the one started here and released in onDestroy.
            win = new MediaPlayer();
            win = MediaPlayer.create(this, R.raw.winning);
            loss = new MediaPlayer();
            loss = MediaPlayer.create(this, R.raw.lossing);
            wheelPlayer = new MediaPlayer();
            wheelPlayer = MediaPlayer.create(this, R.raw.wheel2);

            wheel.setOnRotationListener(new SpinningWheelView.OnRotationListener() {
                @Override
                public void onRotation() {
                    // Hiding spin_now for the whole rotation keeps a second spin from starting and
                    // a second spin count from being taken mid-spin.
                    wheelPlaying=true;
                    wheelPlayer.start();
                    spin_now.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onStopRotation(Object item) {
                    spin_now.setVisibility(View.VISIBLE);
                    wheelPlaying=false;
                    // The stopped item decides the result. For example, if choice_c was picked
                    // (130) and the wheel stops on "130", the win sound plays and
                    // CollectPointDialog(130) opens. A stop on "50" opens PointNotMatchDialog
                    // instead.
                    int point = Integer.parseInt(String.valueOf(item));
                    if (selectedValue == point) {
                        win.start();
                        CollectPointDialog(point);
                    } else {
                        PointNotMatchDialog();
                        loss.start();
                    }
                    // Every toggle is cleared and selectedValue goes back to 0. The next spin
                    // needs a fresh choice, because the spin button refuses a value of 0.
                    CircularToggle choice1 = findViewById(R.id.choice_1);
                    CircularToggle choice2 = findViewById(R.id.choice_a);
                    CircularToggle choice3 = findViewById(R.id.choice_b);
                    CircularToggle choice4 = findViewById(R.id.choice_c);
                    CircularToggle choice5 = findViewById(R.id.choice_d);
                    CircularToggle choice6 = findViewById(R.id.choice_e);
                    choice1.setChecked(false);
                    choice2.setChecked(false);
                    choice3.setChecked(false);
                    choice4.setChecked(false);
                    choice5.setChecked(false);
                    choice6.setChecked(false);

                    selectedValue = 0;
                }
            });


            // Daily refill: the date is stored as dd-MM-yyyy under "date". On a missing key or a
            // different date, "left" is set back to 15. For example, a previous day that ended
            // with 3 spins still starts today at 15. The default "Aa" never equals a formatted
            // date, so the second check also covers a first run.
            SharedPreferences pref = getSharedPreferences("LeftSpinSpecial", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            String lastDate = pref.getString("date", "Aa");
            if (lastDate == "Aa") {
                editor.putString("date", currentDate);
                editor.putInt("left", 15);
                spin_left.setText("15");
                editor.commit();
            }
            if (!lastDate.equals(currentDate)) {
                editor.putString("date", currentDate);
                editor.putInt("left", 15);
                spin_left.setText("15");
                editor.commit();
            }
            // After the refill above, the "left" key has been written at least once, so -1 comes
            // back only if no value was ever committed.
            left = pref.getInt("left", -1);
            spin_left.setText("" + left);
            // While locked, the click only shows the countdown dialog. Otherwise a chosen value
            // costs one spin, which is saved before the wheel turns. When the count reaches 0, the
            // lockout starts and the wheel still spins for this last one: with left at 1, the
            // click stores 0, starts the timer, sets the alarm and flag, then rotates.
            spin_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Utils.getPref(getApplicationContext(), Utils.lucky_spin, false)) {
                        if (dialog != null) {
                            dialog.show();
                        }
                    } else {
                        // selectedValue of 0 means no value is selected, so the spin is refused with a
                        // prompt.
                        if (selectedValue != 0) {
                            SharedPreferences pref = getSharedPreferences("LeftSpinSpecial", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            left = left - 1;
                            editor.putInt("left", left);
                            editor.commit();
                            // This local variable hides the static field; it only re-reads the
                            // saved count for the label, while the zero check below reads
                            // LuckySpin.left.
                            int left = pref.getInt("left", -1);
                            spin_left.setText("" + left);

                            if(LuckySpin.left==0)
                            {
                                // startTimer counts down from mTimeLeftInMillis as onStart left
                                // it, normally the full six hours. Since the lucky_spin flag is
                                // set only after this call, the dialog text is first written on
                                // the next tick.
                                startTimer();
                                ConstantClass.setAlarmLuckySpin(LuckySpin.this, START_TIME_IN_MILLIS);
                                Utils.setPref(getApplicationContext(), Utils.lucky_spin, true);
                            }
                        // Runs on every accepted spin, including the one that used up the last
                        // count.
                        wheel.rotate(50, 4500, 50);

                        } else
                            TastyToast.makeText(LuckySpin.this, "Please Select Value", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);

                    }
                }
            });
        } else {
            // The dialog cannot be cancelled, and nothing else in onCreate runs on this branch.
            // Once a network is reported, retry restarts the screen so onCreate sets it up.
            final View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            // The view id is retryeButton as written in the layout.
            retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check only needs the system to report an active network; restarting
                    // through getIntent() and then finish() runs onCreate again from the start.
                    if (isNetworkConnected()) {
                        dialog.dismiss();
                        startActivity(getIntent());
                        finish();
                    } else {
                        TastyToast.makeText(LuckySpin.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving mid-spin is refused so onStopRotation can still show its result dialog and reset
        // the choices.
        if (wheelPlaying)
        {
            Toast.makeText(this, "Wait until spin not finish", Toast.LENGTH_SHORT).show();
        }else {
            finish();
        }
    }

    private boolean isNetworkConnected() {
        // True whenever the system reports an active network, whether or not that network actually
        // reaches the internet.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void startTimer() {
        // mEndTime is fixed from the current remaining time before counting starts; for example,
        // starting with 21600000 puts the end six hours from now.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        // Ticks every 1000 ms, copying the remaining time into mTimeLeftInMillis. At the end,
        // onFinish clears mTimerRunning and calls Updatetimer. The remaining time is then below
        // the full period, so Updatetimer unlocks the spins and refills them.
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

        mTimerRunning = true;
        // With mTimerRunning just set, Updatetimer only refreshes the countdown text here.
        Updatetimer();
    }

    /**
     * If the timer is not running and the time left is below the full period, the countdown has
     * ended. The lock flag is cleared, the time is reset to 6 hours and the 15 spins are given
     * back. At exactly the full period nothing changes.
     */
    private void Updatetimer() {
        if (mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        } else if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {
            Utils.setPref(getApplicationContext(), Utils.lucky_spin, false);
            mTimeLeftInMillis = START_TIME_IN_MILLIS;
            left = 15;
            // The refill is written to both the static count and the preference, so the next spin
            // click starts again from 15 and onCreate reads 15 as well. The stored date is left as
            // it was.
            getSharedPreferences("LeftSpinSpecial", MODE_PRIVATE).edit().putInt("left", left).commit();
            // Offline the label is never bound.
            if (spin_left != null)
                spin_left.setText("" + left);
            updateCountDownText();
        }
    }

    private void updateCountDownText() {
        // Each part subtracts the larger unit already counted. For 21600000 ms: hours 6 − 0 = 6,
        // minutes 360 − 360 = 0, seconds 21600 − 21600 = 0, giving 06:00:00. For 3723000 ms: 1
        // hour, 62 − 60 = 2 minutes and 3723 − 3720 = 3 seconds, giving 01:02:03.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis) - (int) TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(mTimeLeftInMillis));
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) - (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis));
        format = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);

        // The dialog text changes only while spins are locked and the dialog exists (offline it is
        // never built). Otherwise only the format field is updated.
        if (txt_timer != null && Utils.getPref(getApplicationContext(), Utils.lucky_spin, false)) {
            txt_timer.setText(format);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The countdown state is saved with apply(), and the timer is cancelled so it does not
        // tick while stopped; onStart recomputes the remaining time from "endTime1".
        SharedPreferences prefs = getSharedPreferences("prefs9", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("millisLeft1", mTimeLeftInMillis);
        editor.putBoolean("timerRunning1", mTimerRunning);
        editor.putLong("endTime1", mEndTime);
        editor.apply();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs9", MODE_PRIVATE);
        // Stored values are shown first. If the timer was not running and the stored time is below
        // six hours, Updatetimer unlocks and refills the spins here.
        mTimeLeftInMillis = prefs.getLong("millisLeft1", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunning1", false);
        updateCountDownText();
        Updatetimer();
        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTime1", 0);
            // For example, if the saved end time is one hour away, 3600000 ms remain and
            // startTimer resumes from there; if it has already passed, the negative result is
            // clamped to 0 and the spins are refilled.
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
     * Called from onCreate, onResume and ActivityIntent(2). Each call rebinds total_point, reloads
     * the coin image with Glide, reattaches the gift listener and redraws the total from the
     * database.
     */
    public void GetTotalPoint() {

        total_point = findViewById(R.id.total_point);
        ImageView gift = findViewById(R.id.gift);
        ImageView dollarImageview = findViewById(R.id.dollarImageview);
        Glide.with(this)
                .load(R.drawable.coins)
                .into(dollarImageview);
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wheelPlaying)
                {
                    Toast.makeText(LuckySpin.this, "Wait until spin not finish", Toast.LENGTH_SHORT).show();
                }else {
                    // The intent is kept in a field because ActivityIntent(0) starts it, possibly
                    // only after an interstitial closes.
                    intent = new Intent(LuckySpin.this, MainCards.class);
                    IntentActivity(0);
                }
            }
        });
        Database database = new Database(this);
        String income = database.sum_income();
        String withdraw = database.withdraw_amount();
        // The braceless else right below belongs to the inner income check and the braced else to
        // the withdraw check. A non-null withdraw amount is shown first, then income, then "00":
        // with withdraw null and income "250", the label reads 250.
        if (withdraw == null)
            if (income == null)
                total_point.setText("00");
            else
                total_point.setText(income);
        else {
            total_point.setText(withdraw);
        }
    }

    /**
     * Both the Facebook and the Admob native ad go into views inside the dialog, chosen by
     * AdTypeSplash as for the banner. Exit goes through IntentActivity(1), which dismisses this
     * dialog and finishes the activity, possibly after an interstitial.
     */
    public void CountdownDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.count_timer);
        exitButton = dialog.findViewById(R.id.exitButton);
        txt_timer = dialog.findViewById(R.id.txt_timer);

        NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.NativeAdLayout);

        //native ads

        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {

                FrameLayout frameLayout = dialog.findViewById(R.id.NativeAdsFramelayout);

                AdmobAdsHelper.LoadAdmobNativeAds(this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), frameLayout);
            }
        }
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentActivity(1);

            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the collect button, shown once the 10-second countdown
     * ends, is the only way out. The coins are recorded only when that button is pressed.
     */
    public void CollectPointDialog(int point) {
        collectDialog = new Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);
        Button collectPointButton = collectDialog.findViewById(R.id.collectPointButton);
        TextView Message = collectDialog.findViewById(R.id.Message);
        TextView TimerText = collectDialog.findViewById(R.id.TimerText);
        CardView TimerCardview = collectDialog.findViewById(R.id.TimerCardview);

        NativeAdLayout nativeAdLayout = collectDialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {

                FrameLayout frameLayout = collectDialog.findViewById(R.id.NativeAdsFramelayout);

                AdmobAdsHelper.LoadAdmobNativeAds(this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), frameLayout);
            }
        }
        new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left after "00:0"; for example, 5000 ms remaining displays
                // 00:05.
                TimerText.setText("00" + ":" + "0" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                TimerCardview.setVisibility(View.GONE);
                collectPointButton.setVisibility(Button.VISIBLE);

            }
        }.start();
        Message.setText("You Collect " + point + " Coin.");
        collectDialog.show();
        collectPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The win is stored as a "Special Spin" entry with the coin amount.
                // IntentActivity(2) then refreshes the total, possibly after an interstitial.
                database.insert_trns("Special Spin", point);
                if (collectDialog.isShowing())
                    collectDialog.dismiss();
                IntentActivity(2);

            }
        });

    }

    /**
     * Loss counterpart of CollectPointDialog. Retry becomes visible after 10 seconds and only
     * refreshes the total.
     */
    public void PointNotMatchDialog() {
        // Same structure as CollectPointDialog: not cancellable, a 10-second countdown, then a
        // button.
        pointNotMatchDialog = new Dialog(this);
        pointNotMatchDialog.setContentView(R.layout.collectnotmatch_item);
        pointNotMatchDialog.setCancelable(false);
        Button RetryButton = pointNotMatchDialog.findViewById(R.id.RetryButton);
        TextView Message = pointNotMatchDialog.findViewById(R.id.Message);
        TextView TimerText = pointNotMatchDialog.findViewById(R.id.TimerText);
        CardView TimerCardview = pointNotMatchDialog.findViewById(R.id.TimerCardview);

        NativeAdLayout nativeAdLayout = pointNotMatchDialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {

                FrameLayout frameLayout = pointNotMatchDialog.findViewById(R.id.NativeAdsFramelayout);

                AdmobAdsHelper.LoadAdmobNativeAds(this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), frameLayout);
            }
        }
        new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                TimerText.setText("00" + ":" + "0" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                TimerCardview.setVisibility(View.GONE);
                RetryButton.setVisibility(Button.VISIBLE);

            }
        }.start();
        Message.setText("Value Not Match.");
        pointNotMatchDialog.show();
        RetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pointNotMatchDialog.isShowing())
                    pointNotMatchDialog.dismiss();
                // Retry gives back no spin; the count was already taken when the spin began.
                IntentActivity(2);

            }
        });

    }

    /**
     * action selects what follows the optional interstitial: 0 opens MainCards, 1 closes the countdown
     * dialog and finishes, 2 refreshes the points. DelayClickCountSplash must be nonzero, since %
     * by zero throws ArithmeticException.
     */
    private void IntentActivity(int action) {

        // Runs before the modulo checks below, which all read FacebookAdsHelper.countValue.
        ConstantClass.CountAdsClick(this);

        // Only every DelayClickCountSplash-th count may show an ad; for example, with 3, counts 3,
        // 6 and 9 qualify and the others run the action directly.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {

            // If either AdsChangeClickSplash or DelayDayCountSplash is nonzero, the final else
            // below picks the network only by AdTypeSplash.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {

                // Interleaved mode needs DelayClickCountSplash at 1 and both network delays at
                // least 1, so their modulos never divide by zero. With a Facebook delay of 2 and
                // an Admob delay of 3, count 6 shows Admob (3 is not less than 2), count 4 shows
                // Facebook and count 3 shows Admob.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {

                        // When both networks are due on the same click, Facebook is shown if
                        // Admob's delay is smaller and Facebook is enabled. Otherwise, including a
                        // tie, Admob is shown.
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            //facebook
                            ShowFacebookInterstitialAds(action);
                        } else {
                            //admob
                            ShowAdmobInterstitialAds(action);
                        }
                    } else if (SplashActivity.FBInstAdsStatus.matches("0") && (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0) && SplashActivity.FBAdsStatusSplash.matches("0")) {

                        if (SplashActivity.AdmobInstAdsStatus.matches("0") && (FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0) && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);

                        } else {
                            //facebook
                            ShowFacebookInterstitialAds(action);
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && (FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0) && SplashActivity.AdmobAdsStatusSplash.matches("0")) {

                        if (SplashActivity.FBInstAdsStatus.matches("0") && (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0) && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            //facebook
                            ShowFacebookInterstitialAds(action);

                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else {
                        ActivityIntent(action);
                    }
                } else {

                    // A show-click count of 0 on either network turns off alternation, and only
                    // the AdTypeSplash network is used.
                    if (SplashActivity.AdmobAdsShowClickSplash == 0 || SplashActivity.FBAdsShowClickSplash == 0) {

                        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);

                        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);

                        } else {
                            ActivityIntent(action);
                        }
                    } else {
                        // The network whose counter is above 0 is the active one. With Facebook at
                        // 2, Admob at 1 and CountFBAdsClick starting at 1, the clicks show
                        // Facebook, Facebook, Admob, and then the cycle repeats. The counter
                        // advances when the load starts, whether or not the ad then loads.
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
                    }
                }
            } else {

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
     * Shows a loading dialog until the ad loads or fails. Closing, failing or not being ready all
     * continue with ActivityIntent(action), so the requested action runs after the ad.
     */
    private void ShowAdmobInterstitialAds(int action) {

        // A new interstitial is created and loaded on every call, and the loading dialog stays up
        // until one of the callbacks below dismisses it.
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        ConstantClass.AdsLoadingDialog(this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The loading dialog was already dismissed in onAdLoaded. Closing clears the ad
                // reference, records an impression and only then runs the action.
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    // After show(), the action waits for onAdClosed instead of running here.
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
                // Clicks are only counted; the action still waits for the ad to close.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }
        });


    }

    /**
     * Facebook counterpart of ShowAdmobInterstitialAds. The ad is destroyed and released on
     * dismiss or error before continuing with ActivityIntent(action).
     */
    private void ShowFacebookInterstitialAds(int action) {

        // As with Admob, a fresh ad is created and loaded per call, with the loading dialog shown
        // until a callback closes it.
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The loading dialog was dismissed when the ad was shown, so dismissal only
                // destroys the ad, records the impression and continues.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The reference is checked because an error may come after the ad was already
                // destroyed and set to null.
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
     * 0 starts the intent stored by the gift click, 1 dismisses the countdown dialog and finishes,
     * and 2 refreshes the total; any other value does nothing.
     */
    public void ActivityIntent(int action) {
        if (action == 0)
            startActivity(intent);
        else if (action == 1) {
            dialog.dismiss();
            finish();
        } else if (action == 2)
            GetTotalPoint();
    }
    /**
     * Redraws the total on every return to the screen, for example after coming back from
     * MainCards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetTotalPoint();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This report is sent 1000 ms after resuming and the pause report 500 ms after
                // pausing. Leaving and returning quickly therefore ends with true being sent last.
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
        if (win != null)
            win.release();
        if (loss != null)
            loss.release();
        if (wheelPlayer != null)
            wheelPlayer.release();
    }
}
