/*
 * Shows the snake-and-ladder end screen and offers a replay that launches a fresh board activity.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.snakeAndLadder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.nortaro.allroyalcardsfreegiftcardgenerator.R;

public class SnakeAndLadderLastPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snake_and_ladder_last_page);
    }

    /**
     * Starts a new board activity without finishing this one, so the end screen stays on the back
     * stack beneath the new game.
     */
    public void onClickReplay(View view){
        Intent i = new Intent(SnakeAndLadderLastPage.this, SnakeAndLadderBoard.class);
        startActivity(i);
    }
}
