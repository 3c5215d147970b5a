package com.obvora.drmemory;

import java.util.ArrayList;

/**
 * CardStack holds the card type seen at each position, or -1 when unseen or forgotten; boards over
 * 36 cards overflow the arrays.
 */
public class CardMemoryAI {
	public int[] CardStack = new int[ PairGame.DEF_MAX_CARD ];
	private final int[] iLeftCardStack = new int[ PairGame.DEF_MAX_CARD ];
	public int iFirstCard;
	public int iSecondCard;
	public int iLeftCardLen;
	public float AITouchDelay;
	public float LostTimer;
	
	public CardMemoryAI(){
		init();
	}
	
	public void addStack( int i, int cardType ){
		CardStack[i] = cardType;
	}
	
	public void init(){
		for(int i = 0; i < PairGame.DEF_MAX_CARD; i++)
			iLeftCardStack[i] = CardStack[i] = -1;
		iFirstCard = iSecondCard = -1;
		iLeftCardLen = 0;
		AITouchDelay = 0.0f;
	}
	
	/**
	 * Returns 4 when no card is active, also for an empty list; otherwise 2 with picks set in
	 * iFirstCard and iSecondCard.
	 */
	public int searchFromStack( final ArrayList<ShapeLayout> cards ){
		//check if all cards have been found
		int count = 0, i, j;
		int CardNum = cards.size();
		for(i = 0; i < CardNum; i++)
			if( cards.get(i).isActivate == false )
				count++;
		if( count >= CardNum )
			return 4;
		
		//check 2 cards in stack are same
		if( iFirstCard == -1 )
			for(i = 0; i < CardNum; i++)
				for(j = i + 1; j < CardNum; j++){
					if( CardStack[i] != -1 && cards.get(i).isActivate == true && CardStack[j] != -1 && cards.get(j).isActivate == true && CardStack[i] == CardStack[j] ){
						iFirstCard = i;
						iSecondCard = j;
						return 2;
					}
				}
		
		//check other cards
		iLeftCardLen = 0;
		for(i = 0; i < CardNum; i++)
			if( CardStack[i] == -1 && cards.get(i).isActivate == true ){				
				iLeftCardStack[iLeftCardLen] = i;
				iLeftCardLen++;
			}
		
		//AI has seen all cards. so cannot know which cards is existed.		
		if( iLeftCardLen < 1 ){
			//check first card
			for(i = 0; i < CardNum; i++)
				if( cards.get(i).isActivate == true ){
					if( iFirstCard == -1 )
						iFirstCard = i;
					else if( iSecondCard == -1 )
						iSecondCard = i;
				}
		}
			
		//check 1st card is selected or not.
		if( iFirstCard == -1 ){
			i = GameActivity.rand.nextInt( iLeftCardLen );
			iFirstCard = iLeftCardStack[i];
			for(j = 0; j < CardNum; j++){
				// Prefers a remembered position whose type matches the card just picked.
				if( iFirstCard != j && cards.get(j).isActivate == true && cards.get(iFirstCard).type == CardStack[j] ){
					iSecondCard = j;
					break;
				}
			}
		}
		else{ //if there is 1st card, select 2nd card.
			if( iSecondCard == -1 ){
				i = GameActivity.rand.nextInt( iLeftCardLen );
				iSecondCard = iLeftCardStack[i];
			}
		}
				
		return 2;
	}
	
	public void update( float deltaTime, int CardNum, int rating ){
		LostTimer += deltaTime;
		//periodically forget one remembered card
		if( LostTimer > (rating < 8000 ? 2.5f : 3.0f) ){
			LostTimer = 0.0f;			
			// Start is in 0..CardNum-2 and the scan runs forward, so nothing is forgotten if no
			// remembered card lies at or after it; CardNum must be at least 2.
			int i = GameActivity.rand.nextInt( CardNum - 1 );
			for( ; i < CardNum; i++ )
				if( CardStack[i] != -1 ){
					CardStack[i] = -1;
					return;
				}
		}
	}
}
