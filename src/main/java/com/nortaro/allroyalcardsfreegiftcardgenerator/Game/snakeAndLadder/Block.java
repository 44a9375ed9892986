/*
 * Holds one board square's id, value and jump target, all starting at zero; the setters write to
 * the Block passed as B rather than to the receiver, while the getters read the receiver.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Game.snakeAndLadder;

public class Block
{
    private int block_id = 0;
    private int block_value = 0;
    private int jump_pos = 0;

    void setBlock_id (Block B, int block_id)
    {
        B.block_id = block_id;
    }

    void setValue (Block B, int block_value)
    {
        B.block_value = block_value;
    }

    void setJumpPos (Block B, int jump_pos)
    {
        B.jump_pos = jump_pos;
    }

    int getValue(){

        return block_value;
    }

    int getJump(){
        return jump_pos;
    }

    int get_id(){
        
        return block_id;
    }

}
