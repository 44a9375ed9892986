/*
 * Tracks one player's board position, win flag and rank, which start at zero, false and zero;
 * every setter stores its argument unchecked, so any int is accepted.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.snakeAndLadder;

public class Players
{
    private int player_pos = 0;
    private boolean win_stat = false;

    private int rank = 0;
    public int get_pos()
    {
        return player_pos;
    }

    public void update_pos(int value)
    {
        player_pos = value;
    }

    public boolean IsWinner()
    {
        return win_stat;
    }

    public int getRank(){
        return rank;
    }

    public void setRank(int rank){
        this.rank = rank;
    }

    public void set_win_stat(boolean stat)
    {
        win_stat = stat;
    }

}
