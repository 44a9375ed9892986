/*
 * Shows a list of game thumbnails and, on a tap, opens the matching game screen, sometimes after a
 * full-screen AdMob or Facebook ad. A tap stores the target in the intent field and enters
 * IntentActivity, which reads the shared click count in FacebookAdsHelper and the settings and
 * counters in SplashActivity to pick one network or none. Every ad path, whether closed, failed or
 * not ready, ends in ActivityIntent, which starts the stored intent. Starting a game then writes a
 * database entry, restarts a one-hour countdown held in static fields shared by all adapter
 * instances, schedules an alarm and sets the Utils.game preference that lets the countdown text
 * reach GamingActivity's timer view.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainMemory;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainMind;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainSnakio;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainTap;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.chess.ChessMainActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.connect4.MainActivityConnect4;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.g2048.Main2048;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.snakeAndLadder.SnakeAndLadderMainActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class GameAdapter extends RecyclerView.Adapter<GameAdapter.ViewHolder> {

    private Button exitButton;
    private Dialog dialog;
    private TextView txt_timer;
    /**
     * Holds the game screen chosen by the latest tap; ActivityIntent launches whatever it holds
     * when it runs, which may be later, from an ad callback.
     */
    Intent intent;
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView game_thumb;

        public ViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder so binding only has to load the image.
            game_thumb=itemView.findViewById(R.id.gamethumbh);
        }
    }

    /**
     * Replaced by each AdMob show and set to null once that ad is closed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Replaced by each Facebook show and destroyed and cleared on dismissal or error.
     */
    private InterstitialAd interstitialAd;
    Activity activity;
    /**
     * Index order must match the switch cases in onBindViewHolder, and the array length sets the
     * item count, so adding a game needs both a drawable here and a case there.
     */
    int[] thumb={R.drawable.game2, R.drawable.game3, R.drawable.game4,R.drawable.game5,R.drawable.game6,R.drawable.game8,R.drawable.game9, R.drawable.game10};
    /**
     * True from the start of a countdown until its onFinish runs.
     */
    public static boolean mTimerRunning;
    /**
     * Static so a new countdown can cancel the previous one even if it was started by another
     * adapter instance.
     */
    public static CountDownTimer mCountDownTimer;
    /**
     * Last countdown text in HH:MM:SS form, refreshed on every update even when it is not shown.
     */
    public static String format = "a";
    public static long mEndTime;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour: the full countdown length and the alarm delay.
     */
    public static long START_TIME_IN_MILLIS = 1000*60*60;
    /**
     * Shared remaining time in milliseconds, read when a countdown starts and rewritten on each
     * tick and on reset.
     */
    public static long mTimeLeftInMillis;
    public GameAdapter(GamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public GameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gameitem, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GameAdapter.ViewHolder holder, final int position) {

        // Glide loads the drawable for this row into the thumbnail.
        Glide.with(activity).load(thumb[position]).into(holder.game_thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each position opens one game, in the same order as thumb; a position outside 0
                // to 7 does nothing. Every case passes 0 so that the game opens once the ad flow
                // finishes.
                switch (position)
                {

                    case 0:
                        intent = new Intent(activity, Main2048.class);

                        IntentActivity(0);
                        break;
                    case 1:
                        intent = new Intent(activity, ChessMainActivity.class);
                        IntentActivity(0);
                        break;
                    case 2:
                        intent = new Intent(activity, SnakeAndLadderMainActivity.class);
                        IntentActivity(0);
                        break;
                    case 3:
                        intent = new Intent(activity, MainActivityConnect4.class);
                        IntentActivity(0);
                        break;
                    case 4:
                        intent = new Intent(activity, MainMind.class);
                        IntentActivity(0);
                        break;
                    case 5:
                        intent = new Intent(activity, MainMemory.class);
                        IntentActivity(0);
                        break;
                    case 6:
                        intent = new Intent(activity, MainTap.class);
                        IntentActivity(0);
                        break;
                    case 7:
                        intent = new Intent(activity, MainSnakio.class);
                        IntentActivity(0);
                        break;
                }
            }
        });
    }

    private void IntentActivity(final int action) {
        ConstantClass.CountAdsClick(activity);
        // A tap can get an ad only when the shared count is a multiple of DelayClickCountSplash;
        // with a delay of 3, counts 3, 6 and 9 qualify and all other taps open the game directly.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {

            // With both of these at 0, the per-network rules below apply; otherwise AdTypeSplash
            // alone picks the network.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {

                // Separate per-network delays apply only when every qualifying tap counts (delay
                // 1) and both network delays are at least 1, so the modulo tests below never
                // divide by zero. A network is eligible only when both of its status strings equal
                // "0".
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {


                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 &&
                            SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {


                        // When both delays divide the count, the network with the larger delay is
                        // shown; a tie, or a disabled Facebook, goes to AdMob. With Facebook 2 and
                        // AdMob 3, count 6 shows AdMob.
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {


                            ShowFacebookInterstitialAds(action);


                        } else {
                            ShowAdmobInterstitialAds(action);
                        }


                    } else if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0")) {

                        // Reached when Facebook's delay divides the count; with Facebook 2 and
                        // AdMob 3, count 4 lands here and shows Facebook.
                        if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);

                        } else {
                            ShowFacebookInterstitialAds(action);
                        }

                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        // With the same delays, count 3 lands here: only AdMob's delay divides it,
                        // so AdMob is shown.
                        if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0")) {

                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }


                    } else {

                        // No enabled network's delay divides the count, as with count 5 for delays
                        // 2 and 3, so the game opens without an ad.
                        ActivityIntent(action);
                    }


                } else if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0) {

                    // Facebook and AdMob take turns in blocks of FBAdsShowClickSplash and
                    // AdmobAdsShowClickSplash taps. With blocks of 2 and 1 and CountFBAdsClick at
                    // 1: tap one shows Facebook (counter 2), tap two shows Facebook (counter 3,
                    // over the limit, so Facebook resets to 0 and AdMob to 1), tap three shows
                    // AdMob and hands back to Facebook.
                    if (SplashActivity.FBInstAdsStatus.matches("0") &&
                            SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {

                        ShowFacebookInterstitialAds(action);
                        // The counter advances as soon as loading starts, whether or not the ad
                        // later loads.
                        SplashActivity.CountFBAdsClick++;
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }


                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") &&
                            SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0) {

                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;
                        if (SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    } else {
                        // Neither counter is in range for an enabled network, so the game opens
                        // without an ad.
                        ActivityIntent(action);
                    }


                } else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {

                    // Without a per-network schedule, AdTypeSplash "1" selects Facebook and "2"
                    // selects AdMob.
                    ShowFacebookInterstitialAds(action);

                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {

                    ShowAdmobInterstitialAds(action);

                } else {

                    ActivityIntent(action);
                }


            } else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {


                // The same "1" for Facebook, "2" for AdMob choice is used when the per-network
                // settings are switched off.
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
     * Loads an AdMob interstitial for the unit at index ConstantClass.AdmobInstRandom in
     * SplashActivity.AdmobInstIDList and shows it as soon as it loads. The game opens only after
     * the ad closes, or straight away if it fails or is not ready, so a tap is never lost.
     */
    private void ShowAdmobInterstitialAds(final int action) {

        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(activity, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        ConstantClass.AdsLoadingDialog(activity);
        // Every callback except a click dismisses ConstantClass.ad_load_dialog before the game
        // opens, so the loading dialog never stays over the launched screen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                // The impression is recorded once the user closes the ad, just before the game
                // starts.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                // Shows only an ad that reports itself loaded; otherwise the attempt counts as
                // failed and the game opens.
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
                // Clicks are counted only; the game still opens when the ad is closed.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);

            }
        });


    }

    /**
     * Same flow as the AdMob method, using the Facebook unit at index ConstantClass.FBInstRandom
     * in SplashActivity.FBInstIDList, with callbacks registered through FacebookAdsHelper.
     */
    private void ShowFacebookInterstitialAds(final int action) {

        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(activity, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(activity);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Destroying and clearing the ad means the next show always builds a fresh one.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The ad may already be cleared, so it is destroyed only when still present.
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
                // If the ad is gone or not loaded, the attempt is counted as failed and the game
                // opens without it.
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

            // Facebook impressions are recorded on dismissal rather than here.
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {


            }
        });

    }

    /**
     * Only action 0 starts a game. Every caller in this class passes 0, and other values do
     * nothing.
     */
    public void ActivityIntent(int action) {

        if (action == 0) {
            activity.startActivity(intent);
            // The countdown and its bookkeeping restart only after a game is actually launched.
            TimeGame();

        }
    }

    /**
     * Records a "Game Play" entry with 100 through Database.insert_trns, restarts the countdown,
     * schedules ConstantClass.setAlarmGame one hour ahead and sets Utils.game to true. The flag is
     * set after startTimer, so the first text update inside startTimer reaches the view only if
     * the flag was already true.
     */
    public void TimeGame() {
        new Database(activity).insert_trns("Game Play", 100);

        startTimer();
        ConstantClass.setAlarmGame(activity, START_TIME_IN_MILLIS);
        Utils.setPref(activity.getApplicationContext(), Utils.game, true);
    }

    @Override
    public int getItemCount() {
        // One item per thumbnail, eight in all.
        return thumb.length;
    }


    private void startTimer() {
        // Wall-clock end of the countdown; with 3,600,000 ms left it lands one hour from now.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        // The countdown ticks once per second, starting from whatever mTimeLeftInMillis holds at
        // this moment. A countdown still running from before is cancelled, so only one timer
        // writes the shared time.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick stores the remaining time so a later countdown resumes from it.
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // Marks the countdown stopped so Updatetimer takes the reset branch.
                mTimerRunning = false;
                Updatetimer();
            }
        }.start();

        // Set after start() so the Updatetimer call below takes the running branch and shows the
        // current text.
        mTimerRunning = true;
        Updatetimer();
    }

    /**
     * While running it only refreshes the text. Once stopped with less than a full hour left, as
     * after onFinish, it clears Utils.game, which hides later updates from the view, and refills
     * the remaining time to one hour.
     */
    private void Updatetimer() {
        if (mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        } else if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {
            Utils.setPref(activity.getApplicationContext(), Utils.game, false);
            mTimeLeftInMillis = START_TIME_IN_MILLIS;
            updateCountDownText();
        }
    }

    private void updateCountDownText() {
        // Each unit subtracts the part already counted in the larger unit. For 3,725,000 ms: 1
        // hour, 62 - 60 = 2 minutes, 3725 - 3720 = 5 seconds, giving "01:02:05". Whole days are
        // dropped, so 25 hours shows as "01:00:00".
        int hours = (int) TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis) -
                (int) TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(mTimeLeftInMillis));
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) -
                (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) -
                (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis));

        format = String.format(Locale.getDefault(),
                "%02d:%02d:%02d", hours, minutes, seconds);
        // The view is written only while Utils.game is true, through the static txt_timer field of
        // GamingActivity.
        if (Utils.getPref(activity.getApplicationContext(), Utils.game, false)) {
            GamingActivity.txt_timer.setText(format);

        }
    }
}
