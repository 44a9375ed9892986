/*
 * Screen that hosts the coin-priced card list. When online, it loads one banner (a Facebook native
 * banner or an AdMob banner, chosen by SplashActivity settings), shows the coin balance and
 * attaches SubCardAdp in a single-column grid. When offline, it shows a non-cancelable retry
 * dialog instead. The balance follows the adapter's rule: the withdraw amount if present, else
 * total income, else "00". onResume closes the screen when WinCards.wibk is 1, and onResume and
 * onPause report live-user presence through ConstantClass after short delays.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.AdmobAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.PrefData;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.sdsmdg.tastytoast.TastyToast;

public class SubCards extends AppCompatActivity {
    private RecyclerView subcards;
    /**
     * The adapter's more-coins button sets this to 1; because it is static, the value outlives
     * this screen's finish.
     */
    public static int bc=0;
    private TextView total_point;
    /**
     * Static label that the adapter writes the new balance into after a redemption.
     */
    public static TextView total_spin;
    /**
     * Set to 1 when this screen closes itself in response to WinCards.wibk.
     */
    public static int winbk;

    private NativeAdLayout NativeBannerAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_cards);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new PrefData(this);

        // The banner and the list are built only here, so a successful retry restarts the screen
        // to build them.
        if (ConstantClass.isConnected(SubCards.this)) {

            // The random indices are chosen first, because the ID list lookups below and in the
            // adapter read ConstantClass.*Random.
            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();

            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);
            // At most one banner is loaded: a Facebook native banner for type "1", or an AdMob
            // banner for type "2", each gated by its status strings.
            if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBAdsStatusSplash.matches("0")) {

                if (SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(SubCards.this, NativeBannerAdLayout,
                            SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }

            } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                if (SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                    LinearLayout bannercontainer = findViewById(R.id.bannerId);
                    // The AdView is built in code, and its unit ID is set before it is attached
                    // and loaded.
                    AdView adView = new AdView(SubCards.this);
                    adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    bannercontainer.addView(adView);
                    AdmobAdsHelper.loadBanner(this, adView);
                }
            }

            GetTotalPoint();
            subcards = findViewById(R.id.maincard);
            SubCardAdp adp = new SubCardAdp(SubCards.this);
            // A span count of 1 makes the grid behave as a plain vertical list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(SubCards.this, 1, RecyclerView.VERTICAL, false);
            subcards.setLayoutManager(gridLayoutManager);
            subcards.setAdapter(adp);

        } else {

            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("InflateParams") View dialoglayout = inflater.inflate(R.layout.dialog_no_internet, null, false);
            final Dialog dialog = new Dialog(SubCards.this);
            dialog.setContentView(dialoglayout);
            dialog.setCancelable(false);
            Button retry = dialoglayout.findViewById(R.id.retryeButton);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ConstantClass.isConnected(SubCards.this)) {
                        dialog.dismiss();
                        // Restarting this activity reruns onCreate while online, which builds the
                        // banner and the list.
                        startActivity(getIntent());
                        finish();

                    } else {

                        Toast toast = TastyToast.makeText(SubCards.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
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
     * Looks up the header views on each call, so it can run from both onCreate and onResume. It
     * shows the withdraw amount, else total income, else "00". Example: no withdraw and income
     * 45000 shows 45000.
     */
    public void GetTotalPoint() {

        total_point = findViewById(R.id.total_point);

        ImageView gift = findViewById(R.id.gift);

        ImageView dollar = findViewById(R.id.dollarImageview);

        Glide.with(this).load(R.drawable.coins).into(dollar);

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



            }
        });

        // A new Database helper is made on each call, so the shown balance reflects redemptions
        // made in the adapter.
        Database database = new Database(this);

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

    @Override
    protected void onResume() {
        super.onResume();

        // When WinCards has set wibk to 1, this screen finishes itself, clears the flag so the
        // exit happens only once, and records winbk as 1. finish does not return early, so
        // GetTotalPoint below still runs.
        if(WinCards.wibk==1){

            finish();
            WinCards.wibk=0;
            winbk=1;

        }

        GetTotalPoint();

        // Live-user presence is reported as true 1000 ms after resuming. onPause reports false
        // after 500 ms, so pausing briefly and then resuming sends false before true.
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

}
