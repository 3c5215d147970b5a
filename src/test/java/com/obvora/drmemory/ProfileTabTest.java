package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obvora.drmemory.tool.LeaderboardEntry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the profile tab, the four tabs and the Offline button. */
public class ProfileTabTest extends GameTestBase {

	@Test
	public void showsNameFlagRatingStatsStreakAndRankFromTheSave() {
		SaveData saved = new SaveData("");
		saved.iRating = 15000 + GameActivity.rs;
		saved.iBWin = 3; saved.iBLose = 1; saved.iWWin = 2; saved.iWLose = 2; saved.iWDraw = 1;
		saved.iStreak = 2;
		saved.iLastStats[6] = 2; saved.iLastStats[7] = 2; saved.iLastStats[8] = 3; saved.iLastStats[9] = 1;
		RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", Context.MODE_PRIVATE)
				.edit().putString("game", saved.toString()).commit();
		Assets.gpMyRank = new LeaderboardEntry();
		Assets.gpMyRank.rank = 42;

		start();
		frames(0.5f);

		PlayerState me = game.board.me;
		assertEquals("United States", game.g_strCountryName[me.iCountry]);
		assertEquals("Class C", game.g_strRating[game.iGetLabel(me.iRating)]);
		assertEquals(1500, GameActivity.mSaveGame.iGetRating() / 10);
		assertEquals("4G 2W 1L 1D (67%)", me.strStatLast);
		assertEquals("9G 5W 3L 1D (63%)", me.strStatAll);
		assertEquals("4G 3W 1L 0D (75%)", me.strStatBlack);
		assertEquals("5G 2W 2L 1D (50%)", me.strStatWhite);
		assertEquals("2 wins in a row", me.strStatStreak);
		assertEquals(42, me.iRank);
	}

	@Test
	public void fourTabsAndOfflineSwitchModes() {
		start();
		int[][] tabs = {{game.g_spLeaderboardTabIdx, 6}, {game.g_spNotationTabIdx, 7},
				{game.g_spOptionsTabIdx, 8}, {game.g_spProfileTabIdx, 5}};
		for (int[] tab : tabs) {
			tap(tab[0]);
			assertEquals(tab[1], game.g_iGameMode);
			frames(0.5f);
		}
		tap(game.g_spOfflineIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		frames(0.5f);
	}
}
