/*
 * Runs one game screen as a set of modes held in g_iGameMode, with a process method for each of
 * loading, offline and online play, the two endings, the leaderboard tab and the exit prompt. Each
 * handler reads taps from the ScreenPadManager g_pad, or from g_padForCard for the card slots, and
 * advances the PairGame board through gameFrameMove. Many actions only raise g_b... flags such as
 * g_bWantToExit, g_bWantToRematch or g_bSendGameOver instead of acting at once. Online play drains
 * board.queue under its lock before local input is read. Offline results are tallied in g_iOffWin,
 * g_iOffLose and g_iOffDraw.
 */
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
/*
 * Keeps the UI state of the game screen: the indices of its touch pads, the current and previous
 * mode, and the time spent in the mode. changeGameMode is the central switch. It records the old
 * mode, resets the mode timer, clears every pad and turns on only the pads the new mode uses, and
 * in modes 1 and 2 it rebuilds the card pads from the board grid. setPads places each pad in
 * coordinates centred on the origin, where g_fCW and g_fCH are half the screen width and height.
 * renderExit draws the exit dialog over the previous tab, fading in by g_fModeTime.
 */
/*
 * Runs the card-pairing game screen: initApp builds the logical screen size, text tables, touch
 * pads and the local player's profile, and iPutStone applies a card pick to the PairGame board and
 * feeds its type to the AI. In online mode, my own picks are queued in the g_iInfoToSend fields
 * and opponent picks arrive through onOpponentPutStone. A finished online game goes through
 * onMultiFinished, which updates the shared mSaveGame, recomputes the rating, packs a leaderboard
 * score and copies the saved stats back into board.me via convertFromSaveGameToMe. initApp must
 * run before any other method, since they all use board, ai and the strings it sets up.
 */
/*
 * Runs a card-matching memory game on OpenGL. Each frame, present clamps the time step and runs
 * the update and draw pair for the current g_iGameMode. It then draws the automatch hourglass and
 * the rank toast, handles the shared tab and cancel pads, and starts an online game when
 * signalled. onTouch maps raw touches into a virtual space 800 units high, centred on the screen,
 * and feeds them to a general pad manager. During play it also feeds them to a per-card pad
 * manager, whose pad positions renderBoard reads back as card positions. processAI and
 * processQueue drive the opponent's picks: processAI for the computer player and processQueue for
 * moves received online.
 */
/*
 * Draws the two player dashboard strips and the menu strip that replaces them, mirrored at the top
 * and bottom of an OpenGL screen for a two-player pair game. renderDashBoards picks a strip from
 * g_fModeTime, g_bOnMenu and g_fMenuToggleTime and passes a vertical offset fShift. The two render
 * methods place every element at a base height plus or minus fShift, so the top and bottom strips
 * move together. Both methods share batcher, the fonts, glText and strBuffer, and read button
 * positions from g_pad through the stored index fields. Text colour is set through glColor4f,
 * which is reset to opaque white afterwards.
 */
/*
 * Draws the game's screens with OpenGL ES: a player info panel, the loading splash, a scrolling
 * leaderboard, the online and offline game views, the multiplayer ending overlay and the options
 * panel. Every render method follows the same pattern: begin a batch on one texture, draw sprites,
 * end the batch, then tint with glColor4f and draw text, and finally reset the color to opaque
 * white so later draws are not tinted. The panels read shared fields: g_fModeTime drives slide-in
 * and fade timings, gameState picks which messages appear, g_pad supplies button positions and
 * pressed state, and strBuffer is reused to build text.
 */
/*
 * Draws the game's menu views: a waiting overlay with a spinning sand watch, a scrollable tab of
 * saved match notations with the selected opponent's details, and a profile tab with stats,
 * rating, streak and leaderboard rank. Every render method binds a texture, queues sprites into
 * the shared batcher, and ends the batch before it switches texture or draws text. Slide-in
 * offsets are derived from g_fModeTime. Button positions and pressed states are read from g_pad
 * through the stored pad indices. resume resets the camera and the GL blend state that all of
 * these draws rely on.
 */
/*
 * Holds the state of one in-game screen: a PairGame board, a CardMemoryAI opponent, a set of touch
 * pads driven through ScreenPadManager, and a table of localized country names. setCountryName
 * fills the name table from Android string resources. initGame resets the board and AI for a new
 * offline or online match. toggleMenu opens or closes the in-game menu by switching which pads are
 * active, and the set it shows depends on g_iGameMode. The pad index fields must already hold
 * handles registered with g_pad before toggleMenu runs, and startOnlineGame only records the
 * player's side as a code for later polling.
 */
package com.obvora.drmemory;

import static com.obvora.drmemory.GameActivity.bPauseOrStop;
import static com.obvora.drmemory.GameActivity.mSaveGame;
import static com.obvora.drmemory.GameActivity.myName;

import android.content.res.Resources;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drmemory.tool.IndexState;
import com.obvora.drmemory.tool.LeaderboardEntry;
import com.obvora.drmemory.tool.LeaderboardScroll;
import com.obvora.drmemory.tool.MoveRecord;
import com.obvora.drmemory.tool.NotationScroll;
import com.obvora.drmemory.tool.NumberPopup;
import com.obvora.drmemory.tool.RankChangeDisplay;
import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.GameUtils;
import com.obvora.framework.TextUtil;
import com.obvora.framework.impl.Game;
import com.obvora.framework.impl.ScreenBase;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import graphics.Font;
import graphics.GuiCamera;
import graphics.SpriteBatcher;
import graphics.TextRenderer;
import graphics.WhiteFont;
import graphics.YellowFont;

/**
 * Screen state lives in package-visible fields and is shared with the rest of the activity; flags
 * such as g_bSendMyInfo or g_bNeedBackUpNow are only raised here and are acted on by other code.
 */
