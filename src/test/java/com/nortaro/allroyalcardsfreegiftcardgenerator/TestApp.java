package com.nortaro.allroyalcardsfreegiftcardgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.MainCards;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Activity.SplashActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.AdsHelper.FacebookAdsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** What the tests share: a connected network and the remote configuration the splash loads. */
public final class TestApp {

    private TestApp() {
    }

    public static void connect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Connects, runs the splash until it has stored the configuration, and returns it. */
    public static SplashActivity start() {
        connect();
        SplashActivity.CountFBAdsClick = 1;
        SplashActivity.CountAdmobAdsClick = 1;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(4);
        return splash;
    }

    /** Alternating ad mode on an ad click, with neither network's turn open: the screens must still go on. */
    public static void noAdTurn() {
        SplashActivity.AdsChangeClickSplash = 0;
        SplashActivity.DelayDayCountSplash = 0;
        SplashActivity.DelayClickCountSplash = 2;
        FacebookAdsHelper.countValue = 0;
        SplashActivity.FBAdsShowClickSplash = 2;
        SplashActivity.AdmobAdsShowClickSplash = 2;
        SplashActivity.CountFBAdsClick = 0;
        SplashActivity.CountAdmobAdsClick = 0;
    }

    /** Forgets the screens started so far (the splash's login among them), so a test reads only its own. */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** With no network's ad turn, the screen's gift icon still opens the cards. */
    public static void giftOpensTheCardsWithNoAdTurn(Activity screen) {
        clearStarted();
        noAdTurn();
        screen.findViewById(R.id.gift).performClick();
        idle(1);
        assertEquals(MainCards.class.getName(), opened(screen));
    }

    /** The class name of the next screen that the activity started. */
    public static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The screen, started offline, shows its no-internet dialog; once back online its Retry closes the dialog and
     * restarts the screen, so that it is set up.
     */
    public static void retryOnlineRestarts(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        connect();
        clearStarted();
        offline.findViewById(R.id.retryeButton).performClick();
        assertFalse(offline.isShowing());
        assertEquals(screen.getClass().getName(), opened(screen));
        assertTrue(screen.isFinishing());
    }

    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
