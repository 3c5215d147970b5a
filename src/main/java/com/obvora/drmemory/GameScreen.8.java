/*
 * Draws the game's menu views: a waiting overlay with a spinning sand watch, a scrollable tab of
 * saved match notations with the selected opponent's details, and a profile tab with stats,
 * rating, streak and leaderboard rank. Every render method binds a texture, queues sprites into
 * the shared batcher, and ends the batch before it switches texture or draws text. Slide-in
 * offsets are derived from g_fModeTime. Button positions and pressed states are read from g_pad
 * through the stored pad indices. resume resets the camera and the GL blend state that all of
 * these draws rely on.
 */
package com.obvora.drmemory;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drmemory.tool.LeaderboardEntry;
import com.obvora.drmemory.tool.NotationScroll;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.TextUtil;
import com.obvora.framework.impl.ScreenBase;

import javax.microedition.khronos.opengles.GL10;

import graphics.Camera2D;
import graphics.Font;
import graphics.SpriteBatcher;
import graphics.TextRenderer;

public class GameScreen extends ScreenBase implements View.OnTouchListener 
{	
	/**
	 * g_fCW and g_fCH scale the full-screen black sprite, g_fCW also bounds the text column, and
	 * g_fSW sets where the sand watch travels while it shrinks.
	 */
	float g_fSW, g_fCW, g_fCH;
	
	boolean g_bLeftToRight; 
	/**
	 * Time spent in the current mode, which drives the slide-in of panels, buttons and the rank
	 * column.
	 */
	float g_fModeTime;
	
	/**
	 * Sand watch timeline: hidden below 0.7, dimming and fading in until 5.5, shrinking toward the
	 * corner until 6.0, then parked in the corner.
	 */
	float g_fSandWatchTime;
	
	String[] g_strRating;
	
	/**
	 * Reused for each rating line by resetting its length, instead of building a new string every
	 * frame.
	 */
	StringBuffer strBuffer;
	
	//GL Objects
	SpriteBatcher batcher;
	Camera2D guiCam;  
	TextRenderer glText;
	Font fontYellow;
		
	//Touch	
	ScreenPadManager g_pad;
	/**
	 * Indices into g_pad.m_ScreenPad for the buttons drawn here, giving their position, pressed
	 * state and active state.
	 */
	int g_spOfflineIdx, g_spOnlineIdx, g_spAchievementIdx, g_spChannelIdx;
	int g_spCancelSearchIdx;
	
	/**
	 * Supplies the list scroll offset and the selected notation index used by the notation tab.
	 */
	NotationScroll tabinfoNotation;
		
	PairGame board;	
	
