/*
 * Tests the main screen's tile list and buttons under Robolectric, with TestApp's helpers for
 * setup, idling and reading the screen last opened. A tile is reached by building and binding a
 * view holder for its position and clicking it. The cases cover the screens behind the ad gate and
 * the Instagram share, which credits 100 coins in the local Database once a day. They also cover
 * leaving during the share timer, the offline retry, and Rate Us falling back from the store link
 * to the web page.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.MainCards;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The main screen's tiles: the screens they open, the Instagram share and Rate Us. */
@RunWith(RobolectricTestRunner.class)
public class MainTilesTest {

    /**
     * Kept so a test can walk the same Activity through pause, stop and destroy after setup.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Builds a detached view holder of view type 0 for a position and clicks it, so a tile works
     * without the RecyclerView laying anything out. Here position 8 is Rate Us and 10 the
     * Instagram share.
     */
    private void tap(int tile) {
        RecyclerView list = main.findViewById(R.id.mainlistRecyclerview);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, tile);
        holder.itemView.performClick();
    }

    private void tapInstagram() {
        tap(10);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(31);
    }

    private void installInstagram() {
        // A package registered under the Instagram name is what lets the share path find the app.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(main.getPackageManager()).installPackage(instagram);
    }

    @Test
    public void instagramWithoutTheAppAsksToInstallIt() {
        tapInstagram();
        assertEquals("Please Install Instagram..", ShadowToast.getTextOfLatestToast());
        // sum_income is null while nothing has been credited, so null shows that no coins were
        // paid.
        assertNull(new Database(main).sum_income());
    }

    @Test
    public void instagramSharesThenPays100OnceADay() {
        installInstagram();
        tapInstagram();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());

        Dialog collect = ShadowDialog.getLatestDialog();
        // The collect button is clicked only after 11 more idles, and one more idle lets the
        // credit land before the sum is read.
        TestApp.idle(11);
        collect.findViewById(R.id.collectPointButton).performClick();
        TestApp.idle(1);
        assertEquals("100", new Database(main).sum_income());

        // The second and third shares on the same day get the same refusal, and the total stays
        // 100.
        tapInstagram();
        assertEquals("Today Your get 100 Coins , Better Luck Tomorrow.", ShadowToast.getTextOfLatestToast());
        tapInstagram();
        assertEquals("Today Your get 100 Coins , Better Luck Tomorrow.", ShadowToast.getTextOfLatestToast());
        assertEquals("100", new Database(main).sum_income());
    }

    @Test
    public void leavingDuringTheShareTimerPaysNothing() {
        installInstagram();
        tap(10);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(1);
        // The Activity is torn down one idle into the timer, so running the clock past its end
        // must show no toast at all.
        controller.pause().stop().destroy();
        TestApp.idle(31);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdGateGoesOnWithNoAdTurnAndWithFacebookOff() {
        TestApp.clearStarted();
        TestApp.noAdTurn();
        tap(0);
        TestApp.idle(1);
        assertEquals(DailyOffer.class.getName(), TestApp.opened(main));

        // Both networks due with AdMob's delay the smaller, Facebook's interstitial off and without IDs.
        ArrayList<String> ids = new ArrayList<>(SplashActivity.FBInstIDList);
        SplashActivity.FBInstIDList.clear();
        SplashActivity.FBInstAdsStatus = "1";
        SplashActivity.AdmobAdsShowClickSplash = 0;
        SplashActivity.DelayClickCountSplash = 1;
        SplashActivity.FBAdsDelayClickSplash = 2;
        SplashActivity.AdmobAdsDelayClickSplash = 1;
        FacebookAdsHelper.countValue = 1;
        // Position 1 is the spin tile, and the gate must still reach SpinActivity with no
        // interstitial to show.
        tap(1);
        TestApp.idle(1);
        // The statics are restored before the assertion, so a failure there cannot leave them
        // changed.
        SplashActivity.FBInstIDList.addAll(ids);
        SplashActivity.FBInstAdsStatus = "0";
        assertEquals(SpinActivity.class.getName(), TestApp.opened(main));
    }

    @Test
    public void offlineStartThenRetryOnlineRestartsTheScreen() {
        // Disconnected before the build, so the screen starts offline.
        TestApp.disconnect();
        TestApp.retryOnlineRestarts(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void eachTileAndButtonOpensItsScreenThroughTheAdGate() {
        // Indexed by tile position; null marks position 8, Rate Us, which opens the store rather
        // than a screen and has its own test.
        Class<?>[] screens = {DailyOffer.class, SpinActivity.class, Quiz.class, GamingActivity.class, LuckyVideo.class,
                InviteFriends.class, LuckySpin.class, Scratch_activity.class, null, UserProfile.class};
        for (int tile = 0; tile < screens.length; tile++) {
            if (screens[tile] != null) {
                tap(tile);
                TestApp.idle(1);
                assertEquals(screens[tile].getName(), TestApp.opened(main));
            }
        }
        // The two arrays pair by index: Transaction sits behind the transaction button, and
        // MainCards behind both redeem and gift.
        int[] buttons = {R.id.TransectionLinearLayout, R.id.RedeemLinearLayout, R.id.gift};
        Class<?>[] opened = {Transaction.class, MainCards.class, MainCards.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            TestApp.idle(1);
            assertEquals(opened[i].getName(), TestApp.opened(main));
        }
    }

    @Test
    public void rateUsOpensTheStorePage() {
        tap(8);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), store.getData());

        // Nothing handles market: here, so the web page opens.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException, as on a device. Only the web intent has a resolver, so the
        // second tap must catch the market failure and start the web URL instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(8);
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }
}
