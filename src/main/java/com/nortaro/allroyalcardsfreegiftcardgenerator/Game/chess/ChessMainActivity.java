/*
 * Draws a ChessGame on 64 tappable text cells and turns pairs of taps into moves. Cells are
 * created in square order, so cell index i is ChessGame square i, from a8 at 0 to h1 at 63.
 * selected holds the square of the picked piece, or -1 when none is picked. ChessGame.move decides
 * legality and leaves the board unchanged when it refuses. After every tap or reset, show()
 * repaints all cells and the status line from the game.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.chess;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

/** Chess for two players on one device: a tap selects a piece of the side to move, a second tap moves it. */
public class ChessMainActivity extends AppCompatActivity {

    /**
     * PIECES and SYMBOLS are parallel strings: a piece letter's index in PIECES picks the glyph at
     * the same index in SYMBOLS, and EMPTY is not found, so its cell shows no text.
     */
    private static final String PIECES = "KQRBNPkqrbnp";
    private static final String SYMBOLS = "\u2654\u2655\u2656\u2657\u2658\u2659\u265A\u265B\u265C\u265D\u265E\u265F";

    private final ChessGame game = new ChessGame();
    private final TextView[] cells = new TextView[64];
    private TextView status;
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chess);

        status = findViewById(R.id.chessStatus);
        GridLayout board = findViewById(R.id.chessBoard);
        // The screen width less 40 pixels is split into 8 columns, e.g. 1080 px gives (1080 - 40)
        // / 8 = 130 px per square.
        int size = (getResources().getDisplayMetrics().widthPixels - 40) / 8;
        for (int i = 0; i < 64; i++) {
            // The index is copied into a final local so each cell's listener keeps its own square.
            final int square = i;
            TextView cell = new TextView(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(28);
            cell.setTextColor(Color.BLACK);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCellClick(square);
                }
            });
            board.addView(cell);
            cells[i] = cell;
        }

        findViewById(R.id.newGameButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                game.reset();
                selected = -1;
                show();
            }
        });
        show();
    }

    private void onCellClick(int square) {
        // After checkmate or stalemate, board taps do nothing until New game resets the game.
        if (game.status() != ChessGame.PLAYING) {
            return;
        }
        if (game.isOwn(square)) {
            // Tapping a piece of the side to move selects it, tapping the same piece again clears
            // the selection, and tapping another own piece moves the selection there.
            selected = square == selected ? -1 : square;
        } else if (selected >= 0) {
            // The selection is cleared whether the move is made or refused.
            game.move(selected, square);
            selected = -1;
        }
        show();
    }

    private void show() {
        for (int i = 0; i < 64; i++) {
            int piece = PIECES.indexOf(game.pieceAt(i));
            cells[i].setText(piece < 0 ? "" : SYMBOLS.substring(piece, piece + 1));
            // Colour follows the parity of row plus column: square 0 (row 0, column 0) is light
            // and square 1 is dark, unless the square is selected.
            int colour = i == selected ? R.color.chess_selected
                    : (i / 8 + i % 8) % 2 == 0 ? R.color.chess_light : R.color.chess_dark;
            cells[i].setBackgroundColor(ContextCompat.getColor(this, colour));
        }
        String side = game.isWhiteToMove() ? "White" : "Black";
        String other = game.isWhiteToMove() ? "Black" : "White";
        // After a move, status() describes the side now to move, so checkmate means the other side
        // won.
        switch (game.status()) {
            case ChessGame.CHECKMATE:
                status.setText("Checkmate: " + other + " wins");
                break;
            case ChessGame.STALEMATE:
                status.setText("Stalemate: draw");
                break;
            default:
                status.setText(side + " to move" + (game.inCheck() ? ", check!" : ""));
        }
    }
}
