/*
 * Plain JUnit tests of ChessGame's rules, with no Android runtime. Boards are 64-character strings
 * listed from rank 8 down to rank 1, files a to h within each rank. A '.' marks an empty square,
 * uppercase letters are white and lowercase letters are black. Passing true makes white move
 * first. Moves are written as a from-square and a to-square such as e2e4, which move and at split
 * and convert with ChessGame.square.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChessGameTest {

    /** Plays moves like "e2e4", each of which must be legal. */
    private static void play(ChessGame game, String... moves) {
        for (String m : moves) {
            // The move text is the failure message, so a refused move names itself.
            assertTrue(m, move(game, m));
        }
    }

    private static boolean move(ChessGame game, String m) {
        return game.move(ChessGame.square(m.substring(0, 2)), ChessGame.square(m.substring(2)));
    }

    private static char at(ChessGame game, String square) {
        return game.pieceAt(ChessGame.square(square));
    }

    @Test
    public void illegalMovesAreRefused() {
        ChessGame game = new ChessGame();
        assertFalse(move(game, "e7e5")); // black's piece on white's turn
        // e2e5 is a three-square pawn step and g1g3 is not a knight move. f1c4 is blocked by the
        // pawn on e2.
        assertFalse(move(game, "e2e5"));
        assertFalse(move(game, "g1g3"));
        assertFalse(move(game, "a1a3")); // through its own pawn
        assertFalse(move(game, "f1c4"));
        assertTrue(move(game, "e2e4"));
        assertFalse(game.isWhiteToMove());
        assertEquals(ChessGame.EMPTY, at(game, "e2"));
        assertEquals('P', at(game, "e4"));
    }

    @Test
    public void movesMustNotLeaveOwnKingInCheck() {
        // a black rook on e5 checks the white king on e1
        ChessGame game = new ChessGame("k......." + "........" + "........" + "....r..." + "........"
                + "........" + "R......." + "....K...", true);
        // a2a3 ignores the check, and e1e2 stays on the rook's file. Only the rook's block on e2
        // is legal.
        assertTrue(game.inCheck());
        assertFalse(move(game, "a2a3"));
        assertFalse(move(game, "e1e2"));
        assertTrue(move(game, "a2e2"));

        // the white bishop on e2 is pinned to its king
        game = new ChessGame("k...r..." + "........" + "........" + "........" + "........"
                + "........" + "....B..." + "....K...", true);
        assertFalse(game.inCheck());
        // Leaving the e-file would expose the king to the rook on e8, but the king itself may step
        // aside to d1.
        assertFalse(move(game, "e2d3"));
        assertTrue(move(game, "e1d1"));
    }

    @Test
    public void castling() {
        String home = "r...k..r" + "........" + "........" + "........" + "........" + "........" + "........";
        ChessGame game = new ChessGame(home + "R...K..R", true);
        play(game, "e1g1", "e8c8");
        assertEquals('K', at(game, "g1"));
        assertEquals('R', at(game, "f1"));
        assertEquals('k', at(game, "c8"));
        assertEquals('r', at(game, "d8"));

        // refused on a rook's side once that rook has moved, and on both once the king has, even back home
        game = new ChessGame(home + "R...K..R", true);
        play(game, "h1h2", "e8d8", "h2h1", "d8e8");
        assertFalse(move(game, "e1g1"));
        play(game, "e1c1");
        game = new ChessGame(home + "R...K..R", true);
        play(game, "e1e2", "e8d8", "e2e1", "d8e8");
        assertFalse(move(game, "e1c1"));

        // refused through an attacked square (f1) and out of check, allowed on the free side
        game = new ChessGame("k....r.." + "........" + "........" + "........" + "........" + "........"
                + "........" + "R...K..R", true);
        // The black rook on f8 attacks f1, which the king crosses on its way to g1. The queenside
        // squares d1 and c1 are not attacked.
        assertFalse(move(game, "e1g1"));
        assertTrue(move(game, "e1c1"));
        game = new ChessGame("k...r..." + "........" + "........" + "........" + "........" + "........"
                + "........" + "R...K..R", true);
        // The rook on e8 gives check, so neither side may castle.
        assertFalse(move(game, "e1g1"));
        assertFalse(move(game, "e1c1"));
    }

    @Test
    public void enPassantOnlyRightAfterTheDoubleStep() {
        ChessGame game = new ChessGame();
        // After d7d5 lands beside the pawn on e5, e5d6 captures en passant. The white pawn goes to
        // the empty d6 and the black pawn on d5 is removed.
        play(game, "e2e4", "a7a6", "e4e5", "d7d5", "e5d6");
        assertEquals('P', at(game, "d6"));
        assertEquals(ChessGame.EMPTY, at(game, "d5"));

        game = new ChessGame();
        play(game, "e2e4", "a7a6", "e4e5", "d7d5", "h2h3", "h7h6");
        // One quiet move by each side in between removes the right to capture en passant.
        assertFalse(move(game, "e5d6"));
    }

    @Test
    public void pawnOnTheLastRankBecomesAQueen() {
        ChessGame game = new ChessGame("....k..." + "P......." + "........" + "........" + "........"
                + "........" + "........" + "....K...", true);
        // The new queen on a8 checks the black king on e8 along the empty eighth rank.
        play(game, "a7a8");
        assertEquals('Q', at(game, "a8"));
        assertTrue(game.inCheck());
    }

    @Test
    public void stalemateEndsTheGame() {
        ChessGame game = new ChessGame(".......k" + ".....K.." + "........" + "......Q." + "........"
                + "........" + "........" + "........", true);
        // After g5g6 the black king on h8 is not attacked. Yet g8, g7 and h7 are all covered by
        // the queen or the king on f7, so black has no legal move.
        play(game, "g5g6");
        assertFalse(game.inCheck());
        assertEquals(ChessGame.STALEMATE, game.status());
        assertFalse(move(game, "h8h7"));
    }
}
