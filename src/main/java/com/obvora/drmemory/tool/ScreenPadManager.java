/*
 * Owns 64 touch pads and routes touch begin, move and end events to them. AddPad hands out slots
 * in order, and the touch handlers stop at the first MEPT_NONE slot, so they see exactly the
 * allocated pads. A pad ignores touches until ActivatePad or ReSetPad activates it. Releasing
 * inside it sets isClicked, which GetClicked reads once and clears.
 */
package com.obvora.drmemory.tool;

import com.obvora.drmemory.Assets;

public class ScreenPadManager {
	public ScreenPad[] m_ScreenPad;
	public static final int DEF_MAX_SCREENPAD = 64;
	
	// method
	public void ActivatePad( int index ){
		ScreenPad sp = m_ScreenPad[index];
		sp.isActive = true;
		sp.isOn = false;
		sp.isClicked = false;
	}
	public void ClearPad(){
		for (int i=0;i<DEF_MAX_SCREENPAD;i++){
			m_ScreenPad[i].isActive = false;
			m_ScreenPad[i].isOn = false;
			m_ScreenPad[i].isClicked = false;
		}
	}
	public void DeActivatePad( int index ){
		ScreenPad sp = m_ScreenPad[index];
		sp.isActive = false;
		sp.isOn = false;
		sp.isClicked = false;
	}
	public boolean GetClicked(int index){	return GetClicked(index,false);	}
	/**
	 * Consumes the click: the flag is cleared even for an inactive pad, which always reports
	 * false. The click sound plays unless silent.
	 */
	public boolean GetClicked(int index, boolean silent){
		ScreenPad sp = m_ScreenPad[index];
		boolean clicked = sp.isClicked;
		if(!sp.isActive) clicked = false;
		if(clicked && !silent ) Assets.playSound(Assets.soundClick, 0.4f);
		m_ScreenPad[index].isClicked = false;
		return clicked;
	}
	public ScreenPad GetPadInfo( int index ){	return m_ScreenPad[index];	}
	public void OnBegan( float tx, float ty ){
		for (int i=0;i<DEF_MAX_SCREENPAD;i++){
			ScreenPad sp = m_ScreenPad[i];
			if(sp.Type == ScreenPad.MEPT_NONE) break;
			if(!sp.isActive) continue;
			// Touches more than 32 units outside the pad leave its state alone. With x 100 and szx
			// 20, 110 is inside, 140 is in the margin and 160 is skipped.
			if((tx < (sp.x - sp.szx) - 32.0f) || (tx > (sp.x + sp.szx) + 32.0f) ||
                    (ty < (sp.y - sp.szy) - 32.0f) || (ty > (sp.y + sp.szy) + 32.0f)) continue;
			// A touch in the margin but outside the pad clears isOn; edges use strict comparisons,
			// so a touch exactly on the border counts as margin.
			sp.isOn = false;
			if( ( tx > sp.x - sp.szx ) && ( tx < sp.x + sp.szx ) && 
				( ty > sp.y - sp.szy ) && ( ty < sp.y + sp.szy ) ){
				sp.isOn = true;
				sp.cx = tx - sp.x; sp.cy = ty - sp.y;		// center
				sp.sx = tx - sp.x; sp.sy = ty - sp.y;		// start
			}
		}
	}
	public void OnEnded( float tx, float ty ){
		for(int i=0;i<DEF_MAX_SCREENPAD;i++){
			ScreenPad sp = m_ScreenPad[i];
			if(sp.Type == ScreenPad.MEPT_NONE) break;
			if(!sp.isActive) continue;
			if((tx < (sp.x - sp.szx) - 32.0f) || (tx > (sp.x + sp.szx) + 32.0f) ||
					(ty < (sp.y - sp.szy) - 32.0f) || (ty > (sp.y + sp.szy) + 32.0f)) continue;
			sp.isOn = false;
			if( ( tx > sp.x - sp.szx ) && ( tx < sp.x + sp.szx ) &&
				( ty > sp.y - sp.szy ) && ( ty < sp.y + sp.szy ) ){
				// Only a release inside the pad registers a click; a release in the margin only
				// clears isOn.
				sp.isClicked = true;
				sp.cx = tx - sp.x; sp.cy = ty - sp.y;		// center		
			}
		}
	}
	public void OnMoved( float tx, float ty ){
		for (int i=0;i<DEF_MAX_SCREENPAD;i++){
			ScreenPad sp = m_ScreenPad[i];
			if(sp.Type == ScreenPad.MEPT_NONE) break;
			if(!sp.isActive) continue;
			if((tx < (sp.x - sp.szx) - 32.0f) || (tx > (sp.x + sp.szx) + 32.0f) ||
					(ty < (sp.y - sp.szy) - 32.0f) || (ty > (sp.y + sp.szy) + 32.0f)) continue;
			if( ( tx > sp.x - sp.szx ) && ( tx < sp.x + sp.szx ) &&
				( ty > sp.y - sp.szy ) && ( ty < sp.y + sp.szy ) ){
				sp.cx = tx - sp.x; sp.cy = ty - sp.y;		// center
				// sx,sy is set only when the finger enters the pad, so it keeps the entry point
				// while cx,cy follows the finger.
				if( !sp.isOn ){
					sp.sx = tx - sp.x; sp.sy = ty - sp.y;		// start
				}
				sp.isOn = true;
			}else sp.isOn = false;
		}
	}
	/**
	 * Changes type and geometry and activates the pad. By contrast, set changes only geometry and
	 * ignores out-of-range indexes.
	 */
	public void ReSetPad( int index, int type, float x, float y, float szx, float szy){
		ScreenPad sp = m_ScreenPad[index];
		sp.Type = type;
		sp.x = x;
		sp.y = y;
		sp.szx = szx;
		sp.szy = szy;
		ActivatePad(index);
	}
	public void set(int index, float x, float y, float szx, float szy){
		if(index < 0) return;
		if(index >= DEF_MAX_SCREENPAD) return;
		ScreenPad sp = m_ScreenPad[index];
    	sp.x   = x;
		sp.y   = y;
		sp.szx = szx;
		sp.szy = szy;
	}
	/**
	 * Returns the first free slot tagged with type, left inactive, or -1 when all 64 are taken.
	 * Passing MEPT_NONE leaves the slot free.
	 */
	public int AddPad( int type ){
		for(int i=0;i<DEF_MAX_SCREENPAD;i++){
			ScreenPad sp = m_ScreenPad[i];
			if(sp.Type == ScreenPad.MEPT_NONE ){
				sp.Type = type;
				sp.isActive = false;
				return i;
			}
		}
		return -1;
	}
	// constructor
	public ScreenPadManager(){
		m_ScreenPad = new ScreenPad[DEF_MAX_SCREENPAD];
		for(int i=0;i<DEF_MAX_SCREENPAD;i++) m_ScreenPad[i] = new ScreenPad();
	}
}
