/*
 * Keeps the UI state of the game screen: the indices of its touch pads, the current and previous
 * mode, and the time spent in the mode. changeGameMode is the central switch. It records the old
 * mode, resets the mode timer, clears every pad and turns on only the pads the new mode uses, and
 * in modes 1 and 2 it rebuilds the card pads from the board grid. setPads places each pad in
 * coordinates centred on the origin, where g_fCW and g_fCH are half the screen width and height.
 * renderExit draws the exit dialog over the previous tab, fading in by g_fModeTime.
 */
package com.obvora.drmemory;

import android.util.Pair;
import android.view.View;

import com.obvora.drmemory.tool.NotationScroll;
import com.obvora.drmemory.tool.LeaderboardScroll;
import com.obvora.drmemory.tool.NumberPopup;
import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.RatingCalculator;
import com.obvora.framework.impl.ScreenBase;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import graphics.SpriteBatcher;
import graphics.TextRenderer;

public class GameScreen extends ScreenBase implements View.OnTouchListener {
	/**
	 * Indices into g_pad.m_ScreenPad. setPads sets their positions and changeGameMode picks which
	 * of them are active.
	 */
	int g_spTileIdx;
	int g_spToggleMenuIdx;
	int g_spToggleMenuTopIdx;
	int g_spMyInfoIdx;
	int g_spOppInfoIdx;
	int g_spCloseInfoIdx;
	int g_spRematchIdx;
	int g_spExitIdx;
	int g_spLeaderboardTabIdx;
	int g_spProfileTabIdx;
	int g_spOptionsTabIdx;
	int g_spNotationTabIdx;
	int g_spOfflineIdx;
	int g_spOnlineIdx;
	int g_spAchievementIdx;
	int g_spCancelSearchIdx;
	int g_spChannelIdx;
	int g_spScrollIdx;
	int g_spButtonLeftIdx;
	int g_spButtonRightIdx;
	int g_spTopLeftIdx;
	int g_spTopRightIdx;
	int g_spBottomLeftIdx;
	int g_spBottomRightIdx;
	int g_spBackToMenuIdx;
	int g_spEmoticon1Idx;
	int g_spEmoticon2Idx;
	int g_spEmoticon3Idx;
	int g_spMusicIdx;
	int g_spSoundIdx;
	int g_spResetIdx;
	int g_spDifficultyLeftIdx;
	int g_spDifficultyRightIdx;
	int g_spExitYesIdx;
	int g_spExitNoIdx;

	/**
	 * g_iLastGameMode is set only in changeGameMode, to the mode being left, so renderExit can
	 * redraw the tab that was open before.
	 */
	int g_iGameMode;
	int g_iLastGameMode;
	int g_iShowingInfo;
	boolean g_bOnMenu;
	/**
	 * True when the new mode number is larger than the old one, for example 6 to 7, and false when
	 * it is equal or smaller.
	 */
	boolean g_bLeftToRight;
	/**
	 * changeGameMode resets this to 0, or to 1 for mode 9, so the fade in renderExit starts at
	 * zero.
	 */
	float g_fModeTime;
	float g_fCW, g_fCH;
	float g_fSW;
	
	String[] g_strRating;
	
	TextRenderer glText;
	SpriteBatcher batcher;
	PairGame board;
	
	ScreenPadManager g_pad, g_padForCard;
	
	/**
	 * At least three entries are used, and entering mode 9 zeroes all three.
	 */
	float[] g_fExitShift;
	boolean g_bPlayedOnce; 
	boolean g_bAutoMatching;
	boolean g_bNeedBackUpNow;
	boolean bFriendlyMatch;
	String g_strCurApps;
	int g_iCurApps;
	ArrayList<Pair<Integer, String>> sudAppList;
	
	int g_iEmoticonCount;
	NumberPopup emoticonMe, emoticonOpp;
	LeaderboardScroll tabinfoLeaderboard;
	NotationScroll tabinfoNotation;
	
