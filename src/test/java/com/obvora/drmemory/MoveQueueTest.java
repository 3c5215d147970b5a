package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvora.drmemory.tool.MoveQueue;

import org.junit.Test;

/** The opponent's moves: queued by sequence number, kept across the game start only for this game. */
public class MoveQueueTest extends GameTestBase {
	PairGame deck = new PairGame();

	/** The opponent's messages as they arrive, then a second of frames. */
	void receive(String... messages) {
		for (String m : messages) activity.onRealTimeMessageReceived(m);
		frames(1);
	}

	/** A "B" message with a fresh 3x4 deck; side "B" makes this player white, "W" black. */
	String begin(String side) {
		deck.cardDeckShuffle(0);
		StringBuilder b = new StringBuilder("B " + side + " 0 " + deck.iMixNumber);
		for (ShapeLayout card : deck.PlayCardDeck) b.append(' ').append(card.type);
		return b.toString();
	}

	ShapeLayout card(int i) {
		return game.board.PlayCardDeck.get(i);
	}

	@Test
	public void movesArePlayedBySequenceAndOnlyForThisGame() {
		start();
		String begin = begin("W");
		int a = 0, c = 1, b = 1, x = 2;
		while (deck.PlayCardDeck.get(c).type != deck.PlayCardDeck.get(a).type) c++;
		if (b == c) b = 3;
		if (x == c) x = 3;
		// the opponent's first move for this game and one left from the game before (number 5)
		receive("U " + a + " 0 0", "U " + x + " 1 5", begin);
		assertEquals(GameScreen.GAMEMODE_ONLINE, game.g_iGameMode);
		assertTrue(card(a).isOpen);
		assertFalse(card(x).isOpen);

		receive("U " + b + " 2 0");
		assertFalse(card(b).isOpen);
		receive("U " + c + " 1 0");
		assertEquals(1, game.board.opp.iScore);
		assertFalse(card(c).isActivate);
		assertTrue(card(b).isOpen);
	}

	@Test
	public void aFullQueueReadToTheEndHasNoMoreMoves() {
		MoveQueue q = new MoveQueue();
		for (int i = 0; i < MoveQueue.QUEUE_SIZE; i++) q.putMove((byte) 0, i, (byte) 0);
		for (int i = 0; i < MoveQueue.QUEUE_SIZE; i++) assertNotNull(q.getMove());
		assertNull(q.getMove());
	}

	@Test
	public void aMoveOnMyTurnAbortsTheGame() {
		start();
		receive(begin("B"));
		receive("U 0 0 0");
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, game.g_iGameMode);
		assertEquals(3, game.board.me.iResult);
		assertEquals(8000, GameActivity.mSaveGame.iGetRating());
		assertEquals(0, GameActivity.mSaveGame.getGameCount());
	}
}
