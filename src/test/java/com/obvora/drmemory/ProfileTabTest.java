/*
 * Checks the profile tab as drawn from a save seeded in preferences, the mode each tab pad sets,
 * and a two-finger touch on the Offline pad. The save is written before start() so that the
 * activity reads it when it loads.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obvora.drmemory.tool.LeaderboardEntry;
import com.obvora.drmemory.tool.ScreenPad;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The profile tab, the four tabs and the Offline button. */
public class ProfileTabTest extends GameTestBase {

	@Test
	public void showsNameFlagRatingStatsStreakAndRankFromTheSave() {
		SaveData saved = new SaveData("");
		// rs is added to the stored rating and iGetRating takes it off, so 15000 reads as 1500
		// after dividing by 10.
		saved.iRating = 15000 + GameActivity.rs;
		saved.iBWin = 3; saved.iBLose = 1; saved.iWWin = 2; saved.iWLose = 2; saved.iWDraw = 1;
		saved.iStreak = 2;
		// Slots 6 to 9 hold the last four results: 2 for a win, 3 for a loss and 1 for a draw.
		// These give 2W 1L 1D.
		saved.iLastStats[6] = 2; saved.iLastStats[7] = 2; saved.iLastStats[8] = 3; saved.iLastStats[9] = 1;
		// getPreferences names its file after the activity's class, so this is the file the app
		// loads its save from.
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
		// The percent is wins over wins plus losses, with draws left out. So 2/3 is 67%, 5/8
		// rounds 62.5 to 63%, 3/4 is 75% and 2/4 is 50%.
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
		// Each tab pad sets its own game mode, and half a second runs between taps.
		for (int[] tab : tabs) {
			tap(tab[0]);
			assertEquals(tab[1], game.g_iGameMode);
			frames(0.5f);
		}
		tap(game.g_spOfflineIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		frames(0.5f);
	}

	/** A first finger is held off the pads while a second one taps Offline. */
	@Test
	public void aSecondFingerPressesAndReleasesAPad() {
		start();
		ScreenPad offline = game.g_pad.m_ScreenPad[game.g_spOfflineIdx];
		float h = activity.glView.getHeight(), w = activity.glView.getWidth();
		MotionEvent.PointerCoords held = new MotionEvent.PointerCoords(), second = new MotionEvent.PointerCoords();
		held.x = 1;
		held.y = 1;
		// Converts game coordinates, 800 units high and centred on the view, to pixels. On an 800
		// by 480 view, for example, x becomes offline.x plus 240.
		second.x = (offline.x + 400f * w / h) * h / 800f;
		second.y = (offline.y + 400f) * h / 800f;
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		MotionEvent.PointerCoords[] both = {held, second};
		long now = SystemClock.uptimeMillis();
		// Pointer index 1 shifted into the action marks the second finger as the one going down or
		// up.
		int index1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, ids, both, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_POINTER_DOWN | index1, 2, ids, both, 0, 0, 1, 1, 0, 0, 0, 0));
		// The pad lights on the second finger's press and fires on its release while the first
		// finger is still down.
		assertTrue(offline.isOn);
		activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_POINTER_UP | index1, 2, ids, both, 0, 0, 1, 1, 0, 0, 0, 0));
		frame();
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
	}
}
