package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The banner shows outside games only; the interstitial shows when leaving a game. */
// Instrumented so that the app's System.currentTimeMillis follows the test clock (the 90 s spacing).
@Config(instrumentedPackages = "com.obvora.drmemory")
public class AdsTest extends GameTestBase {
	private MediaPlayer music;

	@Test
	public void bannerOutsideGamesAndInterstitialWhenLeavingAGame() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		start();
		idle(1);
		View banner = banner();
		assertNotNull(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(music.isPlaying());

		// At start the last interstitial counts as shown 60 s ago; the spacing is 90 s.
		idle(31);
		playOfflineGame(banner);
		leaveGame(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertFalse(music.isPlaying());

		Assets.music.play();
		playOfflineGame(banner);
		leaveGame(banner);
		assertTrue(music.isPlaying());

		idle(91);
		playOfflineGame(banner);
		leaveGame(banner);
		assertFalse(music.isPlaying());
	}

	private void playOfflineGame(View banner) {
		tap(game.g_spOfflineIdx);
		idle(0.5f);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	/** Resigns through the in-game menu, then taps Exit on the ending screen. */
	private void leaveGame(View banner) {
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spBottomLeftIdx);
		idle(0.5f);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		tap(game.g_spExitIdx);
		idle(0.5f);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
	}

	private View banner() {
		ViewGroup root = (ViewGroup) activity.glView.getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof AdView) return root.getChildAt(i);
		}
		return null;
	}
}