	void renderSandWatch()
	{
		if( g_fSandWatchTime < 0.7f ) return;
		
		float fX = 0;
		float fY = 0;
		float fScale;
		float fAlpha;
		float fRotation = g_fSandWatchTime*180.0f;
		
		batcher.bindTexture(Assets.texUI);
		
		if( g_fSandWatchTime < 5.5f )
		{
			// Fade-in case: at time 1.7, fAlpha is 0.5 and fScale is 0.5. Scale reaches 1 at 2.7,
			// and the dim layer's alpha is capped at 0.7.
			fAlpha = (g_fSandWatchTime - 0.7f)*0.5f;
			fScale = (fAlpha > 1.0f) ? 1.0f : fAlpha;
			if( fAlpha > 0.7f ) fAlpha = 0.7f;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, fAlpha);
			// The batch is flushed while the translucent color is still set, then the color is
			// reset so the sand watch sprites draw opaque.
			batcher.drawSprite(0.0f, 0.0f, g_fCW + 1, g_fCH + 1, Assets.sprBlack);
			batcher.endBatch();
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		else if( g_fSandWatchTime < 6.0f )
		{	//shrink and move to the corner
			// Example at 5.75: fScale is 0.25, fX is (g_fSW-60)*0.25, fY is -132, alpha is 0.5,
			// and the drawn scale becomes 0.75.
			fScale = g_fSandWatchTime - 5.5f; //0 ~ 0.5f
			// At fScale 0.5 this gives (g_fSW-60)/2, which meets the parked x of g_fCW-30 only
			// when g_fSW equals 2*g_fCW.
			fX = (g_fSW - 60.0f)*fScale;
			fY = -fScale*528.0f;
			fAlpha = 1.0f - fScale*2.0f;
			fScale = 1.0f - fScale; //1~0.5f
			if( fAlpha > 0.7f ) fAlpha = 0.7f;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, fAlpha);
			batcher.drawSprite(0.0f, 0.0f, g_fCW + 1, g_fCH + 1, Assets.sprBlack);
			batcher.endBatch();
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		else
		{
			// Parked position, matching the end of the shrink: fY of -264 equals -0.5*528.
			fX = g_fCW - 30.0f;
			fY = -264.0f;
			fScale = 0.5f;
		}
		batcher.drawSprite(fX, fY, fScale, fScale, Assets.sprUI[72]);
		batcher.drawSprite(fX, fY, fScale, fScale, Assets.sprUI[12]);
		// Only this layer rotates, at 180 degrees per unit of g_fSandWatchTime.
		batcher.drawRotatedSprite(fX, fY, fScale, fScale, fRotation, Assets.sprUI[73]); //rotating
		// The cancel badge appears only once the watch is parked and the cancel pad is active.
		if( g_fSandWatchTime > 6.0f && g_pad.m_ScreenPad[g_spCancelSearchIdx].isActive ) batcher.drawSprite(fX + 20.0f, fY - 20.0f, 0.6f, 0.6f, Assets.sprUI[74]);
		batcher.endBatch();	
		
		if(g_fSandWatchTime > 1.5f && g_fSandWatchTime < 5.5f)
		{
			// The waiting text shows only between 1.5 and 5.5, so it is gone before the watch
			// shrinks.
			glText.drawText(0.0f, 70.0f, glGame.getResources().getString(R.string.WaitingForPlayer), 0, 30);
		}
	}
	