	private void renderExit(){
		// the tab that was open before the exit dialog stays visible behind it
		switch(g_iLastGameMode){
		case 6: renderLeaderboard(); break;
		case 7: renderTabNotation(); break;
		case 8: renderOptions(); break;
		default: renderTabProfile(); break;
		}

		// Mode 9 starts g_fModeTime at 1, so fShowing counts from 0 when the dialog opens.
		float fShowing = g_fModeTime - 1;


		GL10 gl = glGraphics.getGL();
		// The backdrop alpha rises as fShowing*3 and is capped at 0.9 once fShowing passes 0.3.
		// For example, fShowing 0.1 gives alpha 0.3.
		gl.glColor4f(1,1,1, (fShowing>0.3f)?(0.9f):(fShowing*3));
		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(0, 0, g_fCW+1, g_fCH+1, Assets.sprBlack);
		batcher.endBatch();	
		// Restores full white so that later draws are not faded.
		gl.glColor4f(1, 1, 1, 1);
	
		// The buttons and text appear only after the backdrop has finished fading in.
		if(fShowing > 0.3f){
			ScreenPad pd = g_pad.m_ScreenPad[g_spExitYesIdx];
			// A pressed pad is drawn 3 units offset so it looks pushed in. The labels below use
			// the same shift so they stay on their buttons.
			float shift = pd.isOn?3:0;
			batcher.drawSpriteAt(pd.x + shift, pd.y + shift, Assets.sprUI[27]);
			
			pd = g_pad.m_ScreenPad[g_spExitNoIdx];
			shift = pd.isOn?3:0;
			batcher.drawSpriteAt(pd.x + shift, pd.y + shift, Assets.sprUI[27]);
			batcher.endBatch();

			glText.drawWrapped(0, -150, glGame.getString(R.string.AreYouSureToExit), 0, 24, g_fCW);

			// The Yes and No labels are tinted, and the colour is reset to white after them.
			gl.glColor4f(246/255.0f, 142/255.0f, 0, 1);
			pd = g_pad.m_ScreenPad[g_spExitYesIdx];
			shift = pd.isOn?3:0;
			glText.draw(pd.x + shift, pd.y + shift, "Yes");
			pd = g_pad.m_ScreenPad[g_spExitNoIdx];
			shift = pd.isOn?3:0;
			glText.draw(pd.x + shift, pd.y + shift, "No");
			
			gl.glColor4f(1, 1, 1, 1);
		}
	}
	
