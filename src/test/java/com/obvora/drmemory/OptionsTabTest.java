/*
 * Drives the options tab through pad taps and checks both the live save GameActivity.mSaveGame and
 * the copy stored in preferences. Music is watched through the MediaPlayer the shadow hands back
 * on creation, and the reset dialog through ShadowAlertDialog. Reset is offered only when signed
 * in, with a rating under 16000 and fewer than three resets. Confirming it clears the game counts,
 * keeps the rating and adds one reset.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Music and sound switches, bot difficulty, and the stats reset with its confirmation. */
public class OptionsTabTest extends GameTestBase {
	/**
	 * The player the app creates, captured by the create listener.
	 */
	private MediaPlayer music;

	@After
	public void restorePlayer() {
		// The sign-in id property is process-wide, so it is cleared after each test.
		System.clearProperty("playgames.id");
	}

	/** Signs in as a player of these tests only, so that no other test loads their cloud save. */
	private void signInAsOwnPlayer() {
		System.setProperty("playgames.id", "options01");
		signIn();
	}

	private void openOptions() {
		tap(game.g_spOptionsTabIdx);
		frame();
		assertEquals(GameScreen.GAMEMODE_TAB_OPTIONS, game.g_iGameMode);
	}

	private AlertDialog tapReset() {
		frame();
		tap(game.g_spResetIdx);
		idle(0.5f);
		// Null when the tap showed no dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void switchesMusicSoundAndDifficultyAndSavesThem() {
		// The listener must be set before start so that the app's player is captured.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		start();
		openOptions();
		assertTrue(music.isPlaying());

		tap(game.g_spMusicIdx);
		tap(game.g_spSoundIdx);
		assertTrue(GameActivity.mSaveGame.musicDisabled);
		assertTrue(GameActivity.mSaveGame.soundDisabled);
		assertFalse(music.isPlaying());

		// Shown 1 to 5, stored 0 to 4, wrapping at both ends.
		for (int i = 0; i < 4; i++) tap(game.g_spDifficultyRightIdx);
		assertEquals(4, GameActivity.mSaveGame.iGameDifficulty);
		tap(game.g_spDifficultyRightIdx);
		assertEquals(0, GameActivity.mSaveGame.iGameDifficulty);
		tap(game.g_spDifficultyLeftIdx);
		tap(game.g_spDifficultyLeftIdx);
		assertEquals(3, GameActivity.mSaveGame.iGameDifficulty);

		// The half second lets the save reach preferences under "game".
		idle(0.5f);
		SaveData saved = new SaveData(activity.getPreferences(Context.MODE_PRIVATE), "game");
		assertTrue(saved.musicDisabled);
		assertTrue(saved.soundDisabled);
		assertEquals(3, saved.iGameDifficulty);

		tap(game.g_spMusicIdx);
		assertFalse(GameActivity.mSaveGame.musicDisabled);
		assertTrue(music.isPlaying());
	}

	@Test
	public void resetAsksThenClearsStatsButKeepsRating() {
		start();
		signInAsOwnPlayer();
		// iRating holds the rating plus rs, so the rating here reads 12000.
		GameActivity.mSaveGame.iRating = 12000 + GameActivity.rs;
		GameActivity.mSaveGame.iBWin = 5;
		GameActivity.mSaveGame.iWLose = 2;
		openOptions();

		AlertDialog dialog = tapReset();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.5f);
		// Reset cleared the seven counted games but not the 12000 rating, and the reset count is
		// stored as well.
		assertEquals(0, GameActivity.mSaveGame.getGameCount());
		assertEquals(1, GameActivity.mSaveGame.iReset);
		assertEquals(12000, GameActivity.mSaveGame.iGetRating());
		assertEquals(1, new SaveData(activity.getPreferences(Context.MODE_PRIVATE), "game").iReset);
	}

	@Test
	public void resetNeedsSignInLowRatingAndFewerThanThreeResets() {
		start();
		openOptions();
		// Not signed in, so no dialog appears.
		assertNull(tapReset());

		signInAsOwnPlayer();
		GameActivity.mSaveGame.iReset = 3;
		// With three resets used, no dialog appears. At a rating of 16000 none appears either.
		assertNull(tapReset());
		GameActivity.mSaveGame.iReset = 2;
		GameActivity.mSaveGame.iRating = 16000 + GameActivity.rs;
		assertNull(tapReset());

		// Cancel leaves the stats alone.
		GameActivity.mSaveGame.iRating = 15990 + GameActivity.rs;
		GameActivity.mSaveGame.iBWin = 4;
		AlertDialog dialog = tapReset();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0.5f);
		assertEquals(4, GameActivity.mSaveGame.iBWin);
		assertEquals(2, GameActivity.mSaveGame.iReset);
	}
}
