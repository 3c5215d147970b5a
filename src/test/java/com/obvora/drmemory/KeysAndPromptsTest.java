/*
 * Drives GameActivity through key presses, lifecycle calls and taps to check the rate dialog, the
 * exit prompt, the in-game menu, and an online game against the computer that keeps timing while
 * the activity is stopped. Two helpers play that game: waitForMyTurn advances frames until the
 * board is idle on this player's turn, and winAgainstTheComputer taps every matching pair it
 * finds.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rate prompt, the exit prompt, the menu and back keys, pause and stop in an online game. */
public class KeysAndPromptsTest extends GameTestBase {
	/**
	 * Set by the MediaPlayer create listener in the pause test, so that test can check that the
	 * music stops and restarts.
	 */
	private MediaPlayer music;

	/** Plays frames until it is my turn in the online game and no card is moving. */
	private void waitForMyTurn() {
		PairGame b = game.board;
		// At most 1200 frames, which is 20 s at 60 frames a second; the loop also ends once the
		// online game is over.
		for (int i = 0; i < 1200 && game.g_iGameMode == GameScreen.GAMEMODE_ONLINE; i++) {
			// The board is busy while the turn is changing, picked cards are closing, the turn
			// belongs to the other colour, or any card is still flipping.
			boolean moving = b.bTurnChange || b.bClosePickCard || b.bTurnOnWhite != b.me.bIsWhite;
			for (int c = 0; c < b.card_max(); c++) moving |= b.PlayCardDeck.get(c).isFlip;
			if (!moving) return;
			frame();
		}
	}

	/** On each of my turns takes every pair left, as a player who remembers the whole board. */
	private void winAgainstTheComputer() {
		PairGame b = game.board;
		for (int turn = 0; turn < 40 && game.g_iGameMode == GameScreen.GAMEMODE_ONLINE; turn++) {
			waitForMyTurn();
			for (int i = 0; i < b.card_max(); i++) {
				for (int j = i + 1; j < b.card_max(); j++) {
					ShapeLayout x = b.PlayCardDeck.get(i), y = b.PlayCardDeck.get(j);
					// Only cards still in play with the same type form a pair, and tapping both
					// takes it.
					if (x.isActivate && y.isActivate && x.type == y.type) {
						tap(game.g_padForCard, i);
						tap(game.g_padForCard, j);
					}
				}
			}
		}
	}

	@Test
	public void rateDialogAfterTheFifthGameOnAWinningStreakOpensTheStore() {
		SaveData saved = new SaveData("");
		saved.iRating = 12000 + GameActivity.rs;
		// Four games played (2 + 2) on a streak of 4; the win below makes the game count 5.
		saved.iBWin = 2; saved.iWWin = 2; saved.iStreak = 4;
		RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", Context.MODE_PRIVATE)
				.edit().putString("game", saved.toString()).commit();
		start();
		activity.startOnlineGameAI();
		frame();
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		winAgainstTheComputer();
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(5, GameActivity.mSaveGame.getGameCount());
		frames(2.2f);
		tap(game.g_spExitIdx);
		idle(0.5f);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
		frames(1);

		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		// Drains the activities started earlier, so the next one read is the one the rate button
		// starts.
		while (shadowOf(activity).getNextStartedActivity() != null) { }
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.1f);
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getData().toString());

		tap(game.g_spLeaderboardTabIdx);
		tap(game.g_spProfileTabIdx);
		frames(1);
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog()); // asked once
	}

	@Test
	public void backKeyOnATabAsksBeforeExiting() {
		start();
		tap(game.g_spNotationTabIdx);
		activity.onBackPressed();
		assertEquals(GameScreen.GAMEMODE_EXIT, game.g_iGameMode);
		frames(0.5f);
		tap(game.g_spExitNoIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_NOTATION, game.g_iGameMode);

		activity.onBackPressed();
		frames(0.5f);
		tap(game.g_spExitYesIdx);
		idle(0.5f);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyLeavesAnEndingAndFinishesFromTheExitPrompt() {
		start();
		tap(game.g_spOfflineIdx);
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spTopLeftIdx);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		activity.onBackPressed();
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
		// From the profile tab, the first back opens the exit prompt and the second leaves the
		// game.
		activity.onBackPressed();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuAndBackKeysToggleTheInGameMenu() {
		start();
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertFalse(game.g_bOnMenu); // not on a tab
		tap(game.g_spOfflineIdx);
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(game.g_bOnMenu);
		activity.onBackPressed();
		assertFalse(game.g_bOnMenu);
		// A second back in the offline game opens the menu again instead of leaving the mode.
		activity.onBackPressed();
		assertTrue(game.g_bOnMenu);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
	}

	@Test
	public void pausedOnlineGameKeepsItsClocksRunningAndTheMusicPauses() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		start();
		activity.startOnlineGameAI();
		frame();
		waitForMyTurn();
		PairGame b = game.board;
		assertTrue(music.isPlaying());

		// Pausing alone stops the music; stopping then leaves the main looper running with no
		// frames.
		controller.pause();
		assertFalse(music.isPlaying());
		controller.stop();
		idle(5);
		// The clocks count main-looper time even when no frames are drawn, within the given
		// tolerance.
		assertEquals(11f, b.me.fTimeLeft, 0.5f);
		idle(14);
		// By 19 s the turn has passed to the opponent, whose clock has been running since.
		assertNotEquals(b.me.bIsWhite, b.bTurnOnWhite);
		assertEquals(13f, b.opp.fTimeLeft, 0.7f);
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);

		controller.restart().resume();
		// The GL surface is rebuilt after a restart, so its creation and its size are played again
		// as at start.
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, 1080, 1920);
		assertTrue(music.isPlaying());
		frames(1);
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
	}
}
