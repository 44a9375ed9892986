package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.chess;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of chess for two players on one device. Squares are numbered 0..63 row by row from
 * a8 (0) to h1 (63), the order the board is shown in. Pieces are letters, upper case for white,
 * lower case for black (K Q R B N P), and EMPTY for a free square.
 */
public class ChessGame {

    public static final int PLAYING = 0;
    public static final int CHECKMATE = 1;
    public static final int STALEMATE = 2;
    public static final char EMPTY = '.';

    private static final String START = "rnbqkbnr" + "pppppppp" + "........" + "........"
            + "........" + "........" + "PPPPPPPP" + "RNBQKBNR";
    // castling: white king side, white queen side, black king side, black queen side
    private static final int[] CASTLE_KING = {60, 60, 4, 4};
    private static final int[] CASTLE_ROOK = {63, 56, 7, 0};
    private static final int[][] KNIGHT = {{-2, -1}, {-2, 1}, {-1, -2}, {-1, 2}, {1, -2}, {1, 2}, {2, -1}, {2, 1}};
    private static final int[][] STRAIGHT = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
    private static final int[][] DIAGONAL = {{-1, -1}, {-1, 1}, {1, -1}, {1, 1}};
    private static final int[][] AROUND = {{-1, -1}, {-1, 0}, {-1, 1}, {0, -1}, {0, 1}, {1, -1}, {1, 0}, {1, 1}};

    private final char[] board = new char[64];
    private final boolean[] castle = new boolean[4];
    private boolean whiteToMove;
    private int enPassant; // the square a pawn has just passed over with its double step, or -1

    public ChessGame() {
        reset();
    }

    /** A position of 64 characters from a8 to h1; castling is open to a king and rook on their home squares. */
    ChessGame(String position, boolean whiteToMove) {
        setUp(position, whiteToMove);
    }

    private ChessGame(ChessGame other) {
        System.arraycopy(other.board, 0, board, 0, 64);
        System.arraycopy(other.castle, 0, castle, 0, 4);
        whiteToMove = other.whiteToMove;
        enPassant = other.enPassant;
    }

    public void reset() {
        setUp(START, true);
    }

    private void setUp(String position, boolean white) {
        position.getChars(0, 64, board, 0);
        for (int i = 0; i < 4; i++) {
            castle[i] = board[CASTLE_KING[i]] == (i < 2 ? 'K' : 'k') && board[CASTLE_ROOK[i]] == (i < 2 ? 'R' : 'r');
        }
        whiteToMove = white;
        enPassant = -1;
    }

    /** The square named like "e4". */
    public static int square(String name) {
        return ('8' - name.charAt(1)) * 8 + (name.charAt(0) - 'a');
    }

    public char pieceAt(int square) {
        return board[square];
    }

    public boolean isWhiteToMove() {
        return whiteToMove;
    }

    /** Whether the square holds a piece of the side to move. */
    public boolean isOwn(int square) {
        char p = board[square];
        return p != EMPTY && Character.isUpperCase(p) == whiteToMove;
    }

    public boolean inCheck() {
        return attacked(king(whiteToMove), !whiteToMove);
    }

    public int status() {
        for (int from = 0; from < 64; from++) {
            if (isOwn(from) && !legalTargets(from).isEmpty()) {
                return PLAYING;
            }
        }
        return inCheck() ? CHECKMATE : STALEMATE;
    }

    /** Makes the move if it is legal while the game goes on; returns whether it was made. */
    public boolean move(int from, int to) {
        if (status() != PLAYING || !legalTargets(from).contains(to)) {
            return false;
        }
        play(from, to);
        return true;
    }

    /** The squares the piece on from may move to without leaving its own king in check. */
    private List<Integer> legalTargets(int from) {
        List<Integer> legal = new ArrayList<>();
        if (!isOwn(from)) {
            return legal;
        }
        for (int to : pieceTargets(from)) {
            ChessGame after = new ChessGame(this);
            after.play(from, to);
            if (!after.attacked(after.king(whiteToMove), !whiteToMove)) {
                legal.add(to);
            }
        }
        return legal;
    }

    private List<Integer> pieceTargets(int from) {
        List<Integer> targets = new ArrayList<>();
        int r = from / 8, c = from % 8;
        switch (Character.toUpperCase(board[from])) {
            case 'P':
                int dir = whiteToMove ? -1 : 1;
                if (free(r + dir, c)) {
                    targets.add((r + dir) * 8 + c);
                    if (r == (whiteToMove ? 6 : 1) && free(r + 2 * dir, c)) {
                        targets.add((r + 2 * dir) * 8 + c);
                    }
                }
                for (int dc = -1; dc <= 1; dc += 2) {
                    if (inside(r + dir, c + dc)) {
                        int to = (r + dir) * 8 + c + dc;
                        if (enemy(to) || to == enPassant) {
                            targets.add(to);
                        }
                    }
                }
                break;
            case 'N':
                steps(r, c, KNIGHT, targets);
                break;
            case 'B':
                slides(r, c, DIAGONAL, targets);
                break;
            case 'R':
                slides(r, c, STRAIGHT, targets);
                break;
            case 'Q':
                slides(r, c, DIAGONAL, targets);
                slides(r, c, STRAIGHT, targets);
                break;
            case 'K':
                steps(r, c, AROUND, targets);
                for (int i = whiteToMove ? 0 : 2, end = i + 2; i < end; i++) {
                    if (canCastle(i)) {
                        targets.add(CASTLE_KING[i] + (i % 2 == 0 ? 2 : -2));
                    }
                }
                break;
        }
        return targets;
    }

