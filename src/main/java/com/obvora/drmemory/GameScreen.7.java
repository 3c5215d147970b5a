/*
 * Draws the game's screens with OpenGL ES: a player info panel, the loading splash, a scrolling
 * leaderboard, the online and offline game views, the multiplayer ending overlay and the options
 * panel. Every render method follows the same pattern: begin a batch on one texture, draw sprites,
 * end the batch, then tint with glColor4f and draw text, and finally reset the color to opaque
 * white so later draws are not tinted. The panels read shared fields: g_fModeTime drives slide-in
 * and fade timings, gameState picks which messages appear, g_pad supplies button positions and
 * pressed state, and strBuffer is reused to build text.
 */
package com.obvora.drmemory;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drmemory.tool.LeaderboardEntry;
import com.obvora.drmemory.tool.LeaderboardScroll;
import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.impl.ScreenBase;

import javax.microedition.khronos.opengles.GL10;

import graphics.Font;
import graphics.SpriteBatcher;
import graphics.TextRenderer;

public class GameScreen extends ScreenBase implements View.OnTouchListener {

	/**
	 * g_fCW serves both as a horizontal edge offset (things are placed at -g_fCW + n) and as a
	 * sprite scale factor; g_fCH is only used as a scale, for the loading background.
	 */
	float g_fCW, g_fCH;

    int gameState;
	boolean g_bLeftToRight;

	String[] g_strRating;

	String[] g_strCountryName;

    SpriteBatcher batcher;
    TextRenderer glText;
	/**
	 * Cleared with setLength(0) before each use, so one buffer builds every composed string on
	 * each frame.
	 */
	StringBuffer strBuffer;

	Font fontWhite, fontYellow;

	// Board
	PairGame board;

	/**
	 * Elapsed time in the current mode; compared against 0.2, 1, 1.9 and 2 to time the animations
	 * below.
	 */
	float g_fModeTime;

	int g_iShowingInfo;

	LeaderboardScroll tabinfoLeaderboard;
	ScreenPadManager g_pad;

	/**
	 * These are indices into g_pad.m_ScreenPad, so the options buttons are found by slot rather
	 * than by position.
	 */
	int g_spDifficultyLeftIdx;
	int g_spDifficultyRightIdx;
	int g_spMusicIdx;
	int g_spResetIdx;
	int g_spSoundIdx;

	void renderInfo()
	{
		// 1 shows the own player's stats, 2 the opponent's
		if(g_iShowingInfo < 1 || g_iShowingInfo > 2) return;

        PlayerState p;
        if(g_iShowingInfo == 1) p = board.me;
        else
        {
            // The opponent panel is skipped in state 0 and in state 9, which renderMultiEnding
            // shows as the disconnected state.
            if(gameState == 9) return;
            if(gameState == 0) return;
            p = board.opp;
        }


		float width = g_fCW;
		// Clamping to 176 keeps the panel a fixed width on wide screens, because all text x
		// positions are measured from -width.
		if(width > 176) width = 176;

		Resources res = glGame.getResources();

		batcher.beginBatch(Assets.texUI);
        GL10 gl = glGraphics.getGL();

		batcher.drawSpriteScaled(0, -156, 0.82f, 0.8f, Assets.sprUI[3]);
		batcher.drawSpriteScaled(0, 148, 0.82f, 0.8f, Assets.sprUI[1]);
		batcher.drawSpriteScaled(0, -4, 0.82f, 136, Assets.sprUI[2]);

		batcher.drawSprite(width-16, -136, Assets.sprUI[63]);
		batcher.endBatch();

		batcher.beginBatch(Assets.world);
		batcher.drawSpriteScaled(-width+16, -108, 0.625f, 0.625f, Assets.g_sprWorld[p.iCountry]);
		batcher.endBatch();


        gl.glColor4f(0.9647059f, 0.5568628f, 0.0f, 1);
		glText.drawTextFit(-width, -136, p.cName, 1, 24, width - 16);
		glText.drawTextFit(-width+42, -108, g_strCountryName[p.iCountry], 1, 21, width - 37);

		glText.drawText(-width, -81, p.strStatStreak, 1, 21);

        strBuffer.setLength(0);
        // iGetLabel maps the rating to a g_strRating index, and the number shown is the rating
        // divided by 10 with integer division, so a rating of 15234 shows 1523.
        strBuffer.append(g_strRating[iGetLabel(p.iRating)]);
        strBuffer.append(" (");
        strBuffer.append(p.iRating / 10);
        strBuffer.append(")");
		glText.drawText(-width, -54, strBuffer.toString(), 1, 21);

		glText.drawText(-width, -6, p.strStatLast, 1, 21);
		glText.drawText(-width, 40, p.strStatAll, 1, 21);
		glText.drawText(-width, 86, p.strStatBlack, 1, 21);
		glText.drawText(-width, 132, p.strStatWhite, 1, 21);


        gl.glColor4f(1, 0.8f, 0.0f, 1);
		glText.drawText(-width+38, -27, res.getString(R.string.LatestStats), 1, 18);
		glText.drawText(-width+38, 19, res.getString(R.string.OverallStats), 1, 18);
		glText.drawText(-width+38, 65, res.getString(R.string.DarkStats), 1, 18);
		glText.drawText(-width+38, 111, res.getString(R.string.LightStats), 1, 18);



        gl.glColor4f(1, 1, 1, 1);
	}