	void renderTabNotation() //Full Notation Tab Window
	{
		// Half-width of the info column, capped at 190 so wide screens keep the layout fixed.
		float fBattleInfo = (g_fCW > 190.0f) ? 190.0f : g_fCW;
		Resources res = glGame.getResources();
		GL10 gl = glGraphics.getGL();
		float DX;
		
		renderBackground();
		batcher.bindTexture(Assets.texUI);
		
		if( g_fModeTime < 0.2f )
		{
			// The panel slides to 0 from +600 or -600, depending on g_bLeftToRight. For example,
			// at 0.1 with left-to-right, DX is 300.
			if( g_bLeftToRight ) DX = 600 - g_fModeTime*3000;
			else DX = g_fModeTime*3000 - 600;
		}
		else DX = 0;
		
		//----Notation Info----
		
		batcher.drawSprite(0 + DX, 291.0f, Assets.sprUI[1]);
		batcher.drawSprite(0 + DX, 47.0f, 1.0f, 223.0f, Assets.sprUI[2]);
		batcher.endBatch();
		
		// Shows at most 20 notations, spaced 70 units apart. The first null entry ends the list.
		for(int i = 0; i < 20; i++)
		{
			if( GameActivity.mSaveGame.notations[i] == null ) break; //last notation
			// Example: row 0 with scroll 0 sits at -140. Rows above -210 are skipped, and the loop
			// stops past 330 because every later row lies further down.
			float fY = i*70 - 140 - tabinfoNotation.scroll;
			if( fY < -210.0f ) continue;
			if( fY > 330.0f ) break; //not to draw notation rectangles out of sight
			
			// Each row rebinds textures because the flag comes from the world texture and the
			// frame from the UI texture.
			batcher.bindTexture(Assets.texUI);
			batcher.drawSprite(0 + DX, fY, Assets.sprUI[(i == tabinfoNotation.index) ? 31 : 30]); //Notations: Highlighted	
			batcher.endBatch();
			
			batcher.bindTexture(Assets.world);
			batcher.drawSprite(-fBattleInfo + 18.0f + DX, fY + 14.0f, 0.75f, 0.75f, Assets.g_sprWorld[GameActivity.mSaveGame.notations[i].oppCountry]); //flag of Opponent
			batcher.endBatch();
																										
			gl.glColor4f(246f/255, 142f/255, 0f/255, 1.0f);
			glText.drawTextFitted( -fBattleInfo + DX, fY - 14.0f, GameActivity.mSaveGame.notations[i].oppName, 1, 24, fBattleInfo - 70.0f);
			glText.drawText( -fBattleInfo + 40.0f + DX, fY + 14.0f, g_strRating[iGetLabel(GameActivity.mSaveGame.notations[i].oppRating)], 1, 24);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			
			batcher.bindTexture(Assets.texUI);
			// iWin offsets from sprite 77 to pick the win, draw or lose marker.
			batcher.drawSprite(fBattleInfo - 70.0f + DX, fY, Assets.sprUI[ 77 + GameActivity.mSaveGame.notations[i].iWin ]); //win, draw or lose
			if(GameActivity.mSaveGame.notations[i].bKeep) batcher.drawSprite(40.0f + DX, fY, Assets.sprUI[49]); //is kept
			batcher.endBatch();
		}	
		
		//----Notation Body----			
		batcher.bindTexture(Assets.texBoard);
		batcher.drawSprite(160.0f, 347.0f, Assets.sprBoard[2]);
		// A negative x scale mirrors the board piece to form the left half.
		batcher.drawSprite(-160.0f, 347.0f, -1.0f, 1.0f, Assets.sprBoard[2]); //mirrored
		batcher.endBatch();
		
		batcher.bindTexture(Assets.texUI);
		batcher.drawSprite(0 + DX, 301.0f, Assets.sprCoverUI); //Cover Tab
		batcher.drawSprite(0 + DX, -287.0f, Assets.sprUI[3]);	
		batcher.drawSprite(0 + DX, -221.0f, 1.0f, 45.0f, Assets.sprUI[2]);
		batcher.drawSprite(0 + DX, -178.0f, Assets.sprUI[53]);
		batcher.endBatch();
						
		//----Draw Opponent Info ----
		if( tabinfoNotation.index >= 0 && tabinfoNotation.index <= tabinfoNotation.maxindex )
		{
			OpponentInfo tabinfo = GameActivity.mSaveGame.notations[tabinfoNotation.index];
			if(tabinfo != null)
			{				
				batcher.bindTexture(Assets.world);
				batcher.drawSprite(-fBattleInfo + 18.0f + DX, -214.0f, 0.75f, 0.75f, Assets.g_sprWorld[tabinfo.oppCountry]); //flag
				batcher.endBatch();
						
				gl.glColor4f(246f/255, 142f/255, 0f/255, 1.0f);
				glText.drawText( -fBattleInfo + DX, -246.0f, TextUtil.shorten(tabinfo.oppName, 17), 1, 24); //Opponent Name	
				strBuffer.setLength(0);
				strBuffer.append(res.getString(R.string.Rating));
				strBuffer.append(" ");
				// Integer division truncates the rating for display, so 15437 shows as 1543.
				strBuffer.append(tabinfo.oppRating/10);
				glText.drawText( -fBattleInfo + 40.0f + DX, -214.0f, strBuffer.toString(), 1, 24);
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
		
		renderBottomTab();
	}
	
	void renderTabProfile() //Full Profile Tab Window
	{
		SaveData m = GameActivity.mSaveGame;
		Resources res = glGame.getResources();
		GL10 gl = glGraphics.getGL();
		float DX;
		float fBattleInfo = (g_fCW > 190.0f) ? 190.0f : g_fCW;
		float fJump;
		
		//---- draw top, bottom and center tab ----
		renderBackground();
		batcher.bindTexture(Assets.texUI);
		
		// On the profile tab the mode buttons slide in from the left (-600) while the panels below
		// slide in from the right.
		if( g_fModeTime < 0.2f ) DX = g_fModeTime*3000 - 600;
		else DX = 0.0f;
		
		// A pressed button is drawn shifted by 3 units on both axes.
		fJump = g_pad.m_ScreenPad[g_spOfflineIdx].isOn ? 3.0f : 0.0f;
		batcher.drawSprite(g_pad.m_ScreenPad[g_spOfflineIdx].x + DX + fJump, g_pad.m_ScreenPad[g_spOfflineIdx].y + fJump, Assets.sprUI[5]);
		
		fJump = g_pad.m_ScreenPad[g_spOnlineIdx].isOn ? 3.0f : 0.0f;
		batcher.drawSprite(g_pad.m_ScreenPad[g_spOnlineIdx].x + DX + fJump, g_pad.m_ScreenPad[g_spOnlineIdx].y + fJump, Assets.sprUI[4]);
			
		if( g_fModeTime < 0.2f ) DX = 600 - g_fModeTime*3000;
		else DX = 0.0f;
		
		batcher.drawSprite(0 + DX, -51.0f, Assets.sprUI[3]);
		batcher.drawSprite(0 + DX, 291.0f, Assets.sprUI[1]);
		batcher.drawSprite(0 + DX, 120.0f, 1.0f, 150.0f, Assets.sprUI[2]);
		batcher.drawSprite(0 + DX, 50.0f, Assets.sprUI[53]);
		
		batcher.drawSprite(0 + DX, 114.0f, Assets.sprUI[0]);
		batcher.drawSprite(0 + DX, 230.0f, Assets.sprUI[0]);
		
		//Achievement and Channel buttons
		fJump = g_pad.m_ScreenPad[g_spAchievementIdx].isOn ? 3.0f : 0.0f;
		batcher.drawSprite(g_pad.m_ScreenPad[g_spAchievementIdx].x + DX + fJump, g_pad.m_ScreenPad[g_spAchievementIdx].y + fJump, Assets.sprUI[19]);
		fJump = g_pad.m_ScreenPad[g_spChannelIdx].isOn ? 3.0f : 0.0f;
		batcher.drawSprite(g_pad.m_ScreenPad[g_spChannelIdx].x + DX + fJump, g_pad.m_ScreenPad[g_spChannelIdx].y + fJump, Assets.sprUI[40]);
		batcher.endBatch();
				
		// Rank column x is g_fCW minus 50, capped at 167.
		float fRankX = (g_fCW - 50.0f) > 167.0f ? 167.0f : g_fCW - 50.0f;			
		float fRankDX;
		// The rank column slides in over 0.3, from an offset of 300 down to 0.
		if( g_fModeTime < 0.3f ) fRankDX = 300 - g_fModeTime*1000; //slide in
		else fRankDX = 0;
		batcher.drawSprite(fRankX + 3 + fRankDX, -294.0f, Assets.sprUI[17]);
		batcher.drawSprite(fRankX + 1 + fRankDX, -136.0f, Assets.sprUI[16]);
		batcher.endBatch();
						
		//---- stat texts ----
		gl.glColor4f(247f/255.0f, 142f/255.0f, 0f/255.0f, 1.0f);
		// Stat strings are fitted into a width of 160 at the player's stored stat text size.
		glText.drawTextFitted(-fBattleInfo + DX, 97.0f, board.me.strStatLast, 1, board.me.iStatLength, 160.0f);
		glText.drawTextFitted(-fBattleInfo + DX, 146.0f, board.me.strStatAll, 1, board.me.iStatLength, 160.0f);
		glText.drawTextFitted(-fBattleInfo + DX, 213.0f, board.me.strStatBlack, 1, board.me.iStatLength, 160.0f);
		glText.drawTextFitted(-fBattleInfo + DX, 262.0f, board.me.strStatWhite, 1, board.me.iStatLength, 160.0f);	
						
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				
		//---- draw flag, rating and name ----
		int iRating;
		
		batcher.bindTexture(Assets.world);
		batcher.drawSprite(-fBattleInfo + 18.0f + DX, -32.0f, 0.75f, 0.75f, Assets.g_sprWorld[board.me.iCountry]);
		batcher.endBatch();
		
		gl.glColor4f(246f/255, 142f/255, 0f/255, 1.0f);
		// The same rating feeds both the rating label from iGetLabel and the numeric line below
		// it.
		iRating = m.iGetRating();
		glText.drawText( -fBattleInfo + 40.0f + DX, -32.0f, g_strRating[iGetLabel(iRating)], 1, 24);
		strBuffer.setLength(0);	
		strBuffer.append(res.getString(R.string.Rating));
		strBuffer.append(" ");
		strBuffer.append(iRating/10);
		glText.drawText( -fBattleInfo + DX, -2.0f, strBuffer.toString(), 1, 24);
		glText.drawText( -fBattleInfo + DX, 28.0f, board.me.cName, 1, 24); //Player Name
		
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
						
		gl.glColor4f(197f/255, 153f/255, 0f/255, 1.0f);
		glText.drawText( -fBattleInfo + 30.0f + DX, 75.0f, res.getString(R.string.LatestStats), 1, 18);
		glText.drawText( -fBattleInfo + 30.0f + DX, 124.0f, res.getString(R.string.OverallStats), 1, 18);
		glText.drawText( -fBattleInfo + 30.0f + DX, 191.0f, res.getString(R.string.DarkStats), 1, 18);
		glText.drawText( -fBattleInfo + 30.0f + DX, 240.0f, res.getString(R.string.LightStats), 1, 18);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				
		//---- draw rank and streak ----
		batcher.bindTexture(Assets.texUI);	
		
		LeaderboardEntry gpMyRank = Assets.gpMyRank;
		batcher.drawSprite(fRankX + fRankDX, -264.0f, Assets.sprUI[33]);
		int iStreak = GameActivity.mSaveGame.iStreak;
		// The sign of iStreak selects the lose or win sprite and the magnitude is printed. Its
		// font shrinks to 0.8 from 100 and to 0.6 from 1000.
		int iStreakCount = (iStreak < 0) ? -iStreak : iStreak;
		float fFontSize = (iStreakCount < 100) ? 1.0f : (iStreakCount < 1000) ? 0.8f : 0.6f;
		batcher.drawSprite(fRankX + fRankDX, -142.0f, Assets.sprUI[(iStreak < 0) ? 44 : 43]);	//win or lose streak
		fontYellow.drawText(fRankX + fRankDX, -80.0f, Integer.toString(iStreakCount), 0, fFontSize); //streak number
						
		// A missing leaderboard entry counts as rank 0, so the number is drawn only for a known
		// positive rank. Otherwise a placeholder sprite is shown.
		if( ((gpMyRank != null) ? gpMyRank.rank : 0) > 0 )
		{
			int rank = gpMyRank.rank;				
			// Font shrinks as digits grow. For example, rank 4523 draws at 0.6 and rank 250000 at
			// 0.42.
			fFontSize = (rank < 10) ? 1.2f : (rank < 100) ? 1.0f : (rank < 1000) ? 0.8f : (rank < 10000) ? 0.6f : (rank < 100000) ? 0.48f : (rank < 1000000) ? 0.42f : 0.38f;
			fontYellow.drawText(fRankX + fRankDX, -210.0f, Integer.toString(rank), 0, fFontSize);	//rank
		}
		else
		{	//no rank yet
			batcher.drawSprite(fRankX + fRankDX, -210.0f, Assets.sprUI[36]);
		}
		batcher.endBatch();
		
		renderBottomTab();
		
	}
	
	@Override
	public void resume()
	{
		// Restores the viewport and matrices, enables texturing, and sets blending with a source
		// factor of GL_ONE, which expects premultiplied-alpha textures.
		guiCam.setViewportAndMatrices();
		
		glGraphics.getGL().glEnable(GL10.GL_TEXTURE_2D);
		glGraphics.getGL().glEnable(GL10.GL_BLEND);
		glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// glText is reloaded only if it already exists, so resume can run before it is created.
		if( glText != null ) glText.reload();
		
		if( batcher != null ) batcher.texture = null;
	}
}
