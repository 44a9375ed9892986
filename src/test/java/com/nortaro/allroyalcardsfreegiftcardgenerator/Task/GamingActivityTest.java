/*
 * Robolectric tests of the game list screen: each of its eight pictures opens its game and pays
 * 100 coins, and once back on the list a one-hour countdown dialog covers it. Dialogs are counted
 * through ShadowDialog, because the countdown and the offline retry are dialogs and not views of
 * the activity. The static GamingActivity.txt_timer is shared by every instance, so the last test
 * saves it, clears it to act like a fresh process, and puts it back.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.DatabaseLocal.Database;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainMemory;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainMind;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainSnakio;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.Mind.MainTap;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.chess.ChessMainActivity;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.connect4.MainActivityConnect4;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.g2048.Main2048;
import com.nortaro.allroyalcardsfreegiftcardgenerator.Game.snakeAndLadder.SnakeAndLadderMainActivity;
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
public class GamingActivityTest {

    @Test
    public void eachPictureOpensItsGameForHundredCoinsThenTheListShowsTheCountdown() {
        TestApp.start();
        ActivityController<GamingActivity> controller = Robolectric.buildActivity(GamingActivity.class).setup();
        GamingActivity activity = controller.get();
        TestApp.idle(1);
        RecyclerView list = activity.findViewById(R.id.gamelistRecyclerview);
        // The order must match the adapter's positions: tile i is expected to open games[i].
        Class<?>[] games = {Main2048.class, ChessMainActivity.class, SnakeAndLadderMainActivity.class,
                MainActivityConnect4.class, MainMind.class, MainMemory.class, MainTap.class, MainSnakio.class};
        assertEquals(games.length, list.getAdapter().getItemCount());

        for (int i = 0; i < games.length; i++) {
            // Scrolling first makes sure the holder for position i exists;
            // findViewHolderForAdapterPosition returns null for positions that are not laid out.
            list.scrollToPosition(i);
            TestApp.idle(1);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            TestApp.idle(1);
            assertEquals(games[i].getName(), TestApp.opened(activity));
        }
        // Eight games at 100 coins each: 8 × 100 = 800.
        assertEquals("800", new Database(activity).sum_income());

        // Back from a game within the hour: the list is covered by the countdown.
        controller.pause().stop().start().resume();
        TestApp.idle(2);
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        String left = ((TextView) countdown.findViewById(R.id.txt_timer)).getText().toString();
        // Only a few seconds of the hour have gone, so the time left reads 00:59 and some seconds;
        // left is also the failure message.
        assertTrue(left, left.startsWith("00:59:"));
    }

    /** The dialogs of this test still showing that hold the given view. */
    private static int showing(int id) {
        int n = 0;
        // getShownDialogs also returns dialogs already dismissed, so isShowing filters those out;
        // counting, rather than just finding one, shows when a dialog has been shown twice.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) n++;
        }
        return n;
    }

    @Test
    public void everyAdGateGoesOnWithNoAdTurn() {
        TestApp.start();
        GamingActivity activity = Robolectric.buildActivity(GamingActivity.class).setup().get();
        TestApp.idle(1);
        RecyclerView list = activity.findViewById(R.id.gamelistRecyclerview);
        // Clearing first means opened sees only the game started by this tap, and not an earlier
        // start.
        TestApp.clearStarted();
        TestApp.noAdTurn();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestApp.idle(1);
        assertEquals(Main2048.class.getName(), TestApp.opened(activity));

        TestApp.giftOpensTheCardsWithNoAdTurn(activity);

        TestApp.noAdTurn();
        activity.dialog.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheGameFlagSetOneCountdownShowsOnlineAndTheOfflineStartDoesNotCrash() {
        TestApp.start();
        Utils.setPref(RuntimeEnvironment.getApplication(), Utils.game, true);
        Robolectric.buildActivity(GamingActivity.class).setup();
        TestApp.idle(1);
        // Exactly one countdown: setting the game flag must not stack a second timer dialog.
        assertEquals(1, showing(R.id.txt_timer));

        // The static field outlives the first activity, so it is saved here and restored at the
        // end.
        TextView timer = GamingActivity.txt_timer;
        GamingActivity.txt_timer = null; // a fresh process
        TestApp.disconnect();
        Robolectric.buildActivity(GamingActivity.class).setup();
        // Offline with no timer field, the start shows a single retry dialog instead of crashing.
        assertEquals(1, showing(R.id.retryeButton));
        GamingActivity.txt_timer = timer;
    }
}