	private void setPads()   {
		// The tab spacing unit is an eighth of g_fSW, clamped to 40..60. For example, g_fSW 400
		// gives 50, and g_fSW 240 gives 30, which is raised to 40.
		final float fCellS = (g_fSW * 0.125f);
		// tab spacing, kept between 40 and 60
		final float mouse_R = ((fCellS<40)?40:((fCellS>60)?60:fCellS));

		// mouse_R is worked out first, but no pad is touched while the manager does not exist yet.
		if(g_pad == null){
			return;
		}
		// The tile pad covers the whole area except a 112-unit band, since g_fCH-112 is its
		// half-height.
		g_pad.set(g_spTileIdx, 0, 0, g_fCW, g_fCH - 112);

		// The x position is min(200, g_fCW-12), so the pad stays 12 units inside the edge on
		// narrow screens. For example, g_fCW 180 gives 168.
		g_pad.set(g_spToggleMenuIdx, g_fCW - 12 > 200 ? 200 : g_fCW - 12, 348, 30, 52);
		g_pad.set(g_spToggleMenuTopIdx, g_fCW - 12 > 200 ? 200 : g_fCW - 12, -348, 30, 52);

		g_pad.set(g_spMyInfoIdx, -(g_fCW - 44 > 180 ? 180 : g_fCW - 44), 355, 60, 60);
		g_pad.set(g_spOppInfoIdx, -(g_fCW - 44 > 180 ? 180 : g_fCW - 44), -355, 60, 60);
		g_pad.set(g_spCloseInfoIdx, 0, -60, 190, 180);
		
		g_pad.set(g_spRematchIdx, -100, 208, 70, 70);
		g_pad.set(g_spExitIdx, 100, 208, 70, 70);
		

		// The four tabs sit at -3R, -R, R and 3R, so neighbouring tabs are 2R apart and the row
		// stays centred.
		g_pad.set(g_spProfileTabIdx, -mouse_R * 3, 352, 44, 48);
		g_pad.set(g_spLeaderboardTabIdx, -mouse_R, 352, 44, 48);
		g_pad.set(g_spNotationTabIdx, mouse_R, 352, 44, 48);
		g_pad.set(g_spOptionsTabIdx, mouse_R * 3, 352, 44, 48);

		g_pad.set(g_spOfflineIdx, g_fCW - 138 > 77 ? -77 : -(g_fCW - 138), -236, 160, 56);
		g_pad.set(g_spOnlineIdx, g_fCW - 138 > 77 ? -77 : -(g_fCW - 138), -125, 160, 58);
		
		g_pad.set(g_spAchievementIdx, g_fCW - 32 > 160 ? 160 : (g_fCW - 32), 114, 50, 50);
		g_pad.set(g_spChannelIdx, g_fCW - 32 > 160 ? 160 : (g_fCW - 32), 230, 40, 50);
		
		g_pad.set(g_spScrollIdx, 0, 56, 230, 230);
		g_pad.set(g_spButtonLeftIdx, -108, -350, 70, 46);
		g_pad.set(g_spButtonRightIdx, 108, -350, 70, 46);
		g_pad.set(g_spTopLeftIdx, -116, -350, 70, 46);
		g_pad.set(g_spTopRightIdx, 84, -350, 70, 46);
		g_pad.set(g_spBottomLeftIdx, -116, 350, 70, 46);
		g_pad.set(g_spBottomRightIdx, 84, 350, 70, 46);
		g_pad.set(g_spBackToMenuIdx, 195, 350, 30, 46);
		
		g_pad.set(g_spEmoticon1Idx, -160, 347, 56, 54);
		g_pad.set(g_spEmoticon2Idx, -40, 347, 56, 54);
		g_pad.set(g_spEmoticon3Idx, 80, 347, 56, 54);
		g_pad.set(g_spMusicIdx, -100, -230, 50, 50);
		g_pad.set(g_spSoundIdx, 100, -230, 50, 50);
		g_pad.set(g_spResetIdx, 0, 0, 130, 30);
		g_pad.set(g_spCancelSearchIdx, g_fCW - 20, -264, 20, 20);
		
		g_pad.set(g_spDifficultyLeftIdx, -120, -130, 30, 30);
		g_pad.set(g_spDifficultyRightIdx, 120, -130, 30, 30);
		
		// Yes and No are mirrored about the centre at ±min(100, g_fCW-80).
		g_pad.set(g_spExitYesIdx, g_fCW - 80 > 100 ? -100 : -(g_fCW - 80), 150, 70, 46);
		g_pad.set(g_spExitNoIdx, g_fCW - 80 > 100 ? 100 : (g_fCW - 80), 150, 70, 46);
		

		// in a running game the card pads follow the board grid
		if(g_iGameMode == 1 || g_iGameMode == 2){
			// Each cell is the full width divided by the column count, and centres start half a
			// cell in from the left edge. For example, g_fCW 240 with 4 columns gives divX 120 and
			// centres at -180, -60, 60 and 180.
			float divX = g_fCW * 2 / board.iWidth_length;
			float divY = (g_fCH - 112) * 2 / board.iHeight_length;

			float fOffsetX = -(g_fCW - (0.5f * divX));
			float fOffsetY = -((g_fCH-112) - (0.5f * divY));

			for(int y=0; y<board.iHeight_length; y++){
				for(int x=0; x<board.iWidth_length; x++){
					// Card pads are numbered row by row, y*width+x. Their size scales with
					// board.fCardSize, from 60 by 80 units halved.
					g_padForCard.set(y*board.iWidth_length+x, fOffsetX + x * divX,
							fOffsetY + y * divY,
							board.fCardSize*60*0.5f,
							board.fCardSize*80*0.5f);
				}
			}
		}
	}
	
	void PrepareOnlineGame(boolean bIsWhite){
		// draws the names and ratings off-screen once before the game starts
		glText.drawText(0, -500, board.me.cName, 0, 20);
		glText.drawText(0, -500, board.opp.cName, 0, 20);
		glText.drawText(0, -500, g_strRating[iGetLabel(board.me.iRating)], 0, 20);
		glText.drawText(0, -500, g_strRating[iGetLabel(board.opp.iRating)], 0, 20);
	
		// Resets the emoticon count, closes the menu and marks that a game has been played before
		// the new game starts.
		g_iEmoticonCount = 0;
		g_bOnMenu = false;
		g_bPlayedOnce = true;
		initGame(true, bIsWhite, board.iGameDifficulty);
		changeGameMode(2);
	}
	
    public void SetTouchListener(View v) {
        // Sends this view's touch events to this screen's onTouch.
        v.setOnTouchListener(this);
    }
    
    /**
     * Uses the same grid layout as setPads, but first clears every card pad and then registers
     * each cell again. This lets a change in the board size or card size take effect.
     */
    public void changeCardPad(){
    	g_padForCard.ClearPad();

		float divX = g_fCW * 2 / board.iWidth_length;
		float divY = (g_fCH - 112) * 2 / board.iHeight_length;

		float fOffsetX = -(g_fCW - (0.5f * divX));
		float fOffsetY = -((g_fCH-112) - (0.5f * divY));

		for(int y=0; y<board.iHeight_length; y++){
			for(int x=0; x<board.iWidth_length; x++){
				g_padForCard.ReSetPad(y*board.iWidth_length+x, 1,
						fOffsetX + x * divX,
						fOffsetY + y * divY,
						60*board.fCardSize*0.5f,
						board.fCardSize*80*0.5f);
			}
		}
    }
	
