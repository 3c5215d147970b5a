/*
 * Draws the two player dashboard strips and the menu strip that replaces them, mirrored at the top
 * and bottom of an OpenGL screen for a two-player pair game. renderDashBoards picks a strip from
 * g_fModeTime, g_bOnMenu and g_fMenuToggleTime and passes a vertical offset fShift. The two render
 * methods place every element at a base height plus or minus fShift, so the top and bottom strips
 * move together. Both methods share batcher, the fonts, glText and strBuffer, and read button
 * positions from g_pad through the stored index fields. Text colour is set through glColor4f,
 * which is reset to opaque white afterwards.
 */
package com.obvora.drmemory;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.impl.ScreenBase;

import javax.microedition.khronos.opengles.GL10;

import u0.Font;
import u0.SpriteBatcher;
import u0.TextRenderer;

public class GameScreen extends ScreenBase implements View.OnTouchListener
{
    /**
     * Game state read each frame for clocks, scores, names, flags, colours and whose turn it is.
     */
    PairGame board;
    boolean g_bOnMenu;
    float g_fMenuToggleTime;
    float g_fModeTime;
    int g_iEmoticonDepth;
    /**
     * Modes 1 and 2 show clocks and timed bars, and mode 1 also draws the toggle icon on the
     * bottom strip; modes 3 and 4 skip the slide-in.
     */
    int g_iGameMode;
    int g_iOffDraw;
    int g_iOffLose;
    int g_iOffWin;
    /**
     * Indices into g_pad.m_ScreenPad; MM and the menu button positions come from the entries they
     * select.
     */
    int g_spMyInfoIdx, g_spToggleMenuIdx;
    int g_spButtonLeftIdx, g_spButtonRightIdx, g_spTopLeftIdx, g_spTopRightIdx, g_spBottomLeftIdx, g_spBottomRightIdx;
    int g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
    String g_strD;
    String g_strL;
    String[] g_strRating;
    String g_strW;
    int gameState;
    /**
     * Cleared with setLength(0) and reused for each record or rating label built per frame.
     */
    StringBuffer strBuffer; 
    ScreenPadManager g_pad;
    SpriteBatcher batcher;       
    Font fontWhite;
    Font fontYellow;
    /**
     * Right-hand limit for the clock bar, capped at 208 there, and the base of the text clipping
     * widths.
     */
    float g_fCW;
    TextRenderer glText;
    
