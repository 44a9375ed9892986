/*
 * Plays Connect Four through MainActivityConnect4 under Robolectric and reads the board back from
 * its views. The board has one child per column and each column one cell per row. A cell's colour
 * is the fill of its GradientDrawable. The test taps columns and checks disc colours and status
 * text. It then checks that a tap after the win is ignored and that New Game turns every cell
 * white.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.connect4;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityConnect4Test {

    private static final int RED = Color.parseColor("#E0282E");
    private static final int YELLOW = Color.parseColor("#FFD21F");
    private static final int WHITE = Color.WHITE;

    private ViewGroup board;

    private int colorAt(int row, int column) {
        // Column first, then row; row 5 is the bottom cell, where the first disc in a column
        // lands.
        ViewGroup col = (ViewGroup) board.getChildAt(column);
        return ((GradientDrawable) col.getChildAt(row).getBackground()).getColor().getDefaultColor();
    }

    private void tap(int... columns) {
        for (int c : columns) {
            board.getChildAt(c).performClick();
        }
    }

    @Test
    public void playersTakeTurnsUntilFourAcrossWinsThenNewGameClears() {
        MainActivityConnect4 activity = Robolectric.buildActivity(MainActivityConnect4.class).setup().get();
        board = activity.findViewById(R.id.board);
        TextView status = activity.findViewById(R.id.status);
        assertEquals("Red's turn", status.getText().toString());

        tap(0);
        assertEquals(RED, colorAt(5, 0));
        assertEquals("Yellow's turn", status.getText().toString());
        tap(0);
        assertEquals(YELLOW, colorAt(4, 0));
        assertEquals(WHITE, colorAt(3, 0));

        // After 0,0 these taps go Red 1, Yellow 1, Red 2, Yellow 2, Red 3, which gives Red the
        // bottom row across columns 0 to 3.
        tap(1, 1, 2, 2, 3);
        assertEquals("Red wins!", status.getText().toString());
        tap(4);
        assertEquals(WHITE, colorAt(5, 4));

        activity.findViewById(R.id.newGame).performClick();
        assertEquals("Red's turn", status.getText().toString());
        for (int r = 0; r < Connect4Board.ROWS; r++) {
            for (int c = 0; c < Connect4Board.COLUMNS; c++) {
                assertEquals(WHITE, colorAt(r, c));
            }
        }
    }
}