	public void changeGameMode(int iNewMode){
		// The previous mode is saved before it is overwritten, so each case below can check where
		// it came from.
		g_iLastGameMode = g_iGameMode;
		g_iGameMode = iNewMode;
		// Any transition resets the mode timer and clears the pads, so a mode only responds to the
		// pads its own case turns on.
		if(g_iGameMode > g_iLastGameMode){
			g_bLeftToRight = true;
		}
		else{
			g_bLeftToRight = false;
		}
		
		g_fModeTime = 0;
		
		switch(g_iGameMode){
		case 0:
			// picks one of the other apps to show its name
			g_iCurApps = GameActivity.rand.nextInt(24);
			if(g_iCurApps == 10){
				g_iCurApps = 23;
			}
			
			if(g_iCurApps < 0) g_iCurApps = 0;
			if(g_iCurApps > 23) g_iCurApps = 23;
			switch(g_iCurApps){
				case 1: g_strCurApps = glGame.getResources().getString(R.string.DrDriving); break;
				case 2: g_strCurApps = glGame.getResources().getString(R.string.DrJanggi); break;
				case 3: g_strCurApps = glGame.getResources().getString(R.string.DrReversi); break;
				case 4: g_strCurApps = glGame.getResources().getString(R.string.DrGomoku); break;
				case 5: g_strCurApps = glGame.getResources().getString(R.string.DrChess); break;
				case 6: g_strCurApps = glGame.getResources().getString(R.string.DrComputer); break;
				case 7: g_strCurApps = glGame.getResources().getString(R.string.DrCheckers); break;
				case 8: g_strCurApps = glGame.getResources().getString(R.string.DrShogi); break;
				case 9: g_strCurApps = glGame.getResources().getString(R.string.DrRocket); break;
				case 10: g_strCurApps = glGame.getResources().getString(R.string.DrPair); break;
				case 11: g_strCurApps = glGame.getResources().getString(R.string.DrXiangqi); break;
				case 12: g_strCurApps = glGame.getResources().getString(R.string.DrParking4); break;
				case 13: g_strCurApps = glGame.getResources().getString(R.string.DrSudoku); break;
				case 14: g_strCurApps = glGame.getResources().getString(R.string.Dr1010); break;
				case 15: g_strCurApps = glGame.getResources().getString(R.string.DrUnblock); break;
				case 16: g_strCurApps = glGame.getResources().getString(R.string.DrLink); break;
				case 17: g_strCurApps = glGame.getResources().getString(R.string.DrBlock); break;
				case 18: g_strCurApps = glGame.getResources().getString(R.string.DrSolitaire); break;
				case 19: g_strCurApps = glGame.getResources().getString(R.string.DrFreeCell); break;
				case 20: g_strCurApps = glGame.getResources().getString(R.string.DrSpider); break;
				case 21: g_strCurApps = glGame.getResources().getString(R.string.Dr2048); break;
				case 22: g_strCurApps = glGame.getResources().getString(R.string.DrDominoes); break;
				case 23: g_strCurApps = glGame.getResources().getString(R.string.DrDriving2); break;
				default: g_strCurApps = glGame.getResources().getString(R.string.DrPipe2); break;
			}

			break;
		case 9:{
			// Starting at 1 rather than 0 lines up with the fShowing = g_fModeTime - 1 offset in
			// renderExit.
			g_fModeTime = 1;
			Collections.shuffle(sudAppList); //for random order
			
			g_fExitShift[2] = 0; g_fExitShift[1] = 0; g_fExitShift[0] = 0;

			// While the dialog is open, only Yes and No respond to touch.
			g_pad.ClearPad();	
			g_pad.ActivatePad(g_spExitYesIdx);
			g_pad.ActivatePad(g_spExitNoIdx);

			break;
		}
		case 1:
			g_pad.ClearPad();	
			
			emoticonMe.bVisible = false;
			emoticonOpp.bVisible = false;
			g_bOnMenu = false;
			g_pad.ActivatePad(g_spTileIdx);
			g_pad.ActivatePad(g_spToggleMenuIdx);
			g_pad.ActivatePad(g_spToggleMenuTopIdx);
			
			// The pad for the player's own info is active only when signed in.
			if(GameActivity.bSignedIn)g_pad.ActivatePad(g_spMyInfoIdx);
			changeCardPad();
			
			break;
		case 2:
			g_pad.ClearPad();	
			
			// The alarm plays on entering this mode, except when returning from mode 4.
			if(g_iLastGameMode != 4){
				Assets.playSound(Assets.soundAlarm, 0.6f);
			}
			g_bAutoMatching = false;
			emoticonMe.bVisible = false;
			emoticonOpp.bVisible = false;

			// rating points that are lost if this online game is lost, at least 2
		    if(!bFriendlyMatch){
		    	if(board.bOnlineMode){
					int iMyRating = GameActivity.mSaveGame.iGetRating();
					
					// The loss penalty is the K factor times the win probability given by the two
					// ratings, truncated to an int. For example, K 32 with probability 0.5 gives
					// 16, and 0.05 gives 1, which is raised to 2.
					float fWinPoint = RatingCalculator.getWinProbability(board.opp.iRating, iMyRating);
					float fK = RatingCalculator.getKFactor(iMyRating);
					
					int iMinusPoint = (int)(fK * fWinPoint);


					if(iMinusPoint < 2){
						iMinusPoint = 2;
					}
					// The penalty is stored positive when the player is white and negative
					// otherwise.
					if(board.me.bIsWhite){
						GameActivity.mSaveGame.iMinusRating =  iMinusPoint;
					}
					else{
						GameActivity.mSaveGame.iMinusRating = -iMinusPoint;
					}
					// Set only after a rating penalty has been stored in the save game.
					g_bNeedBackUpNow = true;
		    	}
		    }
		    
			g_pad.ActivatePad(g_spTileIdx);
			g_pad.ActivatePad(g_spMyInfoIdx);
			g_pad.ActivatePad(g_spOppInfoIdx);
			g_pad.ActivatePad(g_spToggleMenuIdx);
			changeCardPad();
			break;
		case 3:
			g_pad.ClearPad();	
			
			// Leaving a game closes any open info panel and the menu.
			g_iShowingInfo = 0;
			g_bOnMenu = false;

			emoticonMe.bVisible = false;
			emoticonOpp.bVisible = false;
		
			if(GameActivity.bSignedIn)g_pad.ActivatePad(g_spMyInfoIdx);

			g_pad.ActivatePad(g_spRematchIdx);
			g_pad.ActivatePad(g_spExitIdx);
			break;
		case 4:
			g_pad.ClearPad();	
			
			g_iShowingInfo = 0;
			g_bOnMenu = false;
			
			g_pad.ActivatePad(g_spMyInfoIdx);
			g_pad.ActivatePad(g_spOppInfoIdx);
			g_pad.ActivatePad(g_spCloseInfoIdx);
			g_pad.ActivatePad(g_spToggleMenuIdx);
			break;
		case 5:
			g_pad.ClearPad();
			
			// Mode 5 turns on every tab except the profile tab. Modes 6, 7 and 8 likewise turn on
			// the other three tabs but never their own.
			g_pad.ActivatePad(g_spLeaderboardTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			g_pad.ActivatePad(g_spOfflineIdx);
			g_pad.ActivatePad(g_spOnlineIdx);
			g_pad.ActivatePad(g_spAchievementIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			g_pad.ActivatePad(g_spChannelIdx);
			break;
		case 6:
			g_pad.ClearPad();	
			
			// The scroll state is reset each time the tab is entered.
			tabinfoLeaderboard.init();

			g_pad.ActivatePad(g_spScrollIdx);
			g_pad.ActivatePad(g_spProfileTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case 7:
			g_pad.ClearPad();	
			
			tabinfoNotation.init();
			
			g_pad.ActivatePad(g_spScrollIdx);
			
			g_pad.ActivatePad(g_spProfileTabIdx);
			g_pad.ActivatePad(g_spLeaderboardTabIdx);
			g_pad.ActivatePad(g_spOptionsTabIdx);
			
			g_pad.ActivatePad(g_spCancelSearchIdx);
			break;
		case 8:
			g_pad.ClearPad();	
			
			g_pad.ActivatePad(g_spProfileTabIdx);
			g_pad.ActivatePad(g_spLeaderboardTabIdx);
			g_pad.ActivatePad(g_spNotationTabIdx);

			g_pad.ActivatePad(g_spMusicIdx);
			g_pad.ActivatePad(g_spSoundIdx);
			g_pad.ActivatePad(g_spCancelSearchIdx);
			g_pad.ActivatePad(g_spDifficultyLeftIdx);
			g_pad.ActivatePad(g_spDifficultyRightIdx);
			break;
		default:
			break;
		}		
	}
}
