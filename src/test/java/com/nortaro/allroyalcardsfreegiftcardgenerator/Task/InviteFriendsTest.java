/*
 * Robolectric tests of the invite screen. Sharing opens the system chooser with a store link, and
 * 30 seconds later a collect dialog offers 100 coins; after that a 6-hour lock, kept in the
 * "prefs20" preferences together with the invite_friend flag, stops further pay. shown picks the
 * last dialog still showing that holds a given view, because several dialogs can be up at once.
 * assertShareSheet checks that the chooser wraps an ACTION_SEND whose text links to the app's own
 * package. lockRunning sets up a lock one minute from its end, so a test can reach that end
 * quickly.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    /** The latest shown dialog that holds the view id. */
    private static Dialog shown(int id) {
        // Each later match replaces the earlier one, so the last dialog shown wins; the result is
        // null when no dialog holds the id.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    private static void assertShareSheet(InviteFriends activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
    }

    @Test
    public void shareThenAfterThirtySecondsHundredCoinsThenTheCountdown() {
        TestApp.start();
        InviteFriends activity = Robolectric.buildActivity(InviteFriends.class).setup().get();
        activity.findViewById(R.id.share).performClick();
        TestApp.idle(1);
        assertShareSheet(activity);
        // The flag is set by the share itself, before any coins are paid.
        assertTrue(Utils.getPref(activity, Utils.invite_friend, false));
        // No collect dialog yet: payment waits for the 30 seconds to pass.
        assertNull(shown(R.id.collectPointButton));

        TestApp.idle(30);
        Dialog collect = shown(R.id.collectPointButton);
        assertEquals("You Collect 100 Coin.", ((TextView) collect.findViewById(R.id.Message)).getText().toString());
        // The dialog's own 10-second timer must run out before its button is tapped.
        TestApp.idle(10);
        collect.findViewById(R.id.collectPointButton).performClick();
        TestApp.idle(1);
        assertEquals("100", new Database(activity).sum_income());
        assertEquals("100", ((TextView) activity.findViewById(R.id.total_point)).getText().toString());
        // The lock lasts 6 hours, so just after collecting the countdown reads 05:59 and some
        // seconds.
        assertTrue(((TextView) shown(R.id.txt_timer).findViewById(R.id.txt_timer)).getText().toString().startsWith("05:59:"));
    }

    /** A share made a minute before the 6-hour lock ends. */
    private static void lockRunning() {
        Utils.setPref(RuntimeEnvironment.getApplication(), Utils.invite_friend, true);
        // millisLeft1 of 21600000 ms is 6 hours, and endTime1 a minute ahead lets the lock end
        // during the test's idles.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs20", Context.MODE_PRIVATE).edit()
                .putBoolean("timerRunning1", true).putLong("millisLeft1", 21600000)
                .putLong("endTime1", System.currentTimeMillis() + 60000).commit();
    }

    @Test
    public void aShareWithinTheLockPaysNothingAndTheLockEnds() {
        TestApp.start();
        lockRunning();
        InviteFriends activity = Robolectric.buildActivity(InviteFriends.class).setup().get();
        activity.findViewById(R.id.share).performClick();
        TestApp.idle(31);
        assertShareSheet(activity);
        // During the lock, the share still opens the chooser but only shows this toast.
        assertEquals("Sorry You Collected Today Coin Better Luck Tomorrow", ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.collectPointButton));
        // sum_income is null when nothing has been stored, not "0".
        assertNull(new Database(activity).sum_income());

        // The 31 seconds already idled plus these 30 make 61, which passes the lock's one-minute
        // end; the end clears the flag.
        TestApp.idle(30);
        assertFalse(Utils.getPref(activity, Utils.invite_friend, false));
        activity.findViewById(R.id.share).performClick();
        TestApp.idle(31);
        // With the lock over, the next share reaches the collect dialog again.
        assertTrue(shown(R.id.collectPointButton) != null);
    }

    @Test
    public void everyAdGateGoesOnWithNoAdTurn() {
        TestApp.start();
        InviteFriends activity = Robolectric.buildActivity(InviteFriends.class).setup().get();
        TestApp.giftOpensTheCardsWithNoAdTurn(activity);

        activity.findViewById(R.id.share).performClick();
        // 41 covers the 30-second wait plus the collect dialog's 10-second timer.
        TestApp.idle(41);
        TestApp.noAdTurn();
        shown(R.id.collectPointButton).findViewById(R.id.collectPointButton).performClick();
        assertEquals("100", ((TextView) activity.findViewById(R.id.total_point)).getText().toString());
        TestApp.noAdTurn();
        shown(R.id.exitButton).findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineWithTheLockRunningShowsRetryWhichRestartsOnline() {
        TestApp.start();
        lockRunning();
        TestApp.disconnect();
        InviteFriends activity = Robolectric.buildActivity(InviteFriends.class).setup().get();
        TestApp.idle(2);
        TestApp.retryOnlineRestarts(activity);
    }
}
