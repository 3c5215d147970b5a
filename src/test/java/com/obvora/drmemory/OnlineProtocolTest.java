/*
 * Plays the second client by hand. The test writes the peer's messages straight into the realtime
 * database under Gaming/<room>/ToCreator or ToJoiner and reads what the app wrote to the other
 * box. quickMatch lets the app create a waiting room. join takes that room with a status
 * transaction and sends the opening messages, and startGame adds the peer's profile so a game
 * begins. The field g holds the room key that read and send use, and sent numbers every outgoing
 * message.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** An online game against a second client played by the test through the realtime database. */
public class OnlineProtocolTest extends OnlineTestBase {
	/**
	 * Room key under Gaming, set by quickMatch or by a test that builds its own room.
	 */
	String g;
	/**
	 * Counts every message the test sends across both boxes, so each gets a distinct key and a
	 * later message never overwrites an earlier one.
	 */
	int sent;

	/** Messages under Gaming/g/box in order, pings left out. */
	List<Object> read(String box) {
		Map<String, Object> m = node("Gaming/" + g + "/" + box);
		// A missing box reads as null and becomes an empty list.
		List<Object> l = new ArrayList<>(m == null ? Collections.emptyList() : m.values());
		// "G" is the ping the app writes; leaving it out keeps message indexes stable.
		l.removeIf("G"::equals);
		return l;
	}

	void send(String box, String... messages) {
		Map<String, Object> m = new HashMap<>();
		// With sent at 3, for example, two messages land under keys 3 and 4 and sent becomes 5.
		for (String s : messages) m.put(Integer.toString(sent++), s);
		FirebaseDatabase.getInstance().getReference("Gaming/" + g + "/" + box).updateChildren(m);
		// All messages go in one update. The idle and the frame let the app receive them and act
		// before the test checks.
		idle(0.5f);
		frame();
	}

	/** Signed in, the Online pad starts a quick match; returns the waiting room's key. */
	String quickMatch() {
		start();
		signIn();
		tap(game.g_spOnlineIdx);
		idle(1);
		// The app's room is the only entry under Waiting. Its room field names the Gaming node
		// both sides write to.
		String w = node("Waiting").keySet().iterator().next();
		g = (String) node("Waiting/" + w).get("room");
		return w;
	}

