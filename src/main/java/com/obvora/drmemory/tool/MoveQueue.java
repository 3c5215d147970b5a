package com.obvora.drmemory.tool;

/**
 * Slots are addressed by explicit index. getMove reads them in order and stops at the first empty
 * slot.
 */
public class MoveQueue {
	public static final int QUEUE_SIZE = 36;
	public MoveRecord[] queue;
	public int Len;
	public int idx;

    public MoveQueue(){
		queue = new MoveRecord[QUEUE_SIZE];
		for(int i=0;i<QUEUE_SIZE;i++) queue[i] = new MoveRecord();
	}
	public void clear(){	clear(-1);	}
	/**
	 * Keeps records whose gameNumber equals exception; with the default -1, records with game
	 * number -1 survive clear().
	 */
	public void clear( int exception ){
		idx = 0;
		Len = 0;
		for(int i=0;i<QUEUE_SIZE;i++){
			MoveRecord mra = queue[i];
			if( exception != mra.gameNumber )
				mra.bAlive = false;
		}
	}
	public MoveRecord getMove(){
		if(idx >= QUEUE_SIZE) return null;
		MoveRecord mr = queue[idx];
		if(mr.bAlive){
			idx++;
			return mr;
		}
		return null;
	}
	public void putMove(byte cardIndex, int slot, byte gameNumber){
		// Uses the slot parameter, not the read position. An occupied slot is left alone, so the
		// first write to it wins.
		MoveRecord mr = queue[slot]; 
		if( !mr.bAlive ){
			mr.bAlive = true;
			mr.cardIndex = cardIndex;
			mr.gameNumber = gameNumber;
			Len++;
		}
	}
}