	int g_iCurApps;
	String g_strCurApps;
	void renderLoading()
	{
		batcher.beginBatch(Assets.texLogo);
		// Scaling by g_fCW+1 and g_fCH+1 makes the white background slightly larger than the
		// screen, so no edge is left uncovered.
		batcher.drawSpriteScaled(0.0f, 0.0f, g_fCW+1.0f, g_fCH+1.0f, Assets.sprLoadingWhite);
		batcher.drawSpriteScaled(0.0f, 0.0f, 0.625f, 0.625f, Assets.sprSUD);
		batcher.drawSprite(-g_fCW+148, 364, Assets.sprAppIcons[0]);
		batcher.drawSpriteScaled(-g_fCW + 36, 364, 0.75f, 0.75f, Assets.sprAppIcons[g_iCurApps + 1]);
		batcher.endBatch();

        glGraphics.getGL().glColor4f(0, 0, 0, 1);
		glText.drawText(-g_fCW+68, 348, "Example Studio", 1, 18);
		glText.drawText(-g_fCW+68, 376, g_strCurApps, 1, 22);

        glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}

	/**
	 * Suffixes placed after the win and loss counts in each leaderboard row.
	 */
	String g_strW, g_strL;
	void renderLeaderboard()
	{
		float width = g_fCW;
		if(width > 190) width = 190;

        GL10 gl = glGraphics.getGL();

		renderBackground();
		batcher.beginBatch(Assets.texUI);

        float timeshift = 0;

        // the panel slides in from the side during the first 0.2 s
        if(g_fModeTime < 0.2f)
        {
            // The offset falls linearly from 600 to 0 over 0.2 s, or rises from -600 to 0 when the
            // direction flag is false; at t = 0.1 it is ±300. At 0.2 s it reaches exactly 0, so
            // there is no jump when the branch stops.
            if(g_bLeftToRight) timeshift = 600 - 3000 * g_fModeTime;
            else timeshift = 3000 * g_fModeTime - 600;
        }

		batcher.drawSprite(timeshift + 0, 291, Assets.sprUI[1]);
		batcher.drawSpriteScaled(timeshift + 0, 47, 1.0f, 70 * 3 + 13, Assets.sprUI[2]);

		batcher.endBatch();



        // At most 100 rows are drawn, even if maxindex is larger, and null slots are skipped.
        for(int i = 0; i < tabinfoLeaderboard.maxindex && i <= 99; i++)
        {
            LeaderboardEntry entry = Assets.gpLeaderboards[i];
            if(entry == null) continue;

			// Rows are 70 units apart. With scroll 0, row 0 sits at -140 and row 2 at 0. Rows
			// above -210 are skipped, and because y only grows with i, the first row past 330 ends
			// the loop.
			float y = 70 * i - 140 - tabinfoLeaderboard.scroll;

            if(y < -210) continue;
            if(y > 330) break;



			batcher.beginBatch(Assets.texUI);
			batcher.drawSprite(timeshift + 0, y, Assets.sprUI[30]);
			fontWhite.drawText(timeshift + width, y, Integer.toString(entry.rank), 2, 0.8f);
			batcher.endBatch();


			batcher.beginBatch(Assets.world);
			batcher.drawSpriteScaled(timeshift + -width+18, y+14, 0.75f, 0.75f, Assets.g_sprWorld[entry.country]);
			batcher.endBatch();




            gl.glColor4f(0.9647059f, 0.5568628f, 0.0f, 1);
			glText.drawTextFit(timeshift + -width, y-14, entry.getname(), 1, 24, width-40);

            strBuffer.setLength(0);
            // For example, score 15234 with 12 wins and 3 losses builds "1523 (12" + g_strW + " 3"
            // + g_strL + ")".
            strBuffer.append(entry.score / 10);
            strBuffer.append(" (");
            strBuffer.append(entry.win);
            strBuffer.append(g_strW);
            strBuffer.append(" ");
            strBuffer.append(entry.lose);
            strBuffer.append(g_strL);
            strBuffer.append(")");

			glText.drawTextFit(timeshift + -width+40, y+14, strBuffer.toString(), 1, 24, width-60);

            gl.glColor4f(1, 1, 1, 1);
        }

		batcher.beginBatch(Assets.texBoard);
		batcher.drawSprite(+160, 480-133, Assets.sprBoard[2]);
		// The same ornament is drawn mirrored with x scale -1 at -160, giving symmetric left and
		// right corners.
		batcher.drawSpriteScaled(-160, 480-133, -1, 1, Assets.sprBoard[2]);
		batcher.endBatch();

		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(timeshift + 0, 301, Assets.sprCoverUI);

		batcher.drawSprite(timeshift + 0, -480 + 193, Assets.sprUI[3]);
		batcher.drawSpriteScaled(timeshift + 0, -480+259, 1.0f, 45, Assets.sprUI[2]);
		batcher.drawSprite(timeshift + 0, -480 + 302, Assets.sprUI[53]);
		batcher.endBatch();
        // The player's own rank is drawn in a fixed slot below the scrolling list and does not
        // scroll.
        LeaderboardEntry entry = Assets.gpMyRank;

        if(entry != null)
        {
            int number = entry.rank;

            float scale = 0.5f;
            // The font shrinks as the rank gets more digits: 57 draws at 1.0, 345 at 0.8, 4567 at
            // 0.6 and 12345 at 0.5.
            if(number < 100) scale = 1.0f;
            else if(number < 1000) scale = 0.8f;
            else if(number < 10000) scale = 0.6f;

            // A rank of zero or less has no number, so sprite 36 is drawn in its place.
            if(number > 0)
            {
                fontYellow.drawText(timeshift + width, -480 + 250, Integer.toString(number), 2, scale);
            }
            else
            {
                batcher.drawSpriteAligned(timeshift + width, -480 + 250, 2, Assets.sprUI[36]);
            }
            batcher.endBatch();

            batcher.beginBatch(Assets.world);
            batcher.drawSpriteScaled(timeshift + -width+18, -480+266, 0.75f, 0.75f, Assets.g_sprWorld[entry.country]);
            batcher.endBatch();

            gl.glColor4f(0.9647059f, 0.5568628f, 0.0f, 1);
            glText.drawTextFit(timeshift + -width, -480+234, entry.getname(), 1, 24, 132);

            strBuffer.setLength(0);
            strBuffer.append(entry.score / 10);
            strBuffer.append(" (");
            strBuffer.append(entry.win);
            strBuffer.append(g_strW);
            strBuffer.append(" ");
            strBuffer.append(entry.lose);
            strBuffer.append(g_strL);
            strBuffer.append(")");

            glText.drawText(timeshift + -width+40, -480+266, strBuffer.toString(), 1, 24);

            gl.glColor4f(1, 1, 1, 1);
        }


		renderBottomTab();
	}

