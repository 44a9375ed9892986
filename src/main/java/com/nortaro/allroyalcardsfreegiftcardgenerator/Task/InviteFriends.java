/*
 * Runs an invite screen that shows the user's coin balance and a share button, and pays a one-time
 * coin reward for sharing. The first share in a cooldown starts a six-hour countdown, which is
 * saved to the "prefs20" preferences in onStop and rebuilt in onStart. Thirty seconds after the
 * share sheet opens, a collect dialog may award 100 coins into the local Database. Three
 * navigation actions (open the cards screen, exit, refresh the balance) go through IntentActivity.
 * IntentActivity may first show a Facebook or Admob interstitial, chosen from static counters and
 * settings on SplashActivity, and ActivityIntent then carries out the action once the ad closes or
 * fails. The invite_friend pref and the static rewardPending flag hold the cooldown and reward
 * state that these paths share.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class InviteFriends extends AppCompatActivity {

    private CardView share;
    private TextView total_point;
    /**
     * Not reassigned anywhere in this class, so the invite == 0 check in Sharing always passes and
     * each share opens the chooser.
     */
    private int invite = 0;
    /**
     * Built with this during field initialisation, before onCreate runs, and used only by the
     * collect button to record the reward transaction.
     */
    final Database database = new Database(this);
    CountDownTimer countDownTimer;
    private TextView txt_timer;
    private Intent intent1;
    private ImageView invite_friend, fri;
    private Button retryButton;
    FrameLayout frame;
    Thread thread;
    private NativeAdLayout NativeBannerAdLayout;
    /**
     * The Admob interstitial being loaded or shown, set in ShowAdmobInterstitialAds and cleared to
     * null when the ad closes.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Dialog dialog,collectDialog;
    /**
     * The Facebook interstitial being loaded or shown, destroyed and cleared to null on dismissal
     * or error.
     */
    private InterstitialAd interstitialAd;
    /**
     * The running six-hour countdown; onStop cancels it and onStart or a new share rebuilds it
     * from saved state.
     */
    private CountDownTimer mCountDownTimer;
    public boolean mTimerRunning;
    /**
     * mTimeLeftInMillis is the remaining cooldown, refreshed on every tick; mEndTime is the
     * wall-clock end (System.currentTimeMillis based) that lets onStart recompute the remainder
     * after the screen was stopped.
     */
    public long mTimeLeftInMillis, mEndTime;
    /**
     * 21,600,000 ms = 6 h × 60 min × 60 s × 1000 ms, the length of one invite cooldown and the
     * value the timer resets to.
     */
    private static final long START_TIME_IN_MILLIS = 21600000;
    /**
     * Last rendered countdown text in HH:MM:SS form, rebuilt by updateCountDownText.
     */
    private String format = "a";
    /**
     * rewardPending is 1 from the first share in a cooldown until the reward dialog is raised;
     * being static, it is shared by every instance of this activity.
     */
    public static int rewardPending,intent;
    /**
     * Filled from the "InviteFriends" preferences with -1 when the key is absent.
     */
    private int left;

    /**
     * Looks up the frame and the two invite image views; it must run before Glide loads into
     * invite_friend in onCreate.
     */
    public void Binding() {
        frame = findViewById(R.id.frame);
        invite_friend = findViewById(R.id.invite_friend);
        fri = findViewById(R.id.fri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ConstantClass.OpenThroughSplash returns true, onCreate stops here before any layout
        // is set, so none of the setup below happens.
        if (ConstantClass.OpenThroughSplash(this)) return;
        setContentView(R.layout.activity_invite_friends);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Constructed only for whatever its constructor does; the instance is not kept.
        new PrefData(InviteFriends.this);

        // Online, the screen is built with ads, balance and share button; offline, only a blocking
        // retry dialog is shown.
        if (ConstantClass.isConnected(InviteFriends.this)) {
            // These run before any ad ID list below is indexed with a ConstantClass random field.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            NativeBannerAdLayout = this.findViewById(R.id.NativeBannerAdLayout);
            //Load FB Native Banner Ads
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {

                //Check Status Of Native Banner Ads of Facebook
                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(InviteFriends.this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }
            }

            //Load Admob Banner Ads
            else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                    && SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                LinearLayout adContainer = findViewById(R.id.bannerId);
                // The banner view is created in code, given a unit ID from the Admob list, and
                // attached to the bannerId container before the helper loads it.
                AdView mAdView = new AdView(InviteFriends.this);
                mAdView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                adContainer.addView(mAdView);
                AdmobAdsHelper.loadBanner(InviteFriends.this, mAdView);
            }

            TextView titleView = findViewById(R.id.title_main);
            titleView.setText(MainActivity.title);
            // Order matters: CountdownDialog creates dialog and txt_timer, which the delayed check
            // below reads, and Binding finds invite_friend before Glide loads into it.
            GetTotalPoint();
            CountdownDialog();
            Binding();

            // Only while a cooldown is marked active; the 500 ms delay lets onStart, which runs
            // after onCreate, restore and render the timer into txt_timer before the text is
            // compared.
            if (Utils.getPref(getApplicationContext(), Utils.invite_friend, false)) {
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

            total_point = findViewById(R.id.total_point);
            share = findViewById(R.id.share);

            // Glide loads the bundled invite icon into the view found by Binding.
            Glide.with(InviteFriends.this).load(R.drawable.icon_invite).into(invite_friend);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sharing();
                }
            });

        } else {
            // Offline dialog that cannot be cancelled, so the retry button or the back key are the
            // only ways out of it.
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetworkConnected()) {
                        // A retry once online restarts this screen with its own intent, so the
                        // branch above sets it up.
                        dialog.dismiss();
                        startActivity(getIntent());
                        finish();
                    } else {
                        // Shown when retry is pressed while getActiveNetworkInfo still reports no
                        // network.
                        Toast toast = TastyToast.makeText(InviteFriends.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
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
     * Opens the share sheet and then schedules the reward. The outer one-second timer's onTick
     * fires right after start, normally once, so the chooser opens once. Its onFinish follows
     * about a second later and starts the 30-second wait that decides the reward.
     */
    public void Sharing() {
        new Database(this);
        // Only exceptions thrown while building and starting the first timer are caught; the timer
        // callbacks run later, outside this try.
        try {
            countDownTimer = new CountDownTimer(1000, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Only the first share in a cooldown does this. It starts the 6-hour
                    // countdown, schedules the alarm, sets the pref and marks a reward as pending
                    // with rewardPending = 1. The pref guard keeps later shares in the same cooldown from
                    // restarting it.
                    if (!Utils.getPref(getApplicationContext(), Utils.invite_friend, false)) {
                        rewardPending = 1;
                        startTimer();
                        ConstantClass.setAlarmInvitefriend(InviteFriends.this, START_TIME_IN_MILLIS);
                        Utils.setPref(getApplicationContext(), Utils.invite_friend, true);
                    }


                    if (invite == 0) {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The shared text ends with a store link built from this app's package
                        // name, so it follows the installed package.
                        intent.putExtra(Intent.EXTRA_TEXT, "*All Royalcards - Free Gift Card Generator* for get Free Cards and Earn coin.\n\n" +
                                "1. Collect Daily Bouns 💵 💵 .\n" +
                                "2. Purchase Gift Card 🧧 and earn Coin.\n" +
                                "3. Play Quiz 🧠 Earn coin.\n" +
                                "4. Watch Video 🎞 Earn Coin.\n" +
                                "5. Refere Friend 💑 get Coin .\n\n " +
                                "👉🏻 Please Install This App and on 📱\n\n" +
                                " Give 5 🌟 Rating With Review \u2712\n\n\n" +
                                "👇🏻 👇🏻 👇🏻 👇🏻 \n\n" +
                                "https://play.google.com/store/apps/details?id="
                                + getPackageName() + "\n 🙏 🙏 🙏");

                        // The chooser lets the user pick any app that accepts ACTION_SEND with
                        // text/plain.
                        startActivity(Intent.createChooser(intent, "Share Link Using..."));
                    }

                }

                public void onFinish() {

                    // Waits 30 seconds after the share sheet, then pays or refuses
                    countDownTimer = new CountDownTimer(30000, 1000) {


                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // rewardPending is static, so its value is shared by every instance of this
                            // screen. Setting it back to 0 after the dialog allows only one reward
                            // per pending share.
                            if (rewardPending == 1) {

                                // The value is read from the "InviteFriends" preferences with a
                                // default of -1 when the key has never been written.
                                SharedPreferences preferences = InviteFriends.this.getSharedPreferences("InviteFriends", Context.MODE_PRIVATE);
                                preferences.edit();
                                left = preferences.getInt("left", -1);

                                // The reward amount is fixed at 100 coins per pending share.
                                CollectPointDialog(100);

                                rewardPending = 0;

                            } else {
                                // Reached when rewardPending is already 0, for example on a later
                                // share in the same cooldown or after another instance of this
                                // screen consumed the reward.
                                TastyToast.makeText(InviteFriends.this, "Sorry You Collected Today Coin Better Luck Tomorrow", TastyToast.LENGTH_SHORT, TastyToast.CONFUSING);
                            }
                        }
                    }.start();
                }

            }.start();
        } catch (Exception e) {

        }
    }

    /**
     * The default back handling finishes the activity, and finish() is then called again on the
     * finishing activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Counts any non-null active network as online and does not check whether it is actually
     * connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Writes the bitmap as a PNG under this app's external Pictures directory, with a millisecond
     * timestamp in the name so repeated calls do not overwrite each other. PNG is lossless, so the
     * quality value 90 has no effect. It returns null if the file cannot be opened for writing.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmpUri = Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Starts a countdown from the current mTimeLeftInMillis and records the wall-clock end time.
     * Example: on a first share, onStart has loaded the default 21,600,000, so mEndTime = now + 6
     * h. When reopened with 4 h left, the end time again lands 4 h from now.
     */
    private void startTimer() {
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Storing each tick's remainder lets onStop persist how far the countdown got.
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // Marking the timer stopped before Updatetimer sends it into the reset branch.
                mTimerRunning = false;
                Updatetimer();
            }
        }.start();

        mTimerRunning = true;

        Updatetimer();
    }

    /**
     * When running, it only redraws. When stopped with less than the full six hours left, it ends
     * the cooldown: it clears the invite_friend pref so the next share starts a new one, and it
     * restores the full duration. Example: a finished timer with 0 ms left is below 21,600,000, so
     * it resets. When stopped at exactly the full duration, nothing changes.
     */
    private void Updatetimer() {
        if (mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        } else {
            if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {
                Utils.setPref(getApplicationContext(), Utils.invite_friend, false);
                mTimeLeftInMillis = START_TIME_IN_MILLIS;
                updateCountDownText();
            }
        }
    }

    private void updateCountDownText() {
        // Each unit is the total count minus what the next larger unit already covers. Example
        // with 3,723,000 ms: hours = 1 − 0 = 1, minutes = 62 − 60 = 2, seconds = 3723 − 3720 = 3,
        // giving "01:02:03". 21,600,000 ms gives "06:00:00". Hours wrap at 24, which the six-hour
        // cap never reaches.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis) - (int) TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(mTimeLeftInMillis));
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) - (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis));

        format = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        // The timer text changes only while the invite_friend pref is true and the countdown
        // dialog exists (it is not built offline). Once Updatetimer clears the pref, the dialog
        // keeps the last text it was given.
        if (Utils.getPref(getApplicationContext(), Utils.invite_friend, false) && txt_timer != null) {
            txt_timer.setText(format);
        }
    }

    /**
     * Saves the remaining time, running flag and end time to "prefs20" and cancels the countdown,
     * so no ticks run while the screen is stopped; onStart rebuilds it from the saved end time.
     * apply() writes asynchronously.
     */
    @Override
    public void onStop() {
        super.onStop();

        SharedPreferences preferences = getSharedPreferences("prefs20", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong("millisLeft1", mTimeLeftInMillis);
        editor.putBoolean("timerRunning1", mTimerRunning);
        editor.putLong("endTime1", mEndTime);
        editor.apply();

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

    }

    /**
     * Restores the cooldown each time the screen becomes visible. The defaults are the full six
     * hours and not running. Example: a cooldown saved to end at T+6 h and reopened at T+2 h gives
     * 4 h left and restarts the timer. If reopened after T+6 h, the negative remainder is clamped
     * to 0 and Updatetimer ends the cooldown.
     */
    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences preferences = getSharedPreferences("prefs20", MODE_PRIVATE);

        mTimeLeftInMillis = preferences.getLong("millisLeft1", START_TIME_IN_MILLIS);
        mTimerRunning = preferences.getBoolean("timerRunning1", false);

        updateCountDownText();
        Updatetimer();
        if (mTimerRunning) {
            mEndTime = preferences.getLong("endTime1", 0);
            // The remainder is recomputed from the saved end time rather than from millisLeft1, so
            // time spent away from the screen is counted.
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
     * Shows the balance and wires the gift button. The value shown is withdraw_amount when that is
     * non-null, otherwise sum_income, otherwise "00". It runs from onCreate, from every onResume,
     * and after a reward is collected through action 2. A repeat call replaces the click listener
     * rather than adding another.
     */
    public void GetTotalPoint()
    {


        total_point = findViewById(R.id.total_point);

        ImageView gift = findViewById(R.id.gift);

        ImageView dollarImageview=findViewById(R.id.dollarImageview);
        Glide.with(InviteFriends.this).load(R.drawable.coins).into(dollarImageview);



        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intent1 must be set before IntentActivity(0), because ActivityIntent starts it
                // once any ad is finished.
                intent1 = new Intent(InviteFriends.this, MainCards.class);
                IntentActivity(0);
            }
        });

        // A fresh Database instance is opened on each call to read the two totals.
        Database myDb = new Database(this);

        String sum_income = myDb.sum_income();
        String withdraw_amount = myDb.withdraw_amount();



        if(withdraw_amount==null){
            if (sum_income == null) {
                total_point.setText("00");
            } else {
                total_point.setText(sum_income);
            }
        }else { total_point.setText(withdraw_amount);
        }

    }

    /**
     * Builds the countdown dialog without showing it; the collect button shows it later. txt_timer
     * lives inside this dialog, which is why updateCountDownText checks it for null. The native ad
     * inside uses the same "1"/"2" network choice as the banner in onCreate.
     */
    public void CountdownDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.count_timer);
        dialog.setCanceledOnTouchOutside(false);

        Button exitButton = dialog.findViewById(R.id.exitButton);
        txt_timer = dialog.findViewById(R.id.txt_timer);

        NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.NativeAdLayout);
        //Load FB Native Ads
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {

            //Check Status Of Native Ads of Facebook
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(InviteFriends.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        }
        //Load Admob Native Ads
        else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                && SplashActivity.AdmobAdsNativeStatus.matches("0")) {
            FrameLayout adContainer = dialog.findViewById(R.id.NativeAdsFramelayout);

            AdmobAdsHelper.LoadAdmobNativeAds(InviteFriends.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), adContainer);
        }
        // Exit goes through IntentActivity(1), so an interstitial may appear before ActivityIntent
        // dismisses the dialog and finishes the screen.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentActivity(1);

            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, offering the given number of coins. Its collect
     * button becomes visible only after a ten-second countdown, and pressing it records the
     * transaction and then refreshes the balance.
     */
    public void CollectPointDialog(final int point) {
        collectDialog = new Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);
        Button collectButton = collectDialog.findViewById(R.id.collectPointButton);
         TextView message = collectDialog.findViewById(R.id.Message);
        TextView TimerText = collectDialog.findViewById(R.id.TimerText);

        CardView TimerCardview = collectDialog.findViewById(R.id.TimerCardview);

        NativeAdLayout nativeAdLayout = collectDialog.findViewById(R.id.NativeAdLayout);


        //Load FB Native Ads
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {

            //Check Status Of Native Ads of Facebook
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(InviteFriends.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        }
        //Load Admob Native Ads
        else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                && SplashActivity.AdmobAdsNativeStatus.matches("0")) {
            FrameLayout adContainer = collectDialog.findViewById(R.id.NativeAdsFramelayout);

            AdmobAdsHelper.LoadAdmobNativeAds(InviteFriends.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), adContainer);
        }

        new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Prints whole seconds after "00:0", which suits single-digit values; for example
                // 9,970 ms left gives 9 and "00:09".
                TimerText.setText("00:0" + millisUntilFinished / 1000);
            }

            // When the ten seconds run out, the timer card is hidden and the collect button shown
            // in its place.
            public void onFinish() {
                TimerCardview.setVisibility(View.GONE);
                collectButton.setVisibility(View.VISIBLE);
            }
        }.start();

        message.setText("You Collect " + point + " Coin.");

        collectDialog.show();

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Insert to Transaction History
                database.insert_trns("Invite Friends", point);

                if (collectDialog.isShowing()) {
                    collectDialog.dismiss();
                }
                // After collecting, the countdown dialog is shown so the user sees the remaining
                // cooldown.
                if (dialog != null) {
                    dialog.show();
                }
                // Action 2 ends in GetTotalPoint, so the new coins appear once any interstitial is
                // done.
                IntentActivity(2);
            }
        });


    }

    /**
     * Counts a click and decides whether to show an interstitial before running the action. Every
     * branch ends in ShowFacebookInterstitialAds, ShowAdmobInterstitialAds or ActivityIntent, and
     * both ad paths call ActivityIntent on close, failure or a load that did not take. So the
     * action always runs once the ad path finishes. Ads are considered only when countValue is a
     * multiple of DelayClickCountSplash.
     */
    private void IntentActivity(final int action) {
        ConstantClass.CountAdsClick(InviteFriends.this);
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {

            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {

                // Per-network click intervals apply only when DelayClickCountSplash is 1 and both
                // intervals are at least 1. Example with FB interval 3 and Admob interval 2:
                // countValue 6 is due on both, Admob's 2 < 3, so Facebook shows. countValue 4 is
                // due only on Admob, so Admob shows. countValue 5 matches neither and goes
                // straight to the action.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {

                    if ((FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0) && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0
                            && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        // When both networks are due on this click, Facebook is shown if the Admob
                        // interval is the smaller one and Facebook is enabled; otherwise Admob is shown.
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

                    //Alternate between Facebook and Admob by click counts
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {
                        ShowFacebookInterstitialAds(action);
                        SplashActivity.CountFBAdsClick = SplashActivity.CountFBAdsClick + 1;
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {

                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0) {
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick = SplashActivity.CountAdmobAdsClick + 1;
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
            ActivityIntent(action);
        }
    }




    /**
     * Creates an Admob interstitial with an ID taken from the list at the random index and starts
     * loading it. It shows the shared loading dialog until a callback dismisses it. The action
     * runs after the ad is closed, or straight away if loading fails or the loaded ad is not
     * ready.
     */
    private void ShowAdmobInterstitialAds(final int action) {


                mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(InviteFriends.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

                //Show Ads Loading
                ConstantClass.AdsLoadingDialog(InviteFriends.this);

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        ConstantClass.ad_load_dialog.dismiss();
                        // Clearing the field after close means a later call always creates a new
                        // interstitial.
                        mInterstitialAd = null;

                        ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);

                        ActivityIntent(action);
                    }

                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                            mInterstitialAd.show();

                            ConstantClass.ad_load_dialog.dismiss();

                        } else {

                            // A load callback with no ready ad is counted as a failure, and the
                            // action then runs with no ad.
                            ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);

                            ConstantClass.ad_load_dialog.dismiss();

                            ActivityIntent(action);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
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
                });
            }




    /**
     * Facebook counterpart of ShowAdmobInterstitialAds: it loads an interstitial from the FB ID
     * list, shows it once loaded, and runs the action after dismissal or on error. The ad is
     * destroyed in both of those cases.
     */
    private void ShowFacebookInterstitialAds(final int action) {


        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(InviteFriends.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
            interstitialAd.loadAd();

            //Show Ads Loading
            ConstantClass.AdsLoadingDialog(InviteFriends.this);

            //Set Facebook Interstitial Ads Listener
            FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The loading dialog was already dismissed in onAdLoaded, so dismissal only
                    // destroys the ad, records the impression and continues.
                    interstitialAd.destroy();

                    interstitialAd = null;

                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);

                    ActivityIntent(action);

                }

                @Override
                public void onError(Ad ad, AdError adError) {


                    // The null check covers an error arriving after the ad was already destroyed
                    // and cleared.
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
     * Carries out a navigation action after any ad: 0 opens the screen held in intent1, 1
     * dismisses the countdown dialog and closes this screen, 2 reloads the balance. Any other
     * value does nothing.
     */
    public void ActivityIntent(int action) {
        if (action == 0) {
            startActivity(intent1);
        } else if (action == 1) {
            dialog.dismiss();
            finish();
        } else if (action == 2) {
            GetTotalPoint();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refreshed on every resume, so coins earned on other screens show up here.
        GetTotalPoint();

        //Increment Live User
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
        //Decrement Live User
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);
            }
        }, 500);
    }
}
