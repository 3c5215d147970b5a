/*
 * Runs the card-pairing game screen: initApp builds the logical screen size, text tables, touch
 * pads and the local player's profile, and iPutStone applies a card pick to the PairGame board and
 * feeds its type to the AI. In online mode, my own picks are queued in the g_iInfoToSend fields
 * and opponent picks arrive through onOpponentPutStone. A finished online game goes through
 * onMultiFinished, which updates the shared mSaveGame, recomputes the rating, packs a leaderboard
 * score and copies the saved stats back into board.me via convertFromSaveGameToMe. initApp must
 * run before any other method, since they all use board, ai and the strings it sets up.
 */
package com.obvora.drmemory;

import static com.obvora.drmemory.GameActivity.bPauseOrStop;
import static com.obvora.drmemory.GameActivity.mSaveGame;
import static com.obvora.drmemory.GameActivity.myName;

import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import com.obvora.drmemory.tool.IndexState;
import com.obvora.drmemory.tool.LeaderboardScroll;
import com.obvora.drmemory.tool.NotationScroll;
import com.obvora.drmemory.tool.NumberPopup;
import com.obvora.drmemory.tool.RankChangeDisplay;
import com.obvora.drmemory.tool.ScreenPadManager;
import com.obvora.framework.GameUtils;
import com.obvora.framework.impl.ScreenBase;

import java.util.ArrayList;

import text.TextRenderer;

/**
 * Screen state lives in package-visible fields and is shared with the rest of the activity; flags
 * such as g_bSendMyInfo or g_bNeedBackUpNow are only raised here and are acted on by other code.
 */
public class GameScreen extends ScreenBase implements View.OnTouchListener {
	boolean bFriendlyMatch;
	NumberPopup emoticonMe;
	NumberPopup emoticonOpp;
	boolean g_bSendGameOver;
	boolean g_bSendMyInfo;
	boolean g_bUnlockAchievement;
	float g_fBoardRatioHeight;
	float g_fBoardRatioWidth;
	float[] g_fExitShift;
	int g_iGameMode;
	/**
	 * Outgoing move packet: g_iInfoToSend4 holds the game number, g_iInfoToSend3 the sequence
	 * number and g_iInfoToSend2 the card index, and g_iInfoToSend becomes 1 once all three are
	 * filled.
	 */
	int g_iInfoToSend;
	byte g_iInfoToSend2;
	int g_iInfoToSend3;
	byte g_iInfoToSend4;
	int g_iShowingInfo;
	int g_spAchievementIdx;
	int g_spBackToMenuIdx;
	int g_spBottomLeftIdx;
	int g_spBottomRightIdx;
	int g_spButtonLeftIdx;
	int g_spButtonRightIdx;
	int g_spCancelSearchIdx;
	int g_spChannelIdx;
	int g_spCloseInfoIdx;
	int g_spDifficultyLeftIdx;
	int g_spDifficultyRightIdx;
	int g_spEmoticon1Idx;
	int g_spEmoticon2Idx;
	int g_spEmoticon3Idx;
	int g_spExitIdx;
	int g_spExitNoIdx;
	int g_spExitYesIdx;
	int g_spLeaderboardTabIdx;
	int g_spMusicIdx;
	int g_spMyInfoIdx;
	int g_spNotationTabIdx;
	int g_spOfflineIdx;
	int g_spOnlineIdx;
	int g_spOppInfoIdx;
	int g_spOptionsTabIdx;
	int g_spProfileTabIdx;
	int g_spRematchIdx;
	int g_spResetIdx;
	int g_spScrollIdx;
	int g_spSoundIdx;
	int g_spTileIdx;
	int g_spToggleMenuIdx;
	int g_spToggleMenuTopIdx;
	int g_spTopLeftIdx;
	int g_spTopRightIdx;
	String g_strCountry;
	String g_strD;
	String[] g_strEmoticon;
	String g_strG;
	String g_strL;
	String[] g_strRating;
	String g_strW;
	IndexState nv;
	StringBuffer strBuffer;
	ArrayList<Pair<Integer, String>> sudAppList;
	LeaderboardScroll tabinfoLeaderboard;
	NotationScroll tabinfoNotation;
	RankChangeDisplay toast = null;
	ScreenPadManager g_pad;
	ScreenPadManager g_padForCard;
	/**
	 * Logical screen width and height (height is always 800) and their halves, all set in initApp.
	 */
	float g_fSW;
	float g_fSH;
	float g_fCW;
	float g_fCH;
	TextRenderer glText;

	PairGame board;
	CardMemoryAI ai;

	int g_iGameOverReason;

	int g_iStartOnlineSignal;

	long g_lSubmitHighScore;
	String g_strSubmitHighScore;

	/**
	 * Counts finished rated online games where both scores together were below 2.
	 */
	int g_iEarlyGiveUp;
	/**
	 * Tags outgoing moves with the current game; onMultiFinished cycles it through 0..100, so the
	 * byte never overflows.
	 */
	byte g_byGameNumber;
	boolean g_bNeedToSignInAfterInitApp;
	boolean g_bNeedBackUpNow;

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