	void renderMultiEnding()
	{
        renderEndingMenu();

        GL10 gl = glGraphics.getGL();
        // Nothing is overlaid during the first 2 seconds of the ending; after that, states 7, 8
        // and 9 get a translucent bar with a message.
        if(g_fModeTime > 2)
        {
            if(gameState == 7 || gameState == 8 || gameState == 9)
            {
                gl.glColor4f(1, 1, 1, 0.7f);
				batcher.beginBatch(Assets.texUI);
				batcher.drawSpriteScaled(0, -204, g_fCW, 40, Assets.sprBlack);
				batcher.endBatch();
                gl.glColor4f(1, 1, 1, 1);
            }
            // the message blinks: shown for 0.7 s of every second
            if(g_fModeTime-(int)g_fModeTime < 0.7f)
            {
				Resources res = glGame.getResources();
                if(gameState == 9) glText.drawTextFit(0, -204, res.getString(R.string.YouAreDisconnected), 0, 24, g_fCW);
                else if(gameState == 7) glText.drawTextFit(0, -204, res.getString(R.string.RequestingForRematch), 0, 24, g_fCW);
                else if(gameState == 8) glText.drawTextFit(0, -204, res.getString(R.string.OpponentWantsRematch), 0, 24, g_fCW);
            }
        }

        renderInfo();

        renderEmoticon();
	}

