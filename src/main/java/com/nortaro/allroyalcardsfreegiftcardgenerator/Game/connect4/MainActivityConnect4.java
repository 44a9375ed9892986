/*
 * Shows a Connect4Board as seven vertical layouts of six round views each and forwards taps to it.
 * Each column layout carries the click listener, so a tap anywhere in a column drops a disc there.
 * cells[r][c] follows the board's rows, with row 0 at the top. show() recolours every disc and
 * rewrites the status line after each successful drop and after New game.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.connect4;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

/** Connect Four for two players on one device; a tap on a column drops the current player's disc. */
public class MainActivityConnect4 extends AppCompatActivity {

    private final Connect4Board board = new Connect4Board();
    private final View[][] cells = new View[Connect4Board.ROWS][Connect4Board.COLUMNS];
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect4);
        status = findViewById(R.id.status);
        LinearLayout boardLayout = findViewById(R.id.board);
        // Converts 4 dp to pixels, e.g. density 2.0 gives 8 px on each side of a disc.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int c = 0; c < Connect4Board.COLUMNS; c++) {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            final int col = c;
            column.setOnClickListener(v -> {
                // drop returns -1 for a full column or a finished game, and then nothing is
                // redrawn.
                if (board.drop(col) >= 0) {
                    show();
                }
            });
            for (int r = 0; r < Connect4Board.ROWS; r++) {
                View cell = new View(this);
                // Height 0 with weight 1 shares the column's height equally among the six discs.
                // Width 0 with weight 1 below shares the board's width among the seven columns in
                // the same way.
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                params.setMargins(margin, margin, margin, margin);
                GradientDrawable disc = new GradientDrawable();
                disc.setShape(GradientDrawable.OVAL);
                // Each cell gets its own GradientDrawable, so show() can cast the background and
                // recolour one disc without touching the others.
                cell.setBackground(disc);
                column.addView(cell, params);
                cells[r][c] = cell;
            }
            boardLayout.addView(column,
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        findViewById(R.id.newGame).setOnClickListener(v -> {
            board.reset();
            show();
        });
        show();
    }

    private void show() {
        for (int r = 0; r < Connect4Board.ROWS; r++) {
            for (int c = 0; c < Connect4Board.COLUMNS; c++) {
                ((GradientDrawable) cells[r][c].getBackground())
                        .setColor(ContextCompat.getColor(this, colorOf(board.get(r, c))));
            }
        }
        // Once the game is won, getTurn returns the winner, so the same name serves both the
        // "wins" and the "turn" messages.
        String player = getString(board.getTurn() == Connect4Board.RED ? R.string.c4_red : R.string.c4_yellow);
        if (board.getWinner() != Connect4Board.EMPTY) {
            status.setText(getString(R.string.c4_wins, player));
        } else if (board.isDraw()) {
            status.setText(R.string.c4_draw);
        } else {
            status.setText(getString(R.string.c4_turn, player));
        }
    }

    private static int colorOf(int disc) {
        if (disc == Connect4Board.RED) {
            return R.color.c4_red;
        }
        // Any value other than RED or YELLOW, including EMPTY, gets the empty colour.
        return disc == Connect4Board.YELLOW ? R.color.c4_yellow : R.color.c4_empty;
    }
}