	/** The second client: the join transaction on the waiting room's status, then "S" and "R 22". */
	void join(String w) {
		FirebaseDatabase.getInstance().getReference("Waiting/" + w + "/status").runTransaction(new Transaction.Handler() {
			public Transaction.Result doTransaction(MutableData data) {
				// Database numbers come back as Long, so status is compared with Long 0. Any other
				// value means the room is taken, and the transaction aborts.
				if (!Long.valueOf(0).equals(data.getValue())) return Transaction.abort();
				data.setValue(1);
				return Transaction.success(data);
			}

			public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
				// Only a committed transaction removes the waiting entry.
				if (committed) FirebaseDatabase.getInstance().getReference("Waiting/" + w).removeValue();
			}
		});
		idle(0.2f);
		// "S" and then "R 22" are what a joiner sends first.
		send("ToCreator", "S", "R 22");
	}

	void startGame() {
		join(quickMatch());
		send("ToCreator", "P 222 9000 Other Guy");
	}

	@Test
	public void quickMatchMeetsASecondClientInTheSameProcess() {
		String w = quickMatch();
		Map<String, Object> room = node("Waiting/" + w);
		assertEquals(1, node("Waiting").size());
		assertEquals(0L, room.get("channel"));
		assertEquals(0L, room.get("status"));
		assertNotNull(node("Gaming/" + g).get("Live"));

		join(w);
		// The app answers the joiner with its own R 22 and its profile: country, rating 8000 and
		// name.
		assertEquals(Arrays.asList("R 22", "P " + game.board.me.iCountry + " 8000 Tester"), read("ToJoiner"));
		assertEquals(GameScreen.kGameStateWaitingForProfile, game.gameState);
		// The ToCreator box is empty once the app has read it, and the waiting entry is gone after
		// the join.
		assertNull(node("Gaming/" + g + "/ToCreator"));
		assertNull(node("Waiting"));
	}

	@Test
	public void profilesDeckInfoMovesTurnPassEmoticonsAndPing() throws Exception {
		startGame();
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertEquals("Other Guy", game.board.opp.cName);
		assertEquals(9000, game.board.opp.iRating);
		assertEquals(222, game.board.opp.iCountry);
		// average 8750 gives the 4x4 board; the creator's side is white and moves first
		String[] deck = ((String) read("ToJoiner").get(2)).split(" ");
		assertEquals(Arrays.asList("B", "W", "1"), Arrays.asList(deck).subList(0, 3));
		assertEquals(4 + 16, deck.length);
		for (int i = 0; i < 16; i++) assertEquals(game.board.PlayCardDeck.get(i).type, Integer.parseInt(deck[4 + i]));
		// After the deck the app sends its info line, with all counts zero for a fresh save.
		assertTrue(((String) read("ToJoiner").get(3)).startsWith("I 8000 0 0 0 0 0 0 "));

		// The numbers after the rating fill the opponent's stats; here they give 2 white wins and
		// a streak of 3.
		send("ToCreator", "I 9000 1 2 3 4 5 6 7 2 1 3 0");
		assertEquals(2, game.board.opp.iWWin);
		assertEquals(3, game.board.opp.iStreak);

		int a = 0, b = 1;
		while (type(b) == type(a)) b++;
		tap(game.g_padForCard, a);
		tap(game.g_padForCard, b);
		// Each pick is sent as U, the card, its place in the move (0 or 1) and a trailing 0. These
		// come right after the deck and info lines.
		assertEquals(Arrays.asList("U " + a + " 0 0", "U " + b + " 1 0"), read("ToJoiner").subList(4, 6));
		frames(1.5f);
		// One and a half seconds after the miss, the turn has gone to the opponent.
		assertFalse(game.board.bTurnOnWhite == game.board.me.bIsWhite);

		int[] pair = pair();
		send("ToCreator", "U " + pair[0] + " 0 0", "U " + pair[1] + " 1 0");
		frames(1);
		// The opponent's pair counts for it, takes the second card off the board and keeps its
		// turn. Only its T message passes the turn back.
		assertEquals(1, game.board.opp.iScore);
		assertFalse(game.board.PlayCardDeck.get(pair[1]).isActivate);
		assertFalse(game.board.bTurnOnWhite == game.board.me.bIsWhite);
		send("ToCreator", "T");
		frames(2);
		assertTrue(game.board.bTurnOnWhite == game.board.me.bIsWhite);

		send("ToCreator", "E 4");
		assertTrue(game.emoticonOpp.bVisible);
		// A received E 4 shows value 3 on the opponent's emoticon.
		assertEquals(3, game.emoticonOpp.m_iValue);
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spEmoticon1Idx);
		tap(game.g_spEmoticon2Idx);
		idle(0.4f);
		List<Object> out = read("ToJoiner");
		// The last message sent after the two emoticon taps is E 2.
		assertEquals("E 2", out.get(out.size() - 1));

		// The ping follows wall-clock time, so the test sleeps over three seconds rather than
		// running frames.
		Thread.sleep(3100);
		idle(0.4f);
		assertTrue(node("Gaming/" + g + "/ToJoiner").containsValue("G"));
	}

	int type(int card) {
		return game.board.PlayCardDeck.get(card).type;
	}

	int[] pair() {
		// c has no bound, so this relies on the board holding a pair. It returns the first two
		// positions of equal type.
		for (int c = 0; ; c++) for (int d = c + 1; d < game.board.card_max(); d++) if (type(c) == type(d)) return new int[] {c, d};
	}

	@Test
	public void gameOverThenRematch() {
		startGame();
		send("ToCreator", "O 5");
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		// An O 5 from the peer ends the game with result 0 for this player.
		assertEquals(0, game.board.me.iResult);
		send("ToCreator", "A");
		assertEquals(GameScreen.kGameStateRematchOffered, game.gameState);

		frames(2.1f);
		tap(game.g_spRematchIdx);
		idle(0.4f);
		frame();
		List<Object> out = read("ToJoiner");
		// Accepting sends A and then a new deck. Its side B, against B W in the first game, gives
		// the joiner white this time, and the game number goes to 1.
		assertEquals("A", out.get(out.size() - 3));
		assertTrue(((String) out.get(out.size() - 2)).startsWith("B B "));
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertEquals(1, game.g_byGameNumber);
	}

	@Test
	public void opponentGoneFromTheRoomMeansOpponentLeft() {
		startGame();
		// Removing Live ends the game as a white win for this player, and the app deletes the
		// Gaming node.
		FirebaseDatabase.getInstance().getReference("Gaming/" + g + "/Live").removeValue();
		idle(0.5f);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(1, GameActivity.mSaveGame.iWWin);
		assertNull(node("Gaming"));
	}

	@Test
	public void leavingMidGameCostsTheRatingOnce() {
		startGame();
		// if the app dies now, the next load applies the stored penalty
		SaveData killed = new SaveData(activity.getPreferences(Context.MODE_PRIVATE), "game");
		// The loss is written to the stored save as soon as the game starts, so a killed app still
		// pays it: 8000 becomes 7989 with one white loss.
		assertEquals(7989, killed.iGetRating());
		assertEquals(1, killed.iWLose);
		assertEquals(-1, killed.iStreak);

		List<Object> seen = new ArrayList<>();
		ValueEventListener opponent = new ValueEventListener() {
			public void onDataChange(DataSnapshot s) {
				if (s.getValue() != null) seen.addAll(((Map<?, ?>) s.getValue()).values());
			}

			public void onCancelled(DatabaseError e) {
			}
		};
		FirebaseDatabase.getInstance().getReference("Gaming/" + g + "/ToJoiner").addValueEventListener(opponent);
		// Destroying the activity sends O 5 to the peer, which the listener captures.
		controller.pause().stop().destroy();
		controller = null;
		idle(0.2f);
		FirebaseDatabase.getInstance().getReference("Gaming/" + g + "/ToJoiner").removeEventListener(opponent);
		assertTrue(seen.contains("O 5"));
		SaveData after = new SaveData(activity.getPreferences(Context.MODE_PRIVATE), "game");
		// The stored penalty is not applied a second time when the app leaves.
		assertEquals(7989, after.iGetRating());
		assertEquals(1, after.iWLose);
	}

	@Test
	public void joinsARoomThatAnotherClientCreated() {
		g = "g0";
		// Live and the waiting entry stand for a room another creator set up, with status 0, so
		// the app joins it instead of making its own.
		FirebaseDatabase.getInstance().getReference("Gaming/g0").setValue(Collections.singletonMap("Live", "20250101000000"));
		Map<String, Object> room = new HashMap<>();
		room.put("channel", 0);
		room.put("status", 0);
		room.put("room", "g0");
		FirebaseDatabase.getInstance().getReference("Waiting/w0").setValue(room);
		start();
		signIn();
		tap(game.g_spOnlineIdx);
		idle(1);
		assertNull(node("Waiting"));
		assertEquals(Arrays.asList("S", "R 22"), read("ToCreator"));

		PairGame deck = new PairGame();
		deck.cardDeckShuffle(0);
		StringBuilder b = new StringBuilder("B W 0 " + deck.iMixNumber);
		for (ShapeLayout card : deck.PlayCardDeck) b.append(' ').append(card.type);
		// The creator's side W makes this app black, and level 0 gives 12 cards that must match
		// the creator's deck.
		send("ToJoiner", "R 22", "P 5 9000 Host", b.toString());
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertFalse(game.board.me.bIsWhite);
		for (int i = 0; i < 12; i++) assertEquals(deck.PlayCardDeck.get(i).type, game.board.PlayCardDeck.get(i).type);
		assertEquals("Host", game.board.opp.cName);
		List<Object> out = read("ToCreator");
		// After its S and R 22, the app sends its profile and then its info line.
		assertEquals("P " + game.board.me.iCountry + " 8000 Tester", out.get(2));
		assertTrue(((String) out.get(3)).startsWith("I 8000 "));
	}
}