	void renderOnline()
	{
        float shift;
        GL10 gl;

        renderBoard();
        if(g_fModeTime < 2)
        {
            gl = glGraphics.getGL();
            // matchup screen when starting online game
            gl.glColor4f(1, 1, 1, 0.7f);
            // The bars ease in quadratically: shift is g_fCW at t = 0, 0.25*g_fCW at t = 0.5 and 0
            // at t = 1. They hold until 1.9, then leave fast, reaching g_fCW at t = 2.0, when the
            // matchup stops drawing.
            if(g_fModeTime < 1.0f) shift = g_fCW * (1-g_fModeTime) * (1-g_fModeTime);
            else if(g_fModeTime < 1.9f) shift = 0;
            else shift = 10 * g_fCW * (g_fModeTime - 1.9f);

			batcher.beginBatch(Assets.texUI);
			// The black half covers the left side and the white half the right, each scaled to
			// half the width.
			batcher.drawSpriteScaled(-shift-g_fCW/2, 0, g_fCW/2, 12 * 2, Assets.sprBlack);
			batcher.drawSpriteScaled(shift+g_fCW/2, 0, g_fCW/2, 12*2, Assets.sprWhite);
			batcher.endBatch();
            gl.glColor4f(1, 1, 1, 1);

			batcher.beginBatch(Assets.world);
			// The white side's flag goes on the right and the dark side's on the left, whichever
			// side the local player holds.
			batcher.drawSpriteScaled(shift + 30, 0, 0.75f, 0.75f, Assets.g_sprWorld[board.me.bIsWhite ? board.me.iCountry : board.opp.iCountry]);
			batcher.drawSpriteScaled(-30 - shift, 0, 0.75f, 0.75f, Assets.g_sprWorld[board.me.bIsWhite ? board.opp.iCountry : board.me.iCountry]);
			batcher.endBatch();

			glText.drawText(-shift-54, 0, board.me.bIsWhite ? board.opp.cName : board.me.cName, 2, 20);
			gl.glColor4f(0, 0, 0, 1);
			glText.drawText(shift+54, 0, board.me.bIsWhite ? board.me.cName : board.opp.cName, 1, 20);

            gl.glColor4f(1, 1, 1, 1);
        }


        // Drawn after the matchup overlay, so the dashboards, info panel and emoticon stay on top
        // of it.
        renderDashBoards();

        renderInfo();
        renderEmoticon();
	}




	void renderOffline()
	{
		renderBoard();
		renderDashBoards();
		renderInfo();
	}

