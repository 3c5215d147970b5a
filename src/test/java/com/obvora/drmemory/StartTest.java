/*
 * Starts the game activity under Robolectric and checks what start-up does. A save written to the
 * GameActivity shared preferences under the key "game" must end up in GameActivity.mSaveGame.
 * Every sound and texture asset must be loaded, and the profile tab must be the first mode shown.
 * Two more tests check that a tap on the loading screen starts an ACTION_VIEW intent for a store
 * page, and that the activity finishes when g_bNeedToSignInAfterInitApp is set after the profile
 * shows.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Loading screen, assets, local save, profile tab; the package-name check. */
public class StartTest extends GameTestBase {

	@Test
	public void loadsAssetsAndLocalSaveThenShowsProfile() {
		SaveData saved = new SaveData("");
		saved.iRating = 12345 + GameActivity.rs;
		saved.iBWin = 3;
		// commit() writes synchronously, so the save is in place before start() opens the
		// activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", Context.MODE_PRIVATE)
				.edit().putString("game", saved.toString()).commit();

		start();

		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
		assertEquals(0, game.g_iLastGameMode);
		assertEquals(12345, GameActivity.mSaveGame.iGetRating());
		assertEquals(3, GameActivity.mSaveGame.iBWin);
		for (Object o : new Object[] {Assets.texLogo, Assets.world, Assets.texUI, Assets.texBoard, Assets.texCard,
				Assets.soundClick, Assets.soundTick, Assets.soundFanfare, Assets.soundLose, Assets.soundAlarm,
				Assets.soundPopup, Assets.soundFlip, Assets.soundCorrect, Assets.soundMyturn, Assets.music}) {
			assertNotNull(o);
		}
	}

	@Test
	public void tapOnLoadingScreenOpensTheStorePage() {
		open();
		frame();
		touch(0, 300);
		idle(1.5f);

		// Robolectric records the started intent instead of launching it, so the test can read its
		// action and data.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().startsWith("http://play.google.com/store/apps/dev"));
	}

	@Test
	public void packageCheckFinishesTheActivityAfterTheProfileShows() {
		start();
		game.g_bNeedToSignInAfterInitApp = true;
		// Running frames for 1.5 seconds gives the game loop time to act on the flag.
		frames(1.5f);
		assertTrue(activity.isFinishing());
	}
}
