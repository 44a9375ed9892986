/*
 * Robolectric tests for the spin wheel screen. A spin pays the item it lands on, ten daily spins
 * are kept in "LeftSpin", extra spins come through the more_spin button, counted under "mo" in
 * "More", and a lock in "prefs4" starts after the extras are used. Before each test, any media
 * source is given a fixed length and the app is started. Shared helpers from Locks read dialog
 * messages, tap buttons after timers, end a stored lock and check exits. LuckySpin's fifteen daily
 * spins, kept in "LeftSpinSpecial", are checked here as well.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.endLock;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.exitLeaves;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.message;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.shown;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.tapAfterTimer;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.R;
import com.nortaro.allroyalcardsfreegiftcardgenerator.TestApp;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SpinActivityTest {

    /**
     * The application context, used to seed preferences before a screen is built.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Any data source reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        TestApp.start();
    }

    /** Stores a spin allowance as the screen keeps it, under the given day. */
    private void allowance(String prefs, String day, int left) {
        // Mode 0 is MODE_PRIVATE, the same store the screen opens by name.
        app.getSharedPreferences(prefs, 0).edit().putString("date", day).putInt("left", left).commit();
    }

    private static String today() {
        // Same "dd-MM-yyyy" pattern as the stored day, so a matching day counts as today and not
        // as a new day.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    @Test
    public void spinPaysTheItemTheWheelStopsOn() {
        SpinActivity a = Robolectric.buildActivity(SpinActivity.class).setup().get();
        assertEquals("10", text(a, R.id.spin_left));
        a.findViewById(R.id.spin_now).performClick();
        // The count drops on the tap, before the wheel stops.
        assertEquals("9", text(a, R.id.spin_left));
        // Five seconds let the wheel stop and the collect dialog open.
        TestApp.idle(5);

        // Non-digits are stripped from the message, for example "You Collect 50 Coin." gives "50",
        // which must be one of the R.array.dummy values.
        String item = message().replaceAll("\\D", "");
        assertTrue(Arrays.asList(a.getResources().getStringArray(R.array.dummy)).contains(item));
        tapAfterTimer(R.id.collectPointButton);
        assertEquals(item, new Database(a).sum_income());
        assertEquals(item, text(a, R.id.total_point));
    }

    @Test
    public void afterTheTenTheFifthExtraSpinStartsTheLockWhichEndsWithTenSpins() {
        // Zero spins left today and "mo" at 4, so one extra spin, the fifth, is still available.
        allowance("LeftSpin", today(), 0);
        app.getSharedPreferences("More", 0).edit().putInt("mo", 4).commit();
        ActivityController<SpinActivity> c = Robolectric.buildActivity(SpinActivity.class).setup();
        SpinActivity a = c.get();
        TestApp.idle(1);
        a.findViewById(R.id.spin_now).performClick();
        // With no spins left, spin_now only shows the toast.
        assertEquals("Click the circle and get a extra spin", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.more_spin).performClick();
        View collect = ShadowDialog.getLatestDialog().findViewById(R.id.collectPointButton);
        // The extra-spin dialog keeps its button hidden for 29 seconds; two more seconds bring the
        // collect message.
        TestApp.idle(29);
        assertEquals(View.GONE, collect.getVisibility());
        TestApp.idle(2);
        assertEquals("Now you can Collect spin.", message());
        collect.performClick();
        TestApp.idle(2);
        // Collecting the extra adds one spin to the zero that was left.
        assertEquals("1", text(a, R.id.spin_left));

        // Spending the extra starts the lock: the dialog shows, the spiner_count flag is set and
        // an alarm carries spin_id 2.
        a.findViewById(R.id.spin_now).performClick();
        TestApp.idle(5);
        assertTrue(a.dialog.isShowing());
        assertTrue(Utils.getPref(app, Utils.spiner_count, false));
        assertEquals(2, Locks.nextAlarm().getIntExtra("spin_id", 0));
        tapAfterTimer(R.id.collectPointButton);
        // Once collected, more_spin is shown again, and tapping it while locked shows the lock
        // dialog again.
        assertTrue(shown(a, R.id.more_spin));
        a.dialog.dismiss();
        a.findViewById(R.id.more_spin).performClick();
        assertTrue(a.dialog.isShowing());

        // The first screen is paused and stopped before the lock is ended, and a new screen then
        // starts at ten spins.
        c.pause().stop();
        endLock("prefs4");
        SpinActivity after = Robolectric.buildActivity(SpinActivity.class).setup().get();
        assertEquals("10", text(after, R.id.spin_left));
        after.findViewById(R.id.spin_now).performClick();
        assertEquals("9", text(after, R.id.spin_left));
    }

    @Test
    public void aNewDayGivesBackTenSpinsAndFifteenLuckySpins() {
        // Both allowances carry a past day with zero left; opening each screen restores its daily
        // count.
        allowance("LeftSpin", "01-01-2020", 0);
        allowance("LeftSpinSpecial", "01-01-2020", 0);
        assertEquals("10", text(Robolectric.buildActivity(SpinActivity.class).setup().get(), R.id.spin_left));
        assertEquals("15", text(Robolectric.buildActivity(LuckySpin.class).setup().get(), R.id.spin_left));
    }

    @Test
    public void offlineWithTheLockStoredShowsTheDialogAndRetryOnlineSetsTheScreenUp() {
        Utils.setPref(app, Utils.spiner_count, true);
        // The lock flag is set and endLock is applied to "prefs4" before the connection is
        // dropped.
        endLock("prefs4");
        TestApp.disconnect();
        SpinActivity a = Robolectric.buildActivity(SpinActivity.class).setup().get();
        TestApp.idle(1);
        TestApp.retryOnlineRestarts(a);
    }

    @Test
    public void theGiftAndTheCountdownsExitGoOnWithNoAdTurn() {
        SpinActivity a = Robolectric.buildActivity(SpinActivity.class).setup().get();
        TestApp.giftOpensTheCardsWithNoAdTurn(a);
        exitLeaves(a, a.dialog);
    }
}