	void renderOptions()
	{
		float width = g_fCW;
		if(width > 190) width = 190;

        // the panel slides in from the side during the first 0.2 s
        float timeshift = 0;
        if(g_fModeTime < 0.2f)
        {
            if(g_bLeftToRight) timeshift = 600 - 3000 * g_fModeTime;
            else timeshift = 3000 * g_fModeTime - 600;
        }

        renderBackground();

		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(timeshift + 0, -480 + 193, Assets.sprUI[3]);

		batcher.drawSprite(timeshift + 0, 291, Assets.sprUI[1]);
		batcher.drawSpriteScaled(timeshift + 0, 2, 1.0f, 70 * 3 + 58, Assets.sprUI[2]);

        // a pressed button is drawn 3 units further down and right
        ScreenPad p = g_pad.m_ScreenPad[g_spMusicIdx];
		// Pressed buttons shift by 3 units. The label icon sits at p.x-20 and the state icon at
		// p.x+30, using sprite 63 when music is disabled and sprite 62 otherwise.
		batcher.drawSprite(timeshift + p.x - 20 + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), Assets.sprUI[60]);
        if(GameActivity.mSaveGame.musicDisabled) batcher.drawSprite(timeshift + p.x + 30 + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), Assets.sprUI[63]);
		else batcher.drawSprite(timeshift + p.x + 30 + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), Assets.sprUI[62]);

        p = g_pad.m_ScreenPad[g_spSoundIdx];
		batcher.drawSprite(timeshift + p.x-20 + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), Assets.sprUI[61]);
        if(GameActivity.mSaveGame.soundDisabled) batcher.drawSprite(timeshift + p.x + 30 + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), Assets.sprUI[63]);
		else batcher.drawSprite(timeshift + p.x + 30 + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), Assets.sprUI[62]);

        p = g_pad.m_ScreenPad[g_spResetIdx];
		// The reset button and its label at 393 are drawn only while the pad is active.
		if(p.isActive) batcher.drawSpriteRotated(timeshift + p.x + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), 270,  Assets.sprUI[52]);

        p = g_pad.m_ScreenPad[g_spDifficultyLeftIdx];
		batcher.drawSprite(timeshift + p.x + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), Assets.sprUI[41]);
        p = g_pad.m_ScreenPad[g_spDifficultyRightIdx];
		batcher.drawSpriteScaled(timeshift + p.x, p.y + (p.isOn ? 3 : 0), -1.0f, 1.0f, Assets.sprUI[41]);
		// The difficulty box and the number reuse the right arrow pad's y, so they line up with
		// the arrows.
		batcher.drawSprite(timeshift - 11.25f * 2, p.y, Assets.sprUI[42]);
		// Difficulty is stored from zero and shown from one, so iGameDifficulty 0 displays "1".
		fontYellow.drawText(timeshift + 22.5f + 0, p.y - 3, Integer.toString(GameActivity.mSaveGame.iGameDifficulty + 1), 0, 0.7f);




		batcher.endBatch();

		Resources res = glGame.getResources();
        p = g_pad.m_ScreenPad[g_spResetIdx];
		if(p.isActive) glText.drawText(timeshift + p.x + 30 + (p.isOn ? 3 : 0), p.y + (p.isOn ? 3 : 0), res.getString(R.string.ResetStats), 0, 24);

        GL10 gl = glGraphics.getGL();
        gl.glColor4f(0.96862745f, 0.5568628f, 0, 1);

        float tx1, tx2, ty;
        tx1 = -width + timeshift;
        ty = 140;
		// Titles are left-aligned at tx1 and names right-aligned at the right edge. The first name
		// sits at 167 = 140 + 27, the line after the heading, and both columns step by 21 so each
		// name lines up with its title.
		glText.drawText(tx1, ty, "CREDITS", 1, 24); ty += 27;
		glText.drawText(tx1, ty, "Executive Producer", 1, 18); ty += 21;
		glText.drawText(tx1, ty, "Programmer", 1, 18); ty += 21;
		glText.drawText(tx1, ty, "Graphic Artist", 1, 18);

        ty = 167;

		glText.drawText(timeshift + width, ty, "Jordan Smith", 2, 18);
		ty += 21;
		glText.drawText(timeshift + width, ty, "Casey Brown", 2, 18);
		ty += 21;
		glText.drawText(timeshift + width, ty, "Taylor Green", 2, 18);




        tx2 = timeshift + width;
        ty = 277;
		// The notice is fitted into width - 40 so it does not reach the small logo drawn at the
		// left edge.
		glText.drawTextFit(tx2 + 2, ty, "Copyright(c)2015 Example Studio. All rights reserved.", 2, 15, width - 40);

        gl.glColor4f(1, 1, 1, 1);

		batcher.beginBatch(Assets.texLogo);
		batcher.drawSpriteScaledAligned(-width - 4 + timeshift, 267, 0.3f, 0.3f, 1, Assets.sprSmallSUD);
		batcher.endBatch();

		renderBottomTab();
	}

};