    void renderDashBoard(float fShift)
    {                            
        // MM is the left anchor for the markers, bars, flags, names and score badges on both
        // strips.
        final float MM = g_pad.m_ScreenPad[g_spMyInfoIdx].x;
        final PairGame m_Game = board;
        // Casting truncates toward zero, so -1.5 becomes -1; the clamps below keep negative counts
        // off the screen.
        int iTimeLeft = (int) m_Game.me.fTimeDisp, iTimeOpp = (int) m_Game.opp.fTimeDisp;
        if (iTimeLeft < 0) iTimeLeft = 0;
        if (iTimeOpp < 0) iTimeOpp = 0;

        float fMyWidth = g_fCW;
        if (fMyWidth > 208) fMyWidth = 208;

        GL10 gl = glGraphics.getGL();

        batcher.beginBatch(Assets.texUI);

        // The strip background sits at +344 and its 180-degree copy at -344; a positive fShift
        // pushes both outward by the same amount.
        batcher.drawSprite(0, 344 + fShift, Assets.sprUI[9]);
        batcher.drawSpriteRotated(0, -344 - fShift, 180, Assets.sprUI[9]);
        
        // The bar background is centred between MM and fMyWidth - 10 and stretched by span/392.
        // With MM = -200 and fMyWidth = 208, the centre is -1 and the x scale is 419/392, about
        // 1.07.
        batcher.drawSpriteScaled((MM + fMyWidth - 10) * 0.5f, 382 + fShift, (fMyWidth - MM + 11) / 392.0f, 1.0f, Assets.sprUI[7]);
        batcher.drawSpriteScaled((MM + fMyWidth - 10) * 0.5f, -382 - fShift, (fMyWidth - MM + 11) / 392.0f, 1.0f, Assets.sprUI[7]);            
            
        // shake the own marker once per second while time is running out
        float fShiftHeartBeat = 0;
        // For fTimeLeft 5.28, i is 5 and fRemain is 0.28, giving -2. A value of 5.2 gives 6, 5.12
        // gives -1 and 5.05 gives 3; a whole number gives 0.
        if (m_Game.me.fTimeLeft < 7) 
        {
            int i = (int) m_Game.me.fTimeLeft;
            float fRemain = m_Game.me.fTimeLeft - i;
            if (fRemain < 0.3f)
            {
                if (fRemain > 0.26f)
                    fShiftHeartBeat = -2;
                else if (fRemain > 0.15f)
                    fShiftHeartBeat = 6;
                else if (fRemain > 0.1f)
                    fShiftHeartBeat = -1;
                else if (fRemain > 0)
                    fShiftHeartBeat = 3;
            }
        }

        // Mode 1 draws the opponent's clock number flipped, and mode 2 draws it upright.
        if (g_iGameMode == 2 || g_iGameMode == 1)
        {        
            batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, 332 + fShift, Assets.sprUI[46]);
            if (g_iGameMode == 1)
                batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, -332 - fShift, Assets.sprUI[46]);
            fontWhite.drawText(fMyWidth - 5, 382 + fShift, Integer.toString(iTimeLeft),  2, 0.35f);
            if (g_iGameMode == 1)
                fontWhite.drawTextFlipped(fMyWidth - 5, -382 - fShift, Integer.toString(iTimeOpp), 2, 0.35f, true);
            else
                fontWhite.drawText(fMyWidth - 5, -382 - fShift, Integer.toString(iTimeOpp), 2, 0.35f);                    
        }

        float ratio;
        // Sixteen seconds fills the bar. With fTimeDisp 8 the ratio is 0.5, so the bar is half of
        // fMyWidth - MM + 3. In other modes the bar is always full.
        if (g_iGameMode == 1 || g_iGameMode == 2)
            ratio = m_Game.me.fTimeDisp / 16.0f;
        else ratio = 1.0f;

        // A ratio of zero or less draws no bar at all.
        if (ratio > 0)
            batcher.drawSpriteAligned(MM - 6, 382 + fShift, ratio * (fMyWidth - MM + 3), 1.0f, 1, Assets.sprUI[8]);

        if (g_iGameMode == 1 || g_iGameMode == 2)
            ratio = m_Game.opp.fTimeDisp / 16.0f;
        else ratio = 1.0f;

        if (ratio > 0)
            batcher.drawSpriteAligned(MM - 6, -382 - fShift, ratio * (fMyWidth - MM + 3), 1.0f, 1, Assets.sprUI[8]);       

        // Only the own marker takes the heartbeat offset; sprite 10 or 11 is chosen by bIsWhite.
        batcher.drawSprite(MM, 355 + fShift - fShiftHeartBeat, Assets.sprUI[m_Game.me.bIsWhite ? 10 : 11]);
        // The opponent marker is upright online and turned 180 degrees offline, where both players
        // share one device.
        batcher.drawSpriteRotated(MM, -355 - fShift, m_Game.bOnlineMode ? 0 : 180, Assets.sprUI[m_Game.opp.bIsWhite ? 10 : 11]);

        batcher.endBatch();
        // Each batch binds one texture, so the UI batch ends before the flag texture begins.
        batcher.beginBatch(Assets.world);
        {
            batcher.drawSpriteScaled(MM + 114, 318 + fShift, 0.85f, 0.85f, Assets.g_sprWorld[m_Game.me.iCountry]);
            // Online, the opponent's flag and name wait until gameState is neither 0 nor 9.
            // Offline, the bottom strip repeats my own country flag, rotated.
            if (m_Game.bOnlineMode)
            {
                if (gameState != 0 && gameState != 9)
                    batcher.drawSpriteScaledRotated(MM + 114, -318 - fShift, 0.85f, 0.85f, 0, Assets.g_sprWorld[m_Game.opp.iCountry]);
            }
            else
                batcher.drawSpriteScaledRotated(MM + 114, -318 - fShift, 0.85f, 0.85f, 180, Assets.g_sprWorld[m_Game.me.iCountry]);
        }
        batcher.endBatch();

        // Orange tint for the names and labels drawn by glText until the reset below.
        gl.glColor4f(246 / 255f, 142 / 255f, 0, 1f);

        // The opponent name below is clipped at g_fCW - 68, which is 12 units wider than this one.
        glText.drawTextClipped(MM + 92, 349 + fShift, m_Game.me.cName, 1, 27, g_fCW - 80);

        if (m_Game.bOnlineMode)
        {
            if (gameState != 0 && gameState != 9)
                glText.drawTextClipped(MM + 92, -349 - fShift, m_Game.opp.cName, 1, 27, g_fCW - 68);
        }
        else glText.drawTextRotated(MM + 92, -349 - fShift, "Player 2", 1, 27, 180);

        strBuffer.setLength(0);
        // Online shows a rating label chosen by iGetLabel. Offline builds a record: with wins 3,
        // losses 1 and draws 2 it is "3" + g_strW + " 1" + g_strL + " 2" + g_strD.
        if (m_Game.bOnlineMode)
            strBuffer.append(g_strRating[iGetLabel(m_Game.me.iRating)]);
        else
        {
            strBuffer.append(g_iOffWin);
            strBuffer.append(g_strW);
            strBuffer.append(" ");
            strBuffer.append(g_iOffLose);
            strBuffer.append(g_strL);
            strBuffer.append(" ");
            strBuffer.append(g_iOffDraw);
            strBuffer.append(g_strD);                
        }
        glText.drawTextClipped(MM + 136, 318 + fShift, strBuffer.toString(), 1, 27, g_fCW - 100);
        
        strBuffer.setLength(0);            
        if (m_Game.bOnlineMode)
        {
            if (gameState != 0 && gameState != 9)
            {
                strBuffer.append(g_strRating[iGetLabel(m_Game.opp.iRating)]);
                glText.drawTextClipped(MM + 136, -318 - fShift, strBuffer.toString(), 1, 27, g_fCW - 100);
            }
        }
        else 
        {
            // Wins and losses swap here because player 2's wins are player 1's losses, so the same
            // example reads 1 W, 3 L, 2 D.
            strBuffer.append(g_iOffLose);
            strBuffer.append(g_strW);
            strBuffer.append(" ");
            strBuffer.append(g_iOffWin);
            strBuffer.append(g_strL);
            strBuffer.append(" ");
            strBuffer.append(g_iOffDraw);
            strBuffer.append(g_strD);
            glText.drawTextRotated(MM + 136, -318 - fShift, strBuffer.toString(), 1, 27, 180);
        }

        // Restores white so the badges and markers that follow are not tinted orange.
        gl.glColor4f(1, 1, 1, 1);

        batcher.beginBatch(Assets.texUI);

        batcher.drawSprite(MM + 62, 320 + fShift, Assets.sprUI[13]);
        batcher.drawSprite(MM + 62, -320 - fShift, Assets.sprUI[13]);
        // Badge digits use scale 0.55 below 10 and 0.45 from 10 up, so two digits still fit. The
        // opponent score is flipped only offline.
        fontYellow.drawTextFlipped(MM + 62, -320 - fShift, Integer.toString(m_Game.opp.iScore), 0, m_Game.opp.iScore < 10 ? 0.55f : 0.45f, !m_Game.bOnlineMode);
        fontYellow.drawText(MM + 62, 320 + fShift, Integer.toString(m_Game.me.iScore), 0, m_Game.me.iScore < 10 ? 0.55f : 0.45f);            

        // Sprite 12 overlays each marker; the own one takes the same heartbeat offset as its
        // marker so the two move together.
        batcher.drawSprite(MM, -355 - fShift, Assets.sprUI[12]);            
        batcher.drawSprite(MM, 355 + fShift - fShiftHeartBeat, Assets.sprUI[12]);

        batcher.endBatch();

        // When it is my turn (bTurnOnWhite equals my colour), the half-transparent black cover
        // dims the opponent's strip; otherwise it dims mine.
        if (g_iGameMode == 2 || g_iGameMode == 1)
        {
            gl.glColor4f(1, 1, 1, 0.5f);
            if (m_Game.bTurnOnWhite == m_Game.me.bIsWhite)
                batcher.drawSpriteScaled(0, -344 - fShift, 233, 56, Assets.sprBlack);        
            else batcher.drawSpriteScaled(0, 344 + fShift, 233, 56, Assets.sprBlack);        
            batcher.endBatch();

            gl.glColor4f(1, 1, 1, 1);
        }            
    }    
    

    /**
     * Menu counterpart of renderDashBoard: the same backgrounds plus the active menu buttons and
     * the emoticon buttons.
     */
    void renderDashBoardMenu(float fShift)
    {
        GL10 gl = glGraphics.getGL();

        batcher.beginBatch(Assets.texUI);

        batcher.drawSprite(0, 344 + fShift, Assets.sprUI[9]);
        batcher.drawSpriteRotated(0, -344 - fShift, 180, Assets.sprUI[9]);

        batcher.drawSprite(210, 344 + fShift, Assets.sprUI[46]);            
        if (g_iGameMode == 1)
            batcher.drawSprite(210, -344 - fShift, Assets.sprUI[46]);

        // A pressed button is drawn 3 units right and 3 up. The left, right and top pads subtract
        // fShift from their y, while the two bottom pads add it.
        if (g_pad.m_ScreenPad[g_spButtonLeftIdx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spButtonLeftIdx].isOn ? 3 : 0;
            batcher.drawSprite(g_pad.m_ScreenPad[g_spButtonLeftIdx].x + fShiftPressed, g_pad.m_ScreenPad[g_spButtonLeftIdx].y - fShift + fShiftPressed, Assets.sprUI[58]);
        }
        if (g_pad.m_ScreenPad[g_spButtonRightIdx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spButtonRightIdx].isOn ? 3 : 0;
            batcher.drawSprite(g_pad.m_ScreenPad[g_spButtonRightIdx].x + fShiftPressed, g_pad.m_ScreenPad[g_spButtonRightIdx].y - fShift + fShiftPressed, Assets.sprUI[58]);
        }
        if (g_pad.m_ScreenPad[g_spTopLeftIdx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spTopLeftIdx].isOn ? 3 : 0;
            batcher.drawSprite(g_pad.m_ScreenPad[g_spTopLeftIdx].x + fShiftPressed, g_pad.m_ScreenPad[g_spTopLeftIdx].y - fShift + fShiftPressed, Assets.sprUI[58]);
        }
        if (g_pad.m_ScreenPad[g_spTopRightIdx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spTopRightIdx].isOn ? 3 : 0;
            batcher.drawSprite(g_pad.m_ScreenPad[g_spTopRightIdx].x + fShiftPressed, g_pad.m_ScreenPad[g_spTopRightIdx].y - fShift + fShiftPressed, Assets.sprUI[58]);
        }
        if (g_pad.m_ScreenPad[g_spBottomLeftIdx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spBottomLeftIdx].isOn ? 3 : 0;
            batcher.drawSprite(g_pad.m_ScreenPad[g_spBottomLeftIdx].x + fShiftPressed, g_pad.m_ScreenPad[g_spBottomLeftIdx].y + fShift + fShiftPressed, Assets.sprUI[58]);
        }
        if (g_pad.m_ScreenPad[g_spBottomRightIdx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spBottomRightIdx].isOn ? 3 : 0;
            batcher.drawSprite(g_pad.m_ScreenPad[g_spBottomRightIdx].x + fShiftPressed, g_pad.m_ScreenPad[g_spBottomRightIdx].y + fShift + fShiftPressed, Assets.sprUI[58]);
        }
        batcher.endBatch();

        batcher.beginBatch(Assets.world);
        // Emoticon frames come from g_iEmoticonDepth. Below 1 the frames are 0, 4 and 8; otherwise
        // they are depth*3-3, -2 and -1, so depth 2 gives 3, 4 and 5.
        if (g_pad.m_ScreenPad[g_spEmoticon1Idx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spEmoticon1Idx].isOn ? 3 : 0;            
            batcher.drawSprite(g_pad.m_ScreenPad[g_spEmoticon1Idx].x + fShiftPressed, g_pad.m_ScreenPad[g_spEmoticon1Idx].y + fShift + fShiftPressed, Assets.sprEmoticon[g_iEmoticonDepth < 1 ? 0 : g_iEmoticonDepth * 3 - 3]);
        }
        if (g_pad.m_ScreenPad[g_spEmoticon2Idx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spEmoticon2Idx].isOn ? 3 : 0;            
            batcher.drawSprite(g_pad.m_ScreenPad[g_spEmoticon2Idx].x + fShiftPressed, g_pad.m_ScreenPad[g_spEmoticon2Idx].y + fShift + fShiftPressed, Assets.sprEmoticon[g_iEmoticonDepth < 1 ? 4 : g_iEmoticonDepth * 3 - 2]);
        }
        if (g_pad.m_ScreenPad[g_spEmoticon3Idx].isActive)
        {
            final float fShiftPressed = g_pad.m_ScreenPad[g_spEmoticon3Idx].isOn ? 3 : 0;            
            batcher.drawSprite(g_pad.m_ScreenPad[g_spEmoticon3Idx].x + fShiftPressed, g_pad.m_ScreenPad[g_spEmoticon3Idx].y + fShift + fShiftPressed, Assets.sprEmoticon[g_iEmoticonDepth < 1 ? 8 : g_iEmoticonDepth * 3 - 1]);
        }
        batcher.endBatch();

        // Button captions follow their pads with a smaller press offset: 1 unit across and 3 units
        // up.
        Resources res = glGame.getResources();
        float fShiftPressed;

        ScreenPad pScreenPad = g_pad.m_ScreenPad[g_spButtonLeftIdx];
        gl.glColor4f(246 / 255f, 142 / 255f, 0.0f, 1.0f);        
        if (pScreenPad.isActive)
        {
            fShiftPressed = pScreenPad.isOn ? 1 : 0;            
            // The left-button caption is drawn only in mode 2, although its background is drawn
            // whenever the pad is active.
            if (g_iGameMode == 2)
                glText.drawText(pScreenPad.x + fShiftPressed, pScreenPad.y - fShift + fShiftPressed * 3, res.getString(R.string.Resign), 0, 24);
        }
        pScreenPad = g_pad.m_ScreenPad[g_spButtonRightIdx];
        if (pScreenPad.isActive)
        {
            fShiftPressed = pScreenPad.isOn ? 1 : 0;            
            glText.drawText(pScreenPad.x + fShiftPressed, pScreenPad.y - fShift + fShiftPressed * 3, res.getString(R.string.Back), 0, 24);                
        }
        pScreenPad = g_pad.m_ScreenPad[g_spTopLeftIdx];
        if (pScreenPad.isActive)
        {
            fShiftPressed = pScreenPad.isOn ? 1 : 0;            
            // The top pads face the opposite player, so their captions are turned 180 degrees.
            glText.drawTextRotated(pScreenPad.x + fShiftPressed, pScreenPad.y - fShift + fShiftPressed * 3, res.getString(R.string.Resign), 0, 24, 180);
        }
        pScreenPad = g_pad.m_ScreenPad[g_spTopRightIdx];
        if (pScreenPad.isActive)
        {
            fShiftPressed = pScreenPad.isOn ? 1 : 0;            
            glText.drawTextRotated(pScreenPad.x + fShiftPressed, pScreenPad.y - fShift + fShiftPressed * 3, res.getString(R.string.Back), 0, 24, 180);
        }            
        pScreenPad = g_pad.m_ScreenPad[g_spBottomLeftIdx];
        if (pScreenPad.isActive)
        {
            fShiftPressed = pScreenPad.isOn ? 1 : 0;            
            glText.drawText(pScreenPad.x + fShiftPressed, pScreenPad.y + fShift + fShiftPressed * 3, res.getString(R.string.Resign), 0, 24);
        }
        pScreenPad = g_pad.m_ScreenPad[g_spBottomRightIdx];
        if (pScreenPad.isActive)
        {
            fShiftPressed = pScreenPad.isOn ? 1 : 0;            
            glText.drawText(pScreenPad.x + fShiftPressed, pScreenPad.y + fShift + fShiftPressed * 3, res.getString(R.string.Back), 0, 24);
        }

        // Restores white so later drawing is not tinted.
        gl.glColor4f(1, 1, 1, 1);        

    }

    /**
     * Chooses the strip and its offset for this frame. The early return means menu toggling has no
     * visible effect during the first half second.
     */
    void renderDashBoards()
    {
        // for the first half second, slide the dashboard in
        if (g_fModeTime < 0.50f)
        {
            float fShift;

            // fShift falls from 120 at time 0 to 0 at 0.5 s; at 0.25 s it is 60. Modes 3 and 4
            // appear without sliding.
            if (g_iGameMode == 3 || g_iGameMode == 4)
                fShift = 0.0f;
            else fShift = 120.0f - g_fModeTime * 240.0f;

            renderDashBoard(fShift);
            return;
        }

        if (g_bOnMenu)
        {
            // Opening the menu: for the first 0.1 s the dashboard slides out with 1200t (0 to
            // 120), then until 0.22 s the menu slides in with 220 - 1000t (120 to 0, 60 at 0.16
            // s), and then it rests at 0.
            if (g_fMenuToggleTime < 0.1f)
                renderDashBoard(g_fMenuToggleTime * 1200.0f);
            else if (g_fMenuToggleTime < 0.22f)
                renderDashBoardMenu(220.0f - g_fMenuToggleTime * 1000.0f);
            else renderDashBoardMenu(0.0f);
        }
        else
        {
            // Closing mirrors the opening sequence, with the menu sliding out and the dashboard
            // sliding back in using the same timings.
            if (g_fMenuToggleTime < 0.1f)
                renderDashBoardMenu(g_fMenuToggleTime * 1200.0f);
            else if (g_fMenuToggleTime < 0.22f)
                renderDashBoard(220.0f - g_fMenuToggleTime * 1000.0f);
            else renderDashBoard(0.0f);
        }        
    }
    
}