/**
 * Extends the framework's ScreenBase and is declared a View touch listener; every field uses
 * package access, so other classes in the package can read and set them directly without going
 * through a method.
 */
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
	
    /**
     * Reaching 100 enables font scaling and pad setup in onSurfaceChanged; present handles the
     * shared pads only at 100 or more.
     */
	int g_iLoadingState;
	/**
	 * Selects which bottom tab gets the highlighted background: 5 profile, 6 leaderboard, 7
	 * notation, 8 options; starting an offline game switches to mode 1.
	 */
	/**
	 * g_iLastGameMode is set only in changeGameMode, to the mode being left, so renderExit can
	 * redraw the tab that was open before.
	 */
    /**
     * Modes 1 and 2 show clocks and timed bars, and mode 1 also draws the toggle icon on the
     * bottom strip; modes 3 and 4 skip the slide-in.
     */
    /**
     * Selects the menu layout in toggleMenu: modes 1, 2 and 4 each get their own set of pads, and
     * any other value shows only the back-to-menu pad when the menu opens.
     */
	int g_iGameMode, g_iLastGameMode;
	// board state
	int g_iGameOverReason, gameState;
	// offline records
	/**
	 * Counts finished rated online games where both scores together were below 2.
	 */
	int g_iOffWin, g_iOffLose, g_iOffDraw, g_iEarlyGiveUp;
	/**
	 * Indices into g_pad.m_ScreenPad. setPads sets their positions and changeGameMode picks which
	 * of them are active.
	 */
    /**
     * Activated on menu open only in mode 1, and always deactivated on close regardless of mode.
     */
	int g_spTileIdx, g_spTopLeftIdx, g_spTopRightIdx, g_spBottomLeftIdx, g_spBottomRightIdx;
	/**
	 * Indices into g_pad.m_ScreenPad; they must be assigned before any process or render method
	 * runs.
	 */
    //pad index
    /**
     * Indices into g_pad.m_ScreenPad; MM and the menu button positions come from the entries they
     * select.
     */
	/**
	 * These are indices into g_pad.m_ScreenPad, so the options buttons are found by slot rather
	 * than by position.
	 */
	/**
	 * Indices into g_pad.m_ScreenPad for the buttons drawn here, giving their position, pressed
	 * state and active state.
	 */
    // buttons
    /**
     * Activated whenever the menu opens, in every game mode, and deactivated when it closes.
     */
    /**
     * Activated only when the menu opens in mode 2, and always deactivated on close.
     */
    /**
     * The toggle pad is deactivated when the menu opens, except in mode 1 where it is activated
     * again right afterwards, and activated when it closes; the top variant is activated only in
     * mode 1.
     */
	int g_spCloseInfoIdx, g_spButtonLeftIdx, g_spButtonRightIdx, 
		g_spExitYesIdx, g_spExitNoIdx, g_spExitIdx, g_spScrollIdx, g_spDifficultyLeftIdx, g_spDifficultyRightIdx, g_spSoundIdx, g_spMusicIdx, g_spRematchIdx, g_spMyInfoIdx, g_spOppInfoIdx, g_spToggleMenuIdx, 
		g_spResetIdx, g_spAchievementIdx, g_spChannelIdx, g_spToggleMenuTopIdx, g_spCancelSearchIdx, g_spBackToMenuIdx, g_spOnlineIdx, g_spOfflineIdx;
	int g_spProfileTabIdx, g_spLeaderboardTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx;
    /**
     * Activated on menu open in modes 2 and 4, and always deactivated on close regardless of mode.
     */
	int g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
	
    /**
     * Cleared with setLength(0) and reused for each record or rating label built per frame.
     */
	/**
	 * Cleared with setLength(0) before each use, so one buffer builds every composed string on
	 * each frame.
	 */
	/**
	 * Reused for each rating line by resetting its length, instead of building a new string every
	 * frame.
	 */
	StringBuffer strBuffer;
	// main game objects
    //for game logic
    /**
     * Game state read each frame for clocks, scores, names, flags, colours and whose turn it is.
     */
	// Board
    /**
     * Board and AI are reset together by initGame, with the board always initialised before the
     * AI.
     */
	PairGame board;
	int g_iFrameCount = 0;
	boolean g_bPlayedOnce;
	// stuff
	boolean g_bWantToExit, g_bWantToFinish, g_bWantToChannel, g_bNeedBackUp, g_bNeedBackUpNow, g_bNeedDisconnected;
	boolean g_bWantToRefreshHighScore, g_bShownRateIcon, g_bWantToReset, g_bUnlockAchievement, g_bShowAchievements, bFriendlyMatch;
	boolean g_bNeedToSignInAfterInitApp, g_bSendMyInfo, g_bGoToRate, g_bWantToRematch, g_bTurnPass, g_bSendGameOver;
	boolean g_bWantToRate, g_bWantToSignIn, g_bWantToSignOut;

	/**
	 * While true, online clicks do not raise g_bStartOnlineMatch.
	 */
	/**
	 * True when the new mode number is larger than the old one, for example 6 to 7, and false when
	 * it is equal or smaller.
	 */
    /**
     * While true, present advances g_fSandWatchTime and draws the hourglass; the cancel pad clears
     * it and sets g_bCancelAutomatch.
     */
    /**
     * True while the in-game menu is open; Java starts it false and only toggleMenu flips it here,
     * so this flag and the active pad set stay in step only if every menu change goes through
     * toggleMenu.
     */
	boolean g_bLeftToRight, g_bAutoMatching, g_bStartOnlineMatch, g_bOnMenu, g_bCancelAutomatch, g_bAIOnlineMode;
	
	/**
	 * Compared against fixed thresholds (0.5, 1, 1.4, 1.7, 2) to choose the ending animation phase
	 * and to delay the rating prompt.
	 */
	/**
	 * changeGameMode resets this to 0, or to 1 for mode 9, so the fade in renderExit starts at
	 * zero.
	 */
	/**
	 * Elapsed time in the current mode; compared against 0.2, 1, 1.9 and 2 to time the animations
	 * below.
	 */
	/**
	 * Time spent in the current mode, which drives the slide-in of panels, buttons and the rank
	 * column.
	 */
    /**
     * Reset to 0 on every toggle, giving a clock that restarts each time the menu opens or closes.
     */
	float g_fDT, g_fMenuToggleTime, g_fModeTime, g_fQueueProcessTime;
    /**
     * Decays toward 0 in renderBoard; while above 0, closed cards are drawn pulled toward the
     * origin by the factor (1 - g_fCardShift).
     */
    //카드 루즈 효과 변수
    /**
     * Set to 1 by initGame at the start of every game, offline or online.
     */
	float g_fCardShift;
	
	/**
	 * At least three entries are used, and entering mode 9 zeroes all three.
	 */
	float[] g_fExitShift;
    /**
     * Reset to 0 by initGame at the start of each game.
     */
	int g_iShowingInfo;
	
	LeaderboardScroll tabinfoLeaderboard;
	// tab buttons and texts
	/**
	 * Supplies the list scroll offset and the selected notation index used by the notation tab.
	 */
	NotationScroll tabinfoNotation;
	IndexState nv;
	
	float g_fBoardRatioWidth, g_fBoardRatioHeight;
	/**
	 * Tags outgoing moves with the current game; onMultiFinished cycles it through 0..100, so the
	 * byte never overflows.
	 */
	byte g_byGameNumber;
	
    /**
     * Reset to 0 on every toggle, so an emoticon selection level never carries over from one menu
     * opening to the next.
     */
	int g_iEmoticonCount, g_iEmoticonDepth;
	// emoticons
	NumberPopup emoticonMe, emoticonOpp;
	/**
	 * Indexed by the same m_iValue as Assets.sprEmoticon, so it needs an entry for every emoticon
	 * value.
	 */
	String[] g_strEmoticon;
	byte g_iEmoticonToSend;
	float g_fLastEmoticonTime;
	
    /**
     * Read once per frame in present, reset to 0 before PrepareOnlineGame runs, so each signal
     * starts one game.
     */
    //1=first, 2=second, 0=waiting
    // for online game
	int g_iStartOnlineSignal;
	/**
	 * Outgoing move packet: g_byGameNumberToSend holds the game number, g_iSeqToSend the sequence
	 * number and g_byCardToSend the card index, and g_iInfoToSend becomes 1 once all three are
	 * filled.
	 */
	int g_iInfoToSend, g_iSeqToSend;
	byte g_byCardToSend, g_byGameNumberToSend;
	int g_iCurApps;
    /**
     * Filled by setCountryName with 237 entries; it stays null until that call, so indexing it
     * earlier throws NullPointerException.
     */
	String [] g_strRating, g_strCountryName;
	ArrayList<Pair<Integer, String>> sudAppList;
	/**
	 * Suffixes placed after the win and loss counts in each leaderboard row.
	 */
	String g_strCountry, g_strSubmitHighScore, g_strD, g_strW, g_strL, g_strG, g_strCurApps;
	long g_lSubmitHighScore;
	
	boolean g_bLoadMoreLeaderboard;
	GameActivity activity;
    /**
     * Updated every frame but only drawn while g_iGameMode is 4; in any other mode its visibility
     * is forced off.
     */
	RankChangeDisplay toast = null;
	
	// control pads	
    /**
     * While this is null, onTouch performs a click and returns false without routing anything.
     */
    /**
     * Holds one pad per card index; renderBoard uses pad i's x, y and isOn as card i's position
     * and pressed state.
     */
	//Touch	
    /**
     * Owns the touch pads; every g_sp...Idx field below is a handle passed to its ActivatePad and
     * DeActivatePad calls, so those handles must refer to pads registered with this same manager.
     */
	ScreenPadManager g_pad, g_padForCard;
    //necessary objects
    //screen camera (drawing on screen)
	GuiCamera guiCam;
    //graphic><--->gpu(hardware)
	//GL Objects
	SpriteBatcher batcher;
	Font fontWhite, fontYellow;
	// TextRenderer
	TextRenderer glText;
	/**
	 * g_fSW above 630 adds the outer background tiles and sets the slide distance of the ending
	 * bars; g_fCW scales the tab buttons and sets the width of the black bars.
	 */
	/**
	 * Logical screen width and height (height is always 800) and their halves, all set in initApp.
	 */
    /**
     * Virtual width, set in onSurfaceChanged from the screen's aspect ratio against a fixed
     * virtual height of 800.
     */
    //main samrt phone screen width/height
    //main samrt phone screen center x/y
    /**
     * Right-hand limit for the clock bar, capped at 208 there, and the base of the text clipping
     * widths.
     */
	/**
	 * g_fCW serves both as a horizontal edge offset (things are placed at -g_fCW + n) and as a
	 * sprite scale factor; g_fCH is only used as a scale, for the loading background.
	 */
	/**
	 * g_fCW and g_fCH scale the full-screen black sprite, g_fCW also bounds the text column, and
	 * g_fSW sets where the sand watch travels while it shrinks.
	 */
	float g_fSW, g_fSH, g_fCW, g_fCH;
    /**
     * Both timers accumulate the clamped frame time from present; processAI waits until
     * g_fModeTime reaches 3 seconds.
     */
	float g_fAppTime;
	CardMemoryAI ai;
	/**
	 * Sand watch timeline: hidden below 0.7, dimming and fading in until 5.5, shrinking toward the
	 * corner until 6.0, then parked in the corner.
	 */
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
		g_fCH = g_fSH / 2.0f;
 		
		glText = new TextRenderer(glGame, batcher, 800.0f / h);
 		float ydpi = glGame.getResources().getDisplayMetrics().ydpi;
 		// text scale from the physical screen height, kept between 0.8 and 1.0
 		float initialW = 1.3f / (float)Math.sqrt(Math.sqrt(h / ydpi / 1.28f));
 		// Worked: a height of 2.56 inches gives 2.56 / 1.28 = 2, whose fourth root is about 1.189,
 		// and 1.3 / 1.189 is about 1.09, which is clamped to 1.0.
 		if (initialW > 1.0f) initialW = 1.0f;
 		if (initialW < 0.8f) initialW = 0.8f;
 		glText.scale = initialW;
 		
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
       		
    	ScreenPad tilePad = g_pad.m_ScreenPad[g_spTileIdx];
		if (tilePad.isClicked) {
			tilePad.isClicked = false;
			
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
		byte emoticon = (byte) (g_iEmoticonDepth * 3 - 3 + type);
  		if (emoticon > 0 && emoticon < 10) {
  			g_iEmoticonToSend = emoticon;
  			emoticonMe.generate(emoticon);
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
	ScreenPad scrollPad = g_pad.m_ScreenPad[g_spScrollIdx];
	if (scrollPad.isClicked) {
		if (tabinfoLeaderboard.maxindex > 6) {
			// The drag offset sy - cy is added to scrollLast, the position when the drag began.
			tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + scrollPad.sy - scrollPad.cy;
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
		scrollPad.isClicked = false;
	}
	if (scrollPad.isOn) {
		if (tabinfoLeaderboard.maxindex > 6) {			
			// Velocity is smoothed: the new value is half of the old velocity plus this frame's
			// movement.
			tabinfoLeaderboard.scrollV = ((tabinfoLeaderboard.scrollV + tabinfoLeaderboard.scrollLast + scrollPad.sy - scrollPad.cy - tabinfoLeaderboard.scroll) * 0.5f);
			tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + scrollPad.sy - scrollPad.cy;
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
    	{	boolean bWasDisabled = GameActivity.mSaveGame.musicDisabled;
    		GameActivity.mSaveGame.musicDisabled = !bWasDisabled;
    		
    		// True means music was off and is now turned on.
    		if (bWasDisabled)	Assets.music.play();		// if previously disabled, it's not playing: play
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
    			GameActivity.mSaveGame.iGameDifficulty = PairGame.DEF_MAX_GAME_DIFFICULTY;

    		g_bNeedBackUp = true;
    		return;
    	}
    	
    	if (g_pad.GetClicked(g_spDifficultyRightIdx)==true)
    	{
    		GameActivity.mSaveGame.iGameDifficulty++;
    		if (GameActivity.mSaveGame.iGameDifficulty>PairGame.DEF_MAX_GAME_DIFFICULTY)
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
		final float fTabSpacing = ((fCellS<40)?40:((fCellS>60)?60:fCellS));

		// fTabSpacing is worked out first, but no pad is touched while the manager does not exist yet.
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
		g_pad.set(g_spProfileTabIdx, -fTabSpacing * 3, 352, 44, 48);
		g_pad.set(g_spLeaderboardTabIdx, -fTabSpacing, 352, 44, 48);
		g_pad.set(g_spNotationTabIdx, fTabSpacing, 352, 44, 48);
		g_pad.set(g_spOptionsTabIdx, fTabSpacing * 3, 352, 44, 48);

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
					float fWinPoint = GameUtils.fGetExpectedScore(board.opp.iRating, iMyRating);
					float fK = GameUtils.fGetKFactor(iMyRating);
					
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

	/**
	 * Any null among board, board.me or mSaveGame makes this a silent no-op, so it can be called
	 * before a game exists.
	 */
	public void convertFromSaveGameToMe() {
		if (board == null)
			return;
		if (board.me == null)
			return;
		if (mSaveGame == null)
			return;

		board.me.cName = myName;
		board.me.iRating = mSaveGame.iGetRating();
		board.me.iStreak = mSaveGame.iStreak;
		board.me.iBWin = mSaveGame.iBWin;
		board.me.iWWin = mSaveGame.iWWin;
		board.me.iBLose = mSaveGame.iBLose;
		board.me.iWLose = mSaveGame.iWLose;
		board.me.iBDraw = mSaveGame.iBDraw;
		board.me.iWDraw = mSaveGame.iWDraw;

		int iCountWin = 0, iCountLose = 0, iCountDraw = 0;
		// Only the last ten results are tallied; code 1 counts as a draw, 2 as a win, 3 as a loss,
		// and anything else is skipped. For example, {2,2,3,1,0,...} gives 2 wins, 1 loss and 1
		// draw.
		for (int i = 0; i < 10; i++) {
			switch (mSaveGame.iLastStats[i]) {
			case 1:
				iCountDraw++;
				break;
			case 2:
				iCountWin++;
				break;
			case 3:
				iCountLose++;
				break;
			}
		}

		board.me.iLastDraw = iCountDraw;
		board.me.iLastWin = iCountWin;
		board.me.iLastLose = iCountLose;
		board.me.setDisplayString(glGame.getResources());

		// ranking
		if (Assets.gpMyRank != null) {
			// A non-positive rank leaves the previous board.me.iRank in place.
			if (Assets.gpMyRank.rank > 0)
				board.me.iRank = Assets.gpMyRank.rank;
		}
	}

	// maps a rating to an index of g_strRating (0..12)
	int iGetLabel(int iRating) {
		// Rating 2000 gives index 1, 23999 gives 11 and exactly 24000 gives 12, so division alone
		// never produces an index past 12.
		if (iRating < 2000)
			return 0;
		if (iRating > 24000)
			return 12;
		return iRating / 2000;
	}

	/**
	 * The board's return code decides everything: 0 means the pick was refused, 4 means the game
	 * ended, and any other non-zero value is an accepted move. bMyMove is true for my own move,
	 * which is the only case that is queued for sending.
	 */
	public void iPutStone(boolean bMyMove, int cardIndex, boolean forGhost) {
		int result = board.iPutStone(cardIndex, forGhost);

		// a move the board rejects ends the game
		if (forGhost) {
			// Only checked for the opponent's picks, so local picks that the board refuses do
			// not end the game.
			if (result == PairGame.RET_NOTAVAILABLE) {
				g_iGameOverReason = GAMEOVER_GAME_CANCEL;
				g_bSendGameOver = true;
				onMultiFinished(GAMEOVER_GAME_CANCEL);
			}
		}

		// 이 스톤의 카드 타입 등록
		ai.addStack(cardIndex, board.PlayCardDeck.get(cardIndex).type);

		// The packet fields are written before the flag, and iSendNumber is incremented
		// afterwards, so each of my moves carries the next sequence number.
		if (result != PairGame.RET_NOTAVAILABLE) {
			if (board.bOnlineMode && bMyMove) {// 내가 했을 때
				g_byGameNumberToSend = g_byGameNumber;
				g_iSeqToSend = board.iSendNumber;
				g_byCardToSend = (byte) cardIndex;

				g_iInfoToSend = 1;
				board.iSendNumber++;
			}
		}

		if (board.bOnlineMode) {
			// 게임 종료
			if (result == PairGame.RET_GAME_END) {
				if (board.me.iScore > board.opp.iScore)// 나 win
					onMultiFinished(GAMEOVER_WIN);// just win
				else if (board.me.iScore < board.opp.iScore)
					onMultiFinished(GAMEOVER_LOSE);// just lose
				else
					onMultiFinished(GAMEOVER_DRAW_GAME);// draw
			}
		} else {
			// Offline results are only settled while in mode 1; in other modes a finished board is
			// left as it is.
			if (g_iGameMode == 1) {
				if (result == PairGame.RET_GAME_END) {
					if (board.me.iScore > board.opp.iScore)// 나 win
						onOffFinished(GAMEOVER_WIN);// just win
					else if (board.me.iScore < board.opp.iScore)
						onOffFinished(GAMEOVER_LOSE);// just lose
					else
						onOffFinished(GAMEOVER_DRAW_GAME);// draw
				}
			}
		}

	}

	/**
	 * g_pad, g_padForCard, glText, glGame and glGraphics must already exist, since this method
	 * uses them without creating them.
	 */
	void initApp() {
		g_bNeedToSignInAfterInitApp = false;

		g_fModeTime = 0.0f;
		g_fLastEmoticonTime = 0.0f;
		g_iStartOnlineSignal = 0;

		toast = new RankChangeDisplay();
		nv = new IndexState();
		tabinfoNotation = new NotationScroll();
		tabinfoLeaderboard = new LeaderboardScroll();

		emoticonMe = new NumberPopup();
		emoticonOpp = new NumberPopup();

		strBuffer = new StringBuffer();

		Resources res = glGame.getResources();

		// logical screen is 800 units high, width follows the aspect ratio
		g_fSW = glGraphics.getWidth() * 800.0f / glGraphics.getHeight();
		g_fSH = 800.0f;

		g_fCW = g_fSW / 2.0f;
		g_fCH = g_fSH / 2.0f;

		// At 576 the computed ratio 576/2/320 equals the 0.9 cap, so the width scale changes
		// smoothly. The 450-wide example gives 450/2/320 ≈ 0.70.
		if (g_fSW > 576.0f)
			g_fBoardRatioWidth = 0.9f;
		else
			g_fBoardRatioWidth = g_fSW / 2.0f / 320.0f;
		g_fBoardRatioHeight = g_fBoardRatioWidth;

		setCountryName();

		// The board must exist before convertFromSaveGameToMe runs further down, or that call
		// would do nothing.
		board = new PairGame();
		board.me.iCountry = GameUtils.iGetCountry(g_strCountry);

		g_strG = res.getString(R.string.G);
		g_strW = res.getString(R.string.W);
		g_strL = res.getString(R.string.L);
		g_strD = res.getString(R.string.D);

		// Indexed by iGetLabel, which keeps its result within 0..12.
		g_strRating = new String[13];
		g_strRating[0] = "Class J";
		g_strRating[1] = "Class I";
		g_strRating[2] = "Class H";
		g_strRating[3] = "Class G";
		g_strRating[4] = "Class F";
		g_strRating[5] = "Class E";
		g_strRating[6] = "Class D";
		g_strRating[7] = "Class C";
		g_strRating[8] = "Class B";
		g_strRating[9] = "Class A";
		g_strRating[10] = "Expert";
		g_strRating[11] = "National Master";
		g_strRating[12] = "Senior Master";

		g_fExitShift = new float[3];

		sudAppList = new ArrayList<Pair<Integer, String>>();
		sudAppList.add(new Pair<Integer, String>(1, res.getString(R.string.DrPipe2)));
		sudAppList.add(new Pair<Integer, String>(2, res.getString(R.string.DrDriving)));
		sudAppList.add(new Pair<Integer, String>(3, res.getString(R.string.DrJanggi)));
		sudAppList.add(new Pair<Integer, String>(4, res.getString(R.string.DrReversi)));
		sudAppList.add(new Pair<Integer, String>(5, res.getString(R.string.DrGomoku)));
		sudAppList.add(new Pair<Integer, String>(6, res.getString(R.string.DrChess)));
		sudAppList.add(new Pair<Integer, String>(7, res.getString(R.string.DrComputer)));
		sudAppList.add(new Pair<Integer, String>(8, res.getString(R.string.DrCheckers)));
		sudAppList.add(new Pair<Integer, String>(9, res.getString(R.string.DrShogi)));
		sudAppList.add(new Pair<Integer, String>(10, res.getString(R.string.DrRocket)));
		sudAppList.add(new Pair<Integer, String>(12, res.getString(R.string.DrXiangqi)));
		sudAppList.add(new Pair<Integer, String>(13, res.getString(R.string.DrParking4)));
		sudAppList.add(new Pair<Integer, String>(14, res.getString(R.string.DrSudoku)));
		sudAppList.add(new Pair<Integer, String>(15, res.getString(R.string.Dr1010)));
		sudAppList.add(new Pair<Integer, String>(16, res.getString(R.string.DrUnblock)));
		sudAppList.add(new Pair<Integer, String>(17, res.getString(R.string.DrLink)));
		sudAppList.add(new Pair<Integer, String>(18, res.getString(R.string.DrBlock)));
		sudAppList.add(new Pair<Integer, String>(19, res.getString(R.string.DrSolitaire)));
		sudAppList.add(new Pair<Integer, String>(20, res.getString(R.string.DrFreeCell)));
		sudAppList.add(new Pair<Integer, String>(21, res.getString(R.string.DrSpider)));
		sudAppList.add(new Pair<Integer, String>(22, res.getString(R.string.Dr2048)));
		sudAppList.add(new Pair<Integer, String>(23, res.getString(R.string.DrDominoes)));
		sudAppList.add(new Pair<Integer, String>(24, res.getString(R.string.DrDriving2)));

		// Must hold 9 entries, since the warm-up loop at the end of this method draws indices
		// 0..8.
		g_strEmoticon = new String[9];
		g_strEmoticon[0] = res.getString(R.string.Hello);
		g_strEmoticon[1] = res.getString(R.string.NiceToMeetYou);
		g_strEmoticon[2] = res.getString(R.string.GoodBye);
		g_strEmoticon[3] = res.getString(R.string.GoodMove);
		g_strEmoticon[4] = res.getString(R.string.OhMyGod);
		g_strEmoticon[5] = res.getString(R.string.OneMoreGame);

		g_strEmoticon[6] = res.getString(R.string.Congratulations);
		g_strEmoticon[7] = res.getString(R.string.ThankYou);
		g_strEmoticon[8] = res.getString(R.string.ILoveYou);

		// Runs after the board and country are set, so the profile display string is built with
		// the loaded stats.
		convertFromSaveGameToMe();

		// Each pad index is the slot AddPad returns, so reordering these calls changes which index
		// each button gets. The card pads live in their own manager with 36 slots.
		g_spTileIdx = g_pad.AddPad(1);

		for (int i = 0; i < PairGame.DEF_MAX_CARD; i++)
			g_padForCard.AddPad(1);

		g_spToggleMenuIdx = g_pad.AddPad(1);
		g_spToggleMenuTopIdx = g_pad.AddPad(1);
		g_spMyInfoIdx = g_pad.AddPad(1);
		g_spOppInfoIdx = g_pad.AddPad(1);
		g_spCloseInfoIdx = g_pad.AddPad(1);
		g_spRematchIdx = g_pad.AddPad(1);
		g_spExitIdx = g_pad.AddPad(1);

		g_spProfileTabIdx = g_pad.AddPad(1);
		g_spLeaderboardTabIdx = g_pad.AddPad(1);
		g_spNotationTabIdx = g_pad.AddPad(1);
		g_spOptionsTabIdx = g_pad.AddPad(1);
		g_spOfflineIdx = g_pad.AddPad(1);
		g_spOnlineIdx = g_pad.AddPad(1);
		g_spAchievementIdx = g_pad.AddPad(1);
		g_spScrollIdx = g_pad.AddPad(1);

		g_spChannelIdx = g_pad.AddPad(1);
		g_spButtonLeftIdx = g_pad.AddPad(1);
		g_spButtonRightIdx = g_pad.AddPad(1);
		g_spTopLeftIdx = g_pad.AddPad(1);
		g_spTopRightIdx = g_pad.AddPad(1);
		g_spBottomLeftIdx = g_pad.AddPad(1);
		g_spBottomRightIdx = g_pad.AddPad(1);
		g_spBackToMenuIdx = g_pad.AddPad(1);
		g_spEmoticon1Idx = g_pad.AddPad(1);
		g_spEmoticon2Idx = g_pad.AddPad(1);
		g_spEmoticon3Idx = g_pad.AddPad(1);
		g_spMusicIdx = g_pad.AddPad(1);
		g_spSoundIdx = g_pad.AddPad(1);
		g_spResetIdx = g_pad.AddPad(1);
		g_spCancelSearchIdx = g_pad.AddPad(1);
		g_spDifficultyLeftIdx = g_pad.AddPad(1);
		g_spDifficultyRightIdx = g_pad.AddPad(1);
		g_spExitYesIdx = g_pad.AddPad(1);
		g_spExitNoIdx = g_pad.AddPad(1);

		// Runs after every AddPad call so that all the indices it positions already exist.
		setPads();

		// pre-processing all the strings
		for (int i = 0; i < 9; i++)
			glText.drawText(0.0f, -500.0f, g_strEmoticon[i], 1, 24);
		// y = -500 lies outside the 0..800 logical height, so these draws prepare the text without
		// showing it.
		glText.drawText(0.0f, -500.0f, res.getString(R.string.WaitingForPlayer), 0, 30);
	}

	void initGame() {
		// Starts a game that is not online, with my current colour and the saved difficulty.
		initGame(false, board.me.bIsWhite, mSaveGame.iGameDifficulty);
	}

	public void onMultiFinished(int outcome) {
		// 아무것도 하지 않음.
		if (g_iGameMode != 2)
			return;

		// Code 2 or 5 counts as a win and 1 as a draw; every other code except 6 is handled as a
		// loss.
		boolean bYouAreWinner = false;
		boolean bYouAreDrawer = false;

		switch (outcome) {
		case GAMEOVER_WIN:
		case GAMEOVER_GIVEUP_OPP:
			bYouAreWinner = true;
			break;
		case GAMEOVER_DRAW_GAME:// draw
			bYouAreDrawer = true;
			break;
		}

		int iScoreSum = board.me.iScore + board.opp.iScore;// combined score of both players

		// Reset on every call, even for an aborted game.
		mSaveGame.iMinusRating = 0;

		// Reason 6 is also the code iPutStone and onOpponentPutStone send on a refused or invalid
		// move. It skips stats, rating, notation and the leaderboard score, but still triggers the
		// backup, the game-number step and the mode change.
		if (outcome == GAMEOVER_GAME_CANCEL) {// aborted game: no rating change
			board.me.iResult = 3;
			board.opp.iResult = 3;
		} else {
			int iRatePrev = mSaveGame.iGetRating();

			float ep = GameUtils.fGetExpectedScore(board.opp.iRating, iRatePrev);
			float fK = GameUtils.fGetKFactor(iRatePrev);

			if (bYouAreDrawer) {
				// A friendly match leaves the colour counters alone and forces a rating change of
				// 0, but the last-result history and the streak are still updated.
				if (!bFriendlyMatch) {
					if (board.me.bIsWhite)
						mSaveGame.iWDraw++;
					else
						mSaveGame.iBDraw++;
				}

				mSaveGame.pushLastResult(1);

				board.me.iResult = 2;
				board.opp.iResult = 2;
			} else {
				if (!bFriendlyMatch) {
					if (!GameActivity.bDebug)
						if (iScoreSum < 2)
							g_iEarlyGiveUp++;
				}

				if (bYouAreWinner) {
					if (!bFriendlyMatch) {
						if (board.me.bIsWhite)
							mSaveGame.iWWin++;
						else
							mSaveGame.iBWin++;
					}

					mSaveGame.pushLastResult(2);

					board.me.iResult = 0;// win
					board.opp.iResult = 1;// lose

					// The reductions are separate ifs and add up. For example, with fK 32 and ep
					// 0.25 the base is 24; at a previous rating of 12000 it becomes 12, then 2,
					// then -6, and the floor then lifts it to 1.
					int iRating = (int) (fK * (1 - ep));

					if (iRatePrev >= 12000)
						iRating /= 2;
					if (iRatePrev >= 11000)
						iRating -= 10;
					if (iRatePrev >= 10000)
						iRating -= 8;

					if (iRating < 1)// 최소 +1
						iRating = 1;

					if (bFriendlyMatch)
						iRating = 0;

					board.me.setRatingAcquired(iRating);
					mSaveGame.iRating += iRating;

					// A positive streak counts wins and a negative one counts losses; a win after
					// losses restarts it at 1.
					if (mSaveGame.iStreak < 0)
						mSaveGame.iStreak = 1;
					else
						mSaveGame.iStreak++;

					if (!bPauseOrStop)
					{
						Assets.playSound(Assets.soundFanfare, 0.6f);
					}
				} else// lose
				{
					if (!bFriendlyMatch) {
						if (board.me.bIsWhite)
							mSaveGame.iWLose++;
						else
							mSaveGame.iBLose++;
					}

					mSaveGame.pushLastResult(3);

					board.me.iResult = 1;// lose
					board.opp.iResult = 0;// win

					// With fK 32 and ep 0.25 a loss costs (int)(32*0.25) = 8 points, and never
					// less than 1 in a rated game.
					int iRating = (int) (fK * ep);

					if (iRating < 1)// 최소 -1
						iRating = 1;

					if (bFriendlyMatch)
						iRating = 0;

					board.me.setRatingAcquired(-iRating);
					mSaveGame.iRating -= iRating;

					// Mirrors the win case: a loss after a winning streak restarts the streak at
					// -1.
					if (mSaveGame.iStreak > 0)
						mSaveGame.iStreak = -1;
					else
						mSaveGame.iStreak--;

					if (!bPauseOrStop)
						Assets.playSound(Assets.soundLose, 1.0f);
				}
			}

			// Fills board.notation in place with the opponent and the outcome before it is pushed
			// into the saved history.
			OpponentInfo toMe = board.notation;

			toMe.bIamWhite = board.me.bIsWhite;
			toMe.oppCountry = board.opp.iCountry;
			toMe.oppName = board.opp.cName;
			toMe.oppRating = board.opp.iRating;
			toMe.iWin = board.me.iResult;

			mSaveGame.pushNotation(toMe);

			// Reloads board.me from the updated save so the profile shows the new rating, stats
			// and streak.
			convertFromSaveGameToMe();

			g_bUnlockAchievement = true;
			g_bSendMyInfo = true;

			// The score is the rating, then total wins and total losses in base-100000 fields,
			// times 237, plus the country. For example, rating 1500, 12 wins, 7 losses and country
			// 5 give ((1500*100000+12)*100000+7)*237+5. The fields only stay separable while each
			// count is under 100000 and the country is under 237.
			long lScore = mSaveGame.iGetRating() * 100000L;

			lScore += mSaveGame.iBWin + mSaveGame.iWWin;
			lScore *= 100000L;
			lScore += mSaveGame.iBLose + mSaveGame.iWLose;
			lScore *= 237L;
			lScore += board.me.iCountry;

			int iWinTotal = mSaveGame.iBWin + mSaveGame.iWWin;
			int iLoseTotal = mSaveGame.iBLose + mSaveGame.iWLose;
			int iDrawTotal = mSaveGame.iBDraw + mSaveGame.iWDraw;
			// A matching wins-losses-draws-country text, sent along with the numeric score.
			g_strSubmitHighScore = "" + iWinTotal + "-" + iLoseTotal + "-" + iDrawTotal + "-"
					+ board.me.iCountry;
			g_lSubmitHighScore = lScore;
		}

		g_bNeedBackUpNow = true;

		GameActivity.bAlreadyStartGame = false;
		// The pre-increment runs first, so 100 becomes 101 and is then reset to 0.
		if (++g_byGameNumber > 100)
			g_byGameNumber = 0;

		changeGameMode(4);
	}

	public void onOpponentPutStone(byte cardIndex) {

		if (g_iGameMode != 2)
			return;

		// The move is refused when the board's turn colour equals my colour, meaning it is my
		// turn, or when the index falls outside the current deck. Either case aborts the game with
		// reason 6.
		if (board.me.bIsWhite == board.bTurnOnWhite || cardIndex < 0 || cardIndex >= board.PlayCardDeck.size()) {
			// 내 턴 인 상황, or a card index outside the deck
			g_iGameOverReason = GAMEOVER_GAME_CANCEL;
			g_bSendGameOver = true;
			onMultiFinished(GAMEOVER_GAME_CANCEL);
		} else {
			// The opponent's pick is played with bMyMove false, so nothing is queued for sending
			// back.
			g_iShowingInfo = 0;
			iPutStone(false, cardIndex, true);
		}
	}

    void onSurfaceChanged() {
        if(guiCam != null)
            guiCam.applyViewport();

        int user_screen_width = glGraphics.getWidth(); //사용자 화면 해상도
        float user_screen_height = glGraphics.getHeight();

        //virtual height is fixed at 800, virtual width follows the screen's aspect ratio
        g_fSW = 800.0f * user_screen_width / user_screen_height; //좌우 해상도 넓은 폰의 경우를 위한 계산
        g_fSH = 800.0f;
        g_fCW = g_fSW / 2.0f;
        g_fCH = 800.0f / 2.0f;

            //좌우화면 넓은 폰일경우 보드의 폭이 증가하게 만들어야 좋다. 하지만 너무 왕창늘려도 그것도 안좋다
        if(g_fSW>576)
            g_fBoardRatioWidth = 0.9f;
        else
            g_fBoardRatioWidth = (g_fSW/2.0f) / 320.0f;



        // Both axes use the width-derived ratio. Above 576 virtual units it is 0.9; below, it is
        // (g_fSW/2)/320, so 450 gives about 0.703. At 576 both branches give 0.9, so there is no
        // jump.
        g_fBoardRatioHeight = g_fBoardRatioWidth;

        //this for font size setting
        if (g_iLoadingState != 100) return;

        // Screen height divided by ydpi is the physical height in inches. For example, 1920 px at
        // 480 dpi gives 4 inches; 4/1.28 = 3.125, its fourth root is about 1.33, and 1.3/1.33 is
        // about 0.98.
        if(glText != null) {
            //       0.8~1.0 이다
            float coefficient = 1.3f / (float)Math.sqrt(Math.sqrt(
                    (user_screen_height / this.glGame.getResources().getDisplayMetrics().ydpi) / 1.28f));

            // Clamps the text scale to the range 0.8 to 1.0, whatever the display size.
            if (coefficient > 1.0f) coefficient = 1.0f;
            if (coefficient < 0.80f) coefficient = 0.80f;

            glText.scale = coefficient;
        }

        // Pads are rebuilt on every surface change after loading, because their layout depends on
        // the new virtual width.
        setPads();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int user_screen_width = glGraphics.getWidth();
        int user_screen_height = glGraphics.getHeight();

        //blocking all touch while loading
        int action = event.getActionMasked();
        // In the loading mode every touch is consumed, and any release, cancel or outside event
        // sets g_bShowMoreApps.
        if(this.g_iGameMode==0) {

            if(action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_POINTER_UP
                    || action == MotionEvent.ACTION_OUTSIDE
                    || action == MotionEvent.ACTION_CANCEL) {
                g_bShowMoreApps = true;
            }

            return true; //true리턴한다는것은 사용자 화면을 터치하는 모든 이벤트를 무시한다
        }

        //pad 가 초기화될때까지는 화면이 절대 터치되지 않게한다
        if(g_pad == null) {
            v.performClick();
            return false;
        }

        int pointerIndex;
        float fTouchX, fTouchY;

        switch(action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                //인덱스 설정으로 멀티터치 받지 가능하다.
                pointerIndex = event.getActionIndex();
                // Equivalent to (x - w/2)*800/h and (y - h/2)*800/h, so the screen centre maps to
                // 0,0. On 1080x1920, a touch at 540,960 gives 0,0 and a touch at 0,0 gives
                // -225,-400.
                fTouchX = 800.0f * event.getX(pointerIndex) / user_screen_height - 400.0f * user_screen_width / user_screen_height;
                fTouchY = 800.0f * event.getY(pointerIndex) / user_screen_height - 400.0f;

                g_pad.OnBegan(fTouchX, fTouchY);

                // Card pads get input only in modes 1 and 2. In online mode, while bTurnOnWhite
                // differs from me.bIsWhite, only g_pad sees the press.
                if (g_iGameMode == 1 || g_iGameMode == 2) {
                        //온라인 게임의 경우 내차례가 아닐때 화면 누르는것 막아야한다
                    if (board.bOnlineMode && (board.bTurnOnWhite != board.me.bIsWhite)) {
                        //skip
                    } else
                        g_padForCard.OnBegan(fTouchX, fTouchY);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // getActionIndex selects the pointer that was lifted, so other fingers still held
                // are not reported as ended.
                pointerIndex = event.getActionIndex();
                fTouchX = 800.0f * event.getX(pointerIndex) / user_screen_height - 400.0f * user_screen_width / user_screen_height;
                fTouchY = 800.0f * event.getY(pointerIndex) / user_screen_height - 400.0f;

                g_pad.OnEnded(fTouchX, fTouchY);

                if (g_iGameMode == 1 || g_iGameMode == 2) { //온라인 게임의 경우 내차례가 아닐때 화면 누르는것 막아야한다
                    if (board.bOnlineMode && (board.bTurnOnWhite != board.me.bIsWhite)) {
                        //skip
                    } else
                        g_padForCard.OnEnded(fTouchX, fTouchY);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A move event carries every active pointer, so each one is passed to OnMoved
                // separately.
                for(int g = 0; g < event.getPointerCount(); g++) {
                    pointerIndex = g;

                    fTouchX = 800.0f * event.getX(pointerIndex) / user_screen_height - 400.0f * user_screen_width / user_screen_height;
                    fTouchY = 800.0f * event.getY(pointerIndex) / user_screen_height - 400.0f;

                    g_pad.OnMoved(fTouchX, fTouchY);

                    if (g_iGameMode == 1 || g_iGameMode == 2) { //온라인 게임의 경우 내차례가 아닐때 화면 누르는것 막아야한다
                        if (board.bOnlineMode && (board.bTurnOnWhite != board.me.bIsWhite)) {
                            //skip
                        } else
                            g_padForCard.OnMoved(fTouchX, fTouchY);
                    }
                }
                break;
        }//switch(event.getActionMasked())

        // Returning true consumes the event once pads exist.
        return true;
    }

    @Override
    public void pause() {
        // Releases the text renderer and drops the batcher's texture reference when the screen
        // pauses.
        if(glText != null)
            glText.release();

        if(batcher != null)
            batcher.texture = null;
    }

    @Override
    public void present(float deltaTime) {
        g_fDT = deltaTime;
        // Caps the step at 0.1 s, so a 0.5 s stall advances the timers, the AI delay and the
        // animations by only 0.1 s.
        if(g_fDT>0.1f) g_fDT = 0.1f;
        g_fAppTime += g_fDT;
        g_fModeTime += g_fDT;

        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glClearColor(0, 0, 0, 1);

        //game logic(update) part
        switch(g_iGameMode) {
            // Each mode runs its update before its draw; an unknown mode draws nothing but the
            // overlays below.
            case 0: processLoading(); renderLoading(); break;
            case 1: processOffline(); renderOffline(); break;
            case 2: processOnline();  renderOnline();  break;
            case 3: processEndingMenu(); renderEndingMenu(); break;
            case 4: processMultiEnding(); renderMultiEnding(); break;
            case 5: processTabProfile(); renderTabProfile(); break;
            case 6: processLeaderboard(); renderLeaderboard(); break;
            case 7: processTabNotation(); renderTabNotation(); break;
            case 8: processOptions(); renderOptions(); break;
            case 9: processExit(); renderExit(); break;
            default:break;
        }

        //automatching here
        if(g_bAutoMatching) {
            g_fSandWatchTime += g_fDT;
            renderSandWatch();
        }

        //토스트 메시지 셋팅
        if(toast != null) {
            toast.update(g_fDT);
            if(this.g_iGameMode != 4) toast.bVisible = false;

            if(toast.bVisible) {
                // A black panel at 60 percent alpha goes behind the rank icon and the yellow rank
                // number.
                batcher.beginBatch(Assets.texUI);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 0.6f);
                batcher.drawSprite(0, -10, 180, 110, Assets.sprBlack);
                batcher.endBatch();

                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                batcher.drawSpriteUnscaled(0, -50, Assets.sprUI[33]);
                fontYellow.drawText(0, 10, Integer.toString(toast.iRankDisp),
                        0, 1.0f);
                batcher.endBatch();
            }
        }

        // The cancel pad's click flag is cleared even when not automatching, so a stale click
        // cannot cancel a later search.
        if(this.g_pad != null && g_iLoadingState>=100) {
            //cancel automatch
            if(g_pad.m_ScreenPad[g_spCancelSearchIdx].isClicked) {
                g_pad.m_ScreenPad[g_spCancelSearchIdx].isClicked = false;
                if(g_bAutoMatching) {
                    g_bAutoMatching = false;
                    g_bCancelAutomatch = true;
                }
            }

            //tab menu common click processing
            if(this.g_pad.GetClicked(g_spProfileTabIdx)) changeGameMode(5);
            if(this.g_pad.GetClicked(g_spLeaderboardTabIdx)) changeGameMode(6);
            if(this.g_pad.GetClicked(g_spNotationTabIdx)) changeGameMode(7);
            if(this.g_pad.GetClicked(g_spOptionsTabIdx)) changeGameMode(8);
        }
        //net handle
        if(g_iStartOnlineSignal > 0) {
            // Signal 1 means this player moves first and 2 means second; the flag is cleared
            // before the call.
            boolean bIsWhite = g_iStartOnlineSignal == 1 ? true : false;
            g_iStartOnlineSignal = 0;
            PrepareOnlineGame(bIsWhite);
        }
    }

    public void processAI() {
        if(this.g_fModeTime < 3.0f) return;

        // The AI is updated every frame, including before an opponent exists, and receives the
        // player's rating.
        ai.update(g_fDT, board.card_max(), GameActivity.mSaveGame.iGetRating()); //유저의 레이팅을 전달함

        if(board.opp == null) return; //아직 연결되지 않았다면

        // The AI acts only on the opponent's turn, and not while bClosePickCard is set.
        if((board.opp.bIsWhite == board.bTurnOnWhite) && (board.bClosePickCard==false)) {
            ai.AITouchDelay+=g_fDT;

                //seond touch happen as slow as human or rating, that it is important to efficiency of ai
                float eventDelay = 0.0f;

                // The first and second picks wait for separate delays taken from the board.
                if(ai.iFirstCard == -1)
                    eventDelay = board.fAIFirstTouchDelay;
                else eventDelay = board.fAISecondTouchDelay;


                // Counts cards still active; when two or fewer remain, the delay is fixed at 0.35
                // s whatever the board values are.
                int cardCount = board.card_max();
                int iActiveCount = 0;
                for(int g = 0; g < cardCount; g++) {
                    if(board.PlayCardDeck.get(g).isActivate) iActiveCount++;
                }
                if(iActiveCount <= 2) eventDelay = 0.35f;

            // If searchFromStack returns 4, it returns without resetting AITouchDelay, so the pick
            // is retried on the next frame.
            if(this.ai.AITouchDelay > eventDelay) {
                if(ai.iFirstCard == -1) { //1st choose
                    if(ai.searchFromStack(board.PlayCardDeck) == 4) return; //막는다
                    iPutStone(true, ai.iFirstCard, false);
                    this.ai.AITouchDelay = 0.0f;
                }
                else { //2nd choose
                        if(ai.searchFromStack(board.PlayCardDeck) == 4) return; //막는다
                    // iFirstCard is reset before the second card is placed, so the next turn
                    // starts with a fresh first pick.
                    ai.iFirstCard = -1;
                    iPutStone(true, ai.iSecondCard, false);
                    this.ai.AITouchDelay = 0.0f;
                    ai.iSecondCard = -1;
                }
            }
            }//close ai touch
    }

    public boolean processQueue() {
        //hands the next queued opponent move to onOpponentPutStone
        boolean bRecv = false;
        // At most one move is taken per call; the result tells the caller whether one was
        // delivered.
        MoveRecord m = board.queue.getMove();
        if (m != null) {
            onOpponentPutStone(m.cardIndex);
            bRecv = true;
        }
        return bRecv;
    }//processQueue()


    void renderBoard() {
        GL10 gl = glGraphics.getGL();

        //카드 루즈 효과 변수
        if(g_fCardShift > 0.0f) {
            // The decay is proportional plus a constant, so it reaches 0 in finite time. With
            // shift 1.0 and dt 0.016 it drops by 0.058 to 0.942.
            g_fCardShift -= (g_fCardShift * g_fDT * 3.0f + 0.01f);
            if(g_fCardShift < 0.0f) g_fCardShift = 0.0f;
        }

        renderBackground();

        //render match effect
        for(int i = 0; i < PairGame.DEF_EFFECT_MAX; i++) {
            if(board.cardEffect[i].bStart) { //render effect
                ScreenPad tran = g_padForCard.GetPadInfo(board.cardEffect[i].iFirstCardIdx);
                ScreenPad tran2 = g_padForCard.GetPadInfo(board.cardEffect[i].iSecondCardIdx);

                batcher.beginBatch(Assets.texBoard);
                batcher.drawSprite(tran2.x,
                        tran2.y,
                        board.fCardSize*0.5f, board.fCardSize*0.5f,
                        Assets.sprCardEffect[board.cardEffect[i].iEffectIdx]);
                batcher.drawSprite(tran.x,
                        tran.y,
                        board.fCardSize*0.5f, board.fCardSize*0.5f,
                        Assets.sprCardEffect[board.cardEffect[i].iEffectIdx]);
                batcher.endBatch();
            }//match cards here
        }

        // The size is captured once; the check inside the loop stops early if the deck is shorter
        // than cnt.
        int cnt = board.PlayCardDeck.size();

        batcher.beginBatch(Assets.texCard);
        for(int i=0; i< cnt; i++) {
            if(i>= board.PlayCardDeck.size()) break; //cnt!=deck.size()
            ScreenPad tran = g_padForCard.GetPadInfo(i);
            ShapeLayout card = board.PlayCardDeck.get(i);
            // The width of a closed card shrinks as fFlipSize grows from 0 (full back) to 1 (zero
            // width).
            if(!card.isOpen) {


                float f = card.fFlipSize;
                // A pressed pad shifts the card 3 units diagonally as touch feedback; online, on
                // the opponent's turn, the shift is always 0.
                float fZ = tran.isOn?1.0f:0.0f;
                if(tran.isOn) fZ = 3.0f;

                //online multi draw deid card if opponent pick the card, not my turn, not my card
                if(board.bOnlineMode) { //non card touch GUI(fZ, colorBlue) except my turn card
                    if(board.bTurnOnWhite != board.me.bIsWhite){
                        fZ = 0.0f;
                    }
                }

                // A tinted base layer is drawn first, then two untinted layers on top.
                gl.glColor4f(1, 0.87058824f, 0.64705884f, 1f);
                // Position is multiplied by (1 - g_fCardShift): at shift 0.5, a card at x 100
                // draws at 50, and at 0 it is unmoved.
                batcher.drawSprite((tran.x + fZ) * ((g_fCardShift-1) * -1),
                        (tran.y + fZ) * ((g_fCardShift-1) * -1),
                        board.fCardSize * (1.0f - f) * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg3);
                batcher.endBatch();

                //draw card state(close)'s layer
                gl.glColor4f(1, 1, 1, 1f);
                batcher.drawSprite((tran.x + fZ) * ((g_fCardShift-1) * -1),
                        (tran.y + fZ) * ((g_fCardShift-1) * -1),
                        board.fCardSize * (1.0f - f) * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg);

                batcher.drawSprite((tran.x + fZ) * ((g_fCardShift-1) * -1),
                        (tran.y + fZ) * ((g_fCardShift-1) * -1),
                        board.fCardSize * (1.0f - f) * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg2);
                batcher.endBatch();
            }
            else {
                // An open card's face widens as fFlipSize grows, the reverse of the closed branch.
                float f = card.fFlipSize;
                gl.glColor4f(1, 1, 1, 1f);
                batcher.drawSprite(tran.x,
                        tran.y,
                        f * board.fCardSize * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg3);
                batcher.endBatch();

                // Each shape is placed at an offset of shapeShiftPosition times card size from the
                // card centre, and tinted with its own color.
                for(int j = 0; j < card.iShapeCount; j++) {
                    gl.glColor4f(card.shapeColor[j][0], card.shapeColor[j][1], card.shapeColor[j][2], 1.0f);
                    // At 90 or 270 degrees the sprite's width lies vertically on screen, so the
                    // flip factor is applied to the height to keep squeezing horizontally.
                    if(card.shapeAngle[j] == 90 || card.shapeAngle[j] == 270) {//계산된 각도가 수직이면 사이즈를 뒤집어준다
                        batcher.drawSpriteRotated(tran.x + card.shapeShiftPosition[j][0] * board.fCardSize,
                                tran.y + card.shapeShiftPosition[j][1] * board.fCardSize,
                                board.fCardSize*0.5f * card.shapeScale[j][0], f * board.fCardSize*0.5f * card.shapeScale[j][1],
                                card.shapeAngle[j],
                                Assets.sprCard[card.shapeAssetsIndex[j]]);
                    }
                    else {
                        batcher.drawSpriteRotated(tran.x + card.shapeShiftPosition[j][0] * board.fCardSize,
                                tran.y + card.shapeShiftPosition[j][1] * board.fCardSize,
                                f * board.fCardSize*0.5f * card.shapeScale[j][0], board.fCardSize*0.5f * card.shapeScale[j][1],
                                card.shapeAngle[j],
                                Assets.sprCard[card.shapeAssetsIndex[j]]);
                    }
                    batcher.endBatch();
                }//for(j=)

                gl.glColor4f(1, 1, 1, 1.0f);
                // A frame layer is drawn over the shapes at the same flip width.
                batcher.drawSprite(tran.x,
                        tran.y,
                        card.fFlipSize * board.fCardSize * 0.5f, board.fCardSize * 0.5f,
                        Assets.sprCardBg2);
                batcher.endBatch();
            }
        }

        batcher.endBatch();
    }

    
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
            ratio = m_Game.me.fTimeDisp / PairGame.DEF_MAX_TIME;
        else ratio = 1.0f;

        // A ratio of zero or less draws no bar at all.
        if (ratio > 0)
            batcher.drawSpriteAligned(MM - 6, 382 + fShift, ratio * (fMyWidth - MM + 3), 1.0f, 1, Assets.sprUI[8]);

        if (g_iGameMode == 1 || g_iGameMode == 2)
            ratio = m_Game.opp.fTimeDisp / PairGame.DEF_MAX_TIME;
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

        float tx1, ty;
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




        ty = 277;
		// The notice is fitted into width - 40 so it does not reach the small logo drawn at the
		// left edge.
		glText.drawTextFit(timeshift + width + 2, ty, "Copyright(c)2015 Example Studio. All rights reserved.", 2, 15, width - 40);

        gl.glColor4f(1, 1, 1, 1);

		batcher.beginBatch(Assets.texLogo);
		batcher.drawSpriteScaledAligned(-width - 4 + timeshift, 267, 0.3f, 0.3f, 1, Assets.sprSmallSUD);
		batcher.endBatch();

		renderBottomTab();
	}

	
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
		for(int i = 0; i < SaveData.DEF_MAX_NOTATIONS; i++)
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
		iRating = GameActivity.mSaveGame.iGetRating();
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

    /**
     * Builds the lookup table by asking the Resources of glGame for one localized string per slot,
     * so the names follow the device language at the time of the call. Callers index the array by
     * a numeric code from 0 to 236; any other value throws ArrayIndexOutOfBoundsException. Calling
     * it again replaces the whole array with freshly loaded strings, which also picks up a locale
     * change made since the last call.
     */
    void setCountryName()
    {
        // glGame must already be set before this runs, since its resources supply every string.
        Resources res = glGame.getResources();
        // Fixed at 237 slots so that the highest index written, 236, fits; adding a name means
        // enlarging this size as well.
        g_strCountryName = new String[237];

        // Slots 0 and 1, and a number of later slots, all load the same UnitedNations string, so
        // several codes share one display name; for example, reading index 10 yields the same text
        // as index 0.
        g_strCountryName[0] = res.getString(R.string.UnitedNations);
        g_strCountryName[1] = res.getString(R.string.UnitedNations);
        g_strCountryName[2] = res.getString(R.string.Albania);
        g_strCountryName[3] = res.getString(R.string.Algeria);
        g_strCountryName[4] = res.getString(R.string.AmericanSamoa);
        g_strCountryName[5] = res.getString(R.string.Andorra);
        g_strCountryName[6] = res.getString(R.string.Angola);
        g_strCountryName[7] = res.getString(R.string.Anguilla);
        g_strCountryName[8] = res.getString(R.string.Antarctica);
        g_strCountryName[9] = res.getString(R.string.AntiguaAndBarbuda);
        g_strCountryName[10] = res.getString(R.string.UnitedNations);
        g_strCountryName[11] = res.getString(R.string.Argentina);
        g_strCountryName[12] = res.getString(R.string.Armenia);
        g_strCountryName[13] = res.getString(R.string.Aruba);
        g_strCountryName[14] = res.getString(R.string.UnitedNations);
        g_strCountryName[15] = res.getString(R.string.Australia);
        g_strCountryName[16] = res.getString(R.string.Austria);
        g_strCountryName[17] = res.getString(R.string.Azerbaijan);
        g_strCountryName[18] = res.getString(R.string.Bahamas);
        g_strCountryName[19] = res.getString(R.string.Bahrain);
        g_strCountryName[20] = res.getString(R.string.Bangladesh);
        g_strCountryName[21] = res.getString(R.string.Barbados);
        g_strCountryName[22] = res.getString(R.string.Belarus);
        g_strCountryName[23] = res.getString(R.string.Belgium);
        g_strCountryName[24] = res.getString(R.string.Belize);
        g_strCountryName[25] = res.getString(R.string.Benin);
        g_strCountryName[26] = res.getString(R.string.Bermuda);
        g_strCountryName[27] = res.getString(R.string.Bhutan);
        g_strCountryName[28] = res.getString(R.string.Bolivia);
        g_strCountryName[29] = res.getString(R.string.BosniaAndHerzegovina);
        g_strCountryName[30] = res.getString(R.string.Botswana);
        g_strCountryName[31] = res.getString(R.string.Brazil);
        g_strCountryName[32] = res.getString(R.string.Brunei);
        g_strCountryName[33] = res.getString(R.string.Bulgaria);
        g_strCountryName[34] = res.getString(R.string.BurkinaFaso);
        g_strCountryName[35] = res.getString(R.string.Burundi);
        g_strCountryName[36] = res.getString(R.string.Cambodia);
        g_strCountryName[37] = res.getString(R.string.Cameroon);
        g_strCountryName[38] = res.getString(R.string.Canada);
        g_strCountryName[39] = res.getString(R.string.CapeVerde);
        g_strCountryName[40] = res.getString(R.string.UnitedNations);
        g_strCountryName[41] = res.getString(R.string.CaymanIslands);
        g_strCountryName[42] = res.getString(R.string.CentralAfricanRepublic);
        g_strCountryName[43] = res.getString(R.string.Chad);
        g_strCountryName[44] = res.getString(R.string.Chile);
        g_strCountryName[45] = res.getString(R.string.China);
        g_strCountryName[46] = res.getString(R.string.UnitedNations);
        g_strCountryName[47] = res.getString(R.string.Colombia );
        g_strCountryName[48] = res.getString(R.string.UnitedNations);
        g_strCountryName[49] = res.getString(R.string.Comoros);
        g_strCountryName[50] = res.getString(R.string.Congo);
        g_strCountryName[51] = res.getString(R.string.DRCongo);
        g_strCountryName[52] = res.getString(R.string.CookIslands);
        g_strCountryName[53] = res.getString(R.string.CostaRica);
        g_strCountryName[54] = res.getString(R.string.CoteDlvoire);
        g_strCountryName[55] = res.getString(R.string.Croatia);
        g_strCountryName[56] = res.getString(R.string.Cuba);
        g_strCountryName[57] = res.getString(R.string.Cyprus);
        g_strCountryName[58] = res.getString(R.string.CzechRepublic);
        g_strCountryName[59] = res.getString(R.string.Denmark);
        g_strCountryName[60] = res.getString(R.string.Djibouti);
        g_strCountryName[61] = res.getString(R.string.Dominica);
        g_strCountryName[62] = res.getString(R.string.DominicanRepublic);
        g_strCountryName[63] = res.getString(R.string.UnitedNations);
        g_strCountryName[64] = res.getString(R.string.Ecuador);
        g_strCountryName[65] = res.getString(R.string.Egypt);
        g_strCountryName[66] = res.getString(R.string.ElSalvador);
        g_strCountryName[67] = res.getString(R.string.UnitedNations);
        g_strCountryName[68] = res.getString(R.string.EquatorialGuinea);
        g_strCountryName[69] = res.getString(R.string.Eritrea);
        g_strCountryName[70] = res.getString(R.string.Estonia);
        g_strCountryName[71] = res.getString(R.string.Ethiopia);
        g_strCountryName[72] = res.getString(R.string.EuropeanUnion);
        g_strCountryName[73] = res.getString(R.string.FaroeIslands);
        g_strCountryName[74] = res.getString(R.string.Fiji);
        g_strCountryName[75] = res.getString(R.string.Finland);
        g_strCountryName[76] = res.getString(R.string.France);
        g_strCountryName[77] = res.getString(R.string.Gabon);
        g_strCountryName[78] = res.getString(R.string.Gambia);
        g_strCountryName[79] = res.getString(R.string.Georgia);
        g_strCountryName[80] = res.getString(R.string.Germany);
        g_strCountryName[81] = res.getString(R.string.Ghana);
        g_strCountryName[82] = res.getString(R.string.Gibraltar);
        g_strCountryName[83] = res.getString(R.string.Greece);
        g_strCountryName[84] = res.getString(R.string.Grenada);
        g_strCountryName[85] = res.getString(R.string.Guam);
        g_strCountryName[86] = res.getString(R.string.Guatemala);
        g_strCountryName[87] = res.getString(R.string.Guinea);
        g_strCountryName[88] = res.getString(R.string.GuineaBissau);
        g_strCountryName[89] = res.getString(R.string.Guyana);
        g_strCountryName[90] = res.getString(R.string.Haiti);
        g_strCountryName[91] = res.getString(R.string.Honduras);
        g_strCountryName[92] = res.getString(R.string.HongKong);
        g_strCountryName[93] = res.getString(R.string.Hungary);
        g_strCountryName[94] = res.getString(R.string.Iceland);
        g_strCountryName[95] = res.getString(R.string.India);
        g_strCountryName[96] = res.getString(R.string.Indonesia);
        g_strCountryName[97] = res.getString(R.string.Iran);
        g_strCountryName[98] = res.getString(R.string.Iraq);
        g_strCountryName[99] = res.getString(R.string.Ireland);
        g_strCountryName[100] = res.getString(R.string.UnitedNations);
        g_strCountryName[101] = res.getString(R.string.Israel);
        g_strCountryName[102] = res.getString(R.string.Italy);
        g_strCountryName[103] = res.getString(R.string.Jamaica);
        g_strCountryName[104] = res.getString(R.string.Japan);
        g_strCountryName[105] = res.getString(R.string.Jersey);
        g_strCountryName[106] = res.getString(R.string.Jordan);
        g_strCountryName[107] = res.getString(R.string.Kazakhstan);
        g_strCountryName[108] = res.getString(R.string.Kenya);
        g_strCountryName[109] = res.getString(R.string.Kiribati);
        g_strCountryName[110] = res.getString(R.string.Kuwait);
        g_strCountryName[111] = res.getString(R.string.Kyrgyzstan);
        g_strCountryName[112] = res.getString(R.string.Laos);
        g_strCountryName[113] = res.getString(R.string.Latvia);
        g_strCountryName[114] = res.getString(R.string.Lebanon);
        g_strCountryName[115] = res.getString(R.string.Lesotho);
        g_strCountryName[116] = res.getString(R.string.Liberia);
        g_strCountryName[117] = res.getString(R.string.Libya);
        g_strCountryName[118] = res.getString(R.string.Liechtenstein);
        g_strCountryName[119] = res.getString(R.string.Lithuania);
        g_strCountryName[120] = res.getString(R.string.Luxembourg);
        g_strCountryName[121] = res.getString(R.string.Macau);
        g_strCountryName[122] = res.getString(R.string.Macedonia);
        g_strCountryName[123] = res.getString(R.string.Madagascar);
        g_strCountryName[124] = res.getString(R.string.Malawi);
        g_strCountryName[125] = res.getString(R.string.Malaysia);
        g_strCountryName[126] = res.getString(R.string.Maldives);
        g_strCountryName[127] = res.getString(R.string.Mali);
        g_strCountryName[128] = res.getString(R.string.Malta);
        g_strCountryName[129] = res.getString(R.string.MarshallIslands);
        g_strCountryName[130] = res.getString(R.string.Mauritania);
        g_strCountryName[131] = res.getString(R.string.Mauritius);
        g_strCountryName[132] = res.getString(R.string.Mexico);
        g_strCountryName[133] = res.getString(R.string.Micronesia);
        g_strCountryName[134] = res.getString(R.string.Moldova);
        g_strCountryName[135] = res.getString(R.string.Monaco);
        g_strCountryName[136] = res.getString(R.string.Mongolia);
        g_strCountryName[137] = res.getString(R.string.Montenegro);
        g_strCountryName[138] = res.getString(R.string.Montserrat);
        g_strCountryName[139] = res.getString(R.string.Morocco);
        g_strCountryName[140] = res.getString(R.string.Mozambique);
        g_strCountryName[141] = res.getString(R.string.Myanmar);
        g_strCountryName[142] = res.getString(R.string.Namibia);
        g_strCountryName[143] = res.getString(R.string.UnitedNations);
        g_strCountryName[144] = res.getString(R.string.Nauru);
        g_strCountryName[145] = res.getString(R.string.Nepal);
        g_strCountryName[146] = res.getString(R.string.UnitedNations);
        g_strCountryName[147] = res.getString(R.string.Netherlands);
        g_strCountryName[148] = res.getString(R.string.NewZealand);
        g_strCountryName[149] = res.getString(R.string.Nicaragua);
        g_strCountryName[150] = res.getString(R.string.Niger);
        g_strCountryName[151] = res.getString(R.string.Nigeria);
        g_strCountryName[152] = res.getString(R.string.NorthKorea);
        g_strCountryName[153] = res.getString(R.string.UnitedNations);
        g_strCountryName[154] = res.getString(R.string.UnitedNations);
        g_strCountryName[155] = res.getString(R.string.Norway);
        g_strCountryName[156] = res.getString(R.string.UnitedNations);
        g_strCountryName[157] = res.getString(R.string.Oman);
        g_strCountryName[158] = res.getString(R.string.UnitedNations);
        g_strCountryName[159] = res.getString(R.string.Pakistan);
        g_strCountryName[160] = res.getString(R.string.Palau);
        g_strCountryName[161] = res.getString(R.string.Palestine);
        g_strCountryName[162] = res.getString(R.string.Panama);
        g_strCountryName[163] = res.getString(R.string.PapuaNewGuinea);
        g_strCountryName[164] = res.getString(R.string.Paraguay);
        g_strCountryName[165] = res.getString(R.string.Peru);
        g_strCountryName[166] = res.getString(R.string.Philippines);
        g_strCountryName[167] = res.getString(R.string.Poland);
        g_strCountryName[168] = res.getString(R.string.Portugal);
        g_strCountryName[169] = res.getString(R.string.PuertoRico);
        g_strCountryName[170] = res.getString(R.string.Qatar);
        g_strCountryName[171] = res.getString(R.string.UnitedNations);
        g_strCountryName[172] = res.getString(R.string.Romania);
        g_strCountryName[173] = res.getString(R.string.Russia);
        g_strCountryName[174] = res.getString(R.string.Rwanda);
        g_strCountryName[175] = res.getString(R.string.SaintLucia);
        g_strCountryName[176] = res.getString(R.string.Samoa);
        g_strCountryName[177] = res.getString(R.string.SanMarino);
        g_strCountryName[178] = res.getString(R.string.SaoTomeAndPrincipe);
        g_strCountryName[179] = res.getString(R.string.SaudiArabia);
        g_strCountryName[180] = res.getString(R.string.UnitedNations);
        g_strCountryName[181] = res.getString(R.string.Senegal);
        g_strCountryName[182] = res.getString(R.string.Serbia);
        g_strCountryName[183] = res.getString(R.string.Seychelles);
        g_strCountryName[184] = res.getString(R.string.SierraLeone);
        g_strCountryName[185] = res.getString(R.string.Singapore);
        g_strCountryName[186] = res.getString(R.string.Slovakia);
        g_strCountryName[187] = res.getString(R.string.Slovenia);
        g_strCountryName[188] = res.getString(R.string.SolomonIslands);
        g_strCountryName[189] = res.getString(R.string.UnitedNations);
        g_strCountryName[190] = res.getString(R.string.Somalia);
        g_strCountryName[191] = res.getString(R.string.SouthAfrica);
        g_strCountryName[192] = res.getString(R.string.Korea);
        g_strCountryName[193] = res.getString(R.string.Spain);
        g_strCountryName[194] = res.getString(R.string.SriLanka);
        g_strCountryName[195] = res.getString(R.string.SaintKittsAndNevis);
        g_strCountryName[196] = res.getString(R.string.SaintVincentAndTheGrenadines);
        g_strCountryName[197] = res.getString(R.string.Sudan);
        g_strCountryName[198] = res.getString(R.string.Suriname);
        g_strCountryName[199] = res.getString(R.string.Swaziland);
        g_strCountryName[200] = res.getString(R.string.Sweden);
        g_strCountryName[201] = res.getString(R.string.Switzerland);
        g_strCountryName[202] = res.getString(R.string.Syria);
        // This entry sits between Syria and Taiwan rather than in strict alphabetical order, so
        // the table must be read by code and never searched as if it were sorted.
        g_strCountryName[203] = res.getString(R.string.FrenchPolynesia);
        g_strCountryName[204] = res.getString(R.string.Taiwan);
        g_strCountryName[205] = res.getString(R.string.Tajikistan);
        g_strCountryName[206] = res.getString(R.string.Tanzania);
        g_strCountryName[207] = res.getString(R.string.Thailand);
        g_strCountryName[208] = res.getString(R.string.TimorLeste);
        g_strCountryName[209] = res.getString(R.string.Togo);
        g_strCountryName[210] = res.getString(R.string.Tonga);
        g_strCountryName[211] = res.getString(R.string.TrinidadAndTobago);
        g_strCountryName[212] = res.getString(R.string.Tunisia);
        g_strCountryName[213] = res.getString(R.string.Turkey);
        g_strCountryName[214] = res.getString(R.string.Turkmenistan);
        g_strCountryName[215] = res.getString(R.string.TurksAndCaicosIslands);
        g_strCountryName[216] = res.getString(R.string.Tuvalu);
        g_strCountryName[217] = res.getString(R.string.Uganda);
        g_strCountryName[218] = res.getString(R.string.Ukraine);
        g_strCountryName[219] = res.getString(R.string.UnitedArabEmirates);
        g_strCountryName[220] = res.getString(R.string.UnitedKingdom);
        g_strCountryName[221] = res.getString(R.string.UnitedNations);
        g_strCountryName[222] = res.getString(R.string.UnitedStates);
        g_strCountryName[223] = res.getString(R.string.Uruguay);
        g_strCountryName[224] = res.getString(R.string.Uzbekistan);
        g_strCountryName[225] = res.getString(R.string.Vanuatu);
        g_strCountryName[226] = res.getString(R.string.VaticanCityState);
        g_strCountryName[227] = res.getString(R.string.Venezuela);
        g_strCountryName[228] = res.getString(R.string.VietNam);
        g_strCountryName[229] = res.getString(R.string.VirginIslands);
        g_strCountryName[230] = res.getString(R.string.VirginIslandsUS);
        g_strCountryName[231] = res.getString(R.string.Greenland);
        g_strCountryName[232] = res.getString(R.string.WesternSahara);
        g_strCountryName[233] = res.getString(R.string.Yemen);
        g_strCountryName[234] = res.getString(R.string.Zambia);
        g_strCountryName[235] = res.getString(R.string.Zimbabwe);
        // The last slot holds Afghanistan instead of continuing the alphabetical run, which again
        // means a code's position, not the name's spelling, decides where it lives.
        g_strCountryName[236] = res.getString(R.string.Afghanistan);
    }

    /**
     * Records this player's side as a code for later polling: 1 when white, 2 when not. The
     * field's Java default of 0 therefore means no game to start yet, and this method never sets
     * it back to 0.
     */
    public void startOnlineGame(boolean bIsWhite)
    {
        if (bIsWhite) g_iStartOnlineSignal = 1;
        else g_iStartOnlineSignal = 2;
    }

    /**
     * Flips the menu state and rebuilds the active pad set to match. Two calls in a row return to
     * the closed layout, so the caller must not change the pads for the menu in any other way
     * between calls.
     */
    public void toggleMenu()
    {
        g_bOnMenu = !g_bOnMenu;
        // The clock and emoticon depth are cleared on both open and close, before any pad changes.
        g_fMenuToggleTime = 0;

        g_iEmoticonDepth = 0;
        // Opening first hides both info pads and the toggle pad, then enables the back pad plus a
        // mode-specific set. In mode 2 the result is back, left, right and the three emoticon
        // pads; in mode 4 it is back and the three emoticons; any mode other than 1, 2 or 4 leaves
        // only the back pad active.
        if (g_bOnMenu)
        {
            g_pad.DeActivatePad(g_spMyInfoIdx);
            g_pad.DeActivatePad(g_spOppInfoIdx);
            g_pad.DeActivatePad(g_spToggleMenuIdx);
            g_pad.ActivatePad(g_spBackToMenuIdx);
            if (g_iGameMode == 2)
            {
                g_pad.ActivatePad(g_spButtonLeftIdx);
                g_pad.ActivatePad(g_spButtonRightIdx);
                g_pad.ActivatePad(g_spEmoticon1Idx);
                g_pad.ActivatePad(g_spEmoticon2Idx);
                g_pad.ActivatePad(g_spEmoticon3Idx);
            }
            else if (g_iGameMode == 4)
            {
                g_pad.ActivatePad(g_spEmoticon1Idx);
                g_pad.ActivatePad(g_spEmoticon2Idx);
                g_pad.ActivatePad(g_spEmoticon3Idx);
            }
            else if (g_iGameMode == 1)
            {
                g_pad.ActivatePad(g_spTopLeftIdx);
                g_pad.ActivatePad(g_spTopRightIdx);
                g_pad.ActivatePad(g_spBottomLeftIdx);
                g_pad.ActivatePad(g_spBottomRightIdx);
                // Mode 1 re-activates the toggle pad that was hidden just above, so in this mode
                // it stays usable while the menu is open; the deactivate-then-activate order is
                // what leaves it on.
                g_pad.ActivatePad(g_spToggleMenuIdx);
                g_pad.ActivatePad(g_spToggleMenuTopIdx);
            }
        }
        else
        {
            // Closing deactivates every menu pad without checking the mode, so even if g_iGameMode
            // changed while the menu was open, none of those pads stay active. The top toggle pad
            // is not in this list.
            g_pad.DeActivatePad(g_spButtonLeftIdx);
            g_pad.DeActivatePad(g_spButtonRightIdx);
            g_pad.DeActivatePad(g_spBackToMenuIdx);
            g_pad.DeActivatePad(g_spEmoticon1Idx);
            g_pad.DeActivatePad(g_spEmoticon2Idx);
            g_pad.DeActivatePad(g_spEmoticon3Idx);
            g_pad.DeActivatePad(g_spTopLeftIdx);
            g_pad.DeActivatePad(g_spTopRightIdx);
            g_pad.DeActivatePad(g_spBottomLeftIdx);
            g_pad.DeActivatePad(g_spBottomRightIdx);
            // The in-play pads are restored next: both info pads and the toggle pad, so after
            // closing in mode 2 exactly those three are active.
            g_pad.ActivatePad(g_spMyInfoIdx);
            g_pad.ActivatePad(g_spOppInfoIdx);
            g_pad.ActivatePad(g_spToggleMenuIdx);
            // The top toggle pad is re-activated only in mode 1, mirroring the open branch.
            if (g_iGameMode == 1)
                g_pad.ActivatePad(g_spToggleMenuTopIdx);
        }
    }

    /**
     * Prepares a fresh game. The caller passes whether it is online, whether this player is white,
     * and a difficulty that only offline games use. g_iShowingInfo and g_fCardShift are reset here
     * too, so no display state carries over from the previous game.
     */
    void initGame(boolean online, boolean bMeIsWhite, int difficulty)
    {
        g_iShowingInfo = 0;

        // Online games skip the difficulty, so the board keeps whatever difficulty it already had.
        // Offline, the difficulty is set before board.init is called.
        if (!online) board.setGameDifficulty(difficulty);
        board.init(online, bMeIsWhite);
        // The AI is initialised only after board.init has returned.
        ai.init();
        g_fCardShift = 1;
    }

    /**
     * Overrides the ScreenBase per-frame hook with an empty body, so the deltaTime passed each
     * frame changes none of the fields above.
     */
    @Override
    public void update(float deltaTime)
    {

    }

	/**
	 * Overrides the ScreenBase cleanup hook with an empty body, so the board, AI, pad manager and
	 * name table are not released by this call.
	 */
	@Override
	public void dispose()
	{
	}

}
