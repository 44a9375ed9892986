/*
 * Runs a profile screen that registers the user once in a local database and grants a one-time
 * coin reward. Online, onCreate loads banner ads, shows the coin balance and fills the form from
 * stored rows. Submit either inserts a new row and opens a timed reward dialog, or routes an
 * existing user through IntentActivity. IntentActivity picks whether to show a Facebook or AdMob
 * interstitial from static counters and settings held in SplashActivity, FacebookAdsHelper and
 * ConstantClass. Each ad callback then calls ActivityIntent with the same action code, so the
 * follow-up runs after the ad closes or fails, or at once when no ad is chosen.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the profile form, the coin balance view and the interstitial routing; the five
 * fnm…cntry strings carry submitted values across the asynchronous ad step to ActivityIntent.
 */
public class UserProfile extends AppCompatActivity {

    /**
     * Static, so these hold the views of the most recently created instance; they are assigned
     * only on the online path of onCreate.
     */
    public static LinearLayout buttonn;
    /**
     * Target for action 0; it is set by the gift click just before IntentActivity(0), so
     * ActivityIntent(0) must not run before that assignment.
     */
    private Intent intent;
    private EditText fname,lname,email,mobileno,country;
    private ImageView profileImageview;
    private CardView submit;
    private Dialog collectDialog;
    /**
     * Filled on each submit and read later by ActivityIntent(1), which may run only after an
     * interstitial closes.
     */
    private String fnm,lnm,mail,mno,cntry;
    private TextView total_spin,total_point;
    public static LinearLayout header;
    /**
     * Field used by CollectPointDialog and ActivityIntent; onCreate and GetTotalPoint each open
     * their own local Database as well.
     */
    final Database database=new Database(this);
    List<UserData> dataList=new ArrayList<>();
    /**
     * Number of rows the user query returned, refreshed on every submit so the branch chosen
     * reflects rows inserted earlier in this session.
     */
    private int record;
    private NativeAdLayout NativeBannerAdLayout;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Button retryButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PrefData prefData=new PrefData(UserProfile.this);

