/*
 * Runs the home screen of a coin-reward app. With a connection it loads a banner ad, asks once for
 * policy agreement, shows a two-column grid of task tiles and shows a coin balance read from the
 * local Database; without one it shows only a retry dialog. Each in-app screen reached from a tile
 * or link is opened by first storing its target in the shared intent field and then calling
 * IntentActivity, which uses the click counter and the ad settings held in SplashActivity to
 * decide whether a Facebook or AdMob interstitial comes first. The ad helpers finish by calling
 * ActivityIntent, so the stored intent starts, or the balance refreshes, only after an ad closes
 * or fails, or at once when no ad is due. The share tile keeps a once-a-day flag in shared
 * preferences and runs a timer that leads to CollectPointDialog, which records the coins and
 * refreshes the balance through the same ad path.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.gjiazhe.panoramaimageview.GyroscopeObserver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.MainCards;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.AdmobAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.DailyOffer;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.GamingActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.InviteFriends;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.LuckySpin;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.LuckyVideo;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Quiz;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Scratch_activity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.SpinActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Transaction;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Task.UserProfile;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds per-screen state that the click handlers, the ad callbacks and the nested adapter share;
 * the adapter is an inner class, so it reads and writes these fields directly.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Looked up again on each GetTotalPoint call, which then writes the balance text into it.
     */
    private TextView total_point;
    private RecyclerView mainlistRecyclerview;
    /**
     * Target of the next screen change. Click handlers assign it before IntentActivity(0), and
     * ActivityIntent starts it only when the ad path ends, so a newer click replaces a target that
     * has not started yet.
     */
    private Intent intent;
    /**
     * Heading set by the last tile or link click. Being static, it outlives this activity
     * instance, and the store-rating and share tiles leave it unchanged.
     */
    public static String title;

    /**
     * Returns true when the package manager can look up the given package and false when the
     * lookup throws NameNotFoundException; flags 0 asks for no extra metadata.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private int fbFlag = 0;
    private int instaFlag = 0;
    /**
     * Copy of the stored share flag, read when the share timer finishes: 1 grants the reward, and
     * -1 means nothing was stored.
     */
    private int left = 0;
    private LinearLayout RedeemLinearLayout, TransectionLinearLayout;
    /**
     * The most recent reward dialog, kept in a field so the collect button's listener can check
     * whether it is still showing before dismissing it.
     */
    private android.app.Dialog collectDialog;
    /**
     * Built with this during field initialisation, before onCreate runs. insert_trns on it records
     * collected rewards, while GetTotalPoint opens its own Database for reading.
     */
    private Database database = new Database(this);
    private ImageView profileImageview;

    private NativeAdLayout NativeBannerAdLayout;

    // Agree Policy

    private TextView PolicyTextView, termTextview;
    private CheckBox termCheckbox;
    private Button agreeButton;
    // Agree Policy


