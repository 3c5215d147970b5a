/*
 * State of one rectangular touch region: x,y is its center, szx,szy its half-width and
 * half-height, and Type MEPT_NONE marks a free slot.
 */
package com.obvora.drmemory.tool;

public class ScreenPad {
	// class variables
	public static final int MEPT_NONE  = 0;
	public static final int MEPT_CLICK = 1;



	public boolean isOn = false;
	public boolean isActive = false;
	public boolean isClicked = false;
	int Type = MEPT_NONE;
	public float cx;
	public float cy;
	public float x;		// center
	public float y;		// center
	public float sx;	// start
	public float sy;	// start
	public float szx;
	public float szy;

}
