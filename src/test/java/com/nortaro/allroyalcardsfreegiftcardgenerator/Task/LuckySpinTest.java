/*
 * Robolectric tests of the lucky spin screen. The player picks one of six values and spins; the
 * value is paid only when the wheel stops on it. There are 15 spins a day, and a 6-hour lock
 * follows the last one. To know the stop in advance, stopOf spins a bare SpinningWheelView with a
 * seeded Random and the same rotate call, and seed puts an equally seeded Random into the screen's
 * wheel by reflection. The spins left are kept in the "LeftSpinSpecial" preferences together with
 * today's date, and the lock in "prefs9".
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.endLock;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.exitLeaves;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.message;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.tapAfterTimer;
import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.nex3z.togglebuttongroup.button.CircularToggle;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class LuckySpinTest {

    /**
     * The values on the six choice toggles; only a stop on one of them can be picked and paid.
     */
    private static final List<String> CHOICES = Arrays.asList("100", "70", "50", "130", "30", "90");
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Gives every MediaPlayer source a 500 ms duration and no preparation delay, so the
        // screen's sound can be set up under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        TestApp.start();
    }

    /** Gives the wheel a seeded random source, so two fresh wheels stop on the same item. */
    private static void seed(SpinningWheelView wheel, long seed) throws Exception {
        // random is a private field of the library's wheel, found by name; if the library renames
        // it, this throws NoSuchFieldException.
        Field random = SpinningWheelView.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(wheel, new Random(seed));
    }

    /** Where a fresh wheel with this seed stops when turned as the screen turns it. */
    private String stopOf(long seed) throws Exception {
        SpinningWheelView wheel = new SpinningWheelView(app);
        // The stop depends on the item list, so this has to be the same list the screen's wheel
        // holds.
        wheel.setItems(R.array.dummy);
        seed(wheel, seed);
        // A one-slot array lets the anonymous listener hand the stopped item back.
        Object[] stop = new Object[1];
        wheel.setOnRotationListener(new SpinningWheelView.OnRotationListener() {
            @Override
            public void onRotation() {
            }

            @Override
            public void onStopRotation(Object item) {
                stop[0] = item;
            }
        });
        // These arguments must match the screen's own rotate call, or the same seed would stop
        // somewhere else.
        wheel.rotate(50, 4500, 50);
        // The idle lets the 4500 ms rotation finish and onStopRotation fire; stop[0] stays null if
        // it never fires.
        TestApp.idle(5);
        return (String) stop[0];
    }

    private static void choose(LuckySpin a, String value) {
        ViewGroup group = a.findViewById(R.id.group_choices);
        for (int i = 0; i < group.getChildCount(); i++) {
            CircularToggle choice = (CircularToggle) group.getChildAt(i);
            // Every toggle whose text equals the value is clicked; since the values are distinct,
            // that is one toggle.
            if (choice.getText().toString().equals(value)) {
                choice.performClick();
            }
        }
        TestApp.idle(1);
    }

    private static void spin(LuckySpin a) {
        a.findViewById(R.id.spin_now).performClick();
        TestApp.idle(5);
    }

    @Test
    public void aStopOnThePickedValuePaysItAnyOtherShowsNoMatch() throws Exception {
        long seed = 0;
        String stop;
        // Tries seeds 0, 1, 2 and so on until the stop is one of the six values, because a stop
        // outside CHOICES could not be chosen.
        while (!CHOICES.contains(stop = stopOf(seed))) {
            seed++;
        }
        LuckySpin a = Robolectric.buildActivity(LuckySpin.class).setup().get();
        a.findViewById(R.id.spin_now).performClick();
        // Spinning with no choice only shows a toast and costs no spin, so the count stays at 15.
        assertEquals("Please Select Value", ShadowToast.getTextOfLatestToast());
        assertEquals("15", text(a, R.id.spin_left));

        // Seeding after setup and before the spin gives the screen's wheel the same starting
        // Random state as the probe wheel.
        seed(a.findViewById(R.id.wheel), seed);
        choose(a, stop);
        spin(a);
        assertEquals("14", text(a, R.id.spin_left));
        assertEquals("You Collect " + stop + " Coin.", message());
        tapAfterTimer(R.id.collectPointButton);
        assertEquals(stop, new Database(a).sum_income());
        assertEquals(stop, text(a, R.id.total_point));

        LuckySpin b = Robolectric.buildActivity(LuckySpin.class).setup().get();
        seed(b.findViewById(R.id.wheel), seed);
        // Picks the value after the stop, wrapping around: if the stop is "90" at index 5, (5 + 1)
        // % 6 = 0 gives "100", so it never equals the stop.
        choose(b, CHOICES.get((CHOICES.indexOf(stop) + 1) % CHOICES.size()));
        spin(b);
        assertEquals("Value Not Match.", message());
        tapAfterTimer(R.id.RetryButton);
        // The retry pays nothing, so the total is still the first screen's win.
        assertEquals(stop, new Database(b).sum_income());
        // The choice is cleared after each spin.
        b.findViewById(R.id.spin_now).performClick();
        assertEquals("Please Select Value", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFifteenthSpinLocksSixHoursAndTheLocksEndGivesFifteenAgain() {
        // Today's date in dd-MM-yyyy with left set to 1 leaves a single spin for today.
        app.getSharedPreferences("LeftSpinSpecial", 0).edit()
                .putString("date", new SimpleDateFormat("dd-MM-yyyy").format(new Date())).putInt("left", 1).commit();
        ActivityController<LuckySpin> c = Robolectric.buildActivity(LuckySpin.class).setup();
        LuckySpin a = c.get();
        choose(a, "100");
        spin(a);
        assertEquals("0", text(a, R.id.spin_left));
        assertTrue(Utils.getPref(app, Utils.lucky_spin, false));
        // The reminder alarm for the spin lock carries 7 as its id.
        assertEquals(7, Locks.nextAlarm().getIntExtra("luckyspin_id", 0));
        // The last spin opens no countdown itself; only the next tap on spin does.
        assertFalse(a.dialog.isShowing());
        choose(a, "100");
        a.findViewById(R.id.spin_now).performClick();
        assertTrue(a.dialog.isShowing());
        // The 6-hour lock has just begun, so the countdown reads 05:59 and some seconds.
        assertTrue(((TextView) a.dialog.findViewById(R.id.txt_timer)).getText().toString().startsWith("05:59:"));
        assertEquals("0", text(a, R.id.spin_left));

        c.pause().stop();
        endLock("prefs9");
        LuckySpin after = Robolectric.buildActivity(LuckySpin.class).setup().get();
        // Opening after the lock's end clears the lucky_spin flag and gives 15 spins again.
        assertFalse(Utils.getPref(app, Utils.lucky_spin, false));
        assertEquals("15", text(after, R.id.spin_left));
        choose(after, "100");
        spin(after);
        assertEquals("14", text(after, R.id.spin_left));
    }

    @Test
    public void offlineWithTheLockStoredShowsTheDialogAndRetryOnlineSetsTheScreenUp() {
        // With the flag set and the lock already over, an offline open has to be retried online
        // before the screen is set up.
        Utils.setPref(app, Utils.lucky_spin, true);
        endLock("prefs9");
        TestApp.disconnect();
        LuckySpin a = Robolectric.buildActivity(LuckySpin.class).setup().get();
        TestApp.idle(1);
        TestApp.retryOnlineRestarts(a);
    }

    @Test
    public void theGiftAndTheCountdownsExitGoOnWithNoAdTurn() {
        LuckySpin a = Robolectric.buildActivity(LuckySpin.class).setup().get();
        TestApp.giftOpensTheCardsWithNoAdTurn(a);
        exitLeaves(a, a.dialog);
    }
}