    private boolean canCastle(int i) {
        int king = CASTLE_KING[i], rook = CASTLE_ROOK[i], step = rook > king ? 1 : -1;
        if (!castle[i]) {
            return false;
        }
        for (int sq = king + step; sq != rook; sq += step) {
            if (board[sq] != EMPTY) {
                return false;
            }
        }
        // the king may not be in check nor pass through an attacked square; its landing square is
        // checked with every other move
        return !attacked(king, !whiteToMove) && !attacked(king + step, !whiteToMove);
    }

    private void steps(int r, int c, int[][] offsets, List<Integer> targets) {
        for (int[] o : offsets) {
            int tr = r + o[0], tc = c + o[1];
            if (inside(tr, tc) && (free(tr, tc) || enemy(tr * 8 + tc))) {
                targets.add(tr * 8 + tc);
            }
        }
    }

    private void slides(int r, int c, int[][] directions, List<Integer> targets) {
        for (int[] d : directions) {
            for (int tr = r + d[0], tc = c + d[1]; inside(tr, tc); tr += d[0], tc += d[1]) {
                if (free(tr, tc)) {
                    targets.add(tr * 8 + tc);
                    continue;
                }
                if (enemy(tr * 8 + tc)) {
                    targets.add(tr * 8 + tc);
                }
                break;
            }
        }
    }

    /** Moves without checking legality, with the side effects of castling, en passant and promotion. */
    private void play(int from, int to) {
        char p = board[from];
        boolean white = Character.isUpperCase(p);
        char kind = Character.toUpperCase(p);
        if (kind == 'P' && to == enPassant) {
            board[to + (white ? 8 : -8)] = EMPTY;
        }
        if (kind == 'K' && Math.abs(to - from) == 2) {
            int rook = to > from ? from + 3 : from - 4;
            board[(from + to) / 2] = board[rook];
            board[rook] = EMPTY;
        }
        enPassant = kind == 'P' && Math.abs(to - from) == 16 ? (from + to) / 2 : -1;
        board[to] = kind == 'P' && (to < 8 || to >= 56) ? (white ? 'Q' : 'q') : p;
        board[from] = EMPTY;
        for (int i = 0; i < 4; i++) {
            if (from == CASTLE_KING[i] || from == CASTLE_ROOK[i] || to == CASTLE_ROOK[i]) {
                castle[i] = false;
            }
        }
        whiteToMove = !whiteToMove;
    }

    /** Whether a piece of the given side attacks the square. */
    private boolean attacked(int square, boolean byWhite) {
        int r = square / 8, c = square % 8;
        int pawnRow = byWhite ? r + 1 : r - 1;
        for (int dc = -1; dc <= 1; dc += 2) {
            if (is(pawnRow, c + dc, byWhite ? 'P' : 'p')) {
                return true;
            }
        }
        for (int[] o : KNIGHT) {
            if (is(r + o[0], c + o[1], byWhite ? 'N' : 'n')) {
                return true;
            }
        }
        for (int[] o : AROUND) {
            if (is(r + o[0], c + o[1], byWhite ? 'K' : 'k')) {
                return true;
            }
        }
        return slider(r, c, STRAIGHT, byWhite ? "RQ" : "rq") || slider(r, c, DIAGONAL, byWhite ? "BQ" : "bq");
    }

    private boolean slider(int r, int c, int[][] directions, String pieces) {
        for (int[] d : directions) {
            int tr = r + d[0], tc = c + d[1];
            while (free(tr, tc)) {
                tr += d[0];
                tc += d[1];
            }
            if (inside(tr, tc) && pieces.indexOf(board[tr * 8 + tc]) >= 0) {
                return true;
            }
        }
        return false;
    }

    private int king(boolean white) {
        return new String(board).indexOf(white ? 'K' : 'k');
    }

    private boolean is(int r, int c, char piece) {
        return inside(r, c) && board[r * 8 + c] == piece;
    }

    private boolean free(int r, int c) {
        return inside(r, c) && board[r * 8 + c] == EMPTY;
    }

    private boolean enemy(int square) {
        return board[square] != EMPTY && !isOwn(square);
    }

    private static boolean inside(int r, int c) {
        return r >= 0 && r < 8 && c >= 0 && c < 8;
    }
}
