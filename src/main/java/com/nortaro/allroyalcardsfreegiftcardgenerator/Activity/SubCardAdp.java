/*
 * Fills a one-column list with seven gift-card tiles: the picture set is picked by
 * MainCards.cardno, and the coin prices come from coin_list. A tap reads the stored balance from
 * Database and compares it with the row's price. If the balance is higher, the reduced balance is
 * stored and shown in SubCards.total_spin, and WinCards is opened. Otherwise a non-cancelable
 * dialog offers to close the screen. Both outcomes pass through IntentActivity, which may first
 * show a Facebook or AdMob interstitial based on SplashActivity settings and counters, and the ad
 * paths continue into ActivityIntent.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.AdmobAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;
import com.nortaro.allroyalcardsfreegiftcardgenerator.ConstantClass;
import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

class SubCardAdp extends RecyclerView.Adapter<SubCardAdp.ViewHolder> {

    Activity activity;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Dialog dialog;
    private Button done;
    private Button more_coin;
    /**
     * Static, so every adapter instance shares the balance from the last tap; the click handler
     * recomputes it from the database before each comparison.
     */
    public static int coin;
    /**
     * Assigned just before IntentActivity(0), so that ActivityIntent can start WinCards once any
     * ad has closed; it stays null until a purchase succeeds.
     */
    private Intent intent;
    private InterstitialAd interstitialAd;
    /**
     * Seven images per brand, indexed by row position in the same order as coin_list, so row 0
     * pairs the drawable suffixed 15 with price 50000 and row 6 pairs the one suffixed 100 with
     * 150000.
     */
    int[] airbnbcard1 = {R.drawable.airbnb15,
            R.drawable.airbnb20,
            R.drawable.airbnb40,
            R.drawable.airbnb50,
            R.drawable.airbnb70,
            R.drawable.airbnb80,
            R.drawable.airbnb100};

    int[] amazoncard1 = {R.drawable.amazon15,
            R.drawable.amazon20,
            R.drawable.amazon40,
            R.drawable.amazon50,
            R.drawable.amazon70,
            R.drawable.amazon80,
            R.drawable.amazon100};

    int[] googlecard1 = {R.drawable.google15,
            R.drawable.google20,
            R.drawable.google40,
            R.drawable.google50,
            R.drawable.google70,
            R.drawable.google80,
            R.drawable.google100};

    int[] spotifycard1 = {R.drawable.spotify15,
            R.drawable.spotify20,
            R.drawable.spotify40,
            R.drawable.spotify50,
            R.drawable.spotify70,
            R.drawable.spotify80,
            R.drawable.spotify100};

    int[] steamcard1 = {R.drawable.steam15,
            R.drawable.steam20,
            R.drawable.steam40,
            R.drawable.steam50,
            R.drawable.steam70,
            R.drawable.steam80,
            R.drawable.steam100};

    int[] xboxcard1 = {R.drawable.xbox15,
            R.drawable.xbox20,
            R.drawable.xbox40,
            R.drawable.xbox50,
            R.drawable.xbox70,
            R.drawable.xbox80,
            R.drawable.xbox100};

    int[] walmartcard1 = {R.drawable.walmart15,
            R.drawable.walmart20,
            R.drawable.walmart40,
            R.drawable.walmart50,
            R.drawable.walmart70,
            R.drawable.walmart80,
            R.drawable.walmart100};

    int[] netflixcard1 = {R.drawable.netflix15,
            R.drawable.netflix20,
            R.drawable.netflix40,
            R.drawable.netflix50,
            R.drawable.netflix70,
            R.drawable.netflix80,
            R.drawable.netflix100};

    /**
     * Prices are kept as strings, shown as the row text and parsed back with parseInt on tap; the
     * array must stay seven long to match the image arrays and getItemCount.
     */
    String coin_list[]={"50000","60000","85000","90000","120000","135000","150000"};



    /**
     * The SubCards screen is stored as a plain Activity and used for Glide, for the dialogs, for
     * startActivity and for finish.
     */
    public SubCardAdp(SubCards activity) {

        this.activity = activity;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the root of subitem are
        // not applied as layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subitem, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.coin.setText(coin_list[position]);
        // One Database helper is made per bind and captured by this row's click listener.
        final Database database=new Database(activity);

        // cardno values 1 to 8 choose the brand; any other value skips the load, so the image view
        // keeps whatever it already showed.
        if (MainCards.cardno==1) {
            Glide.with(activity)
                    .load(airbnbcard1[position])
                    .into(viewHolder.mainitem);
        }else if (MainCards.cardno==2){

            Glide.with(activity)
                    .load(amazoncard1[position])
                    .into(viewHolder.mainitem);

        }else if (MainCards.cardno==3){
            Glide.with(activity)
                    .load(googlecard1[position])
                    .into(viewHolder.mainitem);
        }else if (MainCards.cardno==4){

            Glide.with(activity)
                    .load(walmartcard1[position])
                    .into(viewHolder.mainitem);

        }else if (MainCards.cardno==5){
            Glide.with(activity)
                    .load(netflixcard1[position])
                    .into(viewHolder.mainitem);

        }else if (MainCards.cardno==6){
            Glide.with(activity)
                    .load(spotifycard1[position])
                    .into(viewHolder.mainitem);

        }else if (MainCards.cardno==7){

            Glide.with(activity)
                    .load(steamcard1[position])
                    .into(viewHolder.mainitem);

        }else if (MainCards.cardno==8){

            Glide.with(activity)
                    .load(xboxcard1[position])
                    .into(viewHolder.mainitem);

        }




        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The price is read back from the row's own text, so it always equals
                // coin_list[position].
                int price = Integer.parseInt(viewHolder.coin.getText().toString());
                // Balances are read on each click, so a redemption made since the row was bound
                // counts.
                String income=database.sum_income();
                String withdraw=database.withdraw_amount();

                // The withdraw amount takes precedence: once a redemption has been stored it is
                // the balance, otherwise total income is, or 0 when neither exists. Example:
                // income 70000 and no withdraw gives coin 70000; a non-numeric string would make
                // parseInt throw.
                if (withdraw == null) {

                    if (income == null) {

                        coin = 0;

                    } else {

                        coin = Integer.parseInt(income);
                    }

                }else {

                    coin = Integer.parseInt(withdraw);
                }

                // The comparison is strict, so a balance equal to the price goes to the no-coin
                // dialog. Example: coin 60000 with price 60000 fails, while coin 70000 with price
                // 60000 stores 10000.
                if (coin > price) {

                    // Any exception while storing or showing the new balance is swallowed, and
                    // WinCards still opens afterwards.
                    try {
                        int balance = coin - price;
                        database.insert_withdraw(balance);
                        String money = database.withdraw_amount();
                        SubCards.total_spin.setText(money);
                    }catch (Exception ignored){

                    }

                    intent = new Intent(activity, WinCards.class);
                    IntentActivity(0);
                } else {

                    LayoutInflater inflater = activity.getLayoutInflater();
                    View alertLayout= inflater.inflate(R.layout.dialog_nocoin_card,null,false);
                    done=alertLayout.findViewById(R.id.doneButton);
                   more_coin=alertLayout.findViewById(R.id.morecoinButton);

                    // ActivityIntent(1) dismisses this field, so it must be assigned before either
                    // button can call IntentActivity(1).
                    dialog=new Dialog(activity);
                    dialog.setCancelable(false);
                    dialog.setContentView(alertLayout);

                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentActivity(1);
                        }
                    });
                    more_coin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The only difference from the done button is that this sets the
                            // static SubCards.bc to 1 before taking the same close path.
                            SubCards.bc=1;
                            IntentActivity(1);
                        }
                    });
                    dialog.show();
                }


            }
        });

    }
    @Override
    public int getItemCount() {
        // The count comes from the airbnb array; all eight image arrays and coin_list hold seven
        // entries, so every cardno indexes within range.
        return airbnbcard1.length;
    }

    /**
     * Decides whether an interstitial comes before the action. CountAdsClick runs first, then a
     * series of gates choose a network or skip ads. A status string of "0" is what lets a network
     * be chosen.
     */
    private void IntentActivity(int action) {
        ConstantClass.CountAdsClick(activity);
        // An ad is considered only when the click count is a multiple of DelayClickCountSplash.
        // Example: a delay of 3 allows ads on counts 3, 6 and 9. The delay must be nonzero,
        // because % by zero throws ArithmeticException.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0) {

            // Timing modes apply only when AdsChangeClickSplash and DelayDayCountSplash are both
            // 0; otherwise the plain AdTypeSplash choice further down is used.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0) {

                // Per-network cadence: each network is due when its own delay divides the count.
                // When both are due, the network with the larger delay is shown, AdMob if Facebook is
                // off. Example: FB 3, Admob 2, count 6 gives Facebook.
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1
                        && SplashActivity.AdmobAdsDelayClickSplash >= 1) {

                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue
                            % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0"
                    ) && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue
                            % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0")) {
                        if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue
                                % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                            ShowAdmobInterstitialAds(action);
                        } else {
                            ShowFacebookInterstitialAds(action);
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue
                            % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                        if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue
                                % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0")) {
                            ShowFacebookInterstitialAds(action);
                        } else {
                            ShowAdmobInterstitialAds(action);
                        }
                    } else {
                        // Neither network is due and enabled at this count, so the action runs
                        // with no ad.
                        ActivityIntent(action);
                    }
                } else if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0) {

                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0")
                            && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0) {

                        ShowFacebookInterstitialAds(action);
                        // The counter advances as soon as loading starts, so a load that later
                        // fails still uses up a turn.
                        SplashActivity.CountFBAdsClick++;

                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    } else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0")
                            && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0) {

                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;
                        if (SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash) {
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    } else {
                        ActivityIntent(action);
                    }

                } else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0")
                        && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    ShowFacebookInterstitialAds(action);
                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0")
                        && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
                } else {
                    ActivityIntent(action);
                }
            } else {

                // Here the count gate has passed but a timing flag is nonzero, so only
                // AdTypeSplash picks the network.
                if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0")
                        && SplashActivity.FBAdsStatusSplash.matches("0")) {
                    ShowFacebookInterstitialAds(action);
                } else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0")
                        && SplashActivity.AdmobAdsStatusSplash.matches("0")) {
                    ShowAdmobInterstitialAds(action);
                } else {
                    ActivityIntent(action);
                }
            }
        } else {
            ActivityIntent(action);
        }

    }

    /**
     * Builds a new AdMob interstitial from the unit ID at ConstantClass.AdmobInstRandom and starts
     * loading it. The listener shows the ad on load, or records a failure and runs the action at
     * once. After a successful show, navigation waits until the user closes the ad.
     */
    private void ShowAdmobInterstitialAds(final int action) {
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(activity,
                SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The loading dialog opens after loadAd is called; every callback that dismisses it
        // depends on AdsLoadingDialog having set ConstantClass.ad_load_dialog.
        ConstantClass.AdsLoadingDialog(activity);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                // An impression is recorded only when the ad closes, and then the deferred action
                // runs.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);
                ActivityIntent(action);

            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                } else {
                    // The load callback fired but the ad is not ready, so this counts as a failure
                    // and the action goes ahead without an ad.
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
                // A click is only recorded; navigation still waits for onAdClosed.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);
            }
        });
    }

    /**
     * Same flow as the AdMob path, for a Facebook interstitial chosen by
     * ConstantClass.FBInstRandom; the listener is attached through FacebookAdsHelper after loadAd
     * has been called.
     */
    private void ShowFacebookInterstitialAds(final int action) {

        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(activity, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(activity);

        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad is destroyed and the field is cleared, so the next call builds a new ad
                // object.
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);
                ActivityIntent(action);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Cleared the same way on error, so the next call starts from a fresh ad.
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
     * Holds the price label and the thumbnail; the label also serves as the price source that the
     * click handler parses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coin;
        ImageView mainitem;

        public ViewHolder(View itemView) {

            super(itemView);

            coin = itemView.findViewById(R.id.coin);
            mainitem = itemView.findViewById(R.id.gamethumbh);

        }
    }

    /**
     * Action 0 starts whatever the intent field holds (WinCards after a purchase). Action 1
     * dismisses the no-coin dialog and finishes the SubCards screen. Any other value does nothing.
     */
    public void ActivityIntent(int action) {

        if (action == 0) {
            activity.startActivity(intent);
        } else if (action == 1) {
            dialog.dismiss();
            activity.finish();
        }

    }
}
