/*
 * Shows the user's point total and a list of income records, with banner and interstitial ads
 * driven by static settings on SplashActivity. onCreate builds the ads, the total and the list
 * only when a connection is present. Otherwise it shows a retry dialog that restarts the screen.
 * GetTotalPoint reads sums from the local Database on create and again on every resume. It also
 * wires the gift icon to IntentActivity, which decides whether a Facebook or AdMob interstitial
 * comes first. Every close or failure path of those ads ends in ActivityIntent, which starts the
 * stored intent. onResume and onPause post delayed live-user updates.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class Transaction extends AppCompatActivity {

    /**
     * Label for the point total; GetTotalPoint looks it up again on each call, so it is valid from
     * the first GetTotalPoint call onward.
     */
    private TextView total_point;
    private RecyclerView transactionRecyclerView;
    private ImageView dollar;

    /**
     * Static and shared across instances. ConstantClass.LoadIncomeList fills it before the adapter is
     * attached, and the adapter reads it directly, so any later change needs a notify call on the
     * adapter.
     */
    public static List<CoinData> coinDataList = new ArrayList<>();

    private LinearLayout header;

    private Button retryButton;
    /**
     * Destination of the pending navigation; written only by the gift click listener and read by
     * ActivityIntent.
     */
    private Intent intent;

    /**
     * Facebook interstitial for the current attempt; set to null after dismissal or error so the
     * next attempt builds a new one.
     */
    private InterstitialAd interstitialAd;

    /**
     * AdMob interstitial for the current attempt; kept in a field so the listener callbacks can
     * check and show it, and nulled on close.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private NativeAdLayout NativeBannerAdLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        new PrefData(this);
        // Views, ads and the list are set up only in this branch. In the offline branch, the retry
        // button restarts the screen once a network is present, so this branch runs then.
        if (ConstantClass.isConnected(Transaction.this)) {

            ConstantClass.GetRandomFacebookAds();
            ConstantClass.GetRandomAdmobAds();

            // Looked up only in the connected branch; the Facebook native banner is loaded into it
            // when that network is selected.
            NativeBannerAdLayout = findViewById(R.id.NativeBannerAdLayout);

            // AdTypeSplash "1" picks the Facebook native banner and "2" the AdMob banner; any
            // other value loads no banner. In both cases the two status flags must equal "0".
            if (SplashActivity.AdTypeSplash.matches("1")) {

                if (SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.FBAdsNativeBannerStatus.matches("0")) {
                    FacebookAdsHelper.LoadNativeBannerAd(Transaction.this, NativeBannerAdLayout, SplashActivity.FBNativeBannerIDList.get(ConstantClass.FBNativeBannerRandom));
                }

            } else if (SplashActivity.AdTypeSplash.matches("2")) {

                if (SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.AdmobAdsBannerStatus.matches("0")) {
                    LinearLayout adContainerView = findViewById(R.id.bannerId);
                    AdView adView = new AdView(Transaction.this);
                    // The unit ID comes from the random index into the shared ID list and is set
                    // before the view is attached and loaded.
                    adView.setAdUnitId(SplashActivity.AdmobBannerIDList.get(ConstantClass.AdmobBannerRandom));
                    adContainerView.addView(adView);
                    AdmobAdsHelper.loadBanner(Transaction.this, adView);
                }

            }

            // Runs before total_point is assigned below, which is fine because GetTotalPoint
            // performs its own lookup.
            GetTotalPoint();

            header = findViewById(R.id.header);


            dollar = findViewById(R.id.dollarImageview);


            TextView titleView = findViewById(R.id.title_main);
            titleView.setText(MainActivity.title);

            total_point = findViewById(R.id.total_point);
            // The list is filled here, before the adapter is created, so the first layout pass
            // already sees the rows.
            ConstantClass.LoadIncomeList(this,coinDataList);
            transactionRecyclerView = findViewById(R.id.trans_recycle);
            CoinAdapter coinAdapter = new CoinAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            transactionRecyclerView.setLayoutManager(layoutManager);
            transactionRecyclerView.setAdapter(coinAdapter);
            coinAdapter.notifyDataSetChanged();

        } else {
            View view = getLayoutInflater().inflate(R.layout.dialog_no_internet, null, false);
            Dialog dialog = new Dialog(Transaction.this);
            dialog.setContentView(view);
            // With cancel disabled, back or outside taps cannot close the dialog; only a
            // successful retry leaves it.
            dialog.setCancelable(false);
            retryButton = view.findViewById(R.id.retryeButton);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkConnected()) {
                        dialog.dismiss();
                        // Restarting with the same intent re-runs onCreate, and with a network now
                        // present the connected branch builds the screen. finish removes this
                        // offline instance so it does not stay on the back stack.
                        startActivity(getIntent());
                        finish();
                    } else {
                        Toast toast = TastyToast.makeText(Transaction.this, "Check Your Internet Connection", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        toast.setGravity(Gravity.CENTER, 0, 0);                       // Gravity.CENTER - is the position where toast will be shown
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
            dialog.show();
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // True whenever the system reports an active default network; that network may still lack
        // working internet access.
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes the total reflect database changes made on other
        // screens.
        GetTotalPoint();
        // The update is posted with true one second after resume, and onPause posts false after
        // half a second.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each call looks the views up again, reloads the coin icon and replaces the gift click
     * listener, so repeated calls from onCreate and onResume do not stack listeners. A new
     * Database is opened per call to read both sums.
     */
    public void GetTotalPoint() {
        total_point = findViewById(R.id.total_point);
        ImageView gift = findViewById(R.id.gift);
        ImageView dollarImageView = findViewById(R.id.dollarImageview);
        Glide.with(Transaction.this).load(R.drawable.coins).into(dollarImageView);
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Transaction.this, MainCards.class);
                IntentActivity(0);

            }
        });
        Database db = new Database(this);
        String income = db.sum_income();
        String withdraw = db.withdraw_amount();

        // The withdraw value wins whenever it is non-null. With withdraw null and income "120" the
        // label shows "120". With withdraw "80" it shows "80" whatever income is. With both null
        // it shows "00".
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


    // Decides whether an interstitial is shown before the pending intent is started
    private void IntentActivity(final int action) {
        // Runs first so the modulo tests below read the click count as updated by this click.
        ConstantClass.CountAdsClick(Transaction.this);
        // An ad is considered only on clicks where countValue is a multiple of
        // DelayClickCountSplash. With a value of 3, that means clicks 3, 6, 9 and so on; every
        // other click navigates at once.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {
            // The per-network and alternating modes apply only when both AdsChangeClickSplash and
            // DelayDayCountSplash are 0. Otherwise the simple AdType choice further down is used.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {
                // Per-network mode needs a global divisor of 1 and both network divisors of at
                // least 1. Each network then becomes due on its own multiples of its divisor.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1) {
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        // When both networks are due, the one with the larger divisor shows. For
                        // example, Facebook 2 and AdMob 3 shows AdMob, and equal divisors or
                        // Facebook being off also show AdMob.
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
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {
                        ShowFacebookInterstitialAds(action);
                        // The counter moves on right after the show request, before the ad loads,
                        // so a load that later fails still uses up that turn.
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
        // A fresh interstitial is built for each attempt, using the randomly chosen AdMob unit ID
        // from the shared list.
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(Transaction.this, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The load, failure and close callbacks below each dismiss ConstantClass.ad_load_dialog.
        ConstantClass.AdsLoadingDialog(this);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // If the ad is not ready here, the attempt is counted as failed and navigation
                // still proceeds, so the user's click is never lost.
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
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }

            @Override
            public void onAdClosed() {
                // Clearing the field on close means the next click builds and loads a new ad
                // instead of reusing a shown one.
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                // The impression is recorded when the ad closes rather than when it appears, and
                // navigation follows right after.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);

            }
        });

    }

    private void ShowFacebookInterstitialAds(final int action) {
        // Same flow as the AdMob path: build with a random Facebook placement ID, start loading,
        // show the loading dialog, and show the ad from the load callback.
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(Transaction.this, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(this);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is released after dismissal and the field is nulled, so a later onError
                // skips a second destroy through its null check.
                interstitialAd.destroy();
                interstitialAd = null;
                // The impression is counted at dismissal; onLoggingImpression is left empty, so
                // the SDK's own impression callback adds nothing.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // An error can arrive after the field was already cleared, so destroy is guarded.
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
                // Shows only when the SDK reports the ad as loaded; otherwise the attempt counts
                // as failed and navigation goes ahead.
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
     * action is not used. This starts the intent last stored in the intent field, which only the
     * gift click sets.
     */
    public  void ActivityIntent(final int action) {
        startActivity(intent);
    }


    /**
     * Holds the row image and the five text fields of a coindata_item row, found once per created
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView coin;
        private final TextView idTextview;
        private final TextView cartTextview;
        private final TextView amountTextview;
        private final TextView dateTextview;
        private final TextView timeTextview;


        public ViewHolder(View itemView) {
            super(itemView);
            coin = itemView.findViewById(R.id.img);
            idTextview = itemView.findViewById(R.id.idTextview);
            cartTextview = itemView.findViewById(R.id.cartTextview);
            amountTextview = itemView.findViewById(R.id.amountTextview);
            dateTextview = itemView.findViewById(R.id.dateTextview);
            timeTextview = itemView.findViewById(R.id.timeTextview);


        }

    }


    /**
     * Reads the static coinDataList directly for both the count and each bind, so the rows always
     * mirror that shared list.
     */
    private class CoinAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.coindata_item, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position is always below coinDataList.size() because getItemCount returns that size.
            // Each text field takes the matching CoinData getter for that row.
            holder.idTextview.setText(coinDataList.get(position).getId());
            holder.cartTextview.setText(coinDataList.get(position).getMainCart());
            holder.amountTextview.setText(coinDataList.get(position).getAmount());
            holder.dateTextview.setText(coinDataList.get(position).getDate());
            holder.timeTextview.setText(coinDataList.get(position).getTime());
            // The same coin drawable is loaded into each bound row. Glide replaces any earlier
            // request on the reused image view.
            Glide.with(Transaction.this)
                    .load(R.drawable.coins)
                    .into(holder.coin);

        }

        @Override
        public int getItemCount() {
            return coinDataList.size();
        }
    }
}
