/*
 * Unit-tests Connect4Board without Android. A game is a string of column digits dropped in turn,
 * starting with Red. Each drop's return value is checked: a landing row, or -1 when the disc is
 * refused. The cases cover the four win directions, a full column and a full board with no winner.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.connect4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Connect4BoardTest {

    /**
     * Fails the test as soon as any move in the string is refused, so the later assertions never
     * run on a half-played board.
     */
    private static Connect4Board play(String columns) {
        Connect4Board board = new Connect4Board();
        for (char c : columns.toCharArray()) {
            assertTrue(board.drop(c - '0') >= 0);
        }
        return board;
    }

    /** Plays all moves but the last with no winner, then the last one wins for the given player. */
    private static void assertWinOnLastMove(String columns, int player) {
        Connect4Board board = play(columns.substring(0, columns.length() - 1));
        assertFalse(board.isOver());
        board.drop(columns.charAt(columns.length() - 1) - '0');
        assertEquals(player, board.getWinner());
        assertTrue(board.isOver());
        // Once the game is over, even a legal column is refused with -1.
        assertEquals(-1, board.drop(6));
    }

    @Test
    public void fourInARowWins() {
        assertWinOnLastMove("0011332", Connect4Board.RED);          // across, gap filled in the middle
        assertWinOnLastMove("01010161", Connect4Board.YELLOW);      // up
        assertWinOnLastMove("01122323353", Connect4Board.RED);      // rising diagonal
        assertWinOnLastMove("65544343313", Connect4Board.RED);      // falling diagonal
    }

    @Test
    public void fullColumnTakesNoDisc() {
        Connect4Board board = play("000000");
        // Six drops fill column 0 alternately from Red, so the last disc, at top row 0, is Yellow
        // and Red is to move. The refused seventh drop leaves the turn with Red.
        assertEquals(Connect4Board.RED, board.getTurn());
        assertEquals(-1, board.drop(0));
        assertEquals(Connect4Board.RED, board.getTurn());
        assertEquals(Connect4Board.YELLOW, board.get(0, 0));
        // Row 5 is the bottom, so the first disc in an empty column lands there.
        assertEquals(5, board.drop(1));
    }

    @Test
    public void fullBoardWithNoFourIsADraw() {
        Connect4Board board = play("436014551150160155104632660465204242223333");
        assertTrue(board.isDraw());
        assertTrue(board.isOver());
        assertEquals(Connect4Board.EMPTY, board.getWinner());
    }
}
