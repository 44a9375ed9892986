/*
 * Robolectric tests, in native graphics mode, for the scratch card screen. Scratching pays the
 * value the card shows, the daily count of ten cards is kept in "mypref2", and the last card
 * starts a six-hour lock kept in "prefs10"; offline and no-ad paths are covered too. scratch sends
 * real touch events across the card view. scratchAndCollect reads the card's value first, then
 * collects through the dialog, and tests compare it with the Database income and the left and
 * total_point texts. setLeft and the direct prefs edits store day and lock state before the
 * activity is built, which is when the screen reads them.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static com.nortaro.allroyalcardsfreegiftcardgenerator.Task.Locks.exitLeaves;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCardTest {

    private static String text(View root, int id) {
        // Fails with a NullPointerException if the id is not under the given root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void setLeft(String date, int left) {
        // commit writes synchronously, so the activity built next reads this day and count.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref2", Context.MODE_PRIVATE).edit()
                .putString("date", date).putInt("left", left).commit();
    }

    /** Zigzags a finger over the whole card, row by row. */
    private static void scratch(View card) {
        int w = card.getWidth(), h = card.getHeight();
        // A card that has not been laid out has zero size, and the loops would then touch only its
        // corner.
        assertTrue(w > 0 && h > 0);
        // Every event shares one timestamp; only the positions matter to the card.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Rows are 8 px apart and points 10 px apart, with the direction alternating. On a 100 px
        // wide card, row 0 runs x=0..100 and row 1 runs 100..0, so the finger never jumps back
        // across.
        for (int y = 0, row = 0; y <= h; y += 8, row++) {
            for (int x = 0; x <= w; x += 10) {
                card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, row % 2 == 0 ? x : w - x, y, 0));
            }
        }
        // ACTION_UP at the bottom-left ends the gesture that ACTION_DOWN began at the top-left.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, h, 0));
    }

    /** Scratches the card, waits out the collect dialog's timer and collects; returns the card's value. */
    private static String scratchAndCollect(Scratch_activity activity) {
        View card = activity.findViewById(R.id.aa);
        // The card is a TextView whose text is the prize, read before scratching covers nothing
        // up.
        String value = ((TextView) card).getText().toString();
        scratch(card);
        Dialog collect = ShadowDialog.getLatestDialog();
        assertEquals("You Collect " + value + " Coin.", text(collect.getWindow().getDecorView(), R.id.Message));
        // Ten seconds is enough for this collect dialog's timer before its button is tapped.
        TestApp.idle(10);
        collect.findViewById(R.id.collectPointButton).performClick();
        TestApp.idle(1);
        return value;
    }

    @Test
    public void scratchingPaysTheRevealedValueAndRetryGivesANewCard() {
        TestApp.start();
        Scratch_activity activity = Robolectric.buildActivity(Scratch_activity.class).setup().get();
        TestApp.idle(1);
        View root = activity.getWindow().getDecorView();
        // A new day starts at ten cards, and retry stays invisible until a card is used.
        assertEquals("10", text(root, R.id.left));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.retry).getVisibility());

        String value = scratchAndCollect(activity);
        // One card used takes the count from 10 to 9.
        assertEquals("9", text(root, R.id.left));
        // On a fresh database the only income is this card, so the total equals its value.
        assertEquals(value, new Database(activity).sum_income());
        assertEquals(value, text(root, R.id.total_point));

        activity.findViewById(R.id.retry).performClick();
        TestApp.idle(1);
        // Retry reopens the same screen class and finishes the current one.
        assertEquals(Scratch_activity.class.getName(), TestApp.opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLastCardLocksThisScreenForSixHours() {
        TestApp.start();
        // Today's date with one card left makes the next card the last one.
        setLeft(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), 1);
        ActivityController<Scratch_activity> first = Robolectric.buildActivity(Scratch_activity.class).setup();
        TestApp.idle(1);
        scratchAndCollect(first.get());
        first.get().findViewById(R.id.retry).performClick();
        // Retry on the last card shows the countdown instead; "05:59:" is six hours less the
        // seconds already idled.
        TestApp.idle(2);
        assertTrue(first.get().dialog.isShowing());
        assertTrue(text(first.get().dialog.getWindow().getDecorView(), R.id.txt_timer).startsWith("05:59:"));
        assertTrue(Utils.getPref(first.get(), Utils.scratch_card, false));
        // Only the scratch lock flag is set; the lucky_spin flag stays false.
        assertFalse(Utils.getPref(first.get(), Utils.lucky_spin, false));
        first.pause().stop().destroy();

        // Coming back within the lock, the countdown covers the screen.
        Scratch_activity again = Robolectric.buildActivity(Scratch_activity.class).setup().get();
        TestApp.idle(1);
        assertTrue(again.dialog.isShowing());
        // While the lock runs, the screen shows zero cards left.
        assertEquals("0", text(again.getWindow().getDecorView(), R.id.left));

        // The system clock jumps the whole six hours at once, and one idle then lets the countdown
        // finish, clearing the flag and restoring ten cards.
        ShadowSystemClock.advanceBy(Duration.ofHours(6));
        TestApp.idle(1);
        assertFalse(Utils.getPref(again, Utils.scratch_card, false));
        assertEquals("10", text(again.getWindow().getDecorView(), R.id.left));

        // The reminder's screen, opened after the lock, has the ten cards back and pays again.
        Scratch_activity reopened = Robolectric.buildActivity(Scratch_activity.class).setup().get();
        TestApp.idle(1);
        assertFalse(reopened.dialog.isShowing());
        // Compared against the earlier total, because the first screen's card has already paid.
        int before = Integer.parseInt(new Database(reopened).sum_income());
        String value = scratchAndCollect(reopened);
        assertEquals(before + Integer.parseInt(value), Integer.parseInt(new Database(reopened).sum_income()));
        assertEquals("9", text(reopened.getWindow().getDecorView(), R.id.left));
    }

    @Test
    public void aNewDayAfterTheLockGivesTenCardsAgain() {
        TestApp.start();
        // A past day with zero left, plus a stored lock whose endTime1 passed one second ago.
        setLeft("01-01-2000", 0);
        Utils.setPref(RuntimeEnvironment.getApplication(), Utils.scratch_card, true);
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs10", Context.MODE_PRIVATE).edit()
                .putBoolean("timerRunning1", true).putLong("millisLeft1", 60000)
                .putLong("endTime1", System.currentTimeMillis() - 1000).commit();

        Scratch_activity activity = Robolectric.buildActivity(Scratch_activity.class).setup().get();
        TestApp.idle(1);
        // Setup treats the lock as expired: the flag is cleared, no countdown shows and the new
        // day gives ten cards.
        assertFalse(Utils.getPref(activity, Utils.scratch_card, false));
        assertFalse(activity.dialog.isShowing());
        assertEquals("10", text(activity.getWindow().getDecorView(), R.id.left));
    }

    @Test
    public void offlineWithTheLockStoredShowsTheDialogAndRetryOnlineSetsTheScreenUp() {
        TestApp.start();
        Utils.setPref(RuntimeEnvironment.getApplication(), Utils.scratch_card, true);
        // Only timerRunning1 and endTime1 are stored here, with no millisLeft1.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs10", Context.MODE_PRIVATE).edit()
                .putBoolean("timerRunning1", true).putLong("endTime1", System.currentTimeMillis() + 60000).commit();
        TestApp.disconnect();
        Scratch_activity activity = Robolectric.buildActivity(Scratch_activity.class).setup().get();
        TestApp.idle(1);
        TestApp.retryOnlineRestarts(activity);
    }

    @Test
    public void theGiftAndTheCountdownsExitGoOnWithNoAdTurn() {
        TestApp.start();
        Scratch_activity activity = Robolectric.buildActivity(Scratch_activity.class).setup().get();
        TestApp.giftOpensTheCardsWithNoAdTurn(activity);
        // The screen's countdown dialog is passed to the shared Locks exit check.
        exitLeaves(activity, activity.dialog);
    }
}
