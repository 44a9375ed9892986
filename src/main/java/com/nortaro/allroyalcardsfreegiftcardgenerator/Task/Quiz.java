/*
 * Runs the quiz landing screen: it shows a banner ad, an image slider and the user's point total
 * from the local database, and allows play only outside a two-hour cooldown. Pressing play starts
 * a CountDownTimer, schedules an alarm and sets the quiz_timer preference; while that flag is set,
 * opening the screen or pressing play shows a non-cancelable dialog with the remaining time
 * instead. The timer's remaining time, running state and end time are saved in the "prefs5"
 * preferences in onStop and rebuilt from the wall clock in onStart. Navigation from the play,
 * quit, exit and gift handlers goes through IntentActivity, which may show a Facebook or Admob
 * interstitial first, and ActivityIntent performs the move once that ad path ends.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.nortaro.allroyalcardsfreegiftcardgenerator.Quiz.Questions;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Utils;
import com.sdsmdg.tastytoast.TastyToast;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Quiz extends AppCompatActivity {
    private LinearLayout header;
    /**
     * Admob interstitial for the current attempt; replaced on each ShowAdmobInterstitialAds call
     * and cleared after the ad closes.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial for the current attempt; destroyed and nulled after dismissal or
     * error.
     */
    private InterstitialAd interstitialAd;
    private ImageView quiz_banner;
    private FrameLayout frame;
    private CardView playGame;
    private CardView quit;
    /**
     * Cooldown length: 7,200,000 ms is two hours, which updateCountDownText shows as "02:00:00".
     */
    private static final long START_TIME_IN_MILLIS = 7200000;
    private TextView total_point,txt_timer;
    private ImageView quizIcon;
    Dialog countdownDialog;
    Dialog playCountdownDialog;
    Dialog openCountdownDialog;
    private Button exitButton, retryButton;
    /**
     * Overwritten with the "hh:mm:ss" text on every updateCountDownText call.
     */
    private String timeLeftFormatted = "a";
    private NativeAdLayout NativeBannerAdLayout;
    private Thread thread;
    private LinearLayout buttonn;
    private LinearLayout buttonn2;
    /**
     * Cancelled in onStop and recreated by startTimer when onStart finds time remaining.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Timer state shared by startTimer, Updatetimer and the lifecycle methods; mEndTime is the
     * wall-clock finish in ms, which lets onStart recompute mTimeLeftInMillis after the screen was
     * stopped.
     */
    public boolean mTimerRunning;
    public long mEndTime;
    public long mTimeLeftInMillis;
    private int quizzesLeft;
    /**
     * Destination for action 2 of ActivityIntent; set just before each IntentActivity(2) call, to
     * Questions by the play button and to MainCards by the gift icon.
     */
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, onCreate stops before setContentView, so no view or dialog field
        // here is set; txt_timer stays null and updateCountDownText then writes nothing.
        if (ConstantClass.OpenThroughSplash(this)) return;
        setContentView(R.layout.activity_quiz1);
        new PrefData(this);
        if(ConstantClass.isConnected(Quiz.this)){
            // These run before the ID list lookups below, which index each list by ConstantClass's
            // random fields.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            // AdType "1" selects Facebook and "2" Admob; an ad loads only when the matching status
            // strings equal "0".
            if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")){
                if(SplashActivity.FBAdsNativeBannerStatus.matches("0")){
                    //Load Facebook Native Banner Ad
                    FacebookAdsHelper.LoadNativeBannerAd(this,NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }
            }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                    && SplashActivity.AdmobAdsBannerStatus.matches("0")){
                //Load Admob Banner Ads
                LinearLayout adContainer = findViewById(R.id.bannerId);
                // The AdView is built in code and given its unit id before it is attached and
                // loaded.
                AdView adView = new AdView(this);
                adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                adContainer.addView(adView);
                AdmobAdsHelper.loadBanner(this,adView);
            }
            // Sets the coin image, the gift click handler and a first point total.
            GetTotalPoint();
            TextView title_main=findViewById(R.id.title_main);
            title_main.setText(MainActivity.title);
            quizIcon=findViewById(R.id.quiz);
            header=findViewById(R.id.header);
            quiz_banner=findViewById(R.id.quiz_banner);
            frame=findViewById(R.id.frame);
            countdownDialog = new Dialog(Quiz.this);
            countdownDialog.setContentView(R.layout.count_timer);
            countdownDialog.setCancelable(false);

            SliderView sliderView = findViewById(R.id.imageSlider);
            SliderAdapterExample adapter = new SliderAdapterExample(this);

            sliderView.setSliderAdapter(adapter);
            sliderView.setIndicatorAnimation(IndicatorAnimations.DROP);
            sliderView.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
            sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
            sliderView.setIndicatorSelectedColor(Color.WHITE);
            sliderView.setIndicatorUnselectedColor(Color.GRAY);
            sliderView.setScrollTimeInSec(2);
            sliderView.startAutoCycle();
            sliderView.setCircularHandlerEnabled(true);

            Glide.with(Quiz.this)
                    .load(R.drawable.quiz_back_back)
                    .into(quiz_banner);
            Glide.with(Quiz.this)
                    .load(R.drawable.icon_quiz)
                    .into(quizIcon);
            // txt_timer first points at this dialog's text view; each dialog shown below reassigns
            // it, so the countdown writes into the latest one.
            exitButton = countdownDialog.findViewById(R.id.exitButton);
            txt_timer = countdownDialog.findViewById(R.id.txt_timer);

            // The quiz_timer flag stays true while a cooldown runs, so opening the screen during
            // it shows this non-cancelable dialog at once; its exit button leaves through action
            // 0, which dismisses this dialog.
            if(Utils.getPref(getApplicationContext(), Utils.quiz_timer,false)){
                openCountdownDialog = new Dialog(Quiz.this);
                openCountdownDialog.setContentView(R.layout.count_timer);
                openCountdownDialog.setCancelable(false);
                Button exitbtn = openCountdownDialog.findViewById(R.id.exitButton);
                //Facebook Native Ad
                NativeAdLayout nativeAdLayout = openCountdownDialog.findViewById(R.id.NativeAdLayout);
                if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")){
                    if(SplashActivity.FBAdsNativeStatus.matches("0")){
                        FacebookAdsHelper.loadNativeAd(this,nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
                    }
                }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                        && SplashActivity.AdmobAdsNativeStatus.matches("0")){
                    //Admob Native Ad
                    FrameLayout frameLayout = openCountdownDialog.findViewById(R.id.NativeAdsFramelayout);
                    AdmobAdsHelper.LoadAdmobNativeAds(Quiz.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom),frameLayout);
                }
                // Assigned here so ticks from the timer that onStart resumes update this dialog's
                // text.
                txt_timer = openCountdownDialog.findViewById(R.id.txt_timer);
                openCountdownDialog.show();
                exitbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentActivity(0);
                    }
                });
            }

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playGame = findViewById(R.id.playGame);
            quit = findViewById(R.id.quit);
            total_point = findViewById(R.id.total_point);
            Database data = new Database(this);
            String income = data.sum_income();
            String withdraw = data.withdraw_amount();
            // A non-null withdraw amount takes precedence over the income sum; "00" shows only
            // when both are null.
            if (withdraw == null) {
                if (income == null) {
                    total_point.setText("00");
                } else {
                    total_point.setText(income);
                }
            } else {
                total_point.setText(withdraw);
            }

            /* Stores the date of the last visit and the quizzes left for that day */

            String today;
            // The "QuizLeft" preferences keep the last visit date under "date" and the quizzes
            // allowed for that day under "left".
            final SharedPreferences myprefs = getSharedPreferences("QuizLeft", Context.MODE_PRIVATE);
            final SharedPreferences.Editor prefsEditor = myprefs.edit();

            // Dates are compared as day strings in the default time zone, so the allowance changes
            // when the local calendar day changes.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("dd-MM-yyyy");
            today = timeStampFormat.format(new Date());
            // savedDate keeps the value read here, so the writes below do not change the
            // comparison. Trace: on the first visit savedDate is "Aa", which differs from today,
            // so "left" ends at 1; a second visit the same day matches today and sets it to 0; the
            // first visit on a later day stores the new date and 1 again.
            String savedDate = myprefs.getString("date", "Aa");
            if (savedDate == "Aa") {
                prefsEditor.putString("date", today);
                prefsEditor.putInt("left", 1);
                prefsEditor.commit();
            }

            /* Same date: no quiz left. Otherwise store today's date and allow one quiz. */
            if (savedDate.equals(today)) {
                prefsEditor.putInt("left", 0);
                prefsEditor.commit();

            } else {
                prefsEditor.putString("date", today);
                prefsEditor.putInt("left", 1);
                prefsEditor.commit();
            }
            // The -1 default is not reached here because "left" was committed just above.
            quizzesLeft = myprefs.getInt("left", -1);

            playGame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read again on each click from the same preferences.
                    quizzesLeft = myprefs.getInt("left", 0);
                    /* While the quiz timer is running show the countdown dialog,
                     * otherwise start the timer and open the questions.
                     */
                    if(Utils.getPref(getApplicationContext(), Utils.quiz_timer,false)){
                        // A fresh dialog is built on each click while the cooldown runs; txt_timer
                        // is pointed at it so the running timer updates its text, and its exit
                        // button uses action 1, which dismisses this dialog.
                        playCountdownDialog = new Dialog(Quiz.this);
                        playCountdownDialog.setContentView(R.layout.count_timer);
                        playCountdownDialog.setCancelable(false);
                        Button exitbtn = playCountdownDialog.findViewById(R.id.exitButton);
                        txt_timer = playCountdownDialog.findViewById(R.id.txt_timer);
                        NativeAdLayout nativeAdLayout = playCountdownDialog.findViewById(R.id.NativeAdLayout);
                        if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")){
                            if(SplashActivity.FBAdsNativeStatus.matches("0")){
                                FacebookAdsHelper.loadNativeAd(Quiz.this,nativeAdLayout, SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
                            }
                        }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                                && SplashActivity.AdmobAdsNativeStatus.matches("0")){
                            FrameLayout frameLayout = playCountdownDialog.findViewById(R.id.NativeAdsFramelayout);
                            AdmobAdsHelper.LoadAdmobNativeAds(Quiz.this, SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom),frameLayout);
                        }
                        playCountdownDialog.show();
                        exitbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentActivity(1);
                            }
                        });
                    }else {
                        // startTimer counts down from mTimeLeftInMillis, which onStart leaves at
                        // two hours whenever no countdown was running, and the alarm uses the same
                        // length. The flag is set only after startTimer, so the text update inside
                        // startTimer writes nothing and later ticks fill txt_timer.
                        quizzesLeft = myprefs.getInt("left", 0);
                        startTimer();
                        ConstantClass.setAlarmQuiz(Quiz.this, START_TIME_IN_MILLIS);
                        Utils.setPref(getApplicationContext(), Utils.quiz_timer,true);
                        // Questions opens through action 2, possibly after an interstitial.
                        Quiz.this.intent = new Intent(Quiz.this, Questions.class);
                        IntentActivity(2);
                    }
                }
            });
            quit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 3 only finishes this screen, possibly after an interstitial.
                    IntentActivity(3);
                }
            });


        }else {
            // Offline, only this dialog is shown and none of the views or listeners above are set
            // up. Once any active network exists, retry closes the dialog and restarts the screen.
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            final Dialog dialog = new Dialog(Quiz.this);
            dialog.setContentView(view);
            dialog.setCancelable(false);

            retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isNetworkConnected())
                    {
                        dialog.dismiss();
                        // Relaunching with the same intent and finishing this instance runs
                        // onCreate again, now with a network present.
                        startActivity(getIntent());
                        finish();
                    }
                    else
                    {
                        Toast toast= TastyToast.makeText(Quiz.this,"Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            dialog.show();
        }
    }
    /**
     * True whenever the system reports an active network, without checking that it is actually
     * connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Records the wall-clock end first so onStop can save it, then ticks every 1000 ms, storing
     * the remaining time and refreshing the text. Example: with 7,200,000 ms left, mEndTime is the
     * current time plus two hours.
     */
    public void startTimer() {
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // The running flag is cleared before Updatetimer, which then clears quiz_timer and
                // refills the time.
                mTimerRunning = false;
                Updatetimer();
            }
        }.start();

        // Set after start() so the following Updatetimer takes its running branch and refreshes
        // the text.
        mTimerRunning = true;
        Updatetimer();


    }

    /**
     * While running it only refreshes the text. When stopped with less than the full two hours
     * left, it clears the quiz_timer flag, so play is allowed again, and refills
     * mTimeLeftInMillis; the flag is cleared before the text update, so that update writes
     * nothing. A stopped timer already at two hours is left alone.
     */
    private void Updatetimer() {
        if (mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        } else {
            if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {
                Utils.setPref(getApplicationContext(), Utils.quiz_timer,false);
                mTimeLeftInMillis = START_TIME_IN_MILLIS;

                updateCountDownText();

            }
        }
    }

    /**
     * Splits mTimeLeftInMillis into hours below 24, minutes and seconds by subtracting the next
     * larger unit, truncating the rest. Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes
     * and 3,725 − 3,720 = 5 seconds, "01:02:05"; 7,200,000 ms gives "02:00:00".
     */
    private void updateCountDownText() {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis) -
                (int) TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(mTimeLeftInMillis));
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) -
                (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) -
                (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis));
        timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);


        // Text is written only while the quiz_timer flag is set and a countdown dialog exists (none
        // offline). It goes to whichever dialog's txt_timer was assigned last.
        if(txt_timer != null && Utils.getPref(getApplicationContext(), Utils.quiz_timer,false)){
            txt_timer.setText(timeLeftFormatted);
        }



    }

    /**
     * Saves the state to "prefs5" under the keys onStart reads, then cancels the timer so it does
     * not tick while the screen is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences prefs = getSharedPreferences("prefs5", MODE_PRIVATE);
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
     * Restores the saved remaining time, two hours by default, and the running flag, then lets
     * Updatetimer handle a stopped timer. A running timer is resumed from its saved end time
     * rather than from the saved remaining time.
     */
    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("prefs5", MODE_PRIVATE);

        mTimeLeftInMillis = prefs.getLong("millisLeft1", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunning1", false);

        updateCountDownText();
        Updatetimer();

        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTime1", 0);
            // Example: a timer saved with endTime1 at stop time plus 600,000 ms and resumed
            // 100,000 ms later gets 500,000 ms and restarts.
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();


            // A passed end time is clamped to 0 and treated as finished, so Updatetimer clears
            // quiz_timer and refills two hours.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Called from onCreate and again in onResume, so the total reflects database changes made on
     * other screens; a gift tap goes to MainCards through action 2.
     */
    public void GetTotalPoint(){
        total_point=findViewById(R.id.total_point);
        ImageView gift=findViewById(R.id.gift);
        ImageView dollarImg = findViewById(R.id.dollarImageview);
        Glide.with(Quiz.this)
                .load(R.drawable.coins)
                .into(dollarImg);
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quiz.this.intent = new Intent(Quiz.this, MainCards.class);
                IntentActivity(2);
            }
        });

        Database data=new Database(this);
        String income=data.sum_income();
        String withdraw=data.withdraw_amount();
        if(withdraw==null){
            if(income==null){
                total_point.setText("00");
            }else {
                total_point.setText(income);
            }

        }else {
            total_point.setText(withdraw);
        }
    }
    /**
     * Counts the click, then picks an interstitial path; each path ends in ActivityIntent(action),
     * either at once or from an ad callback. An ad can appear only when countValue is a multiple
     * of DelayClickCountSplash, which must not be 0 or the modulo throws ArithmeticException; with
     * 3, clicks where countValue is 3, 6 or 9 can show one and all others navigate directly.
     */
    private void IntentActivity(int action){
        //For Manage Ads Click
        ConstantClass.CountAdsClick(Quiz.this);
        if(FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0){
            // With click-based switching and the day delay both 0 the per-source rules below
            // apply; otherwise a single source is chosen by AdType.
            if(SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0){
                // This branch needs DelayClickCountSplash of 1, so every click reaches it and each
                // source's own interval decides. Example with Facebook interval 2 and Admob
                // interval 3, both enabled: countValue 6 makes both due and, as 3 is not less than
                // 2, shows Admob; 4 shows Facebook; 3 shows Admob; 5 shows none.
                if(SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1
                        && SplashActivity.AdmobAdsDelayClickSplash >= 1){
                    // Both interval divisors are at least 1 here, so the modulo checks cannot
                    // divide by zero. When both sources are due and Admob is enabled, a shorter
                    // Admob interval shows Facebook if it is enabled; otherwise Admob is shown.
                    if((FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0) && (FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0)
                            && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                        if(SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }else if(SplashActivity.FBInstAdsStatus.matches("0")
                            && (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0) && SplashActivity.FBAdsStatusSplash.matches("0")){
                        if(SplashActivity.AdmobInstAdsStatus.matches("0")
                                && (FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0) && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                            ShowAdmobInterstitialAds(action);
                        }else {
                            ShowFacebookInterstitialAds(action);
                        }
                    }else if(SplashActivity.AdmobInstAdsStatus.matches("0")
                            && (FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0) && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                        if(SplashActivity.FBInstAdsStatus.matches("0")
                                && (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0) && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }else {
                        ActivityIntent(action);
                    }
                }else if(SplashActivity.AdmobAdsShowClickSplash != 0
                        && SplashActivity.FBAdsShowClickSplash != 0){
                    //Alternate between Facebook and Admob ads
                    if(SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")
                            && (SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash) && SplashActivity.CountFBAdsClick > 0){
                        //Facebook Ads Display
                        ShowFacebookInterstitialAds(action);
                        // The counter advances when the ad is requested, whether it later shows or
                        // fails.
                        SplashActivity.CountFBAdsClick++;
                        if(SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash){
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    }else if(SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                            && (SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash) && SplashActivity.CountAdmobAdsClick > 0){
                        //Admob Ads Display
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;
                        if(SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash){
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    }else {
                        ActivityIntent(action);
                    }
                }else if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0")
                        && SplashActivity.FBAdsStatusSplash.matches("0")){
                    //Facebook Ads Display
                    ShowFacebookInterstitialAds(action);
                }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0")
                        && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                    //Admob Ads Display
                    ShowAdmobInterstitialAds(action);
                }else {
                    ActivityIntent(action);
                }
            }else if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0")
                    && SplashActivity.FBAdsStatusSplash.matches("0")){
                //Facebook Ads Display
                ShowFacebookInterstitialAds(action);
            }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0")
                    && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                //Admob Ads Display
                ShowAdmobInterstitialAds(action);
            }else {
                ActivityIntent(action);
            }
        }else {
            ActivityIntent(action);
        }
    }
    /**
     * Builds a new interstitial for a random Admob unit id, requests it and shows the loading
     * dialog. A close, a load failure or a loaded ad that is not ready dismisses the dialog and
     * calls ActivityIntent; a ready ad is shown and navigation waits for onAdClosed. Each outcome
     * and click is counted through CalculateImpression.
     */
    private void ShowAdmobInterstitialAds(int action){
        //Admob Ad Load
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(this,
                SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        ConstantClass.AdsLoadingDialog(Quiz.this);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                // The same action code passed in is carried through, so the user lands where the
                // original click pointed.
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                if(mInterstitialAd.isLoaded() && mInterstitialAd != null){
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    //Admob Failed Impression
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobAdsFailed);
                    //Failed To Load Ads
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                //Admob Failed Impression
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobAdsFailed);
                //Failed To Load Ads
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }
            @Override
            public void onAdClicked() {
                //Admob Ads Click Impression
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }
        });
    }
    /**
     * Same flow with a Facebook interstitial: dismissal and error navigate, onAdLoaded shows the
     * ad or navigates when it is not loaded, and the ad is destroyed before the field is nulled
     * after dismissal or error.
     */
    private void ShowFacebookInterstitialAds(int action){
        //Facebook Initailization
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(this,
                SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(Quiz.this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(interstitialAd != null){
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                //Facebook Failed Impression
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsFailed);
                //Failed To Load Ads
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The null check comes first so a cleared field does not throw.
                if ((interstitialAd != null) && interstitialAd.isAdLoaded()){
                    //Facebook Show Ads Call
                    interstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                }else {
                    //Facebook Failed Impression
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsFailed);
                    //Failed To Load Ads
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                //Facebook Ads Click Impression
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsClick);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
    /**
     * Codes 0 and 1 close the countdown dialog they came from and finish. Code 2 starts the stored
     * intent and finishes, and code 3 only finishes. Code 0 needs openCountdownDialog and code 1
     * needs playCountdownDialog to exist, and code 2 needs intent to have been set.
     */
    public void ActivityIntent(int action){
        if(action == 0){
            openCountdownDialog.dismiss();
            finish();
        }else if(action == 1){
            playCountdownDialog.dismiss();
            finish();
        }else if(action == 2) {
            startActivity(intent);
            finish();
        }else if(action == 3) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the points each time the screen returns to the foreground.
        super.onResume();
        GetTotalPoint();
        // Posted to a handler on the main thread, this marks the user live one second after
        // resuming; onPause posts the opposite report after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName,ConstantClass.LiveUser,true);
            }
        },1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName,ConstantClass.LiveUser,false);
            }
        },500);
    }
}
