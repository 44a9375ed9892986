/*
 * Runs a nine-slot daily reward screen. Each slot's state is kept as an int under keys a1 to a9 in
 * the "Daily" preferences: 0 means not reached, 1 means claimed, and 2 means claimed with the next
 * slot opened. onCreate reads those states to decide which gift, done and wait image each slot
 * shows, and promotes claimed slots to 2 once the cool-down flag Utils.lucky_timer is off. A gift
 * click sets that flag, stores the slot as 1, starts a 24-hour CountDownTimer and opens a dialog
 * that credits coins to the local Database; the timer's remaining and end times are saved to
 * "prefs1" in onStop and restored in onStart. Navigation from the header gift icon, the countdown
 * dialog's exit button and the collect button goes through IntentActivity, which may show a
 * Facebook or AdMob interstitial first and runs the requested action in ActivityIntent once the ad
 * closes or fails.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DailyOffer extends AppCompatActivity implements View.OnClickListener{

    /**
     * The "Daily" preferences file that holds the slot states a1 to a9. It is assigned only in the
     * connected branch of onCreate.
     */
    private SharedPreferences pref;
    private LinearLayout header;
    /**
     * Read from the "DailyOffer" file at the end of onCreate. It is 1 when the stored date
     * differed from today and 0 when it matched.
     */
    private int left;
    /**
     * Editor on the "Daily" file that onClick uses to mark a slot as 1. It stays null offline, but
     * that case never reaches onClick, because the gift click listeners are attached only in the
     * connected branch.
     */
    private SharedPreferences.Editor editor;
    /**
     * Destination for action 0 of ActivityIntent. The header gift icon's listener fills it in just
     * before calling IntentActivity(0), so it is set whenever that action runs.
     */
    private Intent intent;
    /**
     * Current Facebook interstitial. Its listener destroys it and sets it to null after an error
     * or a dismissal.
     */
    private InterstitialAd interstitialAd;
    /**
     * Current AdMob interstitial. It is created anew for each ad shown and set to null in
     * onAdClosed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private NativeAdLayout NativeBannerAdLayout;
    /**
     * dialog is the countdown dialog that CountdownDialog builds once per onCreate; it is shown
     * while the cool-down runs and again after each collect. collectDialog is rebuilt for every
     * claim by CollectPointDialog.
     */
    Dialog dialog,collectDialog;
    private Button retryButton,exitButton;
    private ImageView img;
    /**
     * Built during instance initialisation with the activity as its context, before onCreate runs.
     * GetTotalPoint and the collect button use it.
     */
    Database database = new Database(this);
    private TextView total_point;
    /**
     * 24 hours: 24 × 60 × 60 × 1000 = 86,400,000 ms. It is both the cool-down length and the value
     * Updatetimer treats as the idle state, in which no cool-down is pending.
     */
    private static final long START_TIME_IN_MILLIS =86400000;
    private TextView txt_timer;

    private CountDownTimer mCountDownTimer;

    /**
     * Timer state, saved in "prefs1" under timerRunning1, millisLeft1 and endTime1 by onStop and
     * read back in onStart. mEndTime is the wall-clock deadline, used to recompute the remaining
     * time after the screen was stopped.
     */
    public boolean mTimerRunning;
    public long mTimeLeftInMillis;
    public long mEndTime;

    /**
     * Holds the last text built by updateCountDownText. It is updated even when there is no label
     * to write it to.
     */
    private String format = "a";
   FrameLayout giftContainer1,giftContainer2,giftContainer3,giftContainer4,giftContainer5,giftContainer6,giftContainer7,giftContainer8,giftContainer9;
    ImageView gift1,gift2,gift3,gift4,gift5,gift6,gift7,gift8,gift9;
    ImageView done1,done2,done3,done4,done5,done6,done7,done8,done9;
    ImageView wait1,wait2,wait3,wait4,wait5,wait6,wait7,wait8,wait9;
    ImageView coin1,coin2,coin3,coin4,coin5,coin6,coin7,coin8,coin9;
    /**
     * Slot states read in onCreate: 0 not reached, 1 claimed, 2 claimed with the next slot opened.
     * Updatetimer also reads giftState9, to decide whether finishing a cool-down should reset the
     * whole cycle.
     */
    int giftState1;
    int giftState2;
    int giftState3;
    int giftState4;
    int giftState5;
    int giftState6;
    int giftState7;
    int giftState8;
    int giftState9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ConstantClass.OpenThroughSplash returns true, onCreate stops here, before
        // setContentView. No view, dialog or preference field of this screen is set up in that
        // case.
        if (ConstantClass.OpenThroughSplash(this)) return;
        setContentView(R.layout.activity_daily_offer);
        // The PrefData instance is not kept; only the constructor call with this context is made.
        new PrefData(this);
        // Everything down to the end of the connected branch depends on the network check.
        // Offline, only the no-internet dialog is built, and the gift grid gets no listeners.
        if (ConstantClass.isConnected(this)){

            // These calls come before the ConstantClass random indexes are read to pick ad unit
            // IDs from the SplashActivity lists, here and in both dialogs.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            // AdTypeSplash "1" routes to the Facebook helper and "2" to the AdMob helper. A banner
            // loads only when the network status, the general ads status and the banner status all
            // read "0"; any other combination leaves the banner area empty.
            if (SplashActivity.AdTypeSplash.matches("1")){
                if (SplashActivity.FBAdsStatusSplash.matches("0")){
                    if (SplashActivity.FBAdsNativeBannerStatus.matches("0")){
                        FacebookAdsHelper.LoadNativeBannerAd(this,NativeBannerAdLayout,SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                    }

                }
            } else if (SplashActivity.AdTypeSplash.matches("2")){
                if (SplashActivity.AdmobAdsStatusSplash.matches("0")){
                    if (SplashActivity.AdmobAdsBannerStatus.matches("0")){
                        // The AdMob banner view is created in code, given its unit ID, and added
                        // to the bannerId layout before AdmobAdsHelper.loadBanner is asked to load
                        // it.
                        LinearLayout  bannerAdmobAds = findViewById(R.id.bannerId);
                        AdView adView = new AdView(this);
                        adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                        bannerAdmobAds.addView(adView);
                        AdmobAdsHelper.loadBanner(this,adView);
                    }

                }
            }



            // pref and editor must be set here: onClick later writes slot states through this
            // editor without re-reading the file.
            pref = getSharedPreferences("Daily", MODE_PRIVATE);
            editor = pref.edit();
            // Must run before the lines further down that read exitButton and txt_timer from
            // dialog and may show it. Otherwise dialog would still be null there.
            CountdownDialog();
            TextView titleView = findViewById(R.id.title_main);
            // The title comes from the static MainActivity.title, as set elsewhere before this
            // screen opens.
            titleView.setText(MainActivity.title);
            // Binding fills the view fields used by the Glide loads and the visibility changes
            // below, so it has to come first.
            Binding();


//++++++++++Set Image from Glide++++++++++
            Glide.with(this).load(R.drawable.daily_gift).into(gift1);
            Glide.with(this).load(R.drawable.daily_gift).into(gift2);
            Glide.with(this).load(R.drawable.daily_gift).into(gift3);
            Glide.with(this).load(R.drawable.daily_gift).into(gift4);
            Glide.with(this).load(R.drawable.daily_gift).into(gift5);
            Glide.with(this).load(R.drawable.daily_gift).into(gift6);
            Glide.with(this).load(R.drawable.daily_gift).into(gift7);
            Glide.with(this).load(R.drawable.daily_gift).into(gift8);
            Glide.with(this).load(R.drawable.daily_gift).into(gift9);

            Glide.with(this).load(R.drawable.giftdone1).into(done1);
            Glide.with(this).load(R.drawable.giftdone1).into(done2);
            Glide.with(this).load(R.drawable.giftdone1).into(done3);
            Glide.with(this).load(R.drawable.giftdone1).into(done4);
            Glide.with(this).load(R.drawable.giftdone1).into(done5);
            Glide.with(this).load(R.drawable.giftdone1).into(done6);
            Glide.with(this).load(R.drawable.giftdone1).into(done7);
            Glide.with(this).load(R.drawable.giftdone1).into(done8);
            Glide.with(this).load(R.drawable.giftdone1).into(done9);

            // Slot N gets its own wait image tN, while the gift, done and coin images are the same
            // for all nine slots.
            Glide.with(this).load(R.drawable.t1).into(wait1);
            Glide.with(this).load(R.drawable.t2).into(wait2);
            Glide.with(this).load(R.drawable.t3).into(wait3);
            Glide.with(this).load(R.drawable.t4).into(wait4);
            Glide.with(this).load(R.drawable.t5).into(wait5);
            Glide.with(this).load(R.drawable.t6).into(wait6);
            Glide.with(this).load(R.drawable.t7).into(wait7);
            Glide.with(this).load(R.drawable.t8).into(wait8);
            Glide.with(this).load(R.drawable.t9).into(wait9);

            Glide.with(this).load(R.drawable.coins).into(coin1);
            Glide.with(this).load(R.drawable.coins).into(coin2);
            Glide.with(this).load(R.drawable.coins).into(coin3);
            Glide.with(this).load(R.drawable.coins).into(coin4);
            Glide.with(this).load(R.drawable.coins).into(coin5);
            Glide.with(this).load(R.drawable.coins).into(coin6);
            Glide.with(this).load(R.drawable.coins).into(coin7);
            Glide.with(this).load(R.drawable.coins).into(coin8);
            Glide.with(this).load(R.drawable.coins).into(coin9);


            // A second reader and editor on the same "Daily" file; slotEditor is used for the
            // resets of all nine keys. Each slot's block below also changes the next slot's views,
            // so a later block can undo an earlier one. For example, slot 1 at 2 shows gift2, and
            // slot 2 at 1 then hides gift2 again.
            SharedPreferences slotPref=getSharedPreferences("Daily", MODE_PRIVATE);
            SharedPreferences.Editor slotEditor=slotPref.edit();
            // A missing key reads as 0. At 0, slot 1 keeps gift1 and hides wait1 and done1, so
            // slot 1 is the open slot at the start of a cycle, while gift2 stays behind wait2.
            giftState1 = slotPref.getInt("a1",0);
            if (giftState1==1){
                gift1.setVisibility(View.GONE);
                done1.setVisibility(View.VISIBLE);
                wait1.setVisibility(View.GONE);
            } else {
                // At 2, slot 1 shows as done and its successor's gift becomes clickable, with both
                // the successor's wait and done images hidden.
                if (giftState1==2){
                    gift1.setVisibility(View.GONE);
                    gift2.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.VISIBLE);
                    wait2.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    wait1.setVisibility(View.GONE);
                }else {
                    gift2.setVisibility(View.GONE);
                    done1.setVisibility(View.GONE);
                    wait1.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    wait2.setVisibility(View.VISIBLE);
                }
            }
            // Trace with a1=2 and a2=1: slot 1's block has shown gift2, and this block hides it
            // again and shows done2. The screen then has two claimed slots and no open gift until
            // the promotion below turns a2 into 2.
            giftState2 = slotPref.getInt("a2",0);
            if (giftState2==1){
                gift2.setVisibility(View.GONE);
                done2.setVisibility(View.VISIBLE);
                wait2.setVisibility(View.GONE);
            } else {
                if (giftState2==2){
                    gift2.setVisibility(View.GONE);
                    gift3.setVisibility(View.VISIBLE);
                    done2.setVisibility(View.VISIBLE);
                    wait3.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    wait2.setVisibility(View.GONE);
                }else {
                    gift3.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    wait3.setVisibility(View.VISIBLE);
                }
            }
            giftState3 = slotPref.getInt("a3",0);
            if (giftState3==1){
                gift3.setVisibility(View.GONE);
                done3.setVisibility(View.VISIBLE);
                wait3.setVisibility(View.GONE);
            } else {
                if (giftState3==2){
                    gift3.setVisibility(View.GONE);
                    gift4.setVisibility(View.VISIBLE);
                    done3.setVisibility(View.VISIBLE);
                    wait4.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                    wait3.setVisibility(View.GONE);
                }else {
                    gift4.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                    wait4.setVisibility(View.VISIBLE);
                }
            }
            giftState4 = slotPref.getInt("a4",0);
            if (giftState4==1){
                gift4.setVisibility(View.GONE);
                done4.setVisibility(View.VISIBLE);
                wait4.setVisibility(View.GONE);
            } else {
                if (giftState4==2){
                    gift4.setVisibility(View.GONE);
                    gift5.setVisibility(View.VISIBLE);
                    done4.setVisibility(View.VISIBLE);
                    wait5.setVisibility(View.GONE);
                    done5.setVisibility(View.GONE);
                    wait4.setVisibility(View.GONE);
                }else {
                    gift5.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                    done5.setVisibility(View.GONE);
                    wait5.setVisibility(View.VISIBLE);
                }
            }
            giftState5 = slotPref.getInt("a5",0);
            if (giftState5==1){
                gift5.setVisibility(View.GONE);
                done5.setVisibility(View.VISIBLE);
                wait5.setVisibility(View.GONE);
            } else {
                if (giftState5==2){
                    gift5.setVisibility(View.GONE);
                    gift6.setVisibility(View.VISIBLE);
                    done5.setVisibility(View.VISIBLE);
                    wait6.setVisibility(View.GONE);
                    done6.setVisibility(View.GONE);
                    wait5.setVisibility(View.GONE);
                }else {
                    gift6.setVisibility(View.GONE);
                    done5.setVisibility(View.GONE);
                    done6.setVisibility(View.GONE);
                    wait6.setVisibility(View.VISIBLE);
                }
            }
            giftState6 = slotPref.getInt("a6",0);
            if (giftState6==1){
                gift6.setVisibility(View.GONE);
                done6.setVisibility(View.VISIBLE);
                wait6.setVisibility(View.GONE);
            } else {
                if (giftState6==2){
                    gift6.setVisibility(View.GONE);
                    gift7.setVisibility(View.VISIBLE);
                    done6.setVisibility(View.VISIBLE);
                    wait7.setVisibility(View.GONE);
                    done7.setVisibility(View.GONE);
                    wait6.setVisibility(View.GONE);
                }else {
                    gift7.setVisibility(View.GONE);
                    done6.setVisibility(View.GONE);
                    done7.setVisibility(View.GONE);
                    wait7.setVisibility(View.VISIBLE);
                }
            }
            giftState7 = slotPref.getInt("a7",0);
            if (giftState7==1){
                gift7.setVisibility(View.GONE);
                done7.setVisibility(View.VISIBLE);
                wait7.setVisibility(View.GONE);
            } else {
                if (giftState7==2){
                    gift7.setVisibility(View.GONE);
                    gift8.setVisibility(View.VISIBLE);
                    done7.setVisibility(View.VISIBLE);
                    wait8.setVisibility(View.GONE);
                    done8.setVisibility(View.GONE);
                    wait7.setVisibility(View.GONE);
                }else {
                    gift8.setVisibility(View.GONE);
                    done7.setVisibility(View.GONE);
                    done8.setVisibility(View.GONE);
                    wait8.setVisibility(View.VISIBLE);
                }
            }
            giftState8 = slotPref.getInt("a8",0);
            if (giftState8==1){
                gift8.setVisibility(View.GONE);
                done8.setVisibility(View.VISIBLE);
                wait8.setVisibility(View.GONE);
            } else {
                if (giftState8==2){
                    gift8.setVisibility(View.GONE);
                    gift9.setVisibility(View.VISIBLE);
                    done8.setVisibility(View.VISIBLE);
                    wait9.setVisibility(View.GONE);
                    done9.setVisibility(View.GONE);
                    wait8.setVisibility(View.GONE);
                }else {
                    gift9.setVisibility(View.GONE);
                    done8.setVisibility(View.GONE);
                    done9.setVisibility(View.GONE);
                    wait9.setVisibility(View.VISIBLE);
                }
            }
            // Slot 9 has no successor. At 2, no view is changed: all nine keys are cleared, and
            // the fresh cycle shows the next time the screen is created.
            giftState9 = slotPref.getInt("a9",0);
            if (giftState9==1){
                gift9.setVisibility(View.GONE);
                done9.setVisibility(View.VISIBLE);
                wait9.setVisibility(View.GONE);
            } else {
                if (giftState9==2){
                    slotEditor.putInt("a1",0);
                    slotEditor.putInt("a2",0);
                    slotEditor.putInt("a3",0);
                    slotEditor.putInt("a4",0);
                    slotEditor.putInt("a5",0);
                    slotEditor.putInt("a6",0);
                    slotEditor.putInt("a7",0);
                    slotEditor.putInt("a8",0);
                    slotEditor.putInt("a9",0);
                    slotEditor.commit();

                }else {
                    done9.setVisibility(View.GONE);
                }
            }




            ImageView dollarImage = findViewById(R.id.dollarImageview);
            Glide.with(this).load(R.drawable.coins).into(dollarImage);

            // Clicks go to onClick, which tells the slots apart by view ID.
            gift1.setOnClickListener(this);
            gift2.setOnClickListener(this);
            gift3.setOnClickListener(this);
            gift4.setOnClickListener(this);
            gift5.setOnClickListener(this);
            gift6.setOnClickListener(this);
            gift7.setOnClickListener(this);
            gift8.setOnClickListener(this);
            gift9.setOnClickListener(this);

            Glide.with(this).load(R.drawable.icon_daily).into(img);
            // Both fields are taken from the dialog built by CountdownDialog. That method already
            // set txt_timer and attached the exit listener to its own local button.
            exitButton = dialog.findViewById(R.id.exitButton);
            txt_timer = dialog.findViewById(R.id.txt_timer);
            // A set Utils.lucky_timer means a claim's cool-down is still active, so the countdown
            // dialog is shown over the grid instead of any slot being promoted. The 500 ms delay
            // lets onStart restore the timer and redraw the label before the check runs.
            if (Utils.getPref(getApplicationContext(), Utils.lucky_timer,false)) {
                if (dialog != null) {
                    dialog.show();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The label text is compared, not the time value. It reads 00:00:00 both
                        // at zero and at the full 86,400,000 ms, because updateCountDownText drops
                        // whole days from the hours.
                        if (txt_timer.getText().toString().matches("00:00:00")) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, 500);
            } else {
                // No cool-down is active. Each slot still at 1 is promoted to 2, which marks it
                // done and opens the next gift, on screen and in the file. Each promotion is
                // committed right after it is set.
                SharedPreferences.Editor promoteEditor=getSharedPreferences("Daily", MODE_PRIVATE).edit();
                if (giftState1==1){
                    gift1.setVisibility(View.GONE);
                    gift2.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.VISIBLE);
                    wait2.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    wait1.setVisibility(View.GONE);
                    promoteEditor.putInt("a1",2);
                    promoteEditor.commit();

                }
                if (giftState2==1){
                    gift2.setVisibility(View.GONE);
                    gift3.setVisibility(View.VISIBLE);
                    done2.setVisibility(View.VISIBLE);
                    wait3.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    wait2.setVisibility(View.GONE);
                    promoteEditor.putInt("a2",2);
                    promoteEditor.commit();
                }
                if (giftState3==1){
                    gift3.setVisibility(View.GONE);
                    gift4.setVisibility(View.VISIBLE);
                    done3.setVisibility(View.VISIBLE);
                    wait4.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                    wait3.setVisibility(View.GONE);
                    promoteEditor.putInt("a3",2);
                    promoteEditor.commit();
                }
                if (giftState4==1){
                    gift4.setVisibility(View.GONE);
                    gift5.setVisibility(View.VISIBLE);
                    done4.setVisibility(View.VISIBLE);
                    wait5.setVisibility(View.GONE);
                    done5.setVisibility(View.GONE);
                    wait4.setVisibility(View.GONE);
                    promoteEditor.putInt("a4",2);
                    promoteEditor.commit();
                }
                if (giftState5==1){
                    gift5.setVisibility(View.GONE);
                    gift6.setVisibility(View.VISIBLE);
                    done5.setVisibility(View.VISIBLE);
                    wait6.setVisibility(View.GONE);
                    done6.setVisibility(View.GONE);
                    wait5.setVisibility(View.GONE);
                    promoteEditor.putInt("a5",2);
                    promoteEditor.commit();
                }
                if (giftState6==1){
                    gift6.setVisibility(View.GONE);
                    gift7.setVisibility(View.VISIBLE);
                    done6.setVisibility(View.VISIBLE);
                    wait7.setVisibility(View.GONE);
                    done7.setVisibility(View.GONE);
                    wait6.setVisibility(View.GONE);
                    promoteEditor.putInt("a6",2);
                    promoteEditor.commit();
                }
                if (giftState7==1){
                    gift7.setVisibility(View.GONE);
                    gift8.setVisibility(View.VISIBLE);
                    done7.setVisibility(View.VISIBLE);
                    wait8.setVisibility(View.GONE);
                    done8.setVisibility(View.GONE);
                    wait7.setVisibility(View.GONE);
                    promoteEditor.putInt("a7",2);
                    promoteEditor.commit();
                }
                if (giftState8==1){
                    gift8.setVisibility(View.GONE);
                    gift9.setVisibility(View.VISIBLE);
                    done8.setVisibility(View.VISIBLE);
                    wait9.setVisibility(View.GONE);
                    done9.setVisibility(View.GONE);
                    wait8.setVisibility(View.GONE);
                    promoteEditor.putInt("a8",2);
                    promoteEditor.commit();
                }
                // Slot 9 claimed and the cool-down over: all nine slots are reset to 0 so the
                // cycle starts again at slot 1. This uses the slotEditor object on the same "Daily" file,
                // so it lands together with the promotions above.
                if (giftState9==1){
                    slotEditor.putInt("a1",0);
                    slotEditor.putInt("a2",0);
                    slotEditor.putInt("a3",0);
                    slotEditor.putInt("a4",0);
                    slotEditor.putInt("a5",0);
                    slotEditor.putInt("a6",0);
                    slotEditor.putInt("a7",0);
                    slotEditor.putInt("a8",0);
                    slotEditor.putInt("a9",0);
                    slotEditor.commit();
                }


            }
            // Applied after the layout and dialogs are in place. It affects only this activity's
            // window, not the dialogs.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Also rebinds the header gift icon. onResume calls it again, so the balance is
            // refreshed each time the screen returns.
            GetTotalPoint();

            // A separate "DailyOffer" file holds a day-month-year date string, with "Aa" as the
            // placeholder for "no date". These local pref and editor variables shadow the fields
            // of the same name.
            SharedPreferences pref = getSharedPreferences("DailyOffer", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            // When the key is missing, the placeholder "Aa" is returned, so the first open on a
            // device reaches the branch that stores today's date.
            String lastDate = pref.getString("date", "Aa");
            if (lastDate == "Aa") {
                editor.putString("date", currentDate);
                editor.putInt("left", 1);
                editor.commit();
            }
            // An open on which the stored date equals today writes back the placeholder and left
            // 0. Any other open stores today and left 1. Repeated opens on the same day therefore
            // alternate: 1, 0, 1, 0.
            if (lastDate.equals(currentDate)) {
                editor.putString("date", "Aa");
                editor.putInt("left", 0);
                editor.commit();

            } else {
                editor.putString("date", currentDate);
                editor.putInt("left", 1);
                editor.commit();

            }
            left = pref.getInt("left", -1);


        } else {
            // The no-internet dialog cannot be cancelled, so the retry button and system back
            // handling of the activity are the only ways out.
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            Dialog exitDialog = new Dialog(this);
            exitDialog.setContentView(view);
            exitDialog.setCancelable(false);
            retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses this class's own check, not ConstantClass.isConnected, so the two can
                    // differ in what they count as connected.
                    if (!isNetworkConnected()) {
                        Toast toast = TastyToast.makeText(DailyOffer.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        // Retry closes the dialog and restarts this screen from scratch so onCreate
                        // goes through the connected branch, and finishes the current instance.
                        exitDialog.dismiss();
                        startActivity(new Intent(DailyOffer.this,DailyOffer.class));
                        finish();
                    }
                }
            });
            exitDialog.show();
        }

    }


    /**
     * Looks up every view of the nine-slot grid. Slot N has a container aN and four images, giftN,
     * doneN, waitN and coinN. giftN is the clickable image, and onClick hides the whole container
     * once the slot is claimed.
     */
    public void Binding() {

        img = findViewById(R.id.img);
        header = findViewById(R.id.header);
        giftContainer1 = findViewById(R.id.a1);
        giftContainer2 = findViewById(R.id.a2);
        giftContainer3 = findViewById(R.id.a3);
        giftContainer4 = findViewById(R.id.a4);
        giftContainer5 = findViewById(R.id.a5);
        giftContainer6 = findViewById(R.id.a6);
        giftContainer7 = findViewById(R.id.a7);
        giftContainer8 = findViewById(R.id.a8);
        giftContainer9 = findViewById(R.id.a9);
        gift1 = findViewById(R.id.gift1);
        gift2 = findViewById(R.id.gift2);
        gift3 = findViewById(R.id.gift3);
        gift4 = findViewById(R.id.gift4);
        gift5 = findViewById(R.id.gift5);
        gift6 = findViewById(R.id.gift6);
        gift7 = findViewById(R.id.gift7);
        gift8 = findViewById(R.id.gift8);
        gift9 = findViewById(R.id.gift9);
        done1 = findViewById(R.id.done1);
        done2 = findViewById(R.id.done2);
        done3 = findViewById(R.id.done3);
        done4 = findViewById(R.id.done4);
        done5 = findViewById(R.id.done5);
        done6 = findViewById(R.id.done6);
        done7 = findViewById(R.id.done7);
        done8 = findViewById(R.id.done8);
        done9 = findViewById(R.id.done9);
        wait1 = findViewById(R.id.wait1);
        wait2 = findViewById(R.id.wait2);
        wait3 = findViewById(R.id.wait3);
        wait4 = findViewById(R.id.wait4);
        wait5 = findViewById(R.id.wait5);
        wait6 = findViewById(R.id.wait6);
        wait7 = findViewById(R.id.wait7);
        wait8 = findViewById(R.id.wait8);
        wait9 = findViewById(R.id.wait9);
        coin1 = findViewById(R.id.coin1);
        coin2 = findViewById(R.id.coin2);
        coin3 = findViewById(R.id.coin3);
        coin4 = findViewById(R.id.coin4);
        coin5 = findViewById(R.id.coin5);
        coin6 = findViewById(R.id.coin6);
        coin7 = findViewById(R.id.coin7);
        coin8 = findViewById(R.id.coin8);
        coin9= findViewById(R.id.coin9);



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * True when ConnectivityManager reports an active network, whatever its type or whether it
     * actually reaches the internet.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;

    }

    /**
     * Starts the cool-down from whatever mTimeLeftInMillis holds, normally the full 24 hours
     * restored in onStart, or the remainder after a restart. It records the deadline in mEndTime,
     * which onStop saves so a later onStart can compute the remaining time from the clock.
     */
    private void startTimer() {
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        // Ticks once per second. Each tick stores the remainder and redraws the label, so onStop
        // always saves a value no more than about a second out of date.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                // Clearing the flag first sends Updatetimer into its not-running branch, which
                // ends the cycle and closes the screen.
                mTimerRunning = false;
                Updatetimer();
            }
        }.start();
        // Set after start(), so the immediate Updatetimer call only redraws the label. Without it,
        // Updatetimer would take the not-running branch and, with less than 24 hours left, reset
        // and finish.
        mTimerRunning = true;
        Updatetimer();
    }

    /**
     * While the timer runs, only the label is redrawn. Stopped with less than 24 hours left,
     * meaning a cool-down has run out, it clears Utils.lucky_timer, restores the full duration,
     * resets all slots if slot 9 was claimed, and closes the screen. Stopped at exactly 86,400,000
     * ms, it does nothing: that is the idle state after a completed cycle or on a fresh install.
     */
    private void Updatetimer() {
        if (mTimerRunning) {
            System.out.print("hsduh");
            updateCountDownText();
        } else if (mTimeLeftInMillis < START_TIME_IN_MILLIS){
            Utils.setPref(getApplicationContext(), Utils.lucky_timer, false);
            // Restoring the full duration means the next onStop saves 86,400,000. Later onStart
            // calls then see the idle state instead of finishing the screen again.
            mTimeLeftInMillis = START_TIME_IN_MILLIS;
            updateCountDownText();
            SharedPreferences.Editor editor = getSharedPreferences("Daily", MODE_PRIVATE).edit();
            // Only slot 9 triggers a reset here; earlier slots are promoted to 2 by the next
            // onCreate once the flag is off.
            if (giftState9==1){
                editor.putInt("a1",0);
                editor.putInt("a2",0);
                editor.putInt("a3",0);
                editor.putInt("a4",0);
                editor.putInt("a5",0);
                editor.putInt("a6",0);
                editor.putInt("a7",0);
                editor.putInt("a8",0);
                editor.putInt("a9",0);
                editor.commit();
            }
            finish();
        }
    }

    /**
     * Splits mTimeLeftInMillis into hours, minutes and seconds, each time subtracting the part
     * already counted in the larger unit. For 3,725,000 ms: hours 1 − 0 = 1, minutes 62 − 60 = 2,
     * seconds 3725 − 3720 = 5, giving 01:02:05. For 86,400,000 ms, hours is 24 − 24 = 0, so it
     * prints 00:00:00.
     */
    private void updateCountDownText() {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis) -
                (int) TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(mTimeLeftInMillis));
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis) -
                (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mTimeLeftInMillis));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(mTimeLeftInMillis) -
                (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mTimeLeftInMillis));
        format = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);

        // The label is written only while the cool-down flag is set and the countdown dialog
        // exists (it is not built offline), so format is still updated when nothing is shown.
        if (Utils.getPref(getApplicationContext(), Utils.lucky_timer, false) && txt_timer != null) {
            txt_timer.setText(format);
        }
    }


    /**
     * Saves the timer so it survives the screen being stopped or recreated, then cancels the
     * CountDownTimer so it does not tick in the background. apply writes asynchronously, while
     * onStart reads the in-memory values, so the order holds within the process.
     */
    @Override
    public void onStop() {
        super.onStop();

        SharedPreferences prefs = getSharedPreferences("prefs1", MODE_PRIVATE);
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
     * Restores the saved timer. The first Updatetimer call already ends a stopped cool-down whose
     * saved remainder is below 24 hours, and may finish the activity before the running case below
     * is looked at.
     */
    @Override
    public void onStart() {
        super.onStart();

        SharedPreferences prefs = getSharedPreferences("prefs1", MODE_PRIVATE);

        mTimeLeftInMillis = prefs.getLong("millisLeft1", START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("timerRunning1", false);
        updateCountDownText();
        Updatetimer();
        // For a running timer, the saved remainder is replaced by deadline minus now, so time
        // spent away counts. Example: a deadline one hour ahead at the last stop, and a reopening
        // 90 minutes later, gives −1,800,000 ms. That is clamped to 0, the timer is marked
        // stopped, and Updatetimer clears the flag and finishes.
        if (mTimerRunning) {
            mEndTime = prefs.getLong("endTime1", 0);
            mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
            if (mTimeLeftInMillis < 0) {
                mTimeLeftInMillis = 0;
                mTimerRunning = false;
                updateCountDownText();
                Updatetimer();
            } else {
                // Restarts counting from the recomputed remainder, not from the full 24 hours.
                startTimer();
            }
        }

    }

    /**
     * Every gift click follows the same sequence with its own slot key and reward: 80 coins for
     * slot 1, rising by 10 per slot to 160 for slot 9. The flag is set before startTimer so
     * updateCountDownText writes the label, and the slot is committed as 1 before the reward
     * dialog opens. INVISIBLE keeps the container's space, so the grid layout does not shift.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift1: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer1.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a1",1);
                editor.commit();
                CollectPointDialog(80);
                break;
            }
            case R.id.gift2: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer2.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a2",1);
                editor.commit();
                CollectPointDialog(90);
                break;
            }
            case R.id.gift3: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer3.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a3",1);
                editor.commit();
                CollectPointDialog(100);

                break;
            }
            case R.id.gift4: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer4.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a4",1);
                editor.commit();
                CollectPointDialog(110);
                break;
            }
            case R.id.gift5: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer5.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a5",1);
                editor.commit();
                CollectPointDialog(120);
                break;
            }
            case R.id.gift6: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer6.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a6",1);
                editor.commit();
                CollectPointDialog(130);
                break;
            }
            case R.id.gift7: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer7.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a7",1);
                editor.commit();
                CollectPointDialog(140);
                break;
            }
            case R.id.gift8: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer8.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a8",1);
                editor.commit();
                CollectPointDialog(150);
                break;
            }
            case R.id.gift9: {
                Utils.setPref(getApplicationContext(), Utils.lucky_timer, true);
                giftContainer9.setVisibility(View.INVISIBLE);
                startTimer();
                ConstantClass.setDailyOffer(DailyOffer.this,START_TIME_IN_MILLIS);
                editor.putInt("a9",1);
                editor.commit();
                CollectPointDialog(160);
                break;
            }
        }
    }



    /**
     * Refreshes the balance label from the local Database. withdraw_amount takes precedence
     * whenever it is non-null; otherwise sum_income is shown, and "00" when both are null. It also
     * rebinds the header gift icon, whose listener stores a MainCards intent and routes it through
     * IntentActivity(0); the listener is replaced on each call from onCreate, onResume and action
     * 2.
     */
    public void GetTotalPoint() {
        total_point = findViewById(R.id.total_point);
        ImageView dollarImage = findViewById(R.id.dollarImageview);
        Glide.with(this).load(R.drawable.coins).into(dollarImage);
        ImageView gift = findViewById(R.id.gift);
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(DailyOffer.this, MainCards.class);
                IntentActivity(0);
            }
        });
        String income = database.sum_income();
        String withdraw = database.withdraw_amount();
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
     * Builds the non-cancelable countdown dialog, including its native ad, which is chosen with
     * the same network and status checks as the banner in onCreate. The exit button leaves through
     * IntentActivity(1), so an interstitial may come before the dialog is dismissed and the
     * activity finishes.
     */
    public void CountdownDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.count_timer);
        dialog.setCancelable(false);
        // A local button, separate from the exitButton field that onCreate later fills from the
        // same dialog.
        Button exitButton = dialog.findViewById(R.id.exitButton);
        txt_timer = dialog.findViewById(R.id.txt_timer);
        NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1")){
            if (SplashActivity.FBAdsStatusSplash.matches("0")){
                if (SplashActivity.FBAdsNativeStatus.matches("0")){

                    FacebookAdsHelper.loadNativeAd(this,nativeAdLayout,SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));

                }

            }
        } else if (SplashActivity.AdTypeSplash.matches("2")){
            if (SplashActivity.AdmobAdsStatusSplash.matches("0")){
                if (SplashActivity.AdmobAdsNativeStatus.matches("0")){
                    FrameLayout frameLayout = dialog.findViewById(R.id.NativeAdsFramelayout);
                    AdmobAdsHelper.LoadAdmobNativeAds(this,SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom),frameLayout);
                }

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
     * Builds a new non-cancelable reward dialog for one claim. The collect button is made visible
     * by the onFinish of a 10-second CountDownTimer, so the coins can be taken no sooner than 10 s
     * after the claim. Meanwhile TimerText shows "00:0" plus the whole seconds left, for example
     * 00:09 at 9,400 ms, using integer division by 1000.
     */
    public void CollectPointDialog(int point){

        collectDialog = new Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);
        Button collectPointButton = collectDialog.findViewById(R.id.collectPointButton);
        TextView messageText = collectDialog.findViewById(R.id.Message);
        TextView TimerText = collectDialog.findViewById(R.id.TimerText);
        CardView TimerCardview = collectDialog.findViewById(R.id.TimerCardview);
        NativeAdLayout nativeAdLayout = collectDialog.findViewById(R.id.NativeAdLayout);
        if (SplashActivity.AdTypeSplash.matches("1")){
            if (SplashActivity.FBAdsStatusSplash.matches("0")){
                if (SplashActivity.FBAdsNativeStatus.matches("0")){

                    FacebookAdsHelper.loadNativeAd(this,nativeAdLayout,SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));

                }

            }
        } else if (SplashActivity.AdTypeSplash.matches("2")){
            if (SplashActivity.AdmobAdsStatusSplash.matches("0")){
                if (SplashActivity.AdmobAdsNativeStatus.matches("0")){

                    FrameLayout frameLayout = collectDialog.findViewById(R.id.NativeAdsFramelayout);
                    AdmobAdsHelper.LoadAdmobNativeAds(this,SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom),frameLayout);

                }

            }
        }
        // This timer is not stored in a field, so onStop does not cancel it; it runs out on its
        // own after 10 s.
        new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                final long seconds = millisUntilFinished/ 1000 ;
                TimerText.setText("00"+":0"+seconds);
            }

            @Override
            public void onFinish() {
                TimerCardview.setVisibility(View.GONE);
                collectPointButton.setVisibility(View.VISIBLE);
            }
        }.start();
        // Shown right away, while the collect button is still held back by the timer.
        messageText.setText("You Collect "+point +" Coin.");
        collectDialog.show();
        collectPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coins are written to the database only on this press, not on the gift click.
                // The countdown dialog then goes back up, and action 2 refreshes the balance,
                // possibly after an interstitial.
                database.insert_trns("Daily Bouns", point);
                if (collectDialog.isShowing()){
                    collectDialog.dismiss();
                }
                if (dialog != null) {
                    dialog.show();
                }
                IntentActivity(2);
            }
        });
    }



    /**
     * Decides whether an interstitial comes before the action. ConstantClass.CountAdsClick is
     * called first. An ad is considered only when FacebookAdsHelper.countValue is a multiple of
     * DelayClickCountSplash; with a value of 3, for example, counts 3, 6 and 9 qualify, and any
     * other count runs the action at once.
     */
    private void IntentActivity(int action) {
        ConstantClass.CountAdsClick(this);
        if (FacebookAdsHelper.countValue%SplashActivity.DelayClickCountSplash==0){
            // The per-network rules below apply only when both AdsChangeClickSplash and
            // DelayDayCountSplash are 0. Otherwise the choice falls to AdTypeSplash alone, further
            // down.
            if (SplashActivity.AdsChangeClickSplash==0 && SplashActivity.DelayDayCountSplash==0){
                // Mode where both networks have their own click intervals. When both are due,
                // Facebook is shown only if the AdMob interval is the smaller one and Facebook is
                // enabled; otherwise AdMob is shown.
                if (SplashActivity.DelayClickCountSplash==1 && SplashActivity.FBAdsDelayClickSplash>=1 && SplashActivity.AdmobAdsDelayClickSplash>=1){
                    // Example with all statuses "0", a Facebook interval of 2 and an AdMob
                    // interval of 3. Count 6 has both due, and since 3 is not smaller than 2 it
                    // shows AdMob. Count 4 fails this test, reaches the next branch and shows
                    // Facebook. Count 3 shows AdMob. Count 5 runs the action directly.
                    if (FacebookAdsHelper.countValue%SplashActivity.FBAdsDelayClickSplash==0
                            && FacebookAdsHelper.countValue%SplashActivity.AdmobAdsDelayClickSplash==0
                            && SplashActivity.AdmobInstAdsStatus.matches("0")
                            && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                        if (SplashActivity.AdmobAdsDelayClickSplash<SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }else if (SplashActivity.FBInstAdsStatus.matches("0")
                            && FacebookAdsHelper.countValue%SplashActivity.FBAdsDelayClickSplash==0
                            && SplashActivity.FBAdsStatusSplash.matches("0")){
                        if (SplashActivity.AdmobInstAdsStatus.matches("0")
                                && FacebookAdsHelper.countValue%SplashActivity.AdmobAdsDelayClickSplash==0
                                && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                            ShowAdmobInterstitialAds(action);
                        }else {
                            ShowFacebookInterstitialAds(action);
                        }
                    }else if (SplashActivity.AdmobInstAdsStatus.matches("0")
                            && FacebookAdsHelper.countValue%SplashActivity.AdmobAdsDelayClickSplash==0
                            && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                        if (SplashActivity.FBInstAdsStatus.matches("0")
                                && FacebookAdsHelper.countValue%SplashActivity.FBAdsDelayClickSplash==0
                                && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }else {
                        ActivityIntent(action);
                    }
                }else if (SplashActivity.AdmobAdsShowClickSplash!=0 && SplashActivity.FBAdsShowClickSplash!=0){
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")
                            && SplashActivity.CountFBAdsClick<=SplashActivity.FBAdsShowClickSplash
                            && SplashActivity.CountFBAdsClick>0){
                        ShowFacebookInterstitialAds(action);
                        SplashActivity.CountFBAdsClick = SplashActivity.CountFBAdsClick+1;
                        if (SplashActivity.CountFBAdsClick>SplashActivity.FBAdsShowClickSplash){
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick=1;
                        }
                    }else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                            && SplashActivity.CountAdmobAdsClick<=SplashActivity.AdmobAdsShowClickSplash
                            && SplashActivity.CountAdmobAdsClick>0){
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick = SplashActivity.CountAdmobAdsClick+1;
                        if (SplashActivity.CountAdmobAdsClick>SplashActivity.AdmobAdsShowClickSplash){
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    }else {
                        ActivityIntent(action);
                    }
                }else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0")
                        && SplashActivity.FBAdsStatusSplash.matches("0")){
                    ShowFacebookInterstitialAds(action);
                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0")
                        && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                    ShowAdmobInterstitialAds(action);
                }else {
                    ActivityIntent(action);
                }
            }else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0")
                    && SplashActivity.FBAdsStatusSplash.matches("0")) {
                ShowFacebookInterstitialAds(action);
            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0")
                    && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                ShowAdmobInterstitialAds(action);
            }else {
                ActivityIntent(action);
            }
        }else {
            ActivityIntent(action);
        }
    }



    /**
     * Creates and loads a new AdMob interstitial with a random unit ID, and shows ConstantClass's
     * loading dialog until a callback fires. The pending action waits until the ad is closed, and
     * runs without an ad when loading fails or the ad is not ready.
     */
    private void ShowAdmobInterstitialAds(final int action) {
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(this,SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        ConstantClass.AdsLoadingDialog(this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                // The impression is recorded only on close, so an ad that loads but is never
                // closed is not counted here.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                // If the ad reports loaded, it is shown and the action waits for onAdClosed.
                // Otherwise the attempt counts as a failure and the action runs now.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null){
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                }else {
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
                // Clicks are recorded separately from impressions and do not trigger the action.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }
        });

    }


    /**
     * Facebook version of the same flow. It creates and loads an interstitial with a random
     * placement ID, shows the loading dialog, and runs the action after the ad is dismissed, or at
     * once on an error or when the ad is not loaded.
     */
    private void ShowFacebookInterstitialAds(final int action) {
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(this,SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The ad is destroyed on error before the action runs, so a failed instance is not
                // left loaded.
                if (interstitialAd != null){
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                }else {
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            // No-op callbacks required by InterstitialAdListener. The impression is recorded in
            // onInterstitialDismissed instead.
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsClick);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Destroys and releases the ad before navigating, then records the impression and
            // performs the deferred action.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }
        });

    }


    /**
     * Performs the deferred action. 0 starts the intent stored by the header gift icon's listener,
     * 1 dismisses the countdown dialog and finishes the screen, and 2 refreshes the balance. Any
     * other value does nothing.
     */
    public void ActivityIntent(int action) {
        if (action==0){
            startActivity(intent);
        }else if (action==1){
            dialog.dismiss();
            finish();
        }else if (action==2){
            GetTotalPoint();
        }
    }

    /**
     * The balance is refreshed every time the screen comes to the front, for example when
     * returning from MainCards. The live-user report is posted to run 1 s later, with true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetTotalPoint();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser,true);
            }
        }, 1000);
    }

    /**
     * On pause the live-user report is posted to run after 500 ms, with false. A quick pause and
     * resume can therefore send false before the delayed true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser,false);
            }
        }, 500);
    }
}
