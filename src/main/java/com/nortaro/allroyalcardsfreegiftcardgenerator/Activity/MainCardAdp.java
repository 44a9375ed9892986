/*
 * Fills a RecyclerView with eight card images. A tap records the chosen card in MainCards.cardno,
 * builds an intent for SubCards and hands control to IntentActivity. IntentActivity reads click
 * counters and ad settings kept as static fields on SplashActivity, FacebookAdsHelper and
 * ConstantClass. It then either opens the screen at once or loads a Facebook or AdMob
 * interstitial. Each ad path shows a loading dialog, dismisses it in its callbacks, counts the
 * outcome with ConstantClass.CalculateImpression, and calls ActivityIntent once the ad closes or
 * fails. The shared intent field must be set before IntentActivity runs, because ActivityIntent
 * launches whatever that field holds.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

class MainCardAdp extends RecyclerView.Adapter<MainCardAdp.ViewHolder> {
      /**
       * Every tap case writes this just before IntentActivity, and ActivityIntent reads it later,
       * possibly from an ad callback, so it holds only the latest tap's target.
       */
      Intent intent;
      /**
       * AdMob interstitial for the current ad attempt, replaced on each attempt and set to null
       * when the ad closes.
       */
      private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
      /**
       * Facebook interstitial for the current ad attempt, destroyed and set to null on dismissal
       * or error.
       */
      private InterstitialAd interstitialAd;

    /**
     * One drawable per row; its length is the item count, and index i maps to MainCards.cardno i+1
     * in the click switch, so a new card needs a matching case there.
     */
    int[] main = {
            R.drawable.airbnbcard,
            R.drawable.amazoncard,
            R.drawable.googlecard,
            R.drawable.walmartcard,
            R.drawable.netflixcard,
            R.drawable.spotifycard,
            R.drawable.steamcard,
            R.drawable.xboxcard
    };

    Activity activity;
        private TextView total_point;

    /**
     * The MainCards screen is stored as a plain Activity and used for Glide, intent building, ad
     * creation and startActivity.
     */
    public MainCardAdp(MainCards activity) {
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.maincarditem, null);
       return new MainCardAdp.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainCardAdp.ViewHolder viewHolder, final int position) {
        // Glide loads the drawable resource for this row into the item's image, replacing whatever
        // a recycled holder showed before.
        Glide.with(activity)
                .load(main[position])
                .into(viewHolder.mainitem);

        // A new listener is set on every bind; position is captured as final, so it is the adapter
        // position at bind time.
        viewHolder.mainitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case sets cardno to position+1 (tapping the third card, position 2, sets 3)
                // and builds the same SubCards intent; only the number differs. Positions past 7
                // fall to default and do nothing, which cannot occur while main has eight entries.
                switch (position){

                    case 0:
                        MainCards.cardno=1;
                       intent = new Intent(activity, SubCards.class);
                        // The action value 0 is passed down the chain but never used to choose the
                        // screen.
                        IntentActivity(0);

                        break;
                    case 1:
                        MainCards.cardno=2;
                        intent = new Intent(activity, SubCards.class);
                        IntentActivity(0);
                        break;
                    case 2:
                        MainCards.cardno=3;
                        intent = new Intent(activity, SubCards.class);
                        IntentActivity(0);
                        break;
                    case 3:
                        MainCards.cardno=4;
                        intent = new Intent(activity, SubCards.class);
                        IntentActivity(0);
                        break;

                    case 4:
                        MainCards.cardno=5;
                        intent = new Intent(activity, SubCards.class);
                        IntentActivity(0);
                        break;
                    case 5:
                        MainCards.cardno=6;
                        intent = new Intent(activity, SubCards.class);
                        IntentActivity(0);
                        break;
                    case 6:
                        MainCards.cardno=7;
                        intent = new Intent(activity, SubCards.class);
                        IntentActivity(0);
                        break;
                    case 7:
                        MainCards.cardno=8;
                        intent = new Intent(activity, SubCards.class);
                        IntentActivity(0);
                        break;



                    default:
                        break;
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // Eight rows, one per drawable in main.
        return main.length ;
    }

    /**
     * Holds the single ImageView of the item layout; the click listener goes on this image, not on
     * the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mainitem;
        public ViewHolder(View itemView) {
            super(itemView);
            mainitem=itemView.findViewById(R.id.gamethumbh);
        }
    }

    // Picks a Facebook or AdMob interstitial (or none) from the click counters and ad settings before opening the card screen.
    private void IntentActivity(int action) {
        ConstantClass.CountAdsClick(activity);
        // Outer gate: ads are considered only when the click counter is a multiple of
        // DelayClickCountSplash. With a value of 3, clicks 3, 6 and 9 qualify and all others open
        // the screen directly. A zero value throws ArithmeticException here.
        if (FacebookAdsHelper.countValue % SplashActivity.DelayClickCountSplash == 0)
        {
            // The detailed rules apply only when AdsChangeClickSplash and DelayDayCountSplash are
            // both zero; otherwise the plain AdTypeSplash choice further down decides.
            if (SplashActivity.AdsChangeClickSplash == 0 && SplashActivity.DelayDayCountSplash == 0)
            {
                // First branch: every click qualifies and both networks have their own click
                // intervals, each at least 1, so the moduli below cannot divide by zero. A network
                // is eligible only when both of its status strings match "0".
                if (SplashActivity.DelayClickCountSplash == 1 && SplashActivity.FBAdsDelayClickSplash >= 1 && SplashActivity.AdmobAdsDelayClickSplash >= 1)
                {
                    // When both networks are due on the same click, the one with the smaller click
                    // interval loses, and AdMob shows if Facebook is off. With Admob every 2 and
                    // Facebook every 3, click 6 shows Facebook.
                    if (FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0"))
                    {
                        if (SplashActivity.AdmobAdsDelayClickSplash < SplashActivity.FBAdsDelayClickSplash && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0"))
                        {
                            ShowFacebookInterstitialAds(action);
                        }
                        else
                        {
                            ShowAdmobInterstitialAds(action);
                        }
                    }
                    else if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0"))
                    {
                        if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0"))
                        {
                            ShowAdmobInterstitialAds(action);
                        }
                        else
                        {
                            ShowFacebookInterstitialAds(action);
                        }
                    }
                    else if (SplashActivity.AdmobInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.AdmobAdsDelayClickSplash == 0 && SplashActivity.AdmobAdsStatusSplash.matches("0"))
                    {
                        if (SplashActivity.FBInstAdsStatus.matches("0") && FacebookAdsHelper.countValue % SplashActivity.FBAdsDelayClickSplash == 0 && SplashActivity.FBAdsStatusSplash.matches("0"))
                        {
                            ShowFacebookInterstitialAds(action);
                        }
                        else
                        {
                            ShowAdmobInterstitialAds(action);
                        }
                    }
                    else
                    {
                        // No network is both due and enabled on this click, so the screen opens
                        // without an ad.
                        ActivityIntent(action);
                    }
                }
                else if (SplashActivity.AdmobAdsShowClickSplash != 0 && SplashActivity.FBAdsShowClickSplash != 0)
                {
                    if (SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0") && SplashActivity.CountFBAdsClick <= SplashActivity.FBAdsShowClickSplash && SplashActivity.CountFBAdsClick > 0)
                    {
                        ShowFacebookInterstitialAds(action);
                        // The turn counter advances right after the load starts, not in a
                        // callback, so a failed load still uses up one turn of the run.
                        SplashActivity.CountFBAdsClick++;
                        if (SplashActivity.CountFBAdsClick > SplashActivity.FBAdsShowClickSplash)
                        {
                            SplashActivity.CountFBAdsClick = 0;
                            SplashActivity.CountAdmobAdsClick = 1;
                        }
                    }
                    else if (SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0") && SplashActivity.CountAdmobAdsClick <= SplashActivity.AdmobAdsShowClickSplash && SplashActivity.CountAdmobAdsClick > 0)
                    {
                        ShowAdmobInterstitialAds(action);
                        SplashActivity.CountAdmobAdsClick++;
                        if (SplashActivity.CountAdmobAdsClick > SplashActivity.AdmobAdsShowClickSplash)
                        {
                            SplashActivity.CountFBAdsClick = 1;
                            SplashActivity.CountAdmobAdsClick = 0;
                        }
                    }
                    else
                    {
                        ActivityIntent(action);
                    }
                }
                else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0"))
                {
                    ShowFacebookInterstitialAds(action);
                }
                else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0"))
                {
                    ShowAdmobInterstitialAds(action);
                }
                else
                {
                    ActivityIntent(action);
                }
            }
            else if (SplashActivity.AdTypeSplash.matches("1") && SplashActivity.FBInstAdsStatus.matches("0") && SplashActivity.FBAdsStatusSplash.matches("0"))
            {
                ShowFacebookInterstitialAds(action);
            }
            else if (SplashActivity.AdTypeSplash.matches("2") && SplashActivity.AdmobInstAdsStatus.matches("0") && SplashActivity.AdmobAdsStatusSplash.matches("0"))
            {
                ShowAdmobInterstitialAds(action);
            }
            else
            {
                ActivityIntent(action);
            }
        }
        else
        {
            ActivityIntent(action);
        }


    }

    private void ShowAdmobInterstitialAds(int action) {
        // Builds a new interstitial on every attempt, using the AdMob unit at index
        // ConstantClass.AdmobInstRandom of the list held on SplashActivity.
        mInterstitialAd = AdmobAdsHelper.getAdmobInstance().createAdmobInterstitialAD(activity, SplashActivity.AdmobInstIDList.get(ConstantClass.AdmobInstRandom));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The loading dialog stays up until one of the listener callbacks below dismisses it.
        ConstantClass.AdsLoadingDialog(activity);
        mInterstitialAd.setAdListener(new AdListener() {
            // The screen opens only after the user closes the ad, so the ad sits between the card
            // tap and SubCards. The reference is dropped and an AdMob impression is counted first.
            public void onAdClosed() {
                ConstantClass.ad_load_dialog.dismiss();
                mInterstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobImpression);

                  ActivityIntent(action);
            }

            @Override
            public void onAdLoaded() {
                // When the ad reports loaded, it is shown and the dialog closed, and navigation
                // waits for onAdClosed. Otherwise the attempt counts as failed and the screen
                // opens now.
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null)
                {
                    mInterstitialAd.show();
                    ConstantClass.ad_load_dialog.dismiss();
                }
                else
                {
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();

                        ActivityIntent(action);

                }
            }

            // A load failure is counted as failed and still leads on to the card screen.
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();

                    ActivityIntent(action);
            }

            @Override
            public void onAdClicked() {
                // A click on the ad is only counted; navigation still waits for the close
                // callback.
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.AdmobAdsClick);

            }


        });
    }

    private void ShowFacebookInterstitialAds(int action) {
        // Same per-attempt pattern for Facebook, using the unit at ConstantClass.FBInstRandom;
        // setFacebookInterstitialAD attaches the listener after loadAd has been called.
        interstitialAd = FacebookAdsHelper.getFacebookInstance().createFacebookInterstitialAD(activity, SplashActivity.FBInstIDList.get(ConstantClass.FBInstRandom));
        interstitialAd.loadAd();
        ConstantClass.AdsLoadingDialog(activity);
        FacebookAdsHelper.setFacebookInterstitialAD(interstitialAd, new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {
                // A shown ad defers navigation to onInterstitialDismissed; if the ad is not ready,
                // the failure is counted and the screen opens immediately.
                if (interstitialAd != null && interstitialAd.isAdLoaded())
                {

                    interstitialAd.show();

                    ConstantClass.ad_load_dialog.dismiss();

                }
                else
                {
                    ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                    ConstantClass.ad_load_dialog.dismiss();
                    ActivityIntent(action);
                }
            }

            public void onAdClicked(Ad ad) {
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsClick);
            }

            // On error, the ad is destroyed and released before the failure is counted and the
            // screen opens.
            public void onError(Ad ad, AdError error) {
                if (interstitialAd != null)
                {
                    interstitialAd.destroy();
                    interstitialAd = null;

                }
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookAdsFailed);
                ConstantClass.ad_load_dialog.dismiss();
                  ActivityIntent(action);
            }

            // Nothing is needed on display; navigation waits for dismissal.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // The Facebook impression is counted on dismissal instead of here.
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            // Dismissal frees the ad, counts a Facebook impression and only then opens the screen.
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
                interstitialAd = null;
                ConstantClass.CalculateImpression(ConstantClass.ParentChildName, ConstantClass.FacebookImpression);

                ActivityIntent(action);
            }
        });
    }

    /**
     * action is ignored. The screen opened is whatever the intent field holds when this runs, so an
     * ad callback opens the target of the latest click, not necessarily the one that started the
     * ad.
     */
    public void ActivityIntent(final  int action) {
        activity.startActivity(intent);
    }
}
