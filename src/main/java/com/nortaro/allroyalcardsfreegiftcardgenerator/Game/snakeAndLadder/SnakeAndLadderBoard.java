/*
 * Plays snakes and ladders for two players on one device. onCreate builds a 10 by 10 grid of
 * TextViews and one Block per square, linking each square number to its grid cell. It then marks
 * the ladder and snake heads from JUMPS. Each Roll tap passes a roll of 1 to 6 to move(), which
 * advances the current player, follows a jump and ranks any player who reaches 100. When at most
 * one player is still playing, move() ranks the rest and opens SnakeAndLadderLastPage; otherwise
 * show() redraws the squares and status.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.snakeAndLadder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

import java.util.Random;

public class SnakeAndLadderBoard extends AppCompatActivity {

    // {square, end of its jump}: a ladder goes up, a snake goes down
    static final int[][] JUMPS = {{4, 14}, {9, 31}, {21, 42}, {28, 84}, {51, 67}, {71, 91},
            {17, 7}, {54, 34}, {62, 19}, {87, 24}, {93, 73}, {99, 78}};
    private static final int LADDER = Color.rgb(140, 220, 140), SNAKE = Color.rgb(240, 140, 140);
    private static final int[] PLAYER_COLOURS = {Color.rgb(120, 180, 255), Color.rgb(255, 210, 80)};

    // blocks[n] is square n; its id is its cell in the grid
    final Block[] blocks = new Block[101];
    /**
     * Players are indexed by turn, and show() labels index i as P(i + 1).
     */
    final Players[] players = {new Players(), new Players()};
    int turn = 0;
    private int lastRoll = 0;
    /**
     * The next rank to hand out; it starts at 1 and goes up by one for each finisher.
     */
    private int nextRank = 1;
    private final Random random = new Random();
    private GridLayout grid;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snake_and_ladder_board);
        grid = findViewById(R.id.board_grid);
        status = findViewById(R.id.status_text);

        // cells run left to right from the top; squares run from the bottom left, turning at each row
        for (int cell = 0; cell < 100; cell++) {
            // Worked examples: cell 0 is row 9, column 0, an odd row, so its value is 90 + 10 =
            // 100 at the top left. Cell 90 is row 0, column 0, so its value is 1 at the bottom
            // left. Cell 80 is row 1, column 0, so its value is 10 + 10 = 20, directly above
            // square 1.
            int row = 9 - cell / 10, col = cell % 10;
            int value = row * 10 + (row % 2 == 0 ? col + 1 : 10 - col);
            Block b = new Block();
            b.setBlock_id(b, cell);
            b.setValue(b, value);
            // Values run 1 to 100, so blocks[0] is never filled and square numbers index the array
            // directly.
            blocks[value] = b;

            TextView square = new TextView(this);
            square.setGravity(Gravity.CENTER);
            square.setTextSize(10);
            square.setTextColor(Color.BLACK);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            lp.setMargins(1, 1, 1, 1);
            grid.addView(square, lp);
        }
        for (int[] j : JUMPS) {
            blocks[j[0]].setJumpPos(blocks[j[0]], j[1]);
        }

        findViewById(R.id.roll_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                move(roll());
            }
        });
        show();
    }

    int roll() {
        return random.nextInt(6) + 1;
    }

    /** Moves the player whose turn it is by roll, then passes the turn or ends the game. */
    void move(int roll) {
        Players p = players[turn];
        lastRoll = roll;
        int pos = p.get_pos() + roll;
        // A roll past 100 leaves the position unchanged, but the turn still passes. For example,
        // 97 plus 5 gives 102, so the player stays on 97.
        if (pos <= 100) {
            // A jump of 0 means a plain square. Only one jump is followed, and no jump in JUMPS
            // ends on another jump's square.
            if (blocks[pos].getJump() != 0) {
                pos = blocks[pos].getJump();
            }
            p.update_pos(pos);
            if (pos == 100) {
                p.set_win_stat(true);
                p.setRank(nextRank++);
            }
        }

        int playing = 0;
        for (Players q : players) {
            if (!q.IsWinner()) playing++;
        }
        // With two players, the game ends as soon as one reaches 100, and the other player gets
        // the next rank.
        if (playing <= 1) {
            for (Players q : players) {
                if (!q.IsWinner()) q.setRank(nextRank++);
            }
            startActivity(new Intent(SnakeAndLadderBoard.this, SnakeAndLadderLastPage.class));
            finish();
            return;
        }
        // Players who have already won are skipped. The loop ends because at least two players are
        // still playing when it is reached.
        do {
            turn = (turn + 1) % players.length;
        } while (players[turn].IsWinner());
        show();
    }

    private void show() {
        for (int v = 1; v <= 100; v++) {
            // The grid child at a block's id is the cell set up for that square in onCreate.
            TextView square = (TextView) grid.getChildAt(blocks[v].get_id());
            int jump = blocks[v].getJump();
            String text = String.valueOf(v);
            int colour = Color.WHITE;
            if (jump != 0) {
                text += (jump > v ? "\n↑" : "\n↓") + jump;
                colour = jump > v ? LADDER : SNAKE;
            }
            // Player marks are applied after the jump colour, so a player's colour replaces it.
            // When both players share a square, P2's colour shows.
            for (int i = 0; i < players.length; i++) {
                if (players[i].get_pos() == v) {
                    text += "\nP" + (i + 1);
                    colour = PLAYER_COLOURS[i];
                }
            }
            square.setText(text);
            square.setBackgroundColor(colour);
        }
        // lastRoll is 0 only before the first roll, and it is shown as "-".
        status.setText("P1: " + players[0].get_pos() + "   P2: " + players[1].get_pos()
                + "\nTurn: P" + (turn + 1) + "   Last roll: " + (lastRoll == 0 ? "-" : lastRoll));
    }
}
