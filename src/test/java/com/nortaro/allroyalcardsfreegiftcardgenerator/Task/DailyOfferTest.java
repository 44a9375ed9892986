/*
 * Robolectric tests of the daily gift screen, which offers one gift slot at a time and locks the
 * day after each claim, keeping the lock in the "prefs1" preferences and the slot states in
 * "Daily". claim taps a gift, checks the coin amount in its dialog, then collects once the
 * dialog's timer has run, using the Locks helpers that the spin tests share. To end a lock, a test
 * stops the screen, writes an end time in the past and reopens. The first reopen finishes itself,
 * and the one after it shows the next slot.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.endLock;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.message;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.shown;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.tapAfterTimer;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DailyOfferTest {

    private static DailyOffer open() {
        return Robolectric.buildActivity(DailyOffer.class).setup().get();
    }

    /** Claims a gift and collects what its dialog offers. */
    private static void claim(DailyOffer a, int gift, int coins) {
        a.findViewById(gift).performClick();
        assertEquals("You Collect " + coins + " Coin.", message());
        tapAfterTimer(R.id.collectPointButton);
    }

    @Test
    public void firstGiftPaysEightyThenTheDayIsLocked() {
        TestApp.start();
        ActivityController<DailyOffer> c = Robolectric.buildActivity(DailyOffer.class).setup();
        DailyOffer a = c.get();
        assertTrue(shown(a, R.id.gift1));
        assertFalse(shown(a, R.id.gift2));

        claim(a, R.id.gift1, 80);
        // The claim is stored in the local Database, whose sum_income returns the total as text,
        // and the same value appears on screen.
        assertEquals("80", new Database(a).sum_income());
        assertEquals("80", text(a, R.id.total_point));
        assertTrue(a.dialog.isShowing());
        // The lock lasts a day, so right after the claim the countdown reads 23:59 and some
        // seconds.
        assertTrue(((TextView) a.dialog.findViewById(R.id.txt_timer)).getText().toString().startsWith("23:59:"));
        // The reminder alarm carries the slot number: 1 for the first gift.
        assertEquals(1, Locks.nextAlarm().getIntExtra("dailyoffer_id", 0));

        c.pause().stop();
        DailyOffer again = open();
        // While the lock runs, reopening shows the countdown again and shows no gift at all.
        assertTrue(again.dialog.isShowing());
        assertFalse(shown(again, R.id.gift1));
        assertFalse(shown(again, R.id.gift2));
    }

    @Test
    public void theLocksEndOpensTheNextSlotAndAfterTheNinthTheFirst() {
        TestApp.start();
        ActivityController<DailyOffer> c = Robolectric.buildActivity(DailyOffer.class).setup();
        claim(c.get(), R.id.gift1, 80);
        c.pause().stop();
        endLock("prefs1");
        // The first open after the lock's end finishes itself; only the next open shows the new
        // slot.
        assertTrue(open().isFinishing());

        DailyOffer next = open();
        assertFalse(next.dialog.isShowing());
        // done1 marks the claimed first slot, and gift2 is the only gift offered.
        assertTrue(shown(next, R.id.done1));
        assertTrue(shown(next, R.id.gift2));
        assertFalse(shown(next, R.id.gift3));
        claim(next, R.id.gift2, 90);
        // 80 from the first gift plus 90 from the second gives 170.
        assertEquals("170", new Database(next).sum_income());

        // The ninth slot claimed and its day over: the cycle starts again at the first.
        SharedPreferences.Editor slots = next.getSharedPreferences("Daily", 0).edit();
        for (int i = 1; i <= 8; i++) {
            slots.putInt("a" + i, 2);
        }
        slots.putInt("a9", 1).commit();
        endLock("prefs1");
        assertTrue(open().isFinishing());
        DailyOffer restart = open();
        // Once the cycle restarts, gift1 is offered again at 80 and gift9 is hidden.
        assertTrue(shown(restart, R.id.gift1));
        assertFalse(shown(restart, R.id.gift9));
        claim(restart, R.id.gift1, 80);
    }

    @Test
    public void everyAdGateGoesOnWithNoAdTurn() {
        TestApp.start();
        DailyOffer a = open();
        TestApp.giftOpensTheCardsWithNoAdTurn(a);

        a.findViewById(R.id.gift1).performClick();
        // 11 covers the collect dialog's timer, matching the 9 plus 2 that tapAfterTimer waits.
        TestApp.idle(11);
        // noAdTurn comes before each gated tap, so the collect and exit buttons must still act
        // when no ad is shown.
        TestApp.noAdTurn();
        ShadowDialog.getLatestDialog().findViewById(R.id.collectPointButton).performClick();
        assertEquals("80", text(a, R.id.total_point));
        TestApp.noAdTurn();
        a.dialog.findViewById(R.id.exitButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineWithTheLockRunningShowsRetryWhichRestartsOnline() {
        TestApp.start();
        // With the lucky_timer flag set and a lock ending a minute from now, the screen opens
        // offline in its countdown state.
        Utils.setPref(RuntimeEnvironment.getApplication(), Utils.lucky_timer, true);
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs1", 0).edit().putBoolean("timerRunning1", true)
                .putLong("endTime1", System.currentTimeMillis() + 60000).commit();
        TestApp.disconnect();
        DailyOffer a = open();
        TestApp.idle(2);
        TestApp.retryOnlineRestarts(a);
    }
}
