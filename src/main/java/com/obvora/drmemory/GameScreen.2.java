/*
 * Handles one game screen's menu input and drawing on top of a shared ScreenPadManager, whose pads
 * are looked up by the g_sp*Idx indices. The process methods read pad clicks and either change
 * settings in GameActivity.mSaveGame or raise boolean request flags (reset, channel, online match,
 * achievements, rating prompt) for other code to act on. processTabNotation turns taps and drags
 * on one scroll pad into a selected row or an inertial scroll of a NotationScroll. The render
 * methods share one SpriteBatcher: each beginBatch is closed with endBatch before GL colour
 * changes or text drawing, and the colour is set back to opaque white afterwards. renderEndingMenu
 * plays a result animation whose phases are picked by g_fModeTime.
 */
package com.obvora.drmemory;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drmemory.tool.NotationScroll;
import com.obvora.drmemory.tool.NumberPopup;
import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.impl.ScreenBase;

import javax.microedition.khronos.opengles.GL10;

import graphics.SpriteBatcher;
import graphics.TextRenderer;

public class GameScreen extends ScreenBase implements View.OnTouchListener
{

	/**
	 * Selects which bottom tab gets the highlighted background: 5 profile, 6 leaderboard, 7
	 * notation, 8 options; starting an offline game switches to mode 1.
	 */
	int g_iGameMode;
	
	// main game objects
	PairGame board;
	
	// control pads	
	ScreenPadManager g_pad;
	SpriteBatcher batcher;
	
	/**
	 * g_fSW above 630 adds the outer background tiles and sets the slide distance of the ending
	 * bars; g_fCW scales the tab buttons and sets the width of the black bars.
	 */
	float g_fCW, g_fSW;
	/**
	 * Compared against fixed thresholds (0.5, 1, 1.4, 1.7, 2) to choose the ending animation phase
	 * and to delay the rating prompt.
	 */
	float g_fModeTime;
	
	// TextRenderer
	TextRenderer glText;
	
	// tab buttons and texts
	NotationScroll tabinfoNotation;
	
	// board state
	int gameState;
	
	// emoticons
	NumberPopup emoticonMe;
	NumberPopup emoticonOpp;
	
	// stuff
	boolean g_bNeedBackUp;
	boolean g_bShownRateIcon;
	boolean g_bPlayedOnce;
	boolean g_bGoToRate;
	
	/**
	 * While true, online clicks do not raise g_bStartOnlineMatch.
	 */
	boolean g_bAutoMatching;
	boolean g_bStartOnlineMatch;
	
	boolean g_bWantToReset;
	boolean g_bWantToChannel;
	
	boolean g_bShowAchievements;
	
	// offline records
	int g_iOffWin, g_iOffDraw, g_iOffLose;
	
	/**
	 * Indices into g_pad.m_ScreenPad; they must be assigned before any process or render method
	 * runs.
	 */
	int g_spRematchIdx, g_spExitIdx;
	int g_spOfflineIdx, g_spOnlineIdx, g_spAchievementIdx, g_spChannelIdx;
	int g_spProfileTabIdx, g_spLeaderboardTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx;
	int g_spScrollIdx, g_spMusicIdx, g_spSoundIdx, g_spResetIdx;
	int g_spDifficultyLeftIdx, g_spDifficultyRightIdx;
	
	/**
	 * Indexed by the same m_iValue as Assets.sprEmoticon, so it needs an entry for every emoticon
	 * value.
	 */
	String[] g_strEmoticon;


