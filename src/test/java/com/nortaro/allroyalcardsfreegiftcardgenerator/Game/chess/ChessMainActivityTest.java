/*
 * Drives the chess screen under Robolectric by tapping board squares. A move is two taps, first
 * the from-square and then the to-square. ChessGame.square turns an algebraic name into the board
 * view's child index. The test plays the shortest checkmate and checks the status text and pieces,
 * then checks that taps after mate change nothing and that New Game restores the start position.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.chess;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChessMainActivityTest {

    @Test
    public void foolsMateThroughTheScreenThenNewGame() {
        ChessMainActivity activity = Robolectric.buildActivity(ChessMainActivity.class).setup().get();
        ViewGroup board = activity.findViewById(R.id.chessBoard);
        TextView status = activity.findViewById(R.id.chessStatus);
        assertEquals("White to move", status.getText().toString());

        // Four moves as eight taps, from then to: f2-f3, e7-e5, g2-g4, then the queen from d8 to
        // h4 for mate.
        for (String square : new String[]{"f2", "f3", "e7", "e5", "g2", "g4", "d8", "h4"}) {
            board.getChildAt(ChessGame.square(square)).performClick();
        }
        assertEquals("Checkmate: Black wins", status.getText().toString());
        // Cells show Unicode chess symbols as their text: U+265B is the black queen and U+2659 the
        // white pawn.
        assertEquals("\u265B", cell(board, "h4"));
        board.getChildAt(ChessGame.square("e2")).performClick(); // the game is over: taps do nothing
        board.getChildAt(ChessGame.square("e4")).performClick();
        assertEquals("\u2659", cell(board, "e2"));

        activity.findViewById(R.id.newGameButton).performClick();
        assertEquals("White to move", status.getText().toString());
        // An empty square has empty text, so an empty h4 and the queen back on d8 show that the
        // pieces were reset, not just the status line.
        assertEquals("", cell(board, "h4"));
        assertEquals("\u265B", cell(board, "d8"));
        assertEquals("\u2659", cell(board, "f2"));
    }

    private static String cell(ViewGroup board, String square) {
        return ((TextView) board.getChildAt(ChessGame.square(square))).getText().toString();
    }
}
