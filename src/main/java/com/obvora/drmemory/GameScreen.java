/*
 * Runs one game screen as a set of modes held in g_iGameMode, with a process method for each of
 * loading, offline and online play, the two endings, the leaderboard tab and the exit prompt. Each
 * handler reads taps from the ScreenPadManager g_pad, or from g_padForCard for the card slots, and
 * advances the PairGame board through gameFrameMove. Many actions only raise g_b... flags such as
 * g_bWantToExit, g_bWantToRematch or g_bSendGameOver instead of acting at once. Online play drains
 * board.queue under its lock before local input is read. Offline results are tallied in g_iOffWin,
 * g_iOffLose and g_iOffDraw.
 */
package com.obvora.drmemory;

import android.util.Pair;
import android.view.View;

import com.obvora.drmemory.tool.LeaderboardScroll;
import com.obvora.drmemory.tool.NotationScroll;
import com.obvora.drmemory.tool.NoticeView;
import com.obvora.drmemory.tool.NumberPopup;
import com.obvora.drmemory.tool.RankChangeDisplay;
import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.Game;
import com.obvora.framework.impl.ScreenBase;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import graphics.Font;
import graphics.GuiCamera;
import graphics.SpriteBatcher;
import graphics.TextRenderer;
import graphics.WhiteFont;
import graphics.YellowFont;

public class GameScreen extends ScreenBase implements View.OnTouchListener {

	/**
	 * Values for g_iGameMode; processExit restores g_iLastGameMode when the exit prompt is
	 * declined.
	 */
	public static final int GAMEMODE_LOADING = 0;
	public static final int GAMEMODE_OFFLINE = 1;
	public static final int GAMEMODE_ONLINE = 2;
	public static final int GAMEMODE_ENDING = 3;
	
	public static final int GAMEMODE_MULTIENDING = 4;
	
	public static final int GAMEMODE_TAB_PROFILE = 5;
	public static final int GAMEMODE_TAB_LEADERBOARD = 6;
	public static final int GAMEMODE_TAB_NOTATION = 7;
	public static final int GAMEMODE_TAB_OPTIONS = 8;
	public static final int GAMEMODE_EXIT = 9;
	
	/**
	 * Outcome codes given to onOffFinished and onMultiFinished and kept in g_iGameOverReason.
	 */
	public static final int GAMEOVER_DRAW_GAME = 1;
	public static final int GAMEOVER_WIN = 2;
	public static final int GAMEOVER_LOSE = 3;
	public static final int GAMEOVER_GIVEUP_ME = 4;
	public static final int GAMEOVER_GIVEUP_OPP = 5;
	public static final int GAMEOVER_GAME_CANCEL = 6;
	public static final int GAME_CANCEL_COUNT = -1;
	
	/**
	 * Values for gameState; processMultiEnding treats kGameStateDisconnected and kGameStateNone
	 * alike, as no opponent left to rematch or inspect.
	 */
	public static final int kGameStateNone								 = 0;
	public static final int kGameStateWaitingForMatch					 = 1;
	public static final int kGameStateWaitingForRandomNumber			 = 2;
	public static final int kGameStateWaitingForProfile					 = 3;
	public static final int kGameStateWaitingForRoundInfo				 = 4;
	public static final int kGameStateActive							 = 5;
	public static final int kGameStateRoundEnded						 = 6;
	public static final int kGameStateRequestingForRematch				 = 7;
	public static final int kGameStateRematchOffered					 = 8;
	public static final int kGameStateDisconnected						 = 9;
	
	int g_iLoadingState;
	int g_iGameMode, g_iLastGameMode;
	int g_iGameOverReason, gameState;
	int g_iOffWin, g_iOffLose, g_iOffDraw, g_iEarlyGiveUp;
	int g_spTileIdx, g_spTopLeftIdx, g_spTopRightIdx, g_spBottomLeftIdx, g_spBottomRightIdx;
	int g_spCloseInfoIdx, g_spButtonLeftIdx, g_spButtonRightIdx, 
		g_spExitYesIdx, g_spExitNoIdx, g_spExitIdx, g_spScrollIdx, g_spDifficultyLeftIdx, g_spDifficultyRightIdx, g_spSoundIdx, g_spMusicIdx, g_spRematchIdx, g_spMyInfoIdx, g_spOppInfoIdx, g_spToggleMenuIdx, 
		g_spResetIdx, g_spAchievementIdx, g_spChannelIdx, g_spToggleMenuTopIdx, g_spCancelSearchIdx, g_spBackToMenuIdx, g_spOnlineIdx, g_spOfflineIdx;
	int g_spProfileTabIdx, g_spLeaderboardTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx;
	int g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
	
