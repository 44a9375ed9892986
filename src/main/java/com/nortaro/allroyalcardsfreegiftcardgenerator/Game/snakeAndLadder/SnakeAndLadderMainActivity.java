/*
 * Shows the snake-and-ladder splash layout and, when its start_page container is tapped, launches
 * the board activity. The splash is not finished, so pressing back from the board returns to it.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.snakeAndLadder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

public class SnakeAndLadderMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snake_and_ladder_main);

        // findViewById gives null if the layout lacks start_page, and the listener call below
        // would then throw.
        RelativeLayout splashpage = findViewById(R.id.start_page);

        splashpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SnakeAndLadderMainActivity.this, SnakeAndLadderBoard.class);
                startActivity(i);
            }
        });
    }
}
