package com.prinotra.android.YubiCaro;

//A move is comprised of a position and a turn index.
public final class CellMove
{
    public Coordinate position = new Coordinate();
    public int turnIndex;

    /**
     * Copies x and y, so later changes to po do not alter this move.
     */
    public CellMove(Coordinate po, int turnIndex)
    {
    	this.position.x = po.x;
    	this.position.y = po.y;
        this.turnIndex = turnIndex;
    }    
    
}