	StringBuffer strBuffer;
	PairGame board;
	int g_iFrameCount = 0;
	boolean g_bPlayedOnce;
	boolean g_bWantToExit, g_bWantToFinish, g_bWantToChannel, g_bNeedBackUp, g_bNeedBackUpNow, g_bNeedDisconnected;
	boolean g_bWantToRefreshHighScore, g_bShownRateIcon, g_bWantToReset, g_bUnlockAchievement, g_bShowAchievements, bFriendlyMatch;
	boolean g_bNeedToSignInAfterInitApp, g_bSendMyInfo, g_bGoToRate, g_bWantToRematch, g_bTurnPass, g_bSendGameOver;
	boolean g_bWantToRate, g_bWantToSignIn, g_bWantToSignOut;

	boolean g_bLeftToRight, g_bAutoMatching, g_bStartOnlineMatch, g_bOnMenu, g_bCancelAutomatch, g_bAIOnlineMode;
	
	float g_fDT, g_fMenuToggleTime, g_fModeTime, g_fQueueProcessTime;
	float g_fCardShift;
	
	float[] g_fExitShift;
	int g_iShowingInfo;
	
	LeaderboardScroll tabinfoLeaderboard;
	NotationScroll tabinfoNotation;
	NoticeView nv;
	
	float g_fBoardRatioWidth, g_fBoardRatioHeight;
	byte g_byGameNumber;
	
	int g_iEmoticonCount, g_iEmoticonDepth;
	NumberPopup emoticonMe, emoticonOpp;
	String[] g_strEmoticon;
	byte g_iEmoticonToSend;
	float g_fLastEmoticonTime;
	
	int g_iStartOnlineSignal;
	int g_iInfoToSend, g_iInfoToSend3;
	byte g_iInfoToSend2, g_iInfoToSend4;
	int g_iCurApps;
	String [] g_strRating, g_strCountryName;
	ArrayList<Pair<Integer, String>> sudAppList;
	String g_strCountry, g_strSubmitHighScore, g_strD, g_strW, g_strL, g_strG, g_strCurApps;
	long g_lSubmitHighScore;
	
	boolean g_bLoadMoreLeaderboard;
	GameActivity activity;
	RankChangeDisplay toast = null;
	
	ScreenPadManager g_pad, g_padForCard;
	GuiCamera guiCam;
	SpriteBatcher batcher;
	Font fontWhite, fontYellow;
	TextRenderer glText;
	float g_fSW, g_fSH, g_fCW, g_fCH;
	float g_fAppTime;
	CardMemoryAI ai;
	float g_fSandWatchTime;
	boolean g_bShowMoreApps;
	
    public GameScreen(Game game) {
         super(game);
         activity = (GameActivity)game;
         g_pad = new ScreenPadManager();
         g_padForCard = new ScreenPadManager();
         
         guiCam = new GuiCamera(glGraphics);
         guiCam.setViewportAndMatrices();
         
         batcher = new SpriteBatcher(glGraphics, 150);
 		fontWhite = new WhiteFont(batcher);
 		fontYellow = new YellowFont(batcher);
 		ai = new CardMemoryAI();
         
         g_fAppTime = 0;

 		GL10 gl = glGraphics.getGL();
		int w = glGraphics.getWidth();
		float h = glGraphics.getHeight();
		// The virtual screen is always 800 units high and its width follows the aspect ratio, so a
		// 1080 by 1920 portrait view gives g_fSW = 450, g_fCW = 225 and g_fCH = 400.
		g_fSW = 800.0f * w / h;
		g_fSH = 800.0f;
		g_fCW = g_fSW / 2.0f;
		g_fCH = (int) ((g_fSH / 2.0f));
 		
		glText = new TextRenderer(glGame, batcher, 800.0f / h);
 		float ydpi = glGame.getResources().getDisplayMetrics().ydpi;
 		// text scale from the physical screen height, kept between 0.8 and 1.0
 		float initialW = 1.3f / (float)Math.sqrt(Math.sqrt(h / ydpi / 1.28f));
 		// Worked: a height of 2.56 inches gives 2.56 / 1.28 = 2, whose fourth root is about 1.189,
 		// and 1.3 / 1.189 is about 1.09, which is clamped to 1.0.
 		if (initialW > 1.0f) initialW = 1.0f;
 		if (initialW < 0.8f) initialW = 0.8f;
 		glText.h = initialW;
 		
 		gl.glEnable(GL10.GL_TEXTURE_2D);
	    
	    gl.glEnable(GL10.GL_BLEND);
	    // Premultiplied-alpha blending: the source colour is added as is and the destination is
	    // scaled by one minus source alpha, so textures need premultiplied colour for correct
	    // edges.
	    gl.glBlendFunc(GL10.GL_ONE,  GL10.GL_ONE_MINUS_SRC_ALPHA);
         
         // Starting in loading mode lets processLoading spread asset loading and initApp over
         // separate frames.
         changeGameMode(GAMEMODE_LOADING);
    }
    
