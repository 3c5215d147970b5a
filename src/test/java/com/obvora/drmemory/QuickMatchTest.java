/*
 * Tests quick matching against the realtime database. Online signs in first when needed, then
 * looks for a waiting room on channel 0 with status 0; if there is none, it creates its own
 * Waiting entry and Gaming room. Cancel deletes both. When no one joins, the app starts a game
 * against a computer opponent and clears them as well.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The quick online match (sign-in first, room in the realtime database, cancel, computer opponent). */
public class QuickMatchTest extends OnlineTestBase {
	/**
	 * Writes a waiting entry as another client would: channel, status and the Gaming room key.
	 */
	static void waiting(String key, int channel, int status, String room) {
		Map<String, Object> m = new HashMap<>();
		m.put("channel", channel);
		m.put("status", status);
		m.put("room", room);
		FirebaseDatabase.getInstance().getReference("Waiting/" + key).setValue(m);
	}

	@Test
	public void onlineSignsInFirstThenSearchesUntilCancelled() {
		start();
		assertFalse(GameActivity.bSignedIn);

		// A new player: no Users/<id> document yet; one tap signs in and searches.
		tap(game.g_spOnlineIdx);
		idle(1.5f);
		assertTrue(GameActivity.bSignedIn);
		assertTrue(game.g_bAutoMatching);
		assertEquals(GameScreen.kGameStateWaitingForMatch, game.gameState);
		// The only waiting entry is the app's own, open on channel 0.
		Map<String, Object> room = (Map<String, Object>) node("Waiting").values().iterator().next();
		assertEquals(0L, room.get("channel"));
		assertEquals(0L, room.get("status"));
		assertNotNull(node("Gaming/" + room.get("room")).get("Live"));

		frames(6.5f);
		// The sand watch counts the search time.
		assertTrue(game.g_fSandWatchTime > 6);
		tap(game.g_spCancelSearchIdx);
		idle(0.5f);
		assertFalse(game.g_bAutoMatching);
		assertNull(node("Waiting"));
		assertNull(node("Gaming"));
	}

	@Test
	public void searchSkipsFullRoomsAndOtherChannels() {
		// wa is full and wb is on another channel, so the app must skip both and add a third
		// entry.
		waiting("wa", 0, 1, "ga");
		waiting("wb", 123, 0, "gb");
		start();
		signIn();
		tap(game.g_spOnlineIdx);
		idle(1);
		Map<String, Object> rooms = node("Waiting");
		assertEquals(3, rooms.size());
		assertEquals(1L, node("Waiting/wa").get("status"));
		assertEquals(0L, node("Waiting/wb").get("status"));
		rooms.remove("wa");
		rooms.remove("wb");
		Map<String, Object> mine = (Map<String, Object>) rooms.values().iterator().next();
		assertEquals(0L, mine.get("channel"));
		assertNotNull(node("Gaming/" + mine.get("room")));
	}

	@Test
	public void noOneComesSoTheComputerPlays() {
		start();
		signIn();
		tap(game.g_spOnlineIdx);
		// Allows up to 30*60 frames for the computer opponent to take over.
		for (int i = 0; i < 30 * 60 && game.g_iGameMode != GameScreen.GAMEMODE_ONLINE; i++) frame();
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		// The computer comes in between 9 and 29 seconds of search. It has a rating from 7000 to
		// 10999, a country index from 2 to 236 and a name unlike the player's.
		assertTrue(game.g_fSandWatchTime > 9 && game.g_fSandWatchTime < 29);
		assertTrue(game.g_bAIOnlineMode);
		PlayerState opp = game.board.opp;
		assertTrue(opp.iRating >= 7000 && opp.iRating <= 10999);
		assertTrue(opp.iCountry >= 2 && opp.iCountry <= 236);
		assertTrue(opp.cName.length() > 5);
		assertNotEquals(GameActivity.myName, opp.cName);
		assertNull(node("Waiting"));
		assertNull(node("Gaming"));

		// If the player moves first, a miss hands the turn to the computer.
		if (game.board.bTurnOnWhite == game.board.me.bIsWhite) {
			int b = 1;
			while (game.board.PlayCardDeck.get(b).type == game.board.PlayCardDeck.get(0).type) b++;
			tap(game.g_padForCard, 0);
			tap(game.g_padForCard, b);
		}
		boolean aiPicked = false;
		for (int i = 0; i < 8 * 60 && !aiPicked; i++) {
			frame();
			// The computer has picked once it is on turn and holds a first card.
			aiPicked = game.board.bTurnOnWhite == opp.bIsWhite && game.board.iFirstCard >= 0;
		}
		assertTrue(aiPicked);
	}
}
