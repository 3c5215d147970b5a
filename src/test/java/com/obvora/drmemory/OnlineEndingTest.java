/*
 * Ends online games through the activity's realtime message handler and checks what each outcome
 * does to the save, the leaderboard, cloud storage and achievements. deck builds the deck message
 * a peer would send, and end feeds it followed by a game-over message, running a frame after each
 * so the screen handles them. The opponent profile message "P ..." is sent once per test and stays
 * in force for later games. Against a 9000 opponent, a win from 8000 gives 8020 and a loss gives
 * 7989. Draws, aborts and friendly games leave the rating as it is.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

import org.junit.Test;

/** The end of an online game; its rating rules by outcome. */
public class OnlineEndingTest extends OnlineTestBase {
	/** A "B" message with a fresh 3x4 deck; side "B" makes this player white, "W" black. */
	static String deck(String side) {
		PairGame p = new PairGame();
		// Level 0 deals the 12-card board. The message carries side, level and mix number, then
		// each card's type in deck order.
		p.cardDeckShuffle(0);
		StringBuilder b = new StringBuilder("B " + side + " 0 " + p.iMixNumber);
		for (ShapeLayout card : p.PlayCardDeck) b.append(' ').append(card.type);
		return b.toString();
	}

	/** Starts an online game on the given side and ends it with the opponent's message. */
	void end(String side, String over) {
		activity.onRealTimeMessageReceived(deck(side));
		frame();
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		activity.onRealTimeMessageReceived(over);
		frame();
	}

	@Test
	public void aWinUpdatesRatingStatsBoardsAchievementsAndCloudSave() {
		// The property is switched before each submit so that each of the three scores is filed
		// under its own id. The last one is this player's own earlier score of 7990.
		String id = System.getProperty("playgames.id"), board;
		start();
		// two players above this one on the Play Games board (which other tests may share) before it signs in
		PlayGames.getGamesSignInClient(activity).signIn();
		LeaderboardsClient boards = PlayGames.getLeaderboardsClient(activity);
		board = activity.getString(R.string.leaderboard);
		String[] ids = {"t2-top", "t2-mid", id};
		// With 90000 and 8010 above this player's 7990, its rank is at least 3. A win to 8020 must
		// lift it above 8010 but not above 90000, so the new rank is 2 or better yet still below
		// the old one.
		int[] ratings = {90000, 8010, 7990};
		for (int i = 0; i < 3; i++) {
			System.setProperty("playgames.id", ids[i]);
			boards.submitScoreImmediate(board, ratings[i] * 100000L * 100000L * 237, "");
		}
		System.setProperty("playgames.id", id);
		// Clearing the shared set makes the unlock checks below count only this test.
		AchievementsClient.unlocked.clear();
		signIn();
		int oldRank = Assets.gpMyRank.rank;
		assertTrue(oldRank >= 3);

		activity.onRealTimeMessageReceived("P 222 9000 Rival");
		// Side B makes this player white, and white moves first, so it can clear the board alone.
		activity.onRealTimeMessageReceived(deck("B"));
		frame();
		List<ShapeLayout> cards = game.board.PlayCardDeck;
		// Tries every pair of positions and taps two active cards of the same type. Every match
		// keeps the turn, so the loop takes all six pairs and ends the game. The isActivate check
		// skips cards already taken.
		for (int i = 0; i < 12; i++) {
			for (int j = i + 1; j < 12; j++) {
				if (cards.get(i).isActivate && cards.get(j).isActivate && cards.get(i).type == cards.get(j).type) {
					tap(game.g_padForCard, i);
					tap(game.g_padForCard, j);
				}
			}
		}
		idle(1);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		SaveData s = GameActivity.mSaveGame;
		// A win against 9000 from 8000 adds 20. Last-results slot 9 records 2 for the win, and the
		// streak starts at 1.
		assertEquals(8020, s.iGetRating());
		assertEquals(1, s.iWWin);
		assertEquals(2, s.iLastStats[9]);
		assertEquals(1, s.iStreak);
		assertEquals("Rival", s.notations[0].oppName);
		assertEquals(9000, s.notations[0].oppRating);

		int country = game.board.me.iCountry;
		LeaderboardScore mine = boards.loadCurrentPlayerLeaderboardScore(board, 0, 0).getResult().get();
		// The raw score packs the new rating, a count of 1 and the country with the same factors
		// used for the seeded scores. The tag repeats the count and the country.
		assertEquals((8020L * 100000 + 1) * 100000 * 237 + country, mine.getRawScore());
		assertEquals("1-0-0-" + country, mine.getScoreTag());
		assertTrue(mine.getRank() >= 2 && mine.getRank() < oldRank);
		// The rank toast reports the move from the old rank to the new one.
		assertTrue(game.toast.bVisible);
		assertEquals(oldRank, game.toast.iRankLast);
		assertEquals(mine.getRank(), game.toast.iRankNew);
		// Both Firestore documents are keyed by the player id. The leaderboard entry carries the
		// name, and Users holds the whole save as a string that SaveData parses back.
		assertEquals("Tester", FirebaseFirestore.getInstance().collection("Leaderboards").document(id).get().getResult().getString("name"));
		String cloud = FirebaseFirestore.getInstance().collection("Users").document(id).get().getResult().getString("game");
		assertEquals(8020, new SaveData(cloud).iGetRating());
		assertTrue(AchievementsClient.unlocked.contains(activity.getString(R.string.achievement_first_online_match)));
		assertTrue(AchievementsClient.unlocked.contains(activity.getString(R.string.achievement_first_win)));
		// After one win only the first-match and first-win achievements are unlocked.
		assertFalse(AchievementsClient.unlocked.contains(activity.getString(R.string.achievement_10_win)));
	}

