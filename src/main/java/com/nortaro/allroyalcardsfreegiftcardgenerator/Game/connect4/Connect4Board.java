package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.connect4;

/**
 * The rules of Connect Four: 7 columns by 6 rows, row 0 at the top. Two players take turns
 * dropping a disc into a column; four in a row across, up or on a diagonal wins.
 */
public class Connect4Board {

    public static final int COLUMNS = 7;
    public static final int ROWS = 6;
    public static final int EMPTY = 0;
    public static final int RED = 1;
    public static final int YELLOW = 2;

    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};

    private final int[][] cells = new int[ROWS][COLUMNS];
    private int turn;
    private int winner;
    private int moves;

    public Connect4Board() {
        reset();
    }

    public void reset() {
        for (int[] row : cells) {
            java.util.Arrays.fill(row, EMPTY);
        }
        turn = RED;
        winner = EMPTY;
        moves = 0;
    }

    /**
     * Drops the current player's disc into the lowest free cell of the column and passes the turn.
     * Returns the row it landed in, or -1 when the column is full or the game is over.
     */
    public int drop(int column) {
        if (isOver()) {
            return -1;
        }
        int row = ROWS - 1;
        while (row >= 0 && cells[row][column] != EMPTY) {
            row--;
        }
        if (row < 0) {
            return -1;
        }
        cells[row][column] = turn;
        moves++;
        if (makesFour(row, column)) {
            winner = turn;
        } else {
            turn = turn == RED ? YELLOW : RED;
        }
        return row;
    }

    private boolean makesFour(int row, int column) {
        for (int[] d : DIRECTIONS) {
            int count = 1 + count(row, column, d[0], d[1]) + count(row, column, -d[0], -d[1]);
            if (count >= 4) {
                return true;
            }
        }
        return false;
    }

    private int count(int row, int column, int dRow, int dColumn) {
        int player = cells[row][column];
        int n = 0;
        int r = row + dRow;
        int c = column + dColumn;
        while (r >= 0 && r < ROWS && c >= 0 && c < COLUMNS && cells[r][c] == player) {
            n++;
            r += dRow;
            c += dColumn;
        }
        return n;
    }

    public int get(int row, int column) {
        return cells[row][column];
    }

    /** The player to move, or the winner once the game is won. */
    public int getTurn() {
        return turn;
    }

    public int getWinner() {
        return winner;
    }

    public boolean isDraw() {
        return winner == EMPTY && moves == ROWS * COLUMNS;
    }

    public boolean isOver() {
        return winner != EMPTY || isDraw();
    }
}