//----------------------------Ads Variables--------------------------------------------------//

    private InterstitialAd interstitialAd;

    /**
     * The AdMob interstitial being loaded or shown; set to null once the ad is closed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
//----------------------------Ads Variables--------------------------------------------------//


    private CountDownTimer countDownTimer;

    /**
     * firstVisibleInListview starts as the grid's first visible position after the adapter is set,
     * and each scroll step copies the new first visible position into both fields.
     */
    private int firstVisibleInListview, currentFirstVisible;

    /**
     * Sets up the screen in one of two ways, chosen by ConstantClass.isConnected: the full setup
     * with ads, policy dialog, grid and click handlers, or a blocking retry dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FLAG_FULLSCREEN hides the status bar while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before the static PrefData.pref and PrefData.editor are read further down.
        new PrefData(this);

        if (ConstantClass.isConnected(this)){

            // Called before any ConstantClass random index is used below to pick an ad ID from the
            // SplashActivity lists.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();


            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);

            // AdTypeSplash "1" leads to a Facebook native banner and "2" to an AdMob banner. Each
            // needs both its network status and its banner status to be "0"; any other combination
            // leaves the banner slot empty.
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {

                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")){
                    FacebookAdsHelper.LoadNativeBannerAd(this,NativeBannerAdLayout,SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }

            }else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {

                if (SplashActivity.AdmobAdsBannerStatus.matches("0")){

                    // The AdMob banner view is created in code, given its unit ID and added to the
                    // bannerId container before loadBanner requests its content.
                    LinearLayout adContainer=findViewById(R.id.bannerId);
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                    adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    adContainer.addView(adView);

                    AdmobAdsHelper.loadBanner(this,adView);
                }
            }




            // Only 0, the default when nothing is stored, shows the policy dialog below, and
            // accepting it stores 1. The key is the string form of PrefData.PolicyST for both the
            // read and the write.
            int PolicyStatus = PrefData.pref.getInt(String.valueOf(PrefData.PolicyST), 0);
            profileImageview = findViewById(R.id.profileImageview);
            String profileUrl = PrefData.pref.getString(PrefData.PROFILEURL, "");
            // The profile picture comes from the URL saved under PrefData.PROFILEURL.
            Glide.with(this).load(profileUrl).into(profileImageview);
            RedeemLinearLayout = findViewById(R.id.RedeemLinearLayout);
            TransectionLinearLayout = findViewById(R.id.TransectionLinearLayout);

            if (PolicyStatus==0) {
                Dialog policydialog = new Dialog(this);
                // The dialog cannot be cancelled, so back presses and outside taps do not close
                // it. Only the agree button dismisses it, and only while the box is ticked.
                policydialog.setCancelable(false);
                policydialog.setContentView(R.layout.policy_dialog);
                PolicyTextView = policydialog.findViewById(R.id.PolicyTextView);
                termCheckbox = policydialog.findViewById(R.id.termCheckbox);
                termTextview = policydialog.findViewById(R.id.termTextview);
                agreeButton = policydialog.findViewById(R.id.agreeButton);

                String PrivacyPolicy = " Welcome to the Northwind Apps Privacy Policy \n\n\n\n" +
                        "        This SERVICE is provided by Northwind Apps at no cost and is intended for use as is.\n\n" +
                        "This page is used to inform visitors regarding my policies with the collection, use, and disclosure of Personal Information if anyone decided to use my Service.\n\n" +
                        "If you choose to use my Service, then you agree to the collection and use of information in relation to this policy. The Personal Information that I collect is used for providing and improving the Service. I will not use or share your information with anyone except as described in this Privacy Policy.\n\n" +
                        "The terms used in this Privacy Policy have the same meanings as in our Terms and Conditions, which is accessible at all apps unless otherwise defined in this Privacy Policy.\n\n" +
                        "1. Information Collection and Use\n\n" +
                        "For a better experience, while using our Service, I may require you to provide us with certain personally identifiable information, including but not limited to No any data collect, no personal information collect. The information that I request will be retained on your device and is not collected by me in any way.\n\n" +
                        "The app does use third party services that may collect information used to identify you.\n\n" +
                        "Link to privacy policy of third party service providers used by the app\n\n" +
                        "Google Play Services\n" +
                        "Facebook\n" +
                        "StartApp\n" +
                        "2. Log Data\n\n" +
                        "I want to inform you that whenever you use my Service, in a case of an error in the app I collect data and information (through third party products) on your phone called Log Data. This Log Data may include information such as your device Internet Protocol (“IP”) address, device name, operating system version, the configuration of the app when utilizing my Service, the time and date of your use of the Service, and other statistics.\n\n" +
                        "3. Cookies\n\n" +
                        "Cookies are files with a small amount of data that are commonly used as anonymous unique identifiers. These are sent to your browser from the websites that you visit and are stored on your device's internal memory.\n\n" +
                        "This Service does not use these “cookies” explicitly. However, the app may use third party code and libraries that use “cookies” to collect information and improve their services. You have the option to either accept or refuse these cookies and know when a cookie is being sent to your device. If you choose to refuse our cookies, you may not be able to use some portions of this Service.\n\n" +
                        "4. Service Providers\n\n" +
                        "I may employ third-party companies and individuals due to the following reasons:\n\n" +
                        "To facilitate our Service;\n" +
                        "To provide the Service on our behalf;\n" +
                        "To perform Service-related services; or\n" +
                        "To assist us in analyzing how our Service is used.\n" +
                        "I want to inform users of this Service that these third parties have access to your Personal Information. The reason is to perform the tasks assigned to them on our behalf. However, they are obligated not to disclose or use the information for any other purpose.\n\n" +
                        "5. Security\n\n" +
                        "I value your trust in providing us your Personal Information, thus we are striving to use commercially acceptable means of protecting it. But remember that no method of transmission over the internet, or method of electronic storage is 100% secure and reliable, and I cannot guarantee its absolute security.\n\n" +
                        "6. Links to Other Sites\n\n" +
                        "This Service may contain links to other sites. If you click on a third-party link, you will be directed to that site. Note that these external sites are not operated by me. Therefore, I strongly advise you to review the Privacy Policy of these websites. I have no control over and assume no responsibility for the content, privacy policies, or practices of any third-party sites or services.\n\n" +
                        "7. Children’s Privacy\n\n" +
                        "These Services do not address anyone under the age of 13. I do not knowingly collect personally identifiable information from children under 13. In the case I discover that a child under 13 has provided me with personal information, I immediately delete this from our servers. If you are a parent or guardian and you are aware that your child has provided us with personal information, please contact me so that I will be able to do necessary actions.\n\n" +
                        "8. Changes to This Privacy Policy\n\n" +
                        "I may update our Privacy Policy from time to time. Thus, you are advised to review this page periodically for any changes. I will notify you of any changes by posting the new Privacy Policy on this page. These changes are effective immediately after they are posted on this page.\n\n" +
                        "9. Contact Us\n\n" +
                        "If you have any questions or suggestions about my Privacy Policy, do not hesitate to contact me at contact@northwind.example.";
                PolicyTextView.setText(PrivacyPolicy);
                // Keeps the box ticked: the CheckBox toggles itself on click, then this listener
                // sets it back to checked, so a tap can tick it but never untick it.
                termCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        termCheckbox.setChecked(true);
                    }
                });

                // Tapping the terms text ticks the box as well.
                termTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        termCheckbox.setChecked(true);
                    }
                });

                agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (termCheckbox.isChecked()) {

                            policydialog.dismiss();
                            // commit writes synchronously, so the accepted state is stored before
                            // any later launch reads PolicyST and skips the dialog.
                            PrefData.editor.putInt(String.valueOf(PrefData.PolicyST), 1);
                            PrefData.editor.commit();

                        } else {
                            Toast.makeText(MainActivity.this, "Accept Term & Condition", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                policydialog.show();
            }
            mainlistRecyclerview = findViewById(R.id.mainlistRecyclerview);
            // Two columns, scrolling vertically: the 11 tiles fill six rows, with one tile alone
            // in the last row.
            GridLayoutManager manager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            MainAdapter mainAdapter = new MainAdapter(this);
            mainlistRecyclerview.setLayoutManager(manager);
            mainlistRecyclerview.setAdapter(mainAdapter);

            // Fills the balance and wires the gift icon. onResume calls it again, so the first
            // appearance of the screen updates the balance twice.
            GetTotalPoint();

            // Read after setLayoutManager and setAdapter; before the first layout pass the manager
            // can report RecyclerView.NO_POSITION, which is -1.
            firstVisibleInListview = manager.findFirstVisibleItemPosition();

            mainlistRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }


                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    currentFirstVisible = manager.findFirstVisibleItemPosition();


                    firstVisibleInListview = currentFirstVisible;

                }
            });

            // The Transaction and Redeem links set title and the target intent, then go through
            // IntentActivity(0), so an interstitial may show before the screen opens.
            TransectionLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title = "Transaction";


                    intent = new Intent(MainActivity.this, Transaction.class);

                    IntentActivity(0);



                }
            });

            RedeemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title = "Reward";

                    intent = new Intent(MainActivity.this, MainCards.class);

                    IntentActivity(0);
                }
            });



        }else{

            // Without a connection none of the setup above runs in this pass. Retry restarts the
            // screen with its own intent once isConnected reports true, so the setup runs online.
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet,null,false);
            // The retry dialog cannot be cancelled, so the screen stays blocked until a retry
            // finds a connection.
            Dialog myDialog = new Dialog(this);
            myDialog.setContentView(view);
            myDialog.setCancelable(false);
            Button retryeButton = view.findViewById(R.id.retryeButton);

            retryeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConstantClass.isConnected(MainActivity.this)){
                        myDialog.dismiss();
                        // getIntent() relaunches this activity with the same extras, and finish()
                        // removes the offline instance so that only the new one stays.
                        startActivity(getIntent());
                        finish();
                    }else {

                        Toast toast = TastyToast.makeText(MainActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            myDialog.show();
        }




    }


    // Decides whether an interstitial is shown before the requested action runs
    private void IntentActivity(int action) {

        // Runs before FacebookAdsHelper.countValue is read below.
        ConstantClass.CountAdsClick(this);
        // Ads are considered only on clicks whose count is a multiple of DelayClickCountSplash;
        // with a value of 3, clicks 3, 6 and 9 reach the ad logic and the rest go straight to
        // ActivityIntent. The value must not be 0, because an integer % by zero throws
        // ArithmeticException.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {

            // Network mixing runs only when AdsChangeClickSplash and DelayDayCountSplash are both
            // 0; otherwise only AdTypeSplash picks the network further down.
            if (SplashActivity.AdsChangeClickSplash==0 && SplashActivity.DelayDayCountSplash==0){

                // Mixed mode: with DelayClickCountSplash at 1 every click is checked, and each
                // network's own delay decides whether it is due. Both delays must be at least 1,
                // which also keeps the % tests below from dividing by zero.
                if (SplashActivity.DelayClickCountSplash==1  &&  SplashActivity.FBAdsDelayClickSplash>=1 && SplashActivity.AdmobAdsDelayClickSplash>=1){


                    // Both networks are due on this click. A smaller AdMob delay picks Facebook when
                    // Facebook is enabled, otherwise AdMob is shown. With a Facebook delay of 2 and
                    // an AdMob delay of 3, click 6 is due for both and shows AdMob.
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash==0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash==0  && SplashActivity.AdmobInstAdsStatus.matches("0")  && SplashActivity.AdmobAdsStatusSplash.matches("0") ){

                        // Falls back to AdMob when the AdMob delay is not smaller than the
                        // Facebook delay, or when Facebook interstitials or Facebook ads are
                        // switched off.
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);

                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }

                    else if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash==0 && SplashActivity.FBAdsStatusSplash.matches("0")){

                        if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash==0 &&  SplashActivity.AdmobAdsStatusSplash.matches("0") ){
                            ShowAdmobInterstitialAds(action);
                        }else {
                            ShowFacebookInterstitialAds(action);
                        }

                    }
                    else if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash==0 && SplashActivity.AdmobAdsStatusSplash.matches("0")){

                        if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash==0 && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }
                    else
                    {
                        // Reached when neither network is due on this click or the one that is due
                        // is switched off, so no ad is shown.
                        ActivityIntent(action);
                    }

                }

                else if (SplashActivity.AdmobAdsShowClickSplash!=0 && SplashActivity.FBAdsShowClickSplash!=0){

                    // Alternation mode, used when both show counts are non-zero: the counters take
                    // turns, so Facebook shows FBAdsShowClickSplash ads in a row and then AdMob
                    // shows AdmobAdsShowClickSplash in a row. With show counts 2 and 1 and
                    // CountFBAdsClick at 1, the due clicks go Facebook, Facebook (the counter
                    // reaches 3 and hands over), AdMob (its counter reaches 2 and hands back).
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick<=SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick>0){

                        ShowFacebookInterstitialAds(action);
                        // The counter moves as soon as the ad starts loading, whether or not the
                        // ad then loads.
                        SplashActivity.CountFBAdsClick++;

                        if (SplashActivity.CountFBAdsClick>SplashActivity.FBAdsShowClickSplash){
                            SplashActivity.CountFBAdsClick=0;
                            // Hands the turn over: Facebook's counter rests at 0 and AdMob's
                            // starts at 1, which the greater-than-zero test on AdMob's branch
                            // needs.
                            SplashActivity.CountAdmobAdsClick=1;

                        }

                    }
                    else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick<=SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick>0){

                        // Same turn-taking for AdMob; its counter also moves when loading starts,
                        // not when the ad is actually shown.
                        ShowAdmobInterstitialAds(action);

                        SplashActivity.CountAdmobAdsClick++;

                        if (SplashActivity.CountAdmobAdsClick>SplashActivity.AdmobAdsShowClickSplash){
                            SplashActivity.CountFBAdsClick=1;
                            SplashActivity.CountAdmobAdsClick=0;

                        }
                    }
                    else {
                        // Reached when the network whose turn it is has ads switched off, or when
                        // neither counter is positive; no ad is shown and the turn does not move.
                        ActivityIntent(action);
                    }
                }
                else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                    // Fixed mode: AdTypeSplash "1" picks Facebook and "2" picks AdMob, each only
                    // when that network's status flags are "0".
                    ShowFacebookInterstitialAds(action);

                }
                else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")){

                    ShowAdmobInterstitialAds(action);
                }
                else {
                    ActivityIntent(action);
                }
            }
            else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                // The same fixed choice, used when the change-click or day settings are non-zero.
                ShowFacebookInterstitialAds(action);

            }
            else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")){

                ShowAdmobInterstitialAds(action);
            }
            else {
                ActivityIntent(action);
            }

        }else {

            // Clicks that are not a multiple of the delay count skip ads entirely and run the
            // action at once.
            ActivityIntent(action);
        }
    }


    /**
     * Builds a new AdMob interstitial on each call from the ID at ConstantClass.AdmobInstRandom,
     * starts loading it and shows the loading dialog. The pending action runs on close or on
     * failure, not when the ad first appears.
     */
    private void ShowAdmobInterstitialAds(final int action) {

        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(this,SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Shown after loadAd has been called; the callbacks below dismiss it through
        // ConstantClass.ad_load_dialog.
        ConstantClass.AdsLoadingDialog(this);

        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {

                // Closing the ad ends the wait: the dialog goes, the shown ad is counted as an
                // AdMob impression, and the pending action runs.
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobImpression);
                ActivityIntent(action);



            }

            @Override
            public void onAdLoaded() {

                // A loaded ad is shown and the action waits for onAdClosed; otherwise the load is
                // counted as failed and the action runs straight away.
                if (mInterstitialAd.isLoaded()){

                    if (mInterstitialAd !=null){
                        mInterstitialAd.show();
                    }
                    ConstantClass.ad_load_dialog.dismiss();

                }else {

                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();

                    ActivityIntent(action);

                }



            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // A failed load records AdmobAdsFailed and lets the action go ahead, so a failed
                // ad does not block navigation or the balance refresh.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();

                ActivityIntent(action);
            }


            @Override
            public void onAdClicked() {
                // A click is only counted here; the action still waits for the ad to close.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.AdmobAdsClick);

            }
        });
    }

    /**
     * Facebook counterpart of ShowAdmobInterstitialAds: a new interstitial on each call, the
     * loading dialog, and the action deferred until the ad is dismissed or fails.
     */
    private void ShowFacebookInterstitialAds(final int action ) {

        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(this);

        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad object is destroyed and dropped after dismissal, so each later ad comes
                // from a new createFacebookInterstitialAD call.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookImpression);
                ActivityIntent(action);

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // The field may already be null when an error arrives, so destroy is called only
                // on a live object; the failure is counted and the action then goes ahead.
                if (interstitialAd!= null){
                    interstitialAd.destroy();
                    interstitialAd = null;
                }

                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();

                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // A null field or an ad that is not ready counts as a failure and runs the action
                // straight away instead of showing anything.
                if (interstitialAd!= null){

                    if (interstitialAd.isAdLoaded()){
                        interstitialAd.show();
                        ConstantClass.ad_load_dialog.dismiss();
                    }
                    else {
                        ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsFailed);
                        ConstantClass.ad_load_dialog.dismiss();

                        ActivityIntent(action);

                    }

                }else {

                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();

                    ActivityIntent(action);

                }

            }

            @Override
            public void onAdClicked(Ad ad) {

                // A click is only counted here; dismissal still runs the action.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName,ConstantClass.FacebookAdsClick);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * End point of every ad path. Action 0 starts the stored intent, action 1 refreshes the
     * balance after a reward, and any other value does nothing.
     */
    public void ActivityIntent(int action){

        if (action==0){
            startActivity(intent);

        }else if (action==1){
            GetTotalPoint();
        }
    }

    /**
     * Refreshes the balance each time the screen comes back, then reports the user as online after
     * 1000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GetTotalPoint();

        // new Handler() uses the looper of the main thread that runs onResume. onPause reports
        // offline after only 500 ms, so with a pause at 0 ms and a resume at 100 ms the offline
        // report lands at 500 ms and the online one at 1100 ms, leaving the user marked online.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName,ConstantClass.LiveUser,true);   // false means app offline , true means app online //


            }
        }  ,1000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share timer must not finish on a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the user as offline half a second after the screen is left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName,ConstantClass.LiveUser,false);   // false means app offline , true means app online //


            }
        }  ,500);

    }

    /**
     * Reads the balance from a new Database. The withdraw_amount value is shown when it is
     * non-null, otherwise sum_income, otherwise the text "00". Each call also rebinds the gift
     * icon to open the redeem screen through IntentActivity(0).
     */
    public void GetTotalPoint() {
        total_point = findViewById(R.id.total_point);
        ImageView dollarImageview = findViewById(R.id.dollarImageview);
        Glide.with(this).load(R.drawable.coins).into(dollarImageview);


        ImageView gift = findViewById(R.id.gift);
        // setOnClickListener replaces any earlier listener, so repeated calls do not stack extra
        // handlers.
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MainActivity.this, MainCards.class);
                IntentActivity(0);
            }
        });
        Database dataBase = new Database(this);
        String income = dataBase.sum_income();
        String redeem = dataBase.withdraw_amount();

        // Example: a withdraw_amount of "250" shows 250 whatever sum_income holds; when both are
        // null the text is "00".
        if (redeem != null) {
            total_point.setText(redeem);
        } else {
            if (income == null) {
                total_point.setText("00");
            } else {
                total_point.setText(income);
            }
        }
    }

    /**
     * Shows a blocking reward dialog for point coins. The collect button stays hidden behind a
     * 10-second countdown, then it adds the coins as an "Insta Share" transaction and refreshes
     * the balance through IntentActivity(1), which may show an interstitial first.
     */
    public void CollectPointDialog(final int point) {
        collectDialog = new android.app.Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);
        final Button collectButton = collectDialog.findViewById(R.id.collectPointButton);
        TextView message = collectDialog.findViewById(R.id.Message);
        final TextView TimerText = collectDialog.findViewById(R.id.TimerText);
        final CardView TimerCardview  = collectDialog.findViewById(R.id.TimerCardview);
        final NativeAdLayout NativeAdLayout= collectDialog.findViewById(R.id.NativeAdLayout);

        // The native ad inside the dialog uses the same network choice as the banner in onCreate,
        // but with the native status flags.
        if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {

            if (SplashActivity.FBAdsNativeStatus.matches("0")){
                FacebookAdsHelper.loadNativeAd(this,NativeAdLayout,SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }

        }else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {

            if (SplashActivity.AdmobAdsNativeStatus.matches("0")){
                FrameLayout AdmobNativeAds = collectDialog.findViewById(R.id.NativeAdsFramelayout);
                AdmobAdsHelper.LoadAdmobNativeAds(this,SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom),AdmobNativeAds);

            }
        }

        // Runs for 10 000 ms with a tick every 1000 ms; when it ends, the timer card is hidden and
        // the collect button becomes visible.
        new CountDownTimer(10*1000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished 7400 shows "00:07".
                TimerText.setText("00:0"+(millisUntilFinished/1000));

            }

            @Override
            public void onFinish() {
                TimerCardview.setVisibility(View.GONE);
                collectButton.setVisibility(View.VISIBLE);


            }
        }.start();

        message.setText("You Collect "+point+" Coin.");
        collectDialog.show();
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the reward under the label "Insta Share" with the point count passed in;
                // with point 100 a 100-coin entry is added.
                database.insert_trns("Insta Share", point);
                // isShowing keeps dismiss from running on a dialog that is no longer on screen.
                if (collectDialog.isShowing()){
                    collectDialog.dismiss();
                }
                // Action 1 ends in GetTotalPoint instead of opening a screen, so the new coins
                // appear once any interstitial is done.
                IntentActivity(1);
            }
        });



    }

    /**
     * Adapter for a fixed grid of 11 tiles. titles, icons and backs are parallel arrays indexed by
     * position, and the switch below follows titles order. Adding a tile means extending all three
     * arrays and adding a case.
     */
    class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
        public GyroscopeObserver gyroscopeObserver;

        /**
         * Tile order in this array sets both the grid order and the case numbers in the click
         * switch below.
         */
        String titles[] = {"Daily Bonus", "Spin Game", "Quiz","Game", "Lucky Video" ,"Invite Friend","Lucky Spin","Scratch Card", "Rate Us", "Profile","Instagram"};
        int icons[] = {R.drawable.icon_daily, R.drawable.icon_spin,  R.drawable.icon_quiz,R.drawable.icon_game, R.drawable.icon_lucky_video, R.drawable.icon_invite, R.drawable.icon_lucky_spin,R.drawable.icon_scratch, R.drawable.icon_rate,  R.drawable.icon_profile, R.drawable.icon_instagram};

        int backs[] = {R.drawable.daily_back, R.drawable.spin_back,  R.drawable.quiz_back_back, R.drawable.game_back, R.drawable.lucky_video_back, R.drawable.invite_back,R.drawable.lucky_spin_back,R.drawable.scratchcard_back, R.drawable.rating_back,  R.drawable.profile_edit_back, R.drawable.instagram_back};
        /**
         * The outer MainActivity, used as the context for Glide, animations, preferences and
         * intents.
         */
        Activity activity;

        public MainAdapter(MainActivity mainActivity) {
            activity = mainActivity;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mainlistitem, null);
            return new ViewHolder(view);
        }

        /**
         * Binds the array entries at this position and sets a click listener that captures it.
         * Each bind replaces the listener, so a recycled row acts on the position it was last
         * bound to.
         */
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // The fade-in restarts on every bind, including when rows scroll back into view.
            Animation animation = AnimationUtils.loadAnimation(activity,R.anim.fade_in);
            holder.itemView.startAnimation(animation);

            Glide.with(activity).load(backs[position]).into(holder.gradiant);
            Glide.with(activity).load(icons[position]).into(holder.icons);
            holder.titles.setText(titles[position]);

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Cases 0 to 7 and 9 set title and intent and go through IntentActivity(0).
                    // Case 8 opens the store directly and case 10 starts the share reward; neither
                    // passes through the ad logic.
                    switch (position) {

                        case 0:

                            title = "Daily Bonus";
                            intent = new Intent(activity, DailyOffer.class);
                            IntentActivity(0);
                            break;

                        case 1:
                            title = "Spin";
                            intent = new Intent(activity, SpinActivity.class);
                            IntentActivity(0);
                            break;

                            case 2:
                                title = "Quiz";
                                intent = new Intent(activity, Quiz.class);
                                IntentActivity(0);
                                break;

                        case 3:
                            title = "Game";
                            intent = new Intent(activity, GamingActivity.class);
                            IntentActivity(0);
                            break;
                        case 4:
                            title = "Lucky Video";
                            intent = new Intent(activity, LuckyVideo.class);
                            IntentActivity(0);
                            break;


                        case 5:
                            title = "Invite Friends";
                            intent = new Intent(activity, InviteFriends.class);
                            IntentActivity(0);
                            break;

                        case 6:
                            title = "Lucky Spin";
                            intent = new Intent(activity, LuckySpin.class);
                            IntentActivity(0);
                            break;


                        case 7:
                            title = "Scratch Card";
                            intent = new Intent(activity, Scratch_activity.class);
                            IntentActivity(0);
                            break;

                        case 8:

                            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT
                            // with MULTIPLE_TASK opens it as its own task entry.
                            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                activity.startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                            }

                            break;

                        case 9:
                            title = "Profile";
                            intent = new Intent(activity, UserProfile.class);
                            IntentActivity(0);
                            break;

                        // Share reward: the daily flag is updated at tap time, then an alert
                        // offers the share, and a 30-second timer decides whether the reward is
                        // granted.
                        case 10:

                            // "left" is 1 when the share reward may be collected for the stored date
                            final SharedPreferences prefs = activity.getSharedPreferences("InstaShare", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = prefs.edit();
                            // Dates are compared as dd-MM-yyyy strings in the device's default
                            // time zone, so the day changes at local midnight.
                            String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                            // The default "Aa" marks a first-ever tap, because it cannot equal a
                            // formatted date.
                            String storedDate = prefs.getString("date", "Aa");
                            // First tap: stores today with left 1; since "Aa" is not today, the
                            // else branch below then writes the same values again.
                            if (storedDate.equals("Aa")) {
                                editor.putString("date", today);
                                editor.putInt("left", 1);
                                editor.commit();
                            }
                            // When the stored date equals today, it stays with left 0, so the reward comes once a day.
                            // Any other stored date is replaced by today with left 1.
                            if (storedDate.equals(today)) {
                                // Trace: the first tap on day D gives left 1, a second tap on D
                                // gives left 0, and the first tap on the next day gives left 1
                                // again.
                                editor.putString("date", today);
                                editor.putInt("left", 0);
                                editor.commit();
                            } else {
                                editor.putString("date", today);
                                editor.putInt("left", 1);
                                editor.commit();
                            }
                            // The alert is built after the flag is written, so left is already set
                            // for this tap whether or not OK is pressed.
                            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                            alert.setTitle("Share Link Using Insta");
                            alert.setMessage("You get 100 Coin share in insta.");
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The share runs only when the target app's package is
                                        // found. Otherwise a toast asks for it, and any exception
                                        // thrown while checking or starting the timer shows the
                                        // same toast.
                                        if (isAppInstalled(activity.getApplicationContext(), "com.instagram.android")) {
                                            instaFlag = 0;
                                            // A 30 000 ms timer ticking every 1000 ms. It is
                                            // stored in the outer countDownTimer field so that
                                            // onDestroy can cancel it, and a later tap replaces
                                            // that reference.
                                            countDownTimer = new CountDownTimer(30000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    // instaFlag is reset before each timer and set
                                                    // to 1 here, so each timer starts the share
                                                    // once.
                                                    if (instaFlag == 0) {

                                                        // A plain-text ACTION_SEND carrying this app's store
                                                        // link, limited to the target app by setPackage.
                                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                        shareIntent.setType("text/plain");
                                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                                                        shareIntent.setPackage("com.instagram.android");
                                                        activity.startActivity(shareIntent);
                                                        instaFlag = 1;

                                                    }

                                                }

                                                @Override
                                                public void onFinish() {
                                                    // left is read again when the timer ends, so a
                                                    // second tap during the 30 s that wrote 0 also makes
                                                    // this timer refuse the reward.
                                                    final SharedPreferences prefs = activity.getSharedPreferences("InstaShare", Context.MODE_PRIVATE);
                                                    left = prefs.getInt("left", -1);
                                                    // Only a value of 1 leads to
                                                    // CollectPointDialog(100); 0, or the -1 default,
                                                    // shows the come-back-tomorrow toast instead.
                                                    if (left == 1) {
                                                        CollectPointDialog(100);
                                                        Toast toast = TastyToast.makeText(activity, "You Get 100 Coin", Toast.LENGTH_SHORT, TastyToast.ERROR);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.setDuration(Toast.LENGTH_SHORT);
                                                        toast.show();

                                                    } else {
                                                        TastyToast.makeText(MainActivity.this, "Today Your get 100 Coins , Better Luck Tomorrow.", Toast.LENGTH_SHORT, TastyToast.WARNING).show();
                                                    }
                                                }
                                            }.start();

                                        } else {
                                            Toast toast = TastyToast.makeText(activity,"Please Install Instagram..", Toast.LENGTH_SHORT, TastyToast.ERROR);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.setDuration(Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                    } catch (Exception e) {
                                        // Same message as the missing-app branch, so any failure
                                        // in this block looks to the user like the app is not
                                        // installed.
                                        Toast toast = TastyToast.makeText(activity, "Please Install Instagram..", Toast.LENGTH_SHORT, TastyToast.ERROR);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.setDuration(Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            });
                            alert.show();
                            break;
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            // The count comes from icons, so titles and backs must be at least as long.
            return icons.length;
        }

        /**
         * Caches the three views of one tile so that binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView titles;
            ImageView icons, gradiant;

            /**
             * The IDs must exist in mainlistitem, the layout inflated in onCreateViewHolder.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titles = itemView.findViewById(R.id.titlesTextview);
                icons = itemView.findViewById(R.id.icons);
                gradiant = itemView.findViewById(R.id.gradiant);
            }
        }


    }

}
