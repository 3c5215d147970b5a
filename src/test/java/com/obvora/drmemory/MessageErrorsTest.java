/*
 * Checks how the activity's message handler treats malformed messages, a version message from the
 * other client, and a profile with a negative rating. quickMatch signs in and opens a room through
 * the online pad. send writes the other client's messages into that room's ToCreator node, then
 * idles so the activity's listener reads them.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Error paths of the message handler: malformed messages, version mismatch, a profile that means "gone". */
public class MessageErrorsTest extends OnlineTestBase {
	/**
	 * Counts every message sent in a test, so each one gets a new child key and earlier ones are
	 * not overwritten.
	 */
	int sent;

	/** Signed in, a quick match creates a room; returns the game room's key. */
	String quickMatch() {
		start();
		signIn();
		tap(game.g_spOnlineIdx);
		idle(1);
		return (String) ((Map<?, ?>) node("Waiting").values().iterator().next()).get("room");
	}

	/** The second client's messages to the room's creator. */
	void send(String g, String... messages) {
		Map<String, Object> m = new HashMap<>();
		for (String s : messages) m.put(Integer.toString(sent++), s);
		FirebaseDatabase.getInstance().getReference("Gaming/" + g + "/ToCreator").updateChildren(m);
		idle(0.5f);
	}

	@Test
	public void shortAndOutOfRangeMessagesAreIgnored() {
		start();
		PairGame deck = new PairGame();
		deck.cardDeckShuffle(0);
		StringBuilder b = new StringBuilder("B W 0 " + deck.iMixNumber);
		for (ShapeLayout card : deck.PlayCardDeck) b.append(' ').append(card.type);
		activity.onRealTimeMessageReceived("P 5 9000 Rival");
		activity.onRealTimeMessageReceived(b.toString());
		frame();
		// Each of these is too short or out of range, and none may change the game set up above.
		for (String m : new String[] {"B W", "I 9100 1 2", "P 7 9200", "U 1 2", "O", "R", "E", "E 0", "E 10"}) {
			activity.onRealTimeMessageReceived(m);
		}
		frames(1);
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertEquals(9000, game.board.opp.iRating);
		assertEquals(5, game.board.opp.iCountry);
		// Neither "E 0" nor "E 10" may show the opponent's emoticon.
		assertFalse(game.emoticonOpp.bVisible);
		assertEquals(12, game.board.card_max());
	}

	@Test
	public void anOlderOpponentWaitsANewerOneSendsThisPlayerToTheStore() {
		String g = quickMatch();
		// "R 21" is older than this client: the search goes on, nothing is sent back and no toast
		// is shown.
		send(g, "R 21");
		assertTrue(game.g_bAutoMatching);
		assertNull(node("Gaming/" + g + "/ToJoiner"));
		assertEquals(0, ShadowToast.shownToastCount());

		// A newer version stops matching, clears both nodes, shows the update toast and opens the
		// store page.
		send(g, "R 23");
		assertFalse(game.g_bAutoMatching);
		assertNull(node("Gaming"));
		assertNull(node("Waiting"));
		assertEquals(activity.getString(R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion),
				ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
	}

	@Test
	public void aNegativeRatingMeansTheOpponentLeftAndTheSearchGoesOn() {
		String g = quickMatch();
		// "P" with rating -1 after an accepted version message means the opponent left, so the
		// room is dropped and a new one waits.
		send(g, "S", "R 22", "P 5 -1 Ghost");
		assertNull(node("Gaming/" + g));
		assertTrue(game.g_bAutoMatching);
		assertNotEquals(g, ((Map<?, ?>) node("Waiting").values().iterator().next()).get("room"));
	}
}
