/*
 * Runs a daily scratch-card game: onCreate reads the remaining scratch count from "mypref2",
 * resets it to 10 when the stored date differs from today, and puts a random amount from earnings
 * on the scratch view. Each reveal lowers the count, persists it and opens a claim dialog that
 * records the coins in the local Database. The last retry starts a CountDownTimer whose remaining
 * time, running flag and end time go to "prefs10" in onStop and come back in onStart. Every
 * navigation or refresh goes through IntentActivity, which may show a Facebook or AdMob
 * interstitial first and always ends in ActivityIntent with the same action code.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.cooltechworks.views.ScratchTextView;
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
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Scratch-card screen. Each reveal awards coins from a random entry of earnings while the daily
 * allowance in "left" lasts. At zero, a 6-hour countdown dialog is shown, and its state survives
 * stop and start through the "prefs10" preferences.
 */
public class Scratch_activity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this activity. Each onCreate reloads it from
     * "mypref2", which keeps a restarted instance (action 3) in step with the stored count.
     */
    public static int left;
    /**
     * The index drawn in onCreate lies between 0 and 319, so this array must keep at least 320
     * entries. Values repeat, so an amount that appears more often is more likely to be drawn.
     */
    String[] earnings = {"10", "20", "23", "27", "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35",
            "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "50", "100", "10", "20",
            "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27",
            "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21",
            "29", "35", "10", "20", "23", "27", "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35",
            "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "50", "100", "10", "20",
            "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27",
            "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21",
            "29", "35", "10", "20", "23", "27", "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35",
            "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "50", "100", "10", "20",
            "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27",
            "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21",
            "29", "35", "10", "20", "23", "27", "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35",
            "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "50", "100", "10", "20",
            "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27",
            "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21",
            "29", "35", "10", "20", "23", "27", "17", "21", "50", "100", "10", "20", "23", "27", "17", "21", "29", "35",
            "10", "20", "23", "27", "17", "21", "29", "35", "10", "20", "23", "27", "17", "21", "50", "100"};
    /**
     * Built only by CountdownDialog on the online path. Offline, this field stays null and every
     * "dialog != null" check below skips it, because the offline branch uses its own local Dialog.
     */
    Dialog dialog;
    /**
     * 6 h × 60 min × 60 s × 1000 ms = 21600000 ms. This is the cooldown length, the value a
     * finished round is reset to, and the alarm delay.
     */
    private static final long START_TIME_IN_MILLIS = 21600000;
    private CountDownTimer mCountDownTimer;
    /**
     * Remaining cooldown time. It is updated on each tick, saved in onStop and rebuilt in onStart,
     * either from the stored value or from mEndTime.
     */
    public long mTimeLeftInMillis;
    /**
     * Wall-clock time at which the running cooldown ends. onStart subtracts the current time from
     * it to learn how much ran out while the activity was stopped.
     */
    public long mEndTime;
    public boolean mTimerRunning;
    private TextView txt_timer;
    /**
     * Holds the last text built by updateCountDownText, even when that text is not shown.
     */
    private String format = "a";
    /**
     * Opened with this activity as its context when the instance is constructed. GetTotalPoint
     * reads from it and the claim button writes to it.
     */
    Database database = new Database(this);
    private TextView total_point;
    private Dialog collectDialog;
    private NativeAdLayout NativeBannerAdLayout;
    private CardView retry;
    private Button retryButton;
    private Intent intent;
    private LinearLayout header;
    /**
     * AdMob interstitial for the current ad attempt. It is replaced on each
     * ShowAdmobInterstitialAds call and cleared when closed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial for the current ad attempt. It is destroyed and cleared on dismissal
     * or error.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ConstantClass.OpenThroughSplash reports true, onCreate returns before any layout is
        // set, so none of the setup below runs.
        if (ConstantClass.OpenThroughSplash(this)) return;
        setContentView(R.layout.activity_scratch_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new PrefData(this);
        // Looked up on both paths: the retry listener below is set online and offline.
        retry = findViewById(R.id.retry);

        //*********** Internet Check ***********

        if (ConstantClass.isConnected(this)) {
            // These calls come before the ID lists below are indexed with ConstantClass's random
            // fields.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            // AdTypeSplash "1" takes the Facebook banner path and "2" the AdMob path. Each path
            // also needs its status strings to equal "0".
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }
            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                    LinearLayout bannerId = findViewById(R.id.bannerId);
                    // The AdMob banner view is created in code, given its unit ID before loading,
                    // and placed inside the bannerId container.
                    final AdView admobAdview = new AdView(Scratch_activity.this);
                    admobAdview.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    bannerId.addView(admobAdview);
                    AdmobAdsHelper.loadBanner(this, admobAdview);
                }
            }
            header = findViewById(R.id.header);
            // Builds the dialog and binds txt_timer. onStart runs after onCreate, so when it calls
            // updateCountDownText the timer text already has a view online.
            CountdownDialog();
            TextView title_main = findViewById(R.id.title_main);
            title_main.setText(MainActivity.title);
            // Hidden until the first reveal makes it visible.
            retry.setVisibility(View.INVISIBLE);
            // Fills in the coin total and wires the gift icon.
            GetTotalPoint();
        } else {
            // With no network, only this blocking dialog is shown, and its retry button is the
            // only way past it.
            View layout_nointernet = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(layout_nointernet);
            dialog.setCancelable(false);
            // This must be looked up in the inflated dialog layout, not in the activity layout.
            retryButton = layout_nointernet.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once a network is active, the retry button restarts the screen, so onCreate
                    // sets it up.
                    if (isNetworkConnected()) {
                        dialog.dismiss();
                        startActivity(getIntent());
                        finish();
                    } else {
                        TastyToast.makeText(Scratch_activity.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                }
            });
            dialog.show();
        }

        // Reset the daily scratch count when the date changes
        SharedPreferences pref2 = getSharedPreferences("mypref2", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref2.edit();
        // Compared as text with the stored date. Any difference, earlier or later, grants a new
        // allowance.
        String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // "Aa" is returned when no date has ever been stored.
        String lastDate = pref2.getString("date", "Aa");
        if (lastDate == "Aa") {
            editor.putString("date", currentDate);
            // The daily allowance is 10 scratches.
            editor.putInt("left", 10);
            // commit writes synchronously, so the value read back a few lines below is already the
            // new one.
            editor.commit();
        }
        // Any stored date other than today's, including the "Aa" default, resets the count to 10.
        if (!lastDate.equals(currentDate)) {
            editor.putString("date", currentDate);
            editor.putInt("left", 10);
            editor.commit();
        }
        // Half a second after start, the countdown dialog closes if the timer text reads
        // "00:00:00". That means the cooldown has already run out. Offline there is no dialog.
        if (dialog != null && Utils.getPref(getApplicationContext(), Utils.scratch_card, false)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (txt_timer.getText().toString().matches("00:00:00")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }, 500);
        }

        // Read after the date check, so on a new day this is 10. It is shared through the static
        // field with the reveal and retry listeners.
        left = pref2.getInt("left", -1);
        // At zero, the cooldown dialog opens at once instead of letting the user scratch.
        if (left == 0) {
            if (dialog != null) {
                dialog.show();
            }
        }
        TextView leftText = findViewById(R.id.left);
        leftText.setText(left + "");
        int min = 0;
        int max = 320;
        Random random = new Random();
        // nextInt(320 - 0) + 0 yields 0 to 319. For example, 7 selects "100" and 0 selects "10".
        int index = random.nextInt(max - min) + min;
        ScratchTextView scratchTextView = findViewById(R.id.aa);
        // The amount is fixed before scratching, and the reveal listener reads it back from the
        // view.
        scratchTextView.setText(earnings[index]);
        scratchTextView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView tv) {
                // A card revealed with no scratches left shows the cooldown dialog and awards
                // nothing.
                if (left == 0) {
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    // Decremented and committed before the claim dialog opens. Closing the screen
                    // after a reveal therefore still counts the scratch. From 10, one reveal
                    // stores 9.
                    left--;
                    editor.putInt("left", left);
                    editor.commit();
                    leftText.setText(left + "");
                    // A retry is offered only after a reveal, since the button starts hidden in
                    // onCreate.
                    retry.setVisibility(View.VISIBLE);
                    // The text is the earnings entry set before scratching, for example "23",
                    // which becomes the claim of 23.
                    String content = tv.getText().toString();
                    // This throws NumberFormatException if the text is not an integer, so earnings
                    // may only hold digit strings.
                    int claimPoint = Integer.parseInt(content);
                    CollectPointDialog(claimPoint);
                }
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView stv, float percent) {
                // While the scratch_card preference is true, any scratching brings up the
                // countdown dialog.
                if (Utils.getPref(getApplicationContext(), Utils.scratch_card, false)) {
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                // Covers the case where the count reached zero while the user is still scratching
                // the current card.
                if (left == 0) {
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final retry starts the 6-hour cooldown and schedules an alarm for the same
                // span. It also sets scratch_card, which is what lets updateCountDownText write to
                // txt_timer.
                if (left == 0) {
                    // Uses mTimeLeftInMillis as restored in onStart. After a finished round that
                    // value was reset to the full 21600000.
                    startTimer();
                    ConstantClass.setAlarmScratch(Scratch_activity.this, START_TIME_IN_MILLIS);
                    Utils.setPref(getApplicationContext(), Utils.scratch_card, true);
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    // Retrying with scratches left reopens this activity and finishes this one
                    // (action 3), which gives a fresh random value.
                    intent = new Intent(Scratch_activity.this, Scratch_activity.class);
                    // IntentActivity may show an interstitial first, but it always finishes with
                    // action 3.
                    IntentActivity(3);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves only this screen, with no ad step or dialog.
        finish();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Treats any active network as connected, with no check that it reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }

    private void startTimer() {
        // A retry while the cooldown runs starts it again from what is left: the old timer stops.
        if (mCountDownTimer != null) {
            // Without this cancel, two timers would both write mTimeLeftInMillis on each tick.
            mCountDownTimer.cancel();
        }
        // For a full round, the end time is now + 21600000 ms. onStart relies on this after a
        // restart.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        // Ticks every 1000 ms, and each tick stores the remaining time and refreshes the text.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // The last tick left mTimeLeftInMillis below 21600000, so Updatetimer takes its
                // reset branch and restores the ten scratches.
                mTimerRunning = false;
                Updatetimer();
            }
        }.start();
        // Set after start so that Updatetimer takes the display branch and does not reset.
        mTimerRunning = true;
        Updatetimer();
    }

    /**
     * When the timer is not running and less than the full span is left, the cooldown counts as
     * over. scratch_card is cleared, the time goes back to 6 hours for the next round, and the
     * ten cards come back, stored in "mypref2" and shown.
     */
    private void Updatetimer() {
        if (mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        } else {
            // At exactly the full span nothing happens. For example, a first onStart with nothing
            // stored reads 21600000, and the count stays as it is.
            if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {
                Utils.setPref(getApplicationContext(), Utils.scratch_card, false);
                mTimeLeftInMillis = START_TIME_IN_MILLIS;
                left = 10;
                // Written to the same "mypref2" key that onCreate and the reveal listener use, so
                // the next onCreate reads 10.
                getSharedPreferences("mypref2", MODE_PRIVATE).edit().putInt("left", left).commit();
                ((TextView) findViewById(R.id.left)).setText(left + "");
                updateCountDownText();
            }
        }
    }

    private void updateCountDownText() {
        // Hours left after whole days are removed. With a cooldown of 6 h or less, days are always
        // 0.
        int hour = (int) TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis) -
                (int) TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(mTimeLeftInMillis));
        // Total minutes minus whole hours in minutes. For 3725000 ms: 62 - 60 = 2.
        int minute = (int) TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) -
                (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis));
        // Total seconds minus whole minutes in seconds. For 3725000 ms: 3725 - 3720 = 5, giving
        // "01:02:05", while 21600000 gives "06:00:00".
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) -
                (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis));

        // %02d pads each part to two digits, so 0 becomes "00" and the all-zero text matches the
        // check in onCreate.
        format = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, seconds);

        // The text only reaches the dialog while scratch_card is true and the dialog exists
        // (offline it is never built). Otherwise only the format field changes.
        if (txt_timer != null && Utils.getPref(getApplicationContext(), Utils.scratch_card, false)) {
            txt_timer.setText(format);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved on every stop. onStart reads the same three keys with defaults of full time, not
        // running and 0.
        SharedPreferences prefs = getSharedPreferences("prefs10", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("millisLeft1", mTimeLeftInMillis);
        editor.putBoolean("timerRunning1", mTimerRunning);
        editor.putLong("endTime1", mEndTime);
        // apply writes asynchronously. The values are still in memory when onStart reads them
        // again in this process.
        editor.apply();
        if (mCountDownTimer != null) {
            // No ticks run while the activity is stopped. onStart rebuilds the remaining time from
            // the stored end time.
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs10", MODE_PRIVATE);
        // The full 21600000 ms is used when nothing has been saved yet.
        mTimeLeftInMillis = prefs.getLong("millisLeft1", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunning1", false);
        updateCountDownText();
        // When the stored state says not running with less than the full span left, this resets
        // the round and restores ten scratches.
        Updatetimer();
        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTime1", 0);
            // Time spent away is subtracted. For example, an end time 7200000 ms from now leaves
            // "02:00:00".
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
            // The cooldown expired while the activity was stopped. Setting zero and not running
            // makes Updatetimer reset the round, since 0 < 21600000.
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();
                Updatetimer();
            } else {
                // Restarts the countdown from the remaining time and recomputes mEndTime from it.
                startTimer();
            }
        }
    }

    public void GetTotalPoint() {
        total_point = findViewById(R.id.total_point);
        ImageView dollarImageview = findViewById(R.id.dollarImageview);
        // Glide loads the coin drawable into the icon each time the total is refreshed.
        Glide.with(this).load(R.drawable.coins).into(dollarImageview);
        ImageView gift = findViewById(R.id.gift);
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action 0 opens MainCards without finishing this screen.
                intent = new Intent(Scratch_activity.this, MainCards.class);
                IntentActivity(0);
            }
        });
        // Both sums come back as strings. A null from either is handled below.
        String income = database.sum_income();
        String withdraw = database.withdraw_amount();
        // When a withdraw amount exists it is shown and the income is ignored. With neither value,
        // the total shows "00".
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
     * Shows the won amount in a dialog that cannot be cancelled. The claim button appears only
     * after a 10-second countdown. Claiming records the points and refreshes the total through
     * action 2.
     */
    public void CollectPointDialog(final int point) {
        // A new dialog is built for each reveal. The field refers to the latest one, which the
        // claim listener dismisses.
        collectDialog = new Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);
        final Button claim;
        final TextView Message;
        CardView TimerCardview;
        TextView TimerText;
        NativeAdLayout nativeAdLayout;
        claim = collectDialog.findViewById(R.id.collectPointButton);
        Message = collectDialog.findViewById(R.id.Message);
        TimerText = collectDialog.findViewById(R.id.TimerText);
        TimerCardview = collectDialog.findViewById(R.id.TimerCardview);
        nativeAdLayout = collectDialog.findViewById(R.id.NativeAdLayout);
        // Uses the same ad choice as the banner in onCreate, but loads a native ad into the
        // dialog's own layouts.
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(Scratch_activity.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {
                FrameLayout AdFrameLayout = collectDialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(Scratch_activity.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), AdFrameLayout);
            }
        }
        // Runs 10000 ms with 1000 ms ticks. The claim button appears only when it finishes, so the
        // dialog cannot be left for about ten seconds.
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                // l / 1000 truncates, so about 9999 ms shows "00:09". The fixed "00:0" prefix fits
                // the single-digit values this countdown produces.
                TimerText.setText("00:0" + (l / 1000));
            }

            @Override
            public void onFinish() {
                TimerCardview.setVisibility(View.GONE);
                claim.setVisibility(View.VISIBLE);
            }
        }.start();
        Message.setText("You Collect " + point + " Coin.");
        collectDialog.show();
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transaction is written before the dialog closes and before any ad. The total
                // refresh in action 2 then includes it.
                database.insert_trns("Scratch", point);
                if (collectDialog.isShowing()) {
                    collectDialog.dismiss();
                }
                // Action 2 only calls GetTotalPoint again. The user stays on this screen.
                IntentActivity(2);
            }
        });

    }

    /**
     * Builds the cooldown dialog and binds txt_timer. Its exit button finishes the activity
     * through action 1, possibly after an interstitial.
     */
    public void CountdownDialog() {
        // Unlike the claim dialog, this one is left cancelable, so back or an outside touch closes
        // it.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.count_timer);
        Button exitButton;
        NativeAdLayout nativeAdLayout;

        exitButton = dialog.findViewById(R.id.exitButton);
        // The timer text lives inside this dialog, so updateCountDownText can only show time on
        // screen after this line has run.
        txt_timer = dialog.findViewById(R.id.txt_timer);
        nativeAdLayout = dialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {
            if (SplashActivity.FBAdsNativeStatus.matches("0")) {
                FacebookAdsHelper.loadNativeAd(Scratch_activity.this, nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
            if (SplashActivity.AdmobAdsNativeStatus.matches("0")) {
                FrameLayout AdFrameLayout = dialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(Scratch_activity.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom), AdFrameLayout);
            }
        }
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action 1 dismisses this dialog and finishes the activity.
                IntentActivity(1);

            }
        });
    }

    /**
     * Decides whether to show an interstitial before the action given here. Every path ends in
     * ActivityIntent(action), either directly or from an ad callback. DelayClickCountSplash must be
     * nonzero or the modulo throws.
     */
    private void IntentActivity(int action) {
        // Called before ConstantClass's countValue is read below.
        ConstantClass.CountAdsClick(this);
        // Ads are considered only on every DelayClickCountSplash-th click. For example, with 3,
        // clicks 3, 6 and 9 pass and all others go straight to ActivityIntent.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {
            // The detailed per-network rules apply only when both AdsChangeClickSplash and
            // DelayDayCountSplash are 0. Otherwise only the ad type decides.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {
                // This branch needs both per-network delays to be at least 1, since they are used
                // as divisors below.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 &&
                            SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        // When both networks are due on this click, Facebook is shown if the AdMob
                        // delay is smaller and Facebook is enabled, and AdMob otherwise.
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 &&
                            SplashActivity.FBAdsStatusSplash.matches("0")) {
                        if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0
                                && (SplashActivity.AdmobAdsStatusSplash.matches("0"))) {
                            ShowAdmobInterstitialAds(action);
                        } else {
                            ShowFacebookInterstitialAds(action);
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && (SplashActivity.AdmobAdsStatusSplash.matches("0"))) {
                        if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 &&
                                SplashActivity.FBAdsStatusSplash.matches("0")) {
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
                        // Example with FBAdsShowClickSplash 2: the counter goes from 1 to 2, then
                        // to 3 on the next ad, which exceeds 2 and hands the turn to AdMob by
                        // setting its counter to 1.
                        SplashActivity.CountFBAdsClick++;
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0) {
                        ShowAdmobInterstitialAds(action);
                        // Mirrors the Facebook run. Once the AdMob counter passes
                        // AdmobAdsShowClickSplash, the turn goes back to Facebook.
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
            ActivityIntent(action);
        }
    }

    private void ShowAdmobInterstitialAds(final int action) {
        // A new interstitial is created for each call with an ID picked from the AdMob list.
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The loading dialog stays up until one of the callbacks below dismisses it.
        ConstantClass.AdsLoadingDialog(this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                // Navigation continues only after the user closes the ad.
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    // Counted as a failure, and the user continues without an ad.
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                // A failed load still performs the pending action, so the user is not left stuck.
                ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                // Only counted. Navigation waits for onAdClosed.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }
        });
    }

    private void ShowFacebookInterstitialAds(final int action) {
        // Same flow as the AdMob variant. The ad is destroyed after it is dismissed or fails, and
        // navigation then continues with the same action.
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Destroyed before navigating, and the field is cleared so onError will not
                // destroy it a second time.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                // The pending action runs only after the user dismisses the ad.
                ActivityIntent(action);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                // Both load and show errors end in the pending action.
                ActivityIntent(action);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown only if it is still held and reports as loaded. Otherwise it is
                // counted as failed and navigation goes ahead.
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
                // Only counted. Navigation waits for dismissal or an error.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsClick);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Actions: 0 opens intent, 1 closes the countdown dialog and finishes, 2 refreshes the points
     * total, 3 opens intent and finishes. Actions 0 and 3 need intent set beforehand.
     */
    public void ActivityIntent(int action) {
        if (action == 0) {
            startActivity(intent);
        } else if (action == 1) {
            // Action 1 is requested only from the countdown dialog's exit button, which
            // CountdownDialog creates, so the field is set here.
            dialog.dismiss();
            finish();
        } else if (action == 2) {
            // Re-reads the database after the claim insert so that the new coins appear in the
            // total.
            GetTotalPoint();
        } else if (action == 3) {
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the total on every return to this screen, for example after MainCards.
        GetTotalPoint();

        // Reports the user as live after 1000 ms. onPause reports not live after 500 ms.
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

                // Pausing clears the live flag. A quick resume sets it again later, because its
                // delay is longer.
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser, false);
            }
        }, 500);
    }

}
