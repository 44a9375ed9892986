/*
 * Runs a timed multiple-choice quiz screen: when connected, it loads questions through
 * TriviaQuizHelper, shuffles them and steps through them by the index qid, showing each one with a
 * 20-second countdown and a circular progress ring. The four answer handlers compare the chosen
 * option's text with the stored answer. A correct answer opens a dialog whose Next button goes
 * through IntentActivity(1), which may show an interstitial before ActivityIntent advances qid and
 * records a 50-coin entry in the local Database. Wrong answers spend chances, and running out of
 * chances, time or questions leads through IntentActivity(0) to another screen. Without a
 * connection, only a retry dialog is built.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Quiz;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.anupamchugh.smoothcountdown.SmoothCircularProgressView;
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
import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.Collections;
import java.util.List;

import static com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity.*;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass.*;

public class Questions extends AppCompatActivity {

    /**
     * Millisecond multiplier for the countdown, so 22 * ONE_SECOND_IN_MS gives a 22000 ms timer
     * with 1000 ms ticks.
     */
    private static final int ONE_SECOND_IN_MS = 1000;
    private TextView questionText, timeText, resultText, total_point;
    private Button buttonA, buttonB, buttonC, buttonD, retryButton, buttonNext;

    /**
     * Index into list of the question on screen. Only ActivityIntent(1) increments it, and the
     * answer handlers compare it with list.size() - 1 to tell whether the last question has been
     * answered.
     */
    int qid = 0;
    /**
     * Always list.get(qid). updateQueAndOptions reads it, so it must be set before that call.
     */
    TriviaQuestion currentQuestion;
    List<TriviaQuestion> list;

    /**
     * Source of the question rows loaded into list in onCreate.
     */
    private TriviaQuizHelper triviaQuizHelper;
    SmoothCircularProgressView smoothCircularProgressView;
    CountDownTimer countDownTimer;
    /**
     * Target screen set by gameWon, gameLostPlayAgain or timeUp just before IntentActivity(0).
     * ActivityIntent(0) may start it later from an ad callback, so it must be assigned before
     * routing.
     */
    private Intent intent;
    /**
     * Seconds shown in timeText. Each new question resets it to 20, and each tick decrements it;
     * the tick that takes it to -1 marks time up.
     */
    int timeValue = 20;
    /**
     * Built fresh by correctDialog for each correct answer. ActivityIntent(1) dismisses it, and
     * onRestart checks whether it is showing.
     */
    private Dialog dialogCorrect;
    int coinValue = 0;


    /**
     * Created with the activity and used as the store behind the balance display (sum_income,
     * withdraw_amount) and for the coin entries added on each correct answer.
     */
    final Database database = new Database(Questions.this);
    /**
     * Wrong answers allowed while chance > 0. Each one shows the current count and then decrements
     * it, so starting at 3 the messages read 3, 2 and 1, and the fourth wrong answer opens
     * PlayAgain.
     */
    int chance = 3;

    /**
     * Facebook and Admob interstitials being loaded or shown. The Show methods set them, and their
     * close or error callbacks clear them.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private NativeAdLayout NativeBannerAdLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions25);


        // Hides the status bar for the whole quiz.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new PrefData(this);



        // The whole quiz, including views, timer and questions, is built only on this branch.
        if (isConnected(this)) {

            // Called before the banner code below, which indexes the ID lists with
            // FBNativeBannerRandom and AdmobBannerRandom.
            GetRandomFacebookAds();
            GetRandomAdmobAds();

            // Facebook Native Banner Ads
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            // AdTypeSplash "1" chooses the Facebook native banner and "2" the Admob banner. In
            // each case the banner loads only when the matching status flags read "0".
            if (AdTypeSplash.matches("1") && FBAdsStatusSplash.matches("0")) {
                if (FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(this, NativeBannerAdLayout, FBNativeBannerIDList.get(FBNativeBannerRandom));
                }
            }
            else if (AdTypeSplash.matches("2") && AdmobAdsStatusSplash.matches("0")) {
                if (AdmobAdsBannerStatus.matches("0")) {
                    // The Admob banner view is built in code, given its unit ID, and added to the
                    // bannerId container before it loads.
                    LinearLayout layout = findViewById(R.id.bannerId);
                    AdView adView = new AdView(this);
                    adView.setAdUnitId(AdmobBannerIDList.get(AdmobBannerRandom));
                    layout.addView(adView);
                    AdmobAdsHelper.loadBanner(this, adView);
                }
            }



            smoothCircularProgressView = findViewById(R.id.smoothCircularProgress);
            ImageView dollar = findViewById(R.id.dollarImageview);
            // Glide loads the coins drawable into the dollar image.
            Glide.with(this).load(R.drawable.coins).into(dollar);


            questionText = findViewById(R.id.triviaQuestion);
            buttonA = findViewById(R.id.buttonA);
            buttonB = findViewById(R.id.buttonB);
            buttonC = findViewById(R.id.buttonC);
            buttonD = findViewById(R.id.buttonD);
            timeText = findViewById(R.id.timeText);
            resultText = findViewById(R.id.resultText);
            total_point = findViewById(R.id.total_point);


            // The balance shown prefers the withdraw amount, then the income sum, then "00" when
            // both are null. For example, amount null with sum "150" shows 150. The same rule is
            // repeated in updateQueAndOptions and ActivityIntent.
            String sum = database.sum_income();
            String amount = database.withdraw_amount();
            if (amount == null) {
                if (sum == null) {
                    total_point.setText("00");
                } else {
                    total_point.setText(sum);
                }
            } else {
                total_point.setText(amount);
            }

            // Open Database
            triviaQuizHelper = new TriviaQuizHelper(this);

            // Add All Question and Answer to ArrayList from Database
            triviaQuizHelper.getWritableDatabase();
            // The table is filled through allQuestion only when it returns no questions, so later
            // visits reuse the stored rows.
            if (triviaQuizHelper.getAllOfTheQuestions().size() == 0) {
                triviaQuizHelper.allQuestion();
            }
            // Read again after seeding so the new rows are included. list.get(qid) below needs at
            // least one question.
            list = triviaQuizHelper.getAllOfTheQuestions();

            // Shuffle Question For Every Time Same Question not display
            Collections.shuffle(list);

            // First Question Display
            currentQuestion = list.get(qid);

            // Each tick shows timeValue and then decrements it, so the display runs from 20 down
            // to 0. The tick that drops it to -1 writes Time Up and disables the answers, and
            // onFinish at the 22-second mark moves on to Time_Up.
            countDownTimer = new CountDownTimer(22 * ONE_SECOND_IN_MS, ONE_SECOND_IN_MS) {
                public void onTick(long millisUntilFinished) {
                    timeText.setText(timeValue + "\"");
                    timeValue--;
                    if (timeValue == -1) {
                        resultText.setText("Time Up");
                        disableButton();
                    }
                }

                public void onFinish() {
                    timeUp();
                }
            }.start();


            // Shows the first question. This also cancels and restarts the timer just started, so
            // the countdown begins from here.
            updateQueAndOptions();
        } else {
            // Without a connection none of the quiz views or the timer are set up. The null checks
            // on countDownTimer in the lifecycle methods depend on this. Retry once online restarts
            // the screen, which then builds the quiz.
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            // Not cancelable, so the back key does not dismiss it. Retry is the only way forward
            // from it.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            dialog.setCancelable(false);

            retryButton = view.findViewById(R.id.retryeButton);

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry counts any active network as connected. On success it relaunches this
                    // screen with its own intent and finishes the current instance.
                    if (isNetworkConnected()) {
                        dialog.dismiss();
                        startActivity(getIntent());
                        finish();
                    } else {
                        // Error toast centered on screen when there is still no active network.
                        Toast toast = TastyToast.makeText(Questions.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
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
     * Puts currentQuestion's text on the five views and restarts the countdown from its full
     * length, with timeValue back at 20. It also replays the ring and refreshes the balance.
     * Callers set currentQuestion first. It neither enables the buttons nor resets their colors;
     * ActivityIntent(1) does that after calling it.
     */
    public void updateQueAndOptions() {
        questionText.setText(currentQuestion.getQuestion());
        buttonA.setText(currentQuestion.getOptA());
        buttonB.setText(currentQuestion.getOptB());
        buttonC.setText(currentQuestion.getOptC());
        buttonD.setText(currentQuestion.getOptD());
        timeValue = 20;
        countDownTimer.cancel();
        countDownTimer.start();

        // The ring restarts empty from 270° and fills to 100 over 20000 ms, matching the 20
        // seconds shown.
        smoothCircularProgressView.setProgress(0f);
        smoothCircularProgressView.setStartAngle(270f);
        smoothCircularProgressView.setProgressWithAnimation(100f, 20000);


        String sum = database.sum_income();
        String amount = database.withdraw_amount();
        if (amount == null) {
            if (sum == null) {
                total_point.setText("00");
            } else {
                total_point.setText(sum);
            }
        } else {
            total_point.setText(amount);
        }




    }

    /**
     * Exact string match of option A against the answer. If correct and qid is below the last
     * index, the buttons are disabled and the dialog opens; if correct on the last question, the
     * game is won. For example, with 10 questions, a correct answer at qid 9 opens GameWon. This
     * handler turns the button red before the wrong-answer dialog appears.
     */
    public void buttonA(View view) {
        if (currentQuestion.getOptA().equals(currentQuestion.getAnswer())) {
            buttonA.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGreen));
            if (qid < list.size() - 1) {
                disableButton();
                correctDialog();
            } else {
                gameWon();
            }
        } else {
            if (chance == 0) {
                gameLostPlayAgain();
            } else {
                buttonA.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Wrong Answer");
                // The message uses chance before the decrement below, so the first wrong answer
                // reads "3 Chance Remaining".
                builder.setMessage(chance + " Chance Remaining");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK reloads the same question with a fresh timer, because qid does not
                        // change on a wrong answer.
                        updateQueAndOptions();
                    }
                });
                builder.show();
                // show() returns at once, so chance is decremented while the dialog is still open.
                chance--;
            }
        }
    }

    /**
     * Same flow as buttonA for option B, except the red color is applied only when OK is pressed.
     */
    public void buttonB(View view) {
        if (currentQuestion.getOptB().equals(currentQuestion.getAnswer())) {
            buttonB.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGreen));
            if (qid < list.size() - 1) {
                disableButton();
                correctDialog();
            } else {
                gameWon();
            }
        } else {
            if (chance == 0) {
                gameLostPlayAgain();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Wrong Answer");
                builder.setMessage(chance + " Chance Remaining");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonB.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                        updateQueAndOptions();
                    }
                });
                builder.show();
                chance--;
            }
        }
    }

    /**
     * Same flow as buttonB for option C.
     */
    public void buttonC(View view) {
        if (currentQuestion.getOptC().equals(currentQuestion.getAnswer())) {
            buttonC.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGreen));
            if (qid < list.size() - 1) {
                disableButton();
                correctDialog();
            } else {
                gameWon();
            }
        } else {
            if (chance == 0) {
                gameLostPlayAgain();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Wrong Answer");
                builder.setMessage(chance + " Chance Remaining");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonC.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                        updateQueAndOptions();
                    }
                });
                builder.show();
                chance--;
            }
        }
    }

    /**
     * Same flow as buttonB for option D.
     */
    public void buttonD(View view) {
        if (currentQuestion.getOptD().equals(currentQuestion.getAnswer())) {
            buttonD.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.lightGreen));
            if (qid < list.size() - 1) {
                disableButton();
                correctDialog();
            } else {
                gameWon();
            }
        } else {
            if (chance == 0) {
                gameLostPlayAgain();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Wrong Answer");
                builder.setMessage(chance + " Chance Remaining");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buttonD.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                        updateQueAndOptions();
                    }
                });
                builder.show();
                chance--;
            }
        }
    }

    /**
     * Each end of the game routes through IntentActivity(0), so an interstitial may appear before
     * the GameWon screen.
     */
    public void gameWon() {
        intent = new Intent(this, GameWon.class);
        IntentActivity(0);
    }

    /**
     * Reached when a wrong answer arrives with no chances left.
     */
    public void gameLostPlayAgain() {
        intent = new Intent(this, PlayAgain.class);
        IntentActivity(0);
    }

    /**
     * Called from the countdown's onFinish.
     */
    public void timeUp() {
        intent = new Intent(this, Time_Up.class);
        IntentActivity(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The quiz is never set up when the screen opened without a connection, and the correct
        // dialog's Next starts the next question's countdown.
        if (countDownTimer == null || (dialogCorrect != null && dialogCorrect.isShowing())) {
            return;
        }
        // The countdown restarts from its full length, shown from 20 again, and the ring redraws
        // from zero when returning to this screen.
        timeValue = 20;
        countDownTimer.start();
        smoothCircularProgressView.setProgress(0f);
        smoothCircularProgressView.setStartAngle(270f);
        smoothCircularProgressView.setProgressWithAnimation(100f, 20000);

    }

    /**
     * Cancels the countdown so it cannot tick or finish while the screen is not visible. It is
     * null when the screen opened offline.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * A shared counter decides whether an interstitial is shown before the move. When an ad is
     * shown, ActivityIntent runs from its callbacks instead of here. action is passed through
     * unchanged.
     */
    private void IntentActivity(int action) {

        // Called before FacebookAdsHelper.countValue is tested below, so the test sees any change
        // this call makes.
        CountAdsClick(this);

        // Ads are considered only when the counter is a multiple of DelayClickCountSplash. With 3,
        // counts 3, 6 and 9 qualify and all others go straight to ActivityIntent. The value must
        // be nonzero, because % by zero throws.
        if (FacebookAdsHelper.countValue % DelayClickCountSplash == 0) {
            // When either setting is nonzero, a single network chosen by AdTypeSplash is used.
            // Otherwise the per-network delay and turn rules below apply.
            if (AdsChangeClickSplash != 0 || DelayDayCountSplash != 0) {
                if (AdTypeSplash.matches("1") && FBInstAdsStatus.matches("0") && FBAdsStatusSplash.matches("0")) {
                    ShowFacebookInterstitialAds(action);
                } else if (AdTypeSplash.matches("2") && AdmobInstAdsStatus.matches("0") && AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
                } else {
                    ActivityIntent(action);
                }
            } else {
                // Both delays being at least 1 keeps the % tests below from dividing by zero. For
                // example, with Facebook delay 2 and Admob delay 3: count 6 shows Admob, count 4
                // shows Facebook, count 3 shows Admob, and count 5 moves on with no ad.
                if (DelayClickCountSplash == 1 && FBAdsDelayClickSplash >= 1 && AdmobAdsDelayClickSplash >= 1) {
                    if (FacebookAdsHelper.countValue % FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % AdmobAdsDelayClickSplash == 0 && AdmobInstAdsStatus.matches("0") && AdmobAdsStatusSplash.matches("0")) {
                        // When both networks are due on the same click, the one with the larger
                        // delay is shown. On a tie, or with Facebook disabled, Admob is shown.
                        if (AdmobAdsDelayClickSplash < FBAdsDelayClickSplash && FBInstAdsStatus.matches("0") && FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else if (FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % FBAdsDelayClickSplash == 0 && FBAdsStatusSplash.matches("0")) {
                        if (AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % AdmobAdsDelayClickSplash == 0 && AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);
                        } else {
                            ShowFacebookInterstitialAds(action);
                        }
                    } else if (AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % AdmobAdsDelayClickSplash == 0 && AdmobAdsStatusSplash.matches("0")) {
                        if (FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % FBAdsDelayClickSplash == 0 && FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else {
                        ActivityIntent(action);
                    }
                } else {
                    // A show count of zero for either network falls back to the AdTypeSplash
                    // choice.
                    if (AdmobAdsShowClickSplash == 0 || FBAdsShowClickSplash == 0) {
                        if (AdTypeSplash.matches("1") && FBInstAdsStatus.matches("0") && FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else if (AdTypeSplash.matches("2") && AdmobInstAdsStatus.matches("0") && AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);
                        } else {
                            ActivityIntent(action);
                        }
                    } else {

                        // The two static counters take turns: a value from 1 up to that network's
                        // show count means it is that network's turn. For example, with Facebook 2
                        // and Admob 1, starting at CountFBAdsClick 1, the sequence is Facebook,
                        // Facebook, then Admob, then Facebook again. If both counters are 0, no ad
                        // is shown.
                        if (FBInstAdsStatus.matches("0") && FBAdsStatusSplash.matches("0") && CountFBAdsClick <= FBAdsShowClickSplash && CountFBAdsClick > 0) {
                            ShowFacebookInterstitialAds(action);
                            CountFBAdsClick++;
                            if (CountFBAdsClick > FBAdsShowClickSplash) {
                                CountFBAdsClick = 0;
                                CountAdmobAdsClick = 1;
                            }
                        } else if (AdmobInstAdsStatus.matches("0") && AdmobAdsStatusSplash.matches("0") && CountAdmobAdsClick <= AdmobAdsShowClickSplash && CountAdmobAdsClick > 0) {
                            ShowAdmobInterstitialAds(action);
                            CountAdmobAdsClick++;
                            if (CountAdmobAdsClick > AdmobAdsShowClickSplash) {
                                CountFBAdsClick = 1;
                                CountAdmobAdsClick = 0;
                            }
                        } else {
                            ActivityIntent(action);
                        }
                    }
                }
            }
        } else {
            ActivityIntent(action);
        }
    }

    // Admob Intst Ads Show
    private void ShowAdmobInterstitialAds(final int action) {

        // The ad unit comes from AdmobInstIDList at the random index. Loading starts before the
        // listener below is attached.
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(this, AdmobInstIDList.get(AdmobInstRandom));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Each callback below dismisses ad_load_dialog.
        AdsLoadingDialog(this);


        // The pending move runs only from these callbacks. A shown ad continues in onAdClosed, and
        // a failed or unready load continues directly.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ad_load_dialog.dismiss();
                mInterstitialAd = null;
                // Records the impression and then performs the move that was waiting behind the
                // ad.
                CalculateImpression(ParentChildName, AdmobImpression);
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    mInterstitialAd.show();
                    ad_load_dialog.dismiss();
                } else {
                    // Loaded but not ready to show: counted as a failure, and the move goes ahead
                    // without the ad.
                    CalculateImpression(ParentChildName, AdmobAdsFailed);
                    ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Code to be executed when an ad request fails.
                CalculateImpression(ParentChildName, AdmobAdsFailed);
                ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                // Clicks are recorded only. The move still waits for onAdClosed.
                CalculateImpression(ParentChildName, AdmobAdsClick);
            }
        });

    } // Admob Intst Ads Show

    // Facebook Intst Ads Show
    private void ShowFacebookInterstitialAds(final int action) {
        // Facebook counterpart of the Admob flow: the unit comes from FBInstIDList at the random
        // index, and the move runs only from the listener callbacks.
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(this, FBInstIDList.get(FBInstRandom));
        interstitialAd.loadAd();
        AdsLoadingDialog(this);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.destroy();
                // The ad is destroyed and cleared before moving on, so a later call to this method
                // builds a new one.
                interstitialAd = null;
                CalculateImpression(ParentChildName, FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (interstitialAd != null) {
                    // An error can arrive after the field was cleared, hence the null check before
                    // destroy.
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                CalculateImpression(ParentChildName, FacebookAdsFailed);
                ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // Shows the ad. The move then waits for onInterstitialDismissed.
                    interstitialAd.show();
                    ad_load_dialog.dismiss();
                } else {
                    CalculateImpression(ParentChildName, FacebookAdsFailed);
                    ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                CalculateImpression(ParentChildName, FacebookAdsClick);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Hands the ad and its listener to the helper after loadAd was called above.
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, interstitialAdListener);


    } // Facebook Intst Ads Show


    /**
     * Action 0 starts the screen held in intent and finishes this one, so Back does not return to
     * the quiz. Action 1 advances to the next question. Any other value does nothing.
     */
    public void ActivityIntent(int action) {
        if (action == 0) {
            startActivity(intent);
            finish();
        } else if (action == 1) {
            // Correct Question
            dialogCorrect.dismiss();
            // Safe to increment, because correctDialog opens only while qid < list.size() - 1.
            qid++;
            currentQuestion = list.get(qid);
            // Order matters: updateQueAndOptions restarts the timer, resetColor clears the green
            // highlight, and enableButton undoes the disable done before correctDialog.
            updateQueAndOptions();
            resetColor();
            enableButton();

            // Add coins To DataBase..
            // Every correct answer that moves on records a 50-coin "Quiz" income entry.
            database.insert_trns("Quiz", 50);

            String sum = database.sum_income();
            try {
                String withdraw = database.withdraw_amount();
                // If no withdraw amount is stored yet, or it is not a number, Integer.parseInt
                // throws. The catch then skips the withdraw update, and the display falls back to
                // the income sum. The withdraw amount already counts the 50 recorded above, so
                // the stored balance adds nothing more.
                database.insert_withdraw(Integer.parseInt(withdraw));

            } catch (Exception e) {

            }

            // Reread after the inserts, so the display reflects the new 50-coin entry.
            String amount = database.withdraw_amount();
            if (amount == null) {
                if (sum == null) {
                    total_point.setText("00");
                } else {
                    total_point.setText(sum);
                }
            } else {
                total_point.setText(amount);
            }
        }
    }

    /**
     * One second after the screen resumes, the user is reported as live. onPause reports false
     * after half a second.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CalculateLiveUser(UserParentChildName, LiveUser, true);
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        // Cancels the countdown when the screen loses focus, including behind the ad flow.
        // onRestart or the next question restarts it.
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Live User
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CalculateLiveUser(UserParentChildName, LiveUser, false);
            }
        }, 500);
    }


    @Override
    public void onBackPressed() {
        // Leaves the quiz without going through the ad routing or the result screens.
        finish();
    }

    // Correct Answer Dialog Box
    public void correctDialog() {

        // A new dialog each time: no title, a transparent window background, and not cancelable,
        // so only Next closes it.
        dialogCorrect = new Dialog(this);

        dialogCorrect.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialogCorrect.getWindow() != null) {

            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

            dialogCorrect.getWindow().setBackgroundDrawable(colorDrawable);
        }

        dialogCorrect.setContentView(R.layout.dialog_correct);


        dialogCorrect.setCancelable(false);

        dialogCorrect.show();

        // The countdown is cancelled, so time cannot run out while the correct-answer dialog is
        // open.
        countDownTimer.cancel();

        TextView correctText = dialogCorrect.findViewById(R.id.correctText);

        // Next routes through IntentActivity(1). ActivityIntent dismisses this dialog only once
        // any ad has closed or failed.
        buttonNext = dialogCorrect.findViewById(R.id.dialogNextButton);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next question, possibly after an interstitial ad
                IntentActivity(1);
            }
        });

    }

    /**
     * Restores the aa drawable, replacing the green or red color set by the answer handlers.
     */
    public void resetColor() {
        buttonA.setBackgroundResource(R.drawable.aa);
        buttonB.setBackgroundResource(R.drawable.aa);
        buttonC.setBackgroundResource(R.drawable.aa);
        buttonD.setBackgroundResource(R.drawable.aa);
    }

    /**
     * Used after a correct answer and on the time-up tick, so no further answer can be registered.
     */
    public void disableButton() {
        buttonA.setEnabled(false);
        buttonB.setEnabled(false);
        buttonC.setEnabled(false);
        buttonD.setEnabled(false);
    }

    /**
     * Only ActivityIntent(1) calls this when moving to the next question.
     */
    public void enableButton() {
        buttonA.setEnabled(true);
        buttonB.setEnabled(true);
        buttonC.setEnabled(true);
        buttonD.setEnabled(true);
    }

    /**
     * Returns true whenever any active network is reported, whether or not it can reach the
     * internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

}
