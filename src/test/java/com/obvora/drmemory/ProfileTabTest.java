package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.obvora.drmemory.tool.LeaderboardEntry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the profile tab, its buttons and the four tabs. */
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
	public void tabsAndButtonsSwitchModesAndRaiseTheirActs() {
		start();
		int[][] tabs = {{game.g_spLeaderboardTabIdx, 6}, {game.g_spNotationTabIdx, 7},
				{game.g_spOptionsTabIdx, 8}, {game.g_spProfileTabIdx, 5}};
		for (int[] tab : tabs) {
			tap(tab[0]);
			assertEquals(tab[1], game.g_iGameMode);
			frames(0.5f);
		}
		activity.onBackPressed();
		frames(0.5f);
		assertEquals(GameScreen.GAMEMODE_EXIT, game.g_iGameMode);
		tap(game.g_spExitNoIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);

		tap(game.g_spAchievementIdx); // not signed in: signs in first
		idle(1);
		assertTrue(GameActivity.bSignedIn);
		assertNotEquals("Player", game.board.me.cName);
		assertEquals(GameActivity.myName, game.board.me.cName);
		tap(game.g_spAchievementIdx);
		idle(1);
		assertEquals("playgames.SHOW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		tap(game.g_spChannelIdx);
		idle(1);
		AlertDialog channel = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(channel.isShowing());
		channel.dismiss();

		tap(game.g_spOnlineIdx);
		idle(1);
		assertTrue(game.g_bAutoMatching);
		tap(game.g_spCancelSearchIdx);
		idle(1);
		assertFalse(game.g_bAutoMatching);

		tap(game.g_spOfflineIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		frames(0.5f);
	}
}
