package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The leaderboard tab shows the top scores, scrolls, refreshes, loads more; own rank below. */
public class LeaderboardTabTest extends GameTestBase {

	/** The stand-in keeps its leaderboards for the whole process: begin and leave them empty. */
	@Before
	@After
	public void clearBoardsAndPlayer() throws Exception {
		Field boards = LeaderboardsClient.class.getDeclaredField("boards");
		boards.setAccessible(true);
		((Map<?, ?>) boards.get(null)).clear();
		System.clearProperty("playgames.id");
		System.clearProperty("playgames.name");
	}

	/** Submits a score to the Play Games stand-in as the given player. */
	private void submitAs(String id, String name, int rating, int win) {
		System.setProperty("playgames.id", id);
		System.setProperty("playgames.name", name);
		PlayGames.getGamesSignInClient(activity).signIn();
		long packed = ((rating * 100000L + win) * 100000L + 1) * 237 + 5;
		PlayGames.getLeaderboardsClient(activity).submitScore(activity.getString(R.string.leaderboard),
				packed, win + "-1-0-5");
	}

	@Test
	public void showsTopScoresScrollsRefreshesAndLoadsMore() {
		start();
		for (int i = 0; i < 12; i++) submitAs("lbrow" + i, "Row" + i, 30000 - 100 * i, i);
		submitAs("lbme01", "Me", 25000, 3);
		signIn();
		tap(game.g_spLeaderboardTabIdx);

		assertEquals(GameScreen.GAMEMODE_TAB_LEADERBOARD, game.g_iGameMode);
		assertEquals(10, game.tabinfoLeaderboard.maxindex);
		for (int i = 0; i < 10; i++) {
			assertEquals(i + 1, Assets.gpLeaderboards[i].rank);
			assertEquals("Row" + i, Assets.gpLeaderboards[i].getname());
			assertEquals(30000 - 100 * i, Assets.gpLeaderboards[i].score);
			assertEquals(i, Assets.gpLeaderboards[i].win);
		}
		assertEquals("Me", Assets.gpMyRank.getname());
		assertEquals(13, Assets.gpMyRank.rank);

		drag(200, 50);
		assertEquals(150, game.tabinfoLeaderboard.scroll, 0);

		// Pulled up past the bottom: clamped, and the next page is loaded.
		drag(280, -170);
		assertEquals(10 * 70 - 464, game.tabinfoLeaderboard.scroll, 0);
		idle(0.5f);
		assertTrue(game.tabinfoLeaderboard.maxindex >= 13);
		assertEquals("Row11", Assets.gpLeaderboards[11].getname());
		assertEquals("Me", Assets.gpLeaderboards[12].getname());

		// Pulled down past the top: the top scores are loaded again.
		submitAs("lbtop1", "Top", 31000, 40);
		drag(-170, 280);
		assertEquals(0, game.tabinfoLeaderboard.scroll, 0);
		idle(0.5f);
		assertEquals("Top", Assets.gpLeaderboards[0].getname());
		assertEquals("Row0", Assets.gpLeaderboards[1].getname());
		assertEquals(2, Assets.gpLeaderboards[1].rank);
	}
}