    /**
     * Shared by offline, online and both ending modes: it drains the clocks, sends a tile-map tap
     * either to closing an info panel or to one card, then updates the board every frame.
     */
    private void gameFrameMove() {
       	int cardMax = board.card_max();
       	if (board != null) {
       		// Clocks run only during live play, so the ending modes freeze the time left.
       		if (g_iGameMode == GAMEMODE_ONLINE || g_iGameMode == GAMEMODE_OFFLINE) board.consumeTime(g_fDT);
        }
       		
    	ScreenPad m_TileMap = g_pad.m_ScreenPad[g_spTileIdx];
		if (m_TileMap.isClicked) {
			m_TileMap.isClicked = false;
			
			// While an info panel is open, a tap only closes it and the card under it is not
			// played.
			if (g_iShowingInfo > 0) {
				g_iShowingInfo = 0;
				Assets.playSound(Assets.soundClick, 0.4f);
			}
			else if (g_iGameMode != GAMEMODE_MULTIENDING && g_iGameMode != GAMEMODE_ENDING && board != null) {
				// only the first clicked card is played
				boolean bProcessed = false;
				// The loop still calls GetClicked for the remaining slots after a hit; bProcessed
				// keeps a second card from being played in the same tap.
				for (int i = 0; i < cardMax; i++) {
					if(g_padForCard.GetClicked(i, true)) {
						// Online, a card counts only when the turn colour matches my colour;
						// offline either turn accepts it.
						if (!board.bOnlineMode || board.bTurnOnWhite == board.me.bIsWhite) {
							if (!bProcessed) {
			  					// Ignored while a turn change is pending or my clock has run out.
			  					if (!board.bTurnChange && board.me.fTimeLeft > 0)
			  						iPutStone(true, i, false);
			  					bProcessed = true;
			  				}
		  				}
					}
				}
			}
		}
		
		if (board != null) board.update(g_fDT);
		g_fMenuToggleTime += g_fDT;
    }
    
    
    /**
     * Only DRAW_GAME, WIN and GIVEUP_OPP avoid a loss; LOSE, GIVEUP_ME and any other code fall
     * through to the losing branch.
     */
    private void onOffFinished(int outcome) {
	boolean won = false, drawn = false;
		
		if (outcome == GAMEOVER_DRAW_GAME) {
			drawn = true;
		}
		else if (outcome == GAMEOVER_WIN) {
			won = true;
		}
		else if (outcome == GAMEOVER_GIVEUP_OPP) {
			won = true;
		}
    	
		// A combined score below -1, for example -1 and -1, gives both players result 3 and
		// updates none of the offline tallies; otherwise 0 marks the winner, 1 the loser and 2 a
		// draw.
		if (board.me.iScore + board.opp.iScore < -1) {
			board.me.iResult = 3;
			board.opp.iResult = 3;
		}
		else if (drawn) {
			g_iOffDraw++;
			board.me.iResult = 2;
			board.opp.iResult = 2;
		}
        else if (won) {
        	g_iOffWin++;
        	board.me.iResult = 0;
        	board.opp.iResult = 1;
            Assets.playSound(Assets.soundFanfare, 0.6f); 
        }
        else {
        	g_iOffLose++;
        	board.me.iResult = 1;
        	board.opp.iResult = 0;
            Assets.playSound(Assets.soundLose, 0.9f);
        }
        changeGameMode(GAMEMODE_ENDING);
    	
    }
    
