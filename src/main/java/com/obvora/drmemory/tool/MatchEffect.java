/*
 * Frame timer for a two-card match animation; it runs only while bStart and bAlive are set and
 * both card indices are assigned.
 */
package com.obvora.drmemory.tool;

public class MatchEffect {
	public boolean bAlive;
	public boolean bStart;
	public int  iFirstCardIdx;
	public int  iSecondCardIdx;
	public float fEffectTimer;
	public int  iEffectIdx;
	
	public MatchEffect(){	init();	}
	public void init(){
		iFirstCardIdx = -1;
		iSecondCardIdx = -1;
		fEffectTimer = 0;
		iEffectIdx = 0;
		bAlive = false;
		bStart = false;
	}
	public void update(float deltaTime){
		if(!bStart) return;
		if( !bAlive ) return;
		if((iFirstCardIdx==-1)||(iSecondCardIdx==-1)){
			return;
		}
		// Frames 0 to 3 last 0.06 s and later frames 0.1 s, so the effect resets after about 0.44
		// s.
		if( (fEffectTimer+=deltaTime) > (iEffectIdx<4?0.06f:0.1f) ){
			fEffectTimer = 0;
			if(++iEffectIdx > 5){
				init();
			}
		}
	}
}
