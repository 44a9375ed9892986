/*
 * Robolectric tests that drive the lucky-video screen through its 100-coin reward and its
 * hour-long lock. Each test starts the app through TestApp.start, builds LuckyVideo and taps the
 * video view. It then checks the latest dialog, the income total in the local Database and the
 * lock state in preferences. lockRunning stores a lock that ends two minutes from now, so tests
 * reach the countdown and its end without waiting an hour. The offline test pairs that lock with
 * TestApp.disconnect before the activity is built.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LuckyVideoTest {

    /**
     * A missing id makes findViewById return null, so getText fails with a NullPointerException
     * instead of returning an empty string.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void thirtySecondsThenHundredCoinsThenTheHourLock() {
        TestApp.start();
        LuckyVideo activity = Robolectric.buildActivity(LuckyVideo.class).setup().get();
        activity.findViewById(R.id.lvideo).performClick();
        // Read straight after the tap, so the latest dialog is the one this tap opened.
        Dialog collect = ShadowDialog.getLatestDialog();
        View button = collect.findViewById(R.id.collectPointButton);
        // After 29 of the 30 seconds the collect button is still hidden; one more second shows the
        // button and the 100-coin message.
        TestApp.idle(29);
        assertEquals(View.GONE, button.getVisibility());
        TestApp.idle(1);
        assertEquals("You Collect 100 Coin.", text(collect, R.id.Message));
        button.performClick();
        TestApp.idle(1);
        assertFalse(collect.isShowing());
        // On a fresh start the summed income is exactly this one payment, returned as a string.
        assertEquals("100", new Database(activity).sum_income());
        assertEquals("100", ((TextView) activity.findViewById(R.id.total_point)).getText().toString());

        // A second tap inside the hour shows the countdown dialog. Its text begins with "00:59:"
        // because the one-hour lock has run for a few seconds.
        activity.findViewById(R.id.lvideo).performClick();
        assertTrue(activity.dialog.isShowing());
        assertTrue(text(activity.dialog, R.id.txt_timer).startsWith("00:59:"));
    }

    /** A video collected two minutes before the hour's lock ends. */
    private static void lockRunning() {
        // The flag is set, and "prefs2" gets a full hour in millisLeft1 but an endTime1 only
        // 120000 ms (two minutes) ahead.
        Utils.setPref(RuntimeEnvironment.getApplication(), Utils.luckey_video, true);
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs2", Context.MODE_PRIVATE).edit()
                .putBoolean("timerRunning1", true).putLong("millisLeft1", 3600000)
                .putLong("endTime1", System.currentTimeMillis() + 120000).commit();
    }

    @Test
    public void theLockCountsFromItsEndTimeAndThenLetsTheVideoPayAgain() {
        TestApp.start();
        lockRunning();
        LuckyVideo activity = Robolectric.buildActivity(LuckyVideo.class).setup().get();
        TestApp.idle(1);
        activity.findViewById(R.id.lvideo).performClick();
        assertTrue(activity.dialog.isShowing());
        // "00:01:5" means between 1:50 and 1:59 remain, so the countdown follows endTime1 and not
        // the hour in millisLeft1.
        assertTrue(text(activity.dialog, R.id.txt_timer).startsWith("00:01:5"));

        // 120 seconds runs the stored lock out, and the screen then clears the luckey_video flag.
        TestApp.idle(120);
        assertFalse(Utils.getPref(activity, Utils.luckey_video, false));
        activity.findViewById(R.id.lvideo).performClick();
        Dialog collect = ShadowDialog.getLatestDialog();
        // A fresh collect dialog opens instead of the countdown being shown again; its opening
        // text is the wait message.
        assertNotSame(activity.dialog, collect);
        assertEquals("Waite untill timer not finish.", text(collect, R.id.Message));
    }

    @Test
    public void everyAdGateGoesOnWithNoAdTurn() {
        TestApp.start();
        LuckyVideo activity = Robolectric.buildActivity(LuckyVideo.class).setup().get();
        TestApp.giftOpensTheCardsWithNoAdTurn(activity);

        activity.findViewById(R.id.lvideo).performClick();
        Dialog collect = ShadowDialog.getLatestDialog();
        TestApp.idle(30);
        // noAdTurn is called right before each gated tap, and the checks after each tap show the
        // action went straight through.
        TestApp.noAdTurn();
        collect.findViewById(R.id.collectPointButton).performClick();
        assertFalse(collect.isShowing());
        assertEquals("100", new Database(activity).sum_income());
        activity.findViewById(R.id.lvideo).performClick();
        TestApp.noAdTurn();
        activity.dialog.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineWithTheLockRunningShowsRetryWhichRestartsOnline() {
        TestApp.start();
        lockRunning();
        TestApp.disconnect();
        LuckyVideo activity = Robolectric.buildActivity(LuckyVideo.class).setup().get();
        // Two seconds let the offline start settle before the shared retry check runs.
        TestApp.idle(2);
        TestApp.retryOnlineRestarts(activity);
    }
}