    /**
     * Two-level picker: the first button press only stores a group in g_iEmoticonDepth, and the
     * second picks an item within that group.
     */
    private void processEmoticon() {
	int type = 0;
	emoticonMe.update(g_fDT);
	emoticonOpp.update(g_fDT);	
	
	if (g_pad.GetClicked(g_spEmoticon1Idx)) type = 1;
	if (g_pad.GetClicked(g_spEmoticon2Idx)) type = 2;
	if (g_pad.GetClicked(g_spEmoticon3Idx)) type = 3;
	
	if (type < 1) return;
	
	if (g_iEmoticonDepth < 1) {
		g_iEmoticonDepth = type;
		
		return;
	}
	
	// During play, at most three are sent and they must be more than 5 seconds apart; in the
	// multi-player ending neither limit applies.
	if (g_iGameMode == GAMEMODE_MULTIENDING || (g_fAppTime > g_fLastEmoticonTime + 5.0f && g_iEmoticonCount < 3)) {		
		g_fLastEmoticonTime = g_fAppTime;
		
		// Item id = depth * 3 - 3 + type, so depth 2 and button 3 give 6; valid ids run from 1 to
		// 9.
		byte temp = (byte) (g_iEmoticonDepth * 3 - 3 + type);
  		if (temp > 0 && temp < 10) {
  			g_iEmoticonToSend = temp;
  			emoticonMe.generate(temp);
  			++g_iEmoticonCount;
  		}
	}
	
	// The menu closes after any second-level pick, even when the rate limit dropped it.
	toggleMenu();
}

/**
 * Offline ending: a rematch resets the board through initGame before returning to offline play.
 */
private void processEndingMenu() {
	gameFrameMove();
	if (g_pad.GetClicked(g_spMyInfoIdx)) {
		if (g_iShowingInfo == 1) g_iShowingInfo = 0;
		else g_iShowingInfo = 1;
	}
	if (g_pad.GetClicked(g_spRematchIdx)) {
		initGame();
		changeGameMode(GAMEMODE_OFFLINE);
	}
	if (g_pad.GetClicked(g_spExitIdx)) g_bWantToExit = true;
}

/**
 * Yes only raises g_bWantToFinish; No returns to the mode that was active before the prompt.
 */
private void processExit() {
	if (g_pad.GetClicked(g_spExitYesIdx)) {
		g_bWantToFinish = true;
	}
	else if (g_pad.GetClicked(g_spExitNoIdx)) {		
    	changeGameMode(g_iLastGameMode);
    	// Set after changeGameMode, so this value overrides whatever the switch left in
    	// g_fModeTime.
    	g_fModeTime = 1.0f;
	}
}

/**
 * Drag scrolling with inertia, limited to 0 through maxindex * 70 - 464; with maxindex 10 the
 * maximum is 236. Dragging only works with more than 6 entries.
 */
private void processLeaderboard() {
	ScreenPad m_TileMap = g_pad.m_ScreenPad[g_spScrollIdx];
	if (m_TileMap.isClicked) {
		if (tabinfoLeaderboard.maxindex > 6) {
			// The drag offset sy - cy is added to scrollLast, the position when the drag began.
			tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + m_TileMap.sy - m_TileMap.cy;
			if (tabinfoLeaderboard.scroll > (tabinfoLeaderboard.maxindex * 70 - 464)) {
				// Pulling more than 84 past the bottom asks for more rows while fewer than 100 are
				// loaded; pulling more than 70 above the top asks for a refresh.
				if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 380 && tabinfoLeaderboard.maxindex < 100) g_bLoadMoreLeaderboard = true;
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
			}
			if (tabinfoLeaderboard.scroll < 0) {
				if (tabinfoLeaderboard.scroll < -70) g_bWantToRefreshHighScore = true;
				tabinfoLeaderboard.scroll = 0;
			}
			tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
		}
		m_TileMap.isClicked = false;
	}
	if (m_TileMap.isOn) {
		if (tabinfoLeaderboard.maxindex > 6) {			
			// Velocity is smoothed: the new value is half of the old velocity plus this frame's
			// movement.
			tabinfoLeaderboard.scrollV = ((tabinfoLeaderboard.scrollV + tabinfoLeaderboard.scrollLast + m_TileMap.sy - m_TileMap.cy - tabinfoLeaderboard.scroll) * 0.5f);
			tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + m_TileMap.sy - m_TileMap.cy;
		}
	}
	else {
		// keep scrolling with decaying speed after release
		tabinfoLeaderboard.scroll = tabinfoLeaderboard.scroll + tabinfoLeaderboard.scrollV;
		// After release the speed falls by 5 percent a frame until its size is 1 or less, then
		// stops; 20 becomes 19, then 18.05.
		if (tabinfoLeaderboard.scrollV > 1 || tabinfoLeaderboard.scrollV < -1) tabinfoLeaderboard.scrollV = tabinfoLeaderboard.scrollV * 0.95f;
		else tabinfoLeaderboard.scrollV = 0;
		// With few entries the upper limit is negative, for example 5 * 70 - 464 = -114, so the
		// next clamp pins the list at 0.
		if (tabinfoLeaderboard.scroll > (tabinfoLeaderboard.maxindex * 70 - 464)) tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;		
		if (tabinfoLeaderboard.scroll < 0) tabinfoLeaderboard.scroll = 0;
		tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
	}
}