    /**
     * Only one of music, sound or difficulty is handled per call, because each returns early. A
     * reset click falls through, so a difficulty click in the same call is still checked.
     */
    private void processOptions()
    {
    	if (GameActivity.bSignedIn==true)
    	{	// no option to reset the rating for high accounts
			// The reset pad is shown only to signed-in players with rating below 16000 and fewer
			// than 3 resets; a rating of exactly 16000 hides it.
			if (GameActivity.mSaveGame.iGetRating()>=16000 || GameActivity.mSaveGame.iReset>=3)
			{	if (g_pad.m_ScreenPad[g_spResetIdx].isActive == true)
					g_pad.DeActivatePad(g_spResetIdx); }
			else
			{	if (g_pad.m_ScreenPad[g_spResetIdx].isActive == false)
					g_pad.ActivatePad(g_spResetIdx); }
    	}
		else
		{	if (g_pad.m_ScreenPad[g_spResetIdx].isActive == true)
				g_pad.DeActivatePad(g_spResetIdx); }
    	
    	// music
    	if (g_pad.GetClicked(g_spMusicIdx)==true)
    	{	boolean b = GameActivity.mSaveGame.musicDisabled;
    		GameActivity.mSaveGame.musicDisabled = !b;
    		
    		// b holds the old flag, so a true value means music was off and is now turned on.
    		if (b)	Assets.music.play();		// if previously disabled, it's not playing: play
    		else	Assets.music.pause();		// if previously enabled, it's playing: pause
    		
    		// music has no effect in main screen
    		g_bNeedBackUp = true;
    		return;
    	}
    	
    	// sound
    	if (g_pad.GetClicked(g_spSoundIdx)==true)
    	{
    		GameActivity.mSaveGame.soundDisabled = !GameActivity.mSaveGame.soundDisabled;
    		
    		g_bNeedBackUp = true;
    		return;
    	}
    	

    	// reset
		if (g_pad.m_ScreenPad[g_spResetIdx].isActive == true &&
			g_pad.GetClicked(g_spResetIdx)==true)
		{
			// Deactivating the pad blocks a second reset request until the visibility check above
			// turns it back on.
			g_pad.DeActivatePad(g_spResetIdx);
			g_bWantToReset = true;
		}
    	
    	// BOT strength
    	if (g_pad.GetClicked(g_spDifficultyLeftIdx)==true)
    	{
    		// Difficulty cycles through 0..4: pressing left at 0 gives 4, and pressing right at 4
    		// gives 0.
    		GameActivity.mSaveGame.iGameDifficulty--;
    		if (GameActivity.mSaveGame.iGameDifficulty<0)
    			GameActivity.mSaveGame.iGameDifficulty = 4;

    		g_bNeedBackUp = true;
    		return;
    	}
    	
    	if (g_pad.GetClicked(g_spDifficultyRightIdx)==true)
    	{
    		GameActivity.mSaveGame.iGameDifficulty++;
    		if (GameActivity.mSaveGame.iGameDifficulty>4)
    			GameActivity.mSaveGame.iGameDifficulty = 0;
    		
    		g_bNeedBackUp = true;
    		return;
    	}
    }    

    
    /**
     * Rows are 70 units high. A release with less than 10 units of movement counts as a tap on a
     * row; anything more is a drag. Dragging only works with more than 6 rows, and scroll is
     * clamped to 0..maxindex*70-464; for example, 10 rows allow at most 236.
     */
    private void processTabNotation()
    {	// auto scroll for notation
    	ScreenPad sp = g_pad.m_ScreenPad[g_spScrollIdx];
			 
    	if (sp.isClicked==true)
    	{	// if it is tap, not a drag, then check for notation button touches
    		if (sp.sy-sp.cy<10 && sp.cy-sp.sy<10)
    		{
    			g_pad.GetClicked(g_spScrollIdx);
    			// The cast happens before an integer division that truncates toward zero, so sums
    			// from -69 to 69 all give row 0. For example, cy=-80 and scrollLast=0 give 140/70
    			// = row 2.
    			int i = (int)(sp.cy+tabinfoNotation.scrollLast+220)/70;
    			if (i>=0 && i<tabinfoNotation.maxindex)
    				tabinfoNotation.index = i;
    	
    		} else
    	
    	// it it is a drag, not a tap:
    		if (tabinfoNotation.maxindex>6)
    		{	
    			tabinfoNotation.scroll = tabinfoNotation.scrollLast+sp.sy-sp.cy;
    			
    			if (tabinfoNotation.scroll > (tabinfoNotation.maxindex*70-464))
    				tabinfoNotation.scroll = tabinfoNotation.maxindex*70-464;
    			
    			if (tabinfoNotation.scroll < 0)
    				tabinfoNotation.scroll = 0;
    			
    			tabinfoNotation.scrollLast = tabinfoNotation.scroll;		// update
    		}
    		
    		sp.isClicked = false;
    	}	
    	
    	// While the finger is down, scrollV is averaged with this frame's movement, and scroll
    	// follows the drag without clamping. After release, scroll keeps moving by scrollV, which
    	// decays by 0.95 each call until its size is at most 1, then stops; it is clamped there.
    	if (sp.isOn==true)
    	{	if (tabinfoNotation.maxindex>6)
    		{	tabinfoNotation.scrollV = (tabinfoNotation.scrollV+
    				(tabinfoNotation.scrollLast+sp.sy-sp.cy-tabinfoNotation.scroll))*0.5f;
    			tabinfoNotation.scroll = tabinfoNotation.scrollLast+sp.sy-sp.cy;
    		}
    	} else
    	{	tabinfoNotation.scroll += tabinfoNotation.scrollV;
    	
	    	// if scroll velocity is not 0, reduce
	        if (tabinfoNotation.scrollV > 1 || tabinfoNotation.scrollV < -1)
	        	tabinfoNotation.scrollV *= 0.95f;
	        else
	        	tabinfoNotation.scrollV = 0;
	        
	        if (tabinfoNotation.scroll > (tabinfoNotation.maxindex*70-464))
				tabinfoNotation.scroll = tabinfoNotation.maxindex*70-464;
			
			if (tabinfoNotation.scroll < 0)
				tabinfoNotation.scroll = 0;
			
			tabinfoNotation.scrollLast = tabinfoNotation.scroll;		// update
    	}
    } 

    
    /**
     * The rating prompt fires once, more than 0.5 after entering the mode, on a winning streak
     * when the game count is exactly 5.
     */
    private void processTabProfile()
    {
    	if (g_fModeTime>0.5f && g_bPlayedOnce==true &&
    		g_bShownRateIcon==false &&
    		GameActivity.mSaveGame.getGameCount() == 5 &&
    		GameActivity.mSaveGame.iStreak > 0)
    	{	// ask for rating after a streak before 6th game
    		g_bShownRateIcon = true;
    		g_bGoToRate = true;
    	}
	
		if (g_pad.GetClicked(g_spOfflineIdx)==true)
		{
			// Offline start is ignored in game states 4 and 5.
			if (gameState==4 || gameState==5)
				return;
			
			else
			{	board.me.bIsWhite = true;
				// The offline tally and player colour are reset before initGame, and the mode
				// changes only after the board is ready.
				g_iOffWin = g_iOffLose = g_iOffDraw = 0;
				initGame();
				changeGameMode(1);
			}
		}
	
		if (g_pad.GetClicked(g_spOnlineIdx)==true)
		{
			if (!g_bAutoMatching)
				g_bStartOnlineMatch = true;
		}
	
		if (g_pad.GetClicked(g_spAchievementIdx)==true)
			g_bShowAchievements = true;
		
    	if (g_pad.GetClicked(g_spChannelIdx)==true)
			g_bWantToChannel = true;
    }

    
    /**
     * Draws four mirrored copies of one board sprite around the origin. Screens wider than 630 get
     * four more copies at x=±480.
     */
    private void renderBackground()
    {
    	batcher.beginBatch(Assets.texBoard);
    	if (g_fSW>630)
    	{	batcher.drawSpriteScaled(480, 200, -1, 1, Assets.sprBoard[1]);
    		batcher.drawSprite(-480, 200, Assets.sprBoard[1]);
    		batcher.drawSpriteScaled(480, -200, -1, -1, Assets.sprBoard[1]);
    		batcher.drawSpriteScaled(-480, -200, 1, -1,  Assets.sprBoard[1]);
    	}
    	
    	batcher.drawSprite(160, 200, Assets.sprBoard[1]);
    	batcher.drawSpriteScaled(-160, 200, -1, 1, Assets.sprBoard[1]);
    	batcher.drawSpriteScaled(160, -200, 1, -1, Assets.sprBoard[1]);
    	batcher.drawSpriteScaled(-160, -200, -1, -1,  Assets.sprBoard[1]);
    	batcher.endBatch();
    }
    
    
    private void renderBottomTab()
    {	float press, scale;
    	// For example, g_fCW=150 gives 0.72, while 200 gives 0.96, which is capped to 0.85.
    	scale = g_fCW*0.0048f;
    	if (scale>0.85f)	scale = 0.85f;

		batcher.beginBatch(Assets.texUI);
    	
		// render profile button
		ScreenPad sp = g_pad.m_ScreenPad[g_spProfileTabIdx];
		
		// A held pad is drawn shifted by 3 on both axes so it looks pressed.
		if (sp.isOn)	press = +3;
		else			press = 0;
		
		// release shadow pads
		batcher.drawSpriteScaled(sp.x+press, sp.y+press, scale, scale,
				Assets.sprUI[g_iGameMode==5?39:26]);
		
		batcher.drawSpriteScaled(sp.x+press, sp.y+press, scale, scale, Assets.sprUI[21]);
		
		
		// render leaderboard tab
		sp = g_pad.m_ScreenPad[g_spLeaderboardTabIdx];
    	
    	if (sp.isOn)	press = +3;
    	else			press = 0;
    	
    	// release shadow pads
    	batcher.drawSpriteScaled(sp.x+press, sp.y+press, scale, scale,
    			Assets.sprUI[g_iGameMode==6?39:26]);
    	
    	batcher.drawSpriteScaled(sp.x+press, sp.y+press, scale, scale, Assets.sprUI[25]);
    	
    	
		// render notation tab
    	sp = g_pad.m_ScreenPad[g_spNotationTabIdx];
 	
    	if (sp.isOn)	press = +3;
    	else			press = 0;

    	// release shadow pads
    	batcher.drawSpriteScaled(sp.x+press, sp.y+press, scale, scale,
    			Assets.sprUI[g_iGameMode==7?39:26]);
    
    	batcher.drawSpriteScaled(sp.x+press, sp.y+press, scale, scale, Assets.sprUI[20]);
    
    	// render options tab

    	sp = g_pad.m_ScreenPad[g_spOptionsTabIdx];
    	
    	if (sp.isOn)	press = +3;
    	else			press = 0;
	
    	// release shadow pads
    	batcher.drawSpriteScaled(sp.x+press, sp.y+press, scale, scale,
    			Assets.sprUI[g_iGameMode==8?39:26]);
    
    	batcher.drawSpriteScaled(sp.x+press, sp.y+press, scale, scale, Assets.sprUI[23]);
    	
    	batcher.endBatch();
    }
    