	float g_fModeTime;
	float g_fLastEmoticonTime;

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
	 * ended, and any other non-zero value is an accepted move. iTurn is true for my own move,
	 * which is the only case that is queued for sending.
	 */
	public void iPutStone(boolean iTurn, int cardIndex, boolean bCreateSound) {
		int i = board.iPutStone(cardIndex, bCreateSound);

		// a move the board rejects ends the game
		if (bCreateSound) {
			// Only checked when bCreateSound is true, so silent calls that the board refuses do
			// not end the game.
			if (i == 0) {
				g_iGameOverReason = 6;
				g_bSendGameOver = true;
				onMultiFinished(6);
			}
		}

		// 이 스톤의 카드 타입 등록
		ai.addStack(cardIndex, board.PlayCardDeck.get(cardIndex).type);

		// The packet fields are written before the flag, and iSendNumber is incremented
		// afterwards, so each of my moves carries the next sequence number.
		if (i != 0) {
			if (board.bOnlineMode && iTurn) {// 내가 했을 때
				g_iInfoToSend4 = g_byGameNumber;
				g_iInfoToSend3 = board.iSendNumber;
				g_iInfoToSend2 = (byte) cardIndex;

				g_iInfoToSend = 1;
				board.iSendNumber++;
			}
		}

		if (board.bOnlineMode) {
			// 게임 종료
			if (i == 4) {
				if (board.me.iScore > board.opp.iScore)// 나 win
					onMultiFinished(2);// just win
				else if (board.me.iScore < board.opp.iScore)
					onMultiFinished(3);// just lose
				else
					onMultiFinished(1);// draw
			}
		} else {
			// Offline results are only settled while in mode 1; in other modes a finished board is
			// left as it is.
			if (g_iGameMode == 1) {
				if (i == 4) {
					if (board.me.iScore > board.opp.iScore)// 나 win
						onOffFinished(2);// just win
					else if (board.me.iScore < board.opp.iScore)
						onOffFinished(3);// just lose
					else
						onOffFinished(1);// draw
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

		for (int i = 0; i < 36; i++)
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

	public void onMultiFinished(int idx) {
		// 아무것도 하지 않음.
		if (g_iGameMode != 2)
			return;

		// Code 2 or 5 counts as a win and 1 as a draw; every other code except 6 is handled as a
		// loss.
		boolean bYouAreWinner = false;
		boolean bYouAreDrawer = false;

		switch (idx) {
		case 2:
		case 5:
			bYouAreWinner = true;
			break;
		case 1:// draw
			bYouAreDrawer = true;
			break;
		}

		int iDiff = board.me.iScore + board.opp.iScore;// combined score of both players

		// Reset on every call, even for an aborted game.
		mSaveGame.iMinusRating = 0;

		// Reason 6 is also the code iPutStone and onOpponentPutStone send on a refused or invalid
		// move. It skips stats, rating, notation and the leaderboard score, but still triggers the
		// backup, the game-number step and the mode change.
		if (idx == 6) {// aborted game: no rating change
			board.me.iResult = 3;
			board.opp.iResult = 3;
		} else {
			int iRatePrev = mSaveGame.iGetRating();

			float ep = GameUtils.fGetExpectedScore(board.opp.iRating, iRatePrev);
			float iK = GameUtils.fGetKFactor(iRatePrev);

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
						if (iDiff < 2)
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

					// The reductions are separate ifs and add up. For example, with iK 32 and ep
					// 0.25 the base is 24; at a previous rating of 12000 it becomes 12, then 2,
					// then -6, and the floor then lifts it to 1.
					int iRating = (int) (iK * (1 - ep));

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
						float fSFV;
						fSFV = 0.6f;
						Assets.playSound(Assets.soundFanfare, fSFV);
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

					// With iK 32 and ep 0.25 a loss costs (int)(32*0.25) = 8 points, and never
					// less than 1 in a rated game.
					int iRating = (int) (iK * ep);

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
			long a = mSaveGame.iGetRating() * 100000L;

			a += mSaveGame.iBWin + mSaveGame.iWWin;
			a *= 100000L;
			a += mSaveGame.iBLose + mSaveGame.iWLose;
			a *= 237L;
			a += (long) board.me.iCountry;

			int iWinTotal = mSaveGame.iBWin + mSaveGame.iWWin;
			int iLoseTotal = mSaveGame.iBLose + mSaveGame.iWLose;
			int iDrawTotal = mSaveGame.iBDraw + mSaveGame.iWDraw;
			// A matching wins-losses-draws-country text, sent along with the numeric score.
			String display = "" + iWinTotal + "-" + iLoseTotal + "-" + iDrawTotal + "-"
					+ board.me.iCountry;
			g_strSubmitHighScore = display;
			g_lSubmitHighScore = a;
		}

		g_bNeedBackUpNow = true;

		GameActivity.bAlreadyStartGame = false;
		// The pre-increment runs first, so 100 becomes 101 and is then reset to 0.
		if (++g_byGameNumber > 100)
			g_byGameNumber = 0;

		changeGameMode(4);
	}

	public void onOpponentPutStone(byte idx) {

		if (g_iGameMode != 2)
			return;

		// The move is refused when the board's turn colour equals my colour, meaning it is my
		// turn, or when the index falls outside the current deck. Either case aborts the game with
		// reason 6.
		if (board.me.bIsWhite == board.bTurnOnWhite || idx < 0 || idx >= board.PlayCardDeck.size()) {
			// 내 턴 인 상황, or a card index outside the deck
			g_iGameOverReason = 6;
			g_bSendGameOver = true;
			onMultiFinished(6);
		} else {
			// The opponent's pick is played with iTurn false, so nothing is queued for sending
			// back.
			g_iShowingInfo = 0;
			iPutStone(false, idx, true);
		}
	}
}