/**
 * Frames 1 and 2 do nothing here, frame 3 loads assets, frame 4 runs initApp, and later frames
 * wait before opening the profile tab.
 */
private void processLoading() {
	g_iFrameCount++;
	if (g_iFrameCount == 3) {
		//load assets here
		Assets.load(glGame);
	}
	else if (g_iFrameCount == 4) {
		//init data here
		initApp();
	}
	else if (g_iFrameCount > 4) {
	    // The loading screen always shows for at least 2.5 seconds. After that it leaves once
	    // state is loaded or no sign-in is active or pending, and never later than 6 seconds.
	    if (g_fModeTime > 2.5f && (g_fModeTime > 6.0f
	    		|| GameActivity.mAlreadyLoadedState || (!GameActivity.bSignedIn && !GameActivity.bConnecting))) {
			changeGameMode(GAMEMODE_TAB_PROFILE);
			g_iLoadingState = 100;
			g_bNeedToSignInAfterInitApp = true;
	    }
	}
}

private void processMultiEnding() {
	gameFrameMove();
	processEmoticon();
	

	// Rematch and Exit buttons become active only after 2 seconds in this mode.
	if (g_fModeTime > 2) {
		if (!g_pad.GetPadInfo(g_spRematchIdx).isActive) g_pad.ActivatePad(g_spRematchIdx);
		if (!g_pad.GetPadInfo(g_spExitIdx).isActive) g_pad.ActivatePad(g_spExitIdx);
	}
	// Runs after the activation above, so a lost connection keeps Rematch off even after 2
	// seconds.
	if (gameState == kGameStateDisconnected || gameState == kGameStateNone) {
		g_pad.DeActivatePad(g_spOppInfoIdx);
		g_pad.DeActivatePad(g_spRematchIdx);
	}
	if (g_pad.GetClicked(g_spRematchIdx)) {			
		// The click is dropped while a rematch request is already pending or when g_iEarlyGiveUp
		// is 2 or more.
		if (gameState != kGameStateRequestingForRematch && g_iEarlyGiveUp < 2) {
			g_bWantToRematch = true;
		}
		return;
	}
	if (g_pad.GetClicked(g_spExitIdx)) {	//time to exit
		g_bWantToExit = true;
		return;
	}
	if (g_pad.GetClicked(g_spMyInfoIdx)) {
		if (g_iShowingInfo == 1) g_iShowingInfo = 0;
		else g_iShowingInfo = 1;
	}
	if (g_pad.GetClicked(g_spOppInfoIdx)) {
		if (g_iShowingInfo == 2) g_iShowingInfo = 0;
		else g_iShowingInfo = 2;
	}
	if (g_pad.GetClicked(g_spCloseInfoIdx)) {
		g_iShowingInfo = 0;
		return;
	}
	if (g_pad.GetClicked(g_spToggleMenuIdx)) {
		toggleMenu();
		return;
	}
	if (g_pad.GetClicked(g_spBackToMenuIdx)) {
		if (g_bOnMenu && g_iEmoticonDepth > 0) {
			g_iEmoticonDepth = 0;
		}
		else toggleMenu();
	}
	
	// In AI online mode the state drops to None after 5.5 seconds, which the check above then uses
	// to disable Rematch and opponent info.
	if (g_bAIOnlineMode && g_fModeTime > 5.5f) gameState = kGameStateNone;
}

