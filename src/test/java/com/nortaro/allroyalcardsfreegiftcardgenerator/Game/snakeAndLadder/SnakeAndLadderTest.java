/*
 * Tests the snakes-and-ladders screens under Robolectric: the start page opens the board, a
 * finished game opens the last page, and replay opens a new board. The tests also call
 * SnakeAndLadderBoard.move directly. They read player positions, the turn index and square labels
 * to check ladders, snakes, alternating turns, overshooting 100 and ranking.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.snakeAndLadder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridLayout;
import android.widget.TextView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnakeAndLadderTest {

    private static SnakeAndLadderBoard board() {
        return Robolectric.buildActivity(SnakeAndLadderBoard.class).setup().get();
    }

    private static void assertStarted(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    /**
     * Finds a square's label through the grid child index stored on blocks[n]. A label holds the
     * square number, then an arrow line with the target for a ladder or snake, then the player tag
     * when one stands there.
     */
    private static String square(SnakeAndLadderBoard b, int n) {
        GridLayout grid = b.findViewById(R.id.board_grid);
        return ((TextView) grid.getChildAt(b.blocks[n].get_id())).getText().toString();
    }

    @Test
    public void startPageOpensBoardGameEndsOnLastPageReplayOpensNewBoard() {
        SnakeAndLadderMainActivity start = Robolectric.buildActivity(SnakeAndLadderMainActivity.class).setup().get();
        start.findViewById(R.id.start_page).performClick();
        Intent toBoard = shadowOf(start).getNextStartedActivity();
        assertStarted(SnakeAndLadderBoard.class, toBoard);

        SnakeAndLadderBoard b = Robolectric.buildActivity(SnakeAndLadderBoard.class, toBoard).setup().get();
        assertEquals(100, ((GridLayout) b.findViewById(R.id.board_grid)).getChildCount());
        assertEquals("4\n↑14", square(b, 4));
        assertEquals("17\n↓7", square(b, 17));
        // The die value of a real roll is unknown, so the test checks only that P1 moved forward,
        // shows on its square, and passed the turn to P2.
        b.findViewById(R.id.roll_button).performClick();
        int p1 = b.players[0].get_pos();
        assertTrue(p1 > 0);
        assertTrue(square(b, p1).endsWith("\nP1"));
        assertTrue(((TextView) b.findViewById(R.id.status_text)).getText().toString().contains("Turn: P2"));

        // The turn is now P2's: from 94, a 6 lands exactly on 100 and ends the game at once.
        b.players[1].update_pos(94);
        b.move(6);
        assertTrue(b.isFinishing());
        Intent toLast = shadowOf(b).getNextStartedActivity();
        assertStarted(SnakeAndLadderLastPage.class, toLast);

        SnakeAndLadderLastPage last = Robolectric.buildActivity(SnakeAndLadderLastPage.class, toLast).setup().get();
        last.findViewById(R.id.replay_button).performClick();
        assertStarted(SnakeAndLadderBoard.class, shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void ladderAndSnakeJumpAndTurnsAlternate() {
        SnakeAndLadderBoard b = board();
        // Player 0 starts at 0 and lands on 4, whose ladder lifts it to 14. Player 1 at 13 rolls 4
        // to 17, and the snake there drops it to 7.
        b.move(4);
        assertEquals(14, b.players[0].get_pos());
        assertEquals(1, b.turn);
        b.players[1].update_pos(13);
        b.move(4);
        assertEquals(7, b.players[1].get_pos());
        assertEquals(0, b.turn);
        b.move(2);
        assertEquals(16, b.players[0].get_pos());
        assertEquals(1, b.turn);
    }

    @Test
    public void rollPastHundredStaysAndExactHundredWinsAndRanks() {
        SnakeAndLadderBoard b = board();
        b.players[0].update_pos(98);
        // 98 + 3 would pass 100, so the position stays, yet the turn still passes and no end
        // screen starts.
        b.move(3);
        assertEquals(98, b.players[0].get_pos());
        assertFalse(b.players[0].IsWinner());
        assertEquals(1, b.turn);
        assertNull(shadowOf(b).getNextStartedActivity());

        b.players[1].update_pos(97);
        b.move(3);
        assertEquals(100, b.players[1].get_pos());
        assertTrue(b.players[1].IsWinner());
        assertEquals(1, b.players[1].getRank());
        assertFalse(b.players[0].IsWinner());
        assertEquals(2, b.players[0].getRank());
        assertStarted(SnakeAndLadderLastPage.class, shadowOf(b).getNextStartedActivity());
    }
}
