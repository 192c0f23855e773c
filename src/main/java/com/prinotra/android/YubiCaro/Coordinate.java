/*
 * Mutable pair of public integer fields, set at construction or later through setPosition.
 */
package com.prinotra.android.YubiCaro;

public final class Coordinate {
	
	public int x;
	public int y;
	
	public Coordinate(){}
	public Coordinate(int x, int y){
		this.x = x;
		this.y = y;
	}

	public final void setPosition(int x, int y){
		this.x = x;
		this.y = y;
	}
}