	@Test
	public void lossDrawAbortFriendlyAndHighRatedWin() {
		start();
		SaveData s = GameActivity.mSaveGame;
		activity.onRealTimeMessageReceived("P 222 9000 Rival");
		end("W", "O 3");
		// Losing to 9000 from 8000 costs 11 points. Slot 9 records 3 and the streak turns to -1.
		assertEquals(7989, s.iGetRating());
		assertEquals(1, s.iBLose);
		assertEquals(-1, s.iStreak);
		assertEquals(3, s.iLastStats[9]);

		end("B", "O 1");
		// A draw keeps the rating and the negative streak and records 1.
		assertEquals(7989, s.iGetRating());
		assertEquals(1, s.iWDraw);
		assertEquals(-1, s.iStreak);
		assertEquals(1, s.iLastStats[9]);

		OpponentInfo last = s.notations[0];
		// O 6 ends the game without counting it. No game, notation or last-results entry is added,
		// and the result is 3.
		end("B", "O 6");
		assertEquals(7989, s.iGetRating());
		assertEquals(2, s.getGameCount());
		assertEquals(1, s.iLastStats[9]);
		assertSame(last, s.notations[0]);
		assertEquals(3, game.board.me.iResult);

		// the version check hands the match kind (friendly on a channel) to the screen
		activity.bFriendlyMatch = true;
		activity.onRealTimeMessageReceived("R 22");
		end("B", "O 2");
		// The friendly win changes neither the rating nor the game count, yet it records a result
		// and restarts the streak at 1.
		assertEquals(7989, s.iGetRating());
		assertEquals(2, s.getGameCount());
		assertEquals(1, s.iStreak);
		assertEquals(2, s.iLastStats[9]);

		activity.bFriendlyMatch = false;
		activity.onRealTimeMessageReceived("R 22");
		// iRating holds the rating plus GameActivity.rs, so iGetRating reads 12000 here.
		s.iRating = 12000 + GameActivity.rs;
		activity.onRealTimeMessageReceived("P 222 12000 Rival");
		end("B", "O 2");
		// At equal 12000 ratings a win adds only 1 point. It is the first rated white win, and the
		// streak goes from 1 to 2.
		assertEquals(12001, s.iGetRating());
		assertEquals(1, s.iWWin);
		assertEquals(2, s.iStreak);
	}

	@Test
	public void twoEarlyEndingsInARowBlockTheRematch() {
		start();
		activity.onRealTimeMessageReceived("P 222 9000 Rival");
		end("W", "O 3");
		end("W", "O 3");
		// Waits the same 2.1 s that the protocol test waits before a successful rematch, so only
		// the two early endings differ. The rematch tap then leaves the round ended.
		frames(2.1f);
		tap(game.g_spRematchIdx);
		idle(0.4f);
		assertEquals(GameScreen.kGameStateRoundEnded, game.gameState);
	}
}