private void processOffline() {
	gameFrameMove();
	
	if (g_pad.GetClicked(g_spMyInfoIdx)) {
		if (g_iShowingInfo == 1) g_iShowingInfo = 0;
		else g_iShowingInfo = 1;
	}

	// Top-left finishes as the opponent giving up, a win for me; bottom-left finishes as my own
	// give-up.
	if (g_pad.GetClicked(g_spTopLeftIdx)) {
 		onOffFinished(GAMEOVER_GIVEUP_OPP);
 		return;
 	}
 	if (g_pad.GetClicked(g_spTopRightIdx)) {
 		toggleMenu();
 		return;
 	}
 	
 	if (g_pad.GetClicked(g_spBottomLeftIdx)) {
 		onOffFinished(GAMEOVER_GIVEUP_ME);
 		return;
 	}
 	if (g_pad.GetClicked(g_spBottomRightIdx)) {
 		toggleMenu();
 		return;
 	}
 	
 	if (g_pad.GetClicked(g_spToggleMenuIdx)) {
 		toggleMenu();
 		return;
 	}
 	if (g_pad.GetClicked(g_spToggleMenuTopIdx)) {
 		toggleMenu();
 		return;
 	}
 	
 	// When either clock goes negative a turn change is forced, and gameFrameMove then ignores card
 	// taps.
 	if (board.me.fTimeLeft < 0 || board.opp.fTimeLeft < 0) board.bTurnChange = true;
}

private void processOnline() {
	g_fQueueProcessTime += g_fDT;
	// The queue is read at most every 0.2 seconds under board.queue's lock; the timer resets only
	// when processQueue returns true, so otherwise it retries on the next frame.
	if (g_fQueueProcessTime > 0.2f) {
		synchronized (board.queue) {
			if (processQueue()) g_fQueueProcessTime = 0.0f;
		}
	}
	
	gameFrameMove();
	processEmoticon();
	
	if (g_bAIOnlineMode) processAI();
	
	// When my clock runs out on my own turn, the turn passes once and g_bTurnPass is raised; all
	// input is skipped from then on.
	if (board.me.fTimeLeft <= 0) {
		if (board.bTurnOnWhite == board.me.bIsWhite && !board.bTurnChange) {
			board.turnChange(true);
			g_bTurnPass = true;
		}
		return;
	}
	
	// If the opponent's clock is more than 10 seconds past zero, a disconnect is flagged.
	if (board.opp.fTimeLeft < -10) {
		g_bNeedDisconnected = true;
		return;
	}
	
	if (g_pad.GetClicked(g_spMyInfoIdx)) {
		if (g_iShowingInfo == 1) g_iShowingInfo = 0;
		else g_iShowingInfo = 1;
	}
	if (g_pad.GetClicked(g_spOppInfoIdx)) {
		if (g_iShowingInfo == 2) g_iShowingInfo = 0;
		else g_iShowingInfo = 2;
	}
	

	// The reason sent is GIVEUP_OPP, as the opponent sees it, while the local finish uses
	// GIVEUP_ME; with no return here, the checks below still run in this frame.
	if (g_pad.GetClicked(g_spButtonLeftIdx)) {
 		g_iGameOverReason = GAMEOVER_GIVEUP_OPP;
 		g_bSendGameOver = true;
 		onMultiFinished(GAMEOVER_GIVEUP_ME);
 	}
 	if (g_pad.GetClicked(g_spButtonRightIdx)) {
 		toggleMenu();
 		return;
 	}
 	
 	if (g_pad.GetClicked(g_spToggleMenuIdx)) {
 		toggleMenu();
 		return;
 	}
 	if (g_pad.GetClicked(g_spBackToMenuIdx)) {
		if (g_bOnMenu && g_iEmoticonDepth > 0) {
			g_iEmoticonDepth = 0;
		}
		else toggleMenu();
	}
}
}