    private void renderEmoticon()
    {
    	// The early return skips an empty batch and the colour changes.
    	if (emoticonMe.bVisible==false && emoticonOpp.bVisible==false)
    		return;

		batcher.beginBatch(Assets.world);
    	
		if (emoticonMe.bVisible==true)
		{
			batcher.drawSpriteScaled(-180, 355, emoticonMe.fsize, emoticonMe.fsize,
        			Assets.sprEmoticon[emoticonMe.m_iValue]);
	    	
			// The popup is flipped vertically for the player's own emoticon at the top; the
			// opponent's copy at the bottom is drawn unflipped.
			batcher.drawSpriteScaled(-10, 281, 1, -1, Assets.sprPopup);
		}
		
		if (emoticonOpp.bVisible==true)
		{	
			batcher.drawSpriteScaled(-180, -355, emoticonOpp.fsize, emoticonOpp.fsize,
        			Assets.sprEmoticon[emoticonOpp.m_iValue]);
	    	
			batcher.drawSprite(-10, -281, Assets.sprPopup);
		}
		
		batcher.endBatch();
		
		// Text is drawn in black after the sprite batch ends, then white is restored so later
		// draws are not tinted.
		GL10 gl = glGraphics.getGL();
		gl.glColor4f(0, 0, 0, 1);
		
		if (emoticonMe.bVisible==true)
	    	glText.drawText(-164, 281, g_strEmoticon[emoticonMe.m_iValue], 1, 24);
	
		if (emoticonOpp.bVisible==true)
	    	glText.drawText(-164, -281, g_strEmoticon[emoticonOpp.m_iValue], 1, 24);
    	
    	gl.glColor4f(1, 1, 1, 1);
    }

    
    /**
     * Phases: under 0.5 only the board shows; from 0.5 to 1 the bars slide in from opposite sides;
     * from 1 to 1.4 the result grows from 1 to 1.6; from 1.4 to 1.7 it shrinks back to 1; from 1.7
     * to 2 it moves to (144,336) while the bars fade; after 2 the menu appears.
     */
    private void renderEndingMenu()
    {	
    	float f;
    	
    	renderBoard();
    	renderDashBoards();
    	
    	GL10 gl = glGraphics.getGL();
    	
    	batcher.beginBatch(Assets.texUI);
    	
    	if (g_fModeTime<0.5f)
    		;
    	else if (g_fModeTime<1)			// slide in gray background and result
    	{	f = g_fModeTime-0.5f;
    		
    		gl.glColor4f(1, 1, 1, 0.5f);
    		
    		// At g_fModeTime 0.75, f=0.25 and x = g_fSW/2; at 1 both bars reach 0.
    		batcher.drawSpriteScaled(g_fSW-g_fSW*f*2, 6, g_fCW, 80, Assets.sprBlack);
        	batcher.drawSpriteScaled(g_fSW*f*2-g_fSW, -6, g_fCW, 80, Assets.sprBlack);
    		
        	// Ending the batch here flushes the bars with half alpha before the colour is restored
        	// for the result sprite.
        	batcher.endBatch();
        	gl.glColor4f(1, 1, 1, 1);
			
			// The result sprite index is iResult offset by 77.
			batcher.drawSprite(g_fSW-g_fSW*f*2, -10,
					Assets.sprUI[board.me.iResult+77]);
			batcher.endBatch();

			if (board.me.iRatingAcquired!=0)
			{	gl.glColor4f(1, 0.8f, 0, 1);
		    	glText.drawText(g_fSW-f*g_fSW*2f, 40, board.me.strRatingAcquired, 0, 30);
		    	gl.glColor4f(1, 1, 1, 1);
			}
			
    	} else if (g_fModeTime<1.4f)	// scale up
    	{	gl.glColor4f(1, 1, 1, 0.5f);
    		
			batcher.drawSpriteScaled(0, 6, g_fCW, 80, Assets.sprBlack);
			batcher.drawSpriteScaled(0, -6, g_fCW, 80, Assets.sprBlack);
			batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
			
			batcher.drawSpriteScaled(0, -10, 1+(g_fModeTime-1)*1.5f, 1+(g_fModeTime-1)*1.5f,
					Assets.sprUI[board.me.iResult+77]);
			batcher.endBatch();
			
			if (board.me.iRatingAcquired!=0)
			{	gl.glColor4f(1, 0.8f, 0, 1);
		    	glText.drawText(0, 40, board.me.strRatingAcquired,
		    		0, 30);
		    	gl.glColor4f(1, 1, 1, 1);
			}
			
    	} else if (g_fModeTime<1.7f)	// scale down
    	{	gl.glColor4f(1, 1, 1, 0.5f);
    		
			batcher.drawSpriteScaled(0, 6, g_fCW, 80, Assets.sprBlack);
			batcher.drawSpriteScaled(0, -6, g_fCW, 80, Assets.sprBlack);
			batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
			
			batcher.drawSpriteScaled(0, -10, 1.6f-(g_fModeTime-1.4f)*2.0f, 1.6f-(g_fModeTime-1.4f)*2.0f,
					Assets.sprUI[board.me.iResult+77]);
			batcher.endBatch();
			
			if (board.me.iRatingAcquired!=0)
			{	gl.glColor4f(1, 0.8f, 0, 1);
		    	glText.drawText(0, 40, board.me.strRatingAcquired,
		    		0, 30);
		    	gl.glColor4f(1, 1, 1, 1);
			}
			
    	} else if (g_fModeTime<2) 		// move to top
    	{
    		f = g_fModeTime-1.7f;
    		
    		// The alpha goes from 0.5 at f=0 to 0 at f=0.3, when the move ends.
    		gl.glColor4f(1, 1, 1, 0.5f-f*5.0f/3);
    		
			batcher.drawSpriteScaled(0, 6, g_fCW, 80, Assets.sprBlack);
			batcher.drawSpriteScaled(0, -6, g_fCW, 80, Assets.sprBlack);
			batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
			
			// At f=0.3 this gives x=144 and y=346-10=336, the final spot.
			batcher.drawSprite(f*144/0.3f, f*346/0.3f-10,
					Assets.sprUI[board.me.iResult+77]);
			batcher.endBatch();
				
			if (board.me.iRatingAcquired!=0)
			{	gl.glColor4f(1, 0.8f, 0, 1);
		    	glText.drawText(-f*100.0f, f*(256+40)/0.3f+40,
		    		board.me.strRatingAcquired, 0, 30);
		    	gl.glColor4f(1, 1, 1, 1);
			}
    	}

        
        if (g_fModeTime>2)				// show up menu
        {	batcher.beginBatch(Assets.texUI);
	    	
			// Rematch is drawn only when its pad is active; Exit is always drawn.
			ScreenPad sp = g_pad.GetPadInfo(g_spRematchIdx);
			if (sp.isActive)
			{
				float press;
				if (sp.isOn)	press = +3;
				else			press = 0;
				
				// release shadow pads
            	batcher.drawSprite(sp.x+press, sp.y+press, Assets.sprUI[39]);
            	batcher.drawSprite(sp.x+press, sp.y+press,
            			Assets.sprUI[24]);
			}
			
			// rectangle
			sp = g_pad.GetPadInfo(g_spExitIdx);
 
			float press;
			if (sp.isOn)	press = +3;
			else			press = 0;

			// release shadow pads
        	batcher.drawSprite(sp.x+press, sp.y+press, Assets.sprUI[39]);
        	batcher.drawSprite(sp.x+press, sp.y+press,
        			Assets.sprUI[22]);
                    
			batcher.endBatch();
        }
        
		
		// Labels are drawn in a separate pass after the sprite batch ends, in orange, 56 units
		// above each pad and using the same press offset.
		if (g_fModeTime>2)
		{	gl.glColor4f(247/255.0f, 142/255.0f, 0, 1);
    		Resources res = glGame.getResources();
    		
    		ScreenPad sp = g_pad.GetPadInfo(g_spRematchIdx);
    		if (sp.isActive)
    		{
				float press;
				if (sp.isOn)	press = +3;
				else			press = 0;
				
				glText.drawText(sp.x+press, sp.y+56+press, res.getString(R.string.Rematch), 0, 24);
    		}
    		
			sp = g_pad.GetPadInfo(g_spExitIdx);
			float press;
			if (sp.isOn)	press = +3;
			else			press = 0;
		
			glText.drawText(sp.x+press, sp.y+56+press, res.getString(R.string.Exit), 0, 24);
			
			gl.glColor4f(1, 1, 1, 1);
		}
    }
    
}