        // All setup below, including balance, form and submit handler, runs only when
        // ConstantClass reports a connection; otherwise only the retry dialog is built.
        if(ConstantClass.isConnected(UserProfile.this)){
            //Calling Random ADS Id Method
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();

            //Banner ADS
            NativeBannerAdLayout=findViewById(R.id.NativeBannerAdLayout);

            // The Facebook banner needs ad type "1" plus both status strings equal to "0"; AdMob
            // needs type "2" and its two statuses "0". Any other combination leaves the banner
            // area empty.
            if(SplashActivity.AdTypeSplash.matches("1")&&SplashActivity.FBAdsStatusSplash.matches("0")){
                if(SplashActivity.FBAdsNativeBannerStatus.matches("0")){
                    FacebookAdsHelper.LoadNativeBannerAd(UserProfile.this,NativeBannerAdLayout,SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }
            }else if(SplashActivity.AdTypeSplash.matches("2")&&SplashActivity.AdmobAdsStatusSplash.matches("0")&&SplashActivity.AdmobAdsBannerStatus.matches("0")){
                LinearLayout adContainerView = findViewById(R.id.bannerId);
                // The AdMob banner view is built in code and added to the bannerId container
                // before loading.
                AdView adView = new AdView(UserProfile.this);
                adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                adContainerView.addView(adView);
                AdmobAdsHelper.loadBanner(UserProfile.this,adView);
            }

            GetTotalPoint();

            header=findViewById(R.id.header);
            buttonn=findViewById(R.id.buttonn);

            TextView title=findViewById(R.id.title_main);
            title.setText(MainActivity.title);

            profileImageview=findViewById(R.id.profileImageview);

            fname=findViewById(R.id.fname);
            lname=findViewById(R.id.lname);
            email=findViewById(R.id.email);
            mobileno=findViewById(R.id.mobileno);
            country=findViewById(R.id.country);
            submit=findViewById(R.id.submit);

            // Profile image URL from PrefData, with an empty string as the default when none is
            // stored.
            String url=prefData.pref.getString(prefData.PROFILEURL,"");
            Glide.with(UserProfile.this).load(url).into(profileImageview);

            final Database database=new Database(UserProfile.this);
            // The cursor is moved to the first row before reading; with zero rows the loop is
            // skipped and only the email from the "Login" preferences stays in the form.
            Cursor cr=database.UserData();
            cr.moveToFirst();
            SharedPreferences sp=getSharedPreferences("Login",MODE_PRIVATE);
            // Prefill from login; overwritten below when a stored user row exists.
            email.setText(sp.getString("email",null));

            record=cr.getCount();
            if(record != 0){
                // Columns 1 to 5 are read in that order as first name, last name, email, mobile
                // and country. Each row also overwrites the form fields, so with two rows the form
                // ends up showing the second.
                for(int i = 0; i<cr.getCount(); i++){
                    UserData userData=new UserData();
                    String firstName=cr.getString(1);
                    String lastName=cr.getString(2);
                    String emailAddress=cr.getString(3);
                    String mobileNumber=cr.getString(4);
                    String countryName=cr.getString(5);
                    // Advances after reading so the next pass reads the following row; reading
                    // after the last row would fail, which the count bound prevents.
                    cr.moveToNext();

                    userData.setFname(firstName);
                    userData.setLname(lastName);
                    userData.setEmail(emailAddress);
                    userData.setMobileno(mobileNumber);
                    userData.setCountry(countryName);
                    dataList.add(userData);
                    fname.setText(dataList.get(i).getFname());
                    lname.setText(dataList.get(i).getLname());
                    email.setText(dataList.get(i).getEmail());
                    mobileno.setText(dataList.get(i).getMobileno());
                    country.setText(dataList.get(i).getCountry());
                }
            }
            // Closed once all rows are copied into dataList.
            cr.close();

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-queries instead of using record from onCreate, because a first submit
                    // inserts a row and a second tap must then take the existing-user branch.
                    Cursor cr=database.UserData();
                    cr.moveToFirst();
                    record=cr.getCount();
                    cr.close();

                    // A row already exists: after the ad step, action 1 stores the form over it and
                    // shows the already-registered warning. No coins are offered.
                    if(record != 0){
                        fnm=fname.getText().toString();
                        lnm=lname.getText().toString();
                        mail=email.getText().toString();
                        mno=mobileno.getText().toString();
                        cntry=country.getText().toString();

                        // Validation stops at the first empty field and sets an error only there;
                        // country is never checked and may be empty.
                        if(fnm.isEmpty()){
                            fname.setError("Please Enter First Name");
                        }else if(lnm.isEmpty()){
                            lname.setError("Please Enter Last Name");
                        }else if(mail.isEmpty()){
                            email.setError("Please Enter Email");
                        }else if(mno.isEmpty()){
                            mobileno.setError("Please Enter Mobile Number");
                        }else {
                            IntentActivity(1);
                        }
                    }else {
                        // Same reading and validation as the branch above, but a valid form is
                        // inserted and the 100-coin dialog opened directly, without the ad
                        // routing.
                        fnm=fname.getText().toString();
                        lnm=lname.getText().toString();
                        mail=email.getText().toString();
                        mno=mobileno.getText().toString();
                        cntry=country.getText().toString();

                        if(fnm.isEmpty()){
                            fname.setError("Please Enter First Name");
                        }else if(lnm.isEmpty()){
                            lname.setError("Please Enter Last Name");
                        }else if(mail.isEmpty()){
                            email.setError("Please Enter Email");
                        }else if(mno.isEmpty()){
                            mobileno.setError("Please Enter Mobile Number");
                        }else {
                            database.ins_user(fnm,lnm,mail,mno,cntry);
                            CollectPointDialog(100);
                        }
                    }
                }
            });
        }else {
            // Offline path: a dialog that cannot be dismissed by back or outside touch, so retry
            // is the only way forward.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            Dialog dialog = new Dialog(UserProfile.this);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);

            // Once a network is reported, retry restarts the screen, so the setup above runs.
            retryButton=dialogView.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isNetworkConnected()){
                        dialog.dismiss();
                        // Relaunches this activity with its own intent and finishes this instance,
                        // so the connected setup runs from scratch.
                        startActivity(getIntent());
                        finish();
                    }else {
                        TastyToast.makeText(UserProfile.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
                    }
                }
            });
            dialog.show();
        }
    }
    /**
     * True when any active network is reported; it does not test that the internet is reachable.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getActiveNetworkInfo() != null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the balance and wires the gift button; called from onCreate, onResume and
     * ActivityIntent(2) to refresh the figure. A non-null withdraw_amount wins; otherwise
     * sum_income is shown, and "00" when both are null.
     */
    public void GetTotalPoint(){
        total_point=findViewById(R.id.total_point);

        ImageView gift = findViewById(R.id.gift);
        ImageView dollarImageview = findViewById(R.id.dollarImageview);
        Glide.with(UserProfile.this).load(R.drawable.coins).into(dollarImageview);

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is set before IntentActivity so ActivityIntent(0) opens MainCards
                // after any ad.
                intent = new Intent(UserProfile.this, MainCards.class);
                IntentActivity(0);
            }
        });

        final Database database=new Database(this);
        String income=database.sum_income();
        String withdraw=database.withdraw_amount();

        if(withdraw == null){
            if(income == null){
                total_point.setText("00");
            }else {
                total_point.setText(income);
            }
        }else {
            total_point.setText(withdraw);
        }
    }
    /**
     * Builds a non-cancelable reward dialog for point coins with a native ad, then hides the
     * countdown and reveals the collect button after ten seconds.
     */
    public void CollectPointDialog(final int point){
        collectDialog=new Dialog(this);
        collectDialog.setContentView(R.layout.collectpoint_item);
        collectDialog.setCancelable(false);

        final Button collectButton=collectDialog.findViewById(R.id.collectPointButton);
        TextView message=collectDialog.findViewById(R.id.Message);
        final TextView TimerText=collectDialog.findViewById(R.id.TimerText);

        final CardView TimerCardview=collectDialog.findViewById(R.id.TimerCardview);

        //Native ADS
        NativeAdLayout nativeAdLayout=collectDialog.findViewById(R.id.NativeAdLayout);

        // Same ad-type and status gating as the banner in onCreate, using the native ad ID lists
        // instead.
        if(SplashActivity.AdTypeSplash.matches("1")&&SplashActivity.FBAdsStatusSplash.matches("0")){
            if(SplashActivity.FBAdsNativeStatus.matches("0")){
                FacebookAdsHelper.loadNativeAd(UserProfile.this,nativeAdLayout,SplashActivity.FBNativeIDList.get(ConstantClass.FBNativeRandom));
            }
        }else if(SplashActivity.AdTypeSplash.matches("2")&&SplashActivity.AdmobAdsStatusSplash.matches("0")&&SplashActivity.AdmobAdsNativeStatus.matches("0")){
            FrameLayout google_ad_container = collectDialog.findViewById(R.id.NativeAdsFramelayout);
            AdmobAdsHelper.LoadAdmobNativeAds(UserProfile.this,SplashActivity.AdmobNativeIDList.get(ConstantClass.AdmobNativeRandom),google_ad_container);
        }
        // Ten seconds with one-second ticks; the label is "00:0" followed by whole seconds left,
        // so 4500 ms remaining shows "00:04".
        new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
                TimerText.setText("00:0"+millisUntilFinished / 1000);
            }
            // The collect button is made visible only here, so the reward cannot be collected
            // before the countdown ends.
            public void onFinish() {
               TimerCardview.setVisibility(View.GONE);
                collectButton.setVisibility(View.VISIBLE);
            }
        }.start();

        // For the registration call point is 100, giving "You Collect 100 Coin.".
        message.setText("You Collect "+point+" Coin.");
        collectDialog.show();

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded under "Registration". action 2 then refreshes the displayed balance.
                database.insert_trns("Registration",point);
                // Dismiss is guarded so a dialog already gone is not dismissed again.
                if(collectDialog.isShowing()){
                    collectDialog.dismiss();
                }
                IntentActivity(2);
            }
        });
    }

    /**
     * action selects what happens after any interstitial closes or fails: 0 opens the stored intent,
     * 1 handles an existing registration, 2 refreshes points.
     */
    private void IntentActivity(int action){
        // Runs before the modulo test on FacebookAdsHelper.countValue below.
        ConstantClass.CountAdsClick(UserProfile.this);
        // DelayClickCountSplash must be nonzero, as modulo by zero throws ArithmeticException.
        // With value 3, countValue 6 reaches the ad logic and countValue 7 goes straight to
        // ActivityIntent.
        if(FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0){
            // When either the change-click or delay-day setting is nonzero, only AdTypeSplash
            // decides the network, like the final else branch.
            if(SplashActivity.AdsChangeClickSplash != 0 || SplashActivity.DelayDayCountSplash != 0){
                if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                    ShowFacebookInterstitialAds(action);
                }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                    ShowAdmobInterstitialAds(action);
                }else {
                    ActivityIntent(action);
                }
            }else {
                // With DelayClickCountSplash 1 every click passes the first test, and both
                // per-network intervals must be at least 1 so the modulo below cannot divide by
                // zero.
                if(SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1){
                    // When both cadences fall due on the same click, Facebook is shown if the
                    // AdMob interval is smaller and Facebook is on; otherwise AdMob is shown.
                    if(FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0
                            && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }else if(SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0")){
                        if(SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                            ShowAdmobInterstitialAds(action);
                        }else {
                            ShowFacebookInterstitialAds(action);
                        }
                    }else if(SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                        if(SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else {
                            ShowAdmobInterstitialAds(action);
                        }
                    }else {
                        ActivityIntent(action);
                    }
                }else {
                    //Normal
                    if(SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0){
                        if(SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0){
                            ShowFacebookInterstitialAds(action);
                            // The counter is advanced as soon as the ad is requested, whether or
                            // not it later loads.
                            SplashActivity.CountFBAdsClick++;
                            if(SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash){
                                SplashActivity.CountFBAdsClick = 0;
                                SplashActivity.CountAdmobAdsClick = 1;
                            }
                        }else if(SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0){
                            ShowAdmobInterstitialAds(action);
                            SplashActivity.CountAdmobAdsClick++;
                            if(SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash){
                                SplashActivity.CountFBAdsClick = 1;
                                SplashActivity.CountAdmobAdsClick = 0;
                            }
                        }else {
                            ActivityIntent(action);
                        }
                    }else {
                        // At least one show-click count is zero, so the network is chosen only by
                        // AdTypeSplash and its status flags.
                        if(SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")){
                            ShowFacebookInterstitialAds(action);
                        }else if(SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")){
                            ShowAdmobInterstitialAds(action);
                        }else {
                            ActivityIntent(action);
                        }
                    }
                }
            }
        }else {
            ActivityIntent(action);
        }
    }

    /**
     * Requests an AdMob interstitial and shows the shared loading dialog while it loads. Every
     * path ends with the dialog dismissed, and load failure and close both continue with
     * ActivityIntent(action).
     */
    private void ShowAdmobInterstitialAds(int action){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(UserProfile.this,SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        mInterstitialAd.loadAd(adRequest);
        ConstantClass.AdsLoadingDialog(UserProfile.this);

        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null){
                    mInterstitialAd.show();
                    // The loading dialog is dismissed after show so it does not stay behind the
                    // ad.
                    ConstantClass.ad_load_dialog.dismiss();
                }else {
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    // Counted as a failure and the pending action still runs, so the user is not
                    // left waiting.
                    ActivityIntent(action);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            // Clicks are only recorded; the action waits for onAdClosed.
            public void onAdClicked() {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }

            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                // Cleared so a later call builds a new interstitial instead of reusing this one.
                mInterstitialAd=null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);
            }
        });
    }

    /**
     * Facebook counterpart of the AdMob path: load, show on load, then continue with
     * ActivityIntent(action) after dismissal or error, recording impression or failure through
     * ConstantClass.
     */
    private void ShowFacebookInterstitialAds(int action){
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(UserProfile.this,SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(UserProfile.this);

        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Releases the ad before continuing so its resources are freed and the field no
                // longer points to a shown ad.
                interstitialAd.destroy();
                interstitialAd=null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The null check covers an ad already released by an earlier callback.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd=null;
                }
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown only when the SDK reports it loaded; otherwise it is treated as a failure
                // and the action runs at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                }else {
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
     * Performs the follow-up chosen by IntentActivity; action codes other than 0, 1 and 2 do
     * nothing.
     */
    public void ActivityIntent(int action){
        if (action == 0){
            startActivity(intent);
        }else if (action == 1){
            // Reached for an already registered user; stores the submitted values over the
            // registered ones before the warning toast.
            database.getWritableDatabase().execSQL("UPDATE user SET fname=?, lname=?, email=?, mobileno=?, country=?", new Object[]{fnm,lnm,mail,mno,cntry});
            TastyToast.makeText(UserProfile.this, "You Already Registered...", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
        }else if (action == 2){
            // Refreshes the balance after the registration transaction was inserted.
            GetTotalPoint();
        }
    }

    /**
     * Refreshes the balance on every return to the screen, even on the offline path where onCreate
     * skipped it, then reports the user as live one second later.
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
        },1000);
    }

    /**
     * Reports the user as not live 500 ms after pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstantClass.CalculateLiveUser(ConstantClass.UserParentChildName, ConstantClass.LiveUser,false);
            }
        },500);
    }
}
