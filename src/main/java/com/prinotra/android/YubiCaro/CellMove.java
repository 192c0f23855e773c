package com.prinotra.android.YubiCaro;

//A move is comprised of a position and its heuristic score.
public final class CellMove
{
    public Coordinate position = new Coordinate();
    public int score;

    /**
     * Copies x and y, so later changes to po do not alter this move.
     */
    public CellMove(Coordinate po, int score)
    {
    	this.position.x = po.x;
    	this.position.y = po.y;
        this.score = score;
    }    
    
}
