/*
 * Exercises PairGame directly, with no screen. iPutStone picks a card and returns a status code,
 * run advances time through update, and consumeTime, turnChange and increaseTime drive the clocks.
 * newBoard sets up a fresh save and a 12-card board with white on turn. pairs groups positions by
 * type so that picks can be chosen as hits or misses.
 */
package com.obvora.drmemory;

import static com.obvora.drmemory.PairGame.RET_BAD;
import static com.obvora.drmemory.PairGame.RET_GAME_END;
import static com.obvora.drmemory.PairGame.RET_NOTAVAILABLE;
import static com.obvora.drmemory.PairGame.RET_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The board's rules: pairs, misses, turns, the combo delay, the end, the clocks. */
public class PairGameRulesTest extends GameTestBase {
	/**
	 * JUnit makes a new instance per test, so each test gets its own board.
	 */
	private final PairGame b = new PairGame();
	private int[][] p;

	/** An offline board of 12 cards, white (me) on turn, with its pairs as [pair][2 positions]. */
	private void newBoard() {
		// A save read from an empty string gives init its default settings.
		GameActivity.mSaveGame = new SaveData("");
		b.init(false, true);
		p = pairs();
	}

	private int[][] pairs() {
		Map<Integer, List<Integer>> byType = new LinkedHashMap<>();
		for (int i = 0; i < b.card_max(); i++)
			byType.computeIfAbsent(b.PlayCardDeck.get(i).type, t -> new ArrayList<>()).add(i);
		// Each list becomes one int[]; on a well-dealt board every array holds two positions.
		return byType.values().stream().map(l -> l.stream().mapToInt(x -> x).toArray()).toArray(int[][]::new);
	}

	private void run(float seconds) {
		// Steps of 0.05 s, so 1.4 s is 28 updates.
		for (int i = 0; i < Math.round(seconds * 20); i++) b.update(0.05f);
	}

	@Test
	public void pairKeepsTheTurnMissPassesItAfterTheComboDelay() {
		newBoard();
		assertEquals(RET_OK, b.iPutStone(p[0][0], false));
		assertEquals(RET_OK, b.iPutStone(p[0][1], false));
		assertEquals(1, b.me.iScore);
		assertTrue(b.bTurnOnWhite);

		assertEquals(RET_OK, b.iPutStone(p[1][0], false));
		// A second card of another type is a miss. A third pick while two cards are open is
		// refused with error 0.
		assertEquals(RET_BAD, b.iPutStone(p[2][0], false));
		assertEquals(RET_NOTAVAILABLE, b.iPutStone(p[3][0], false));
		assertEquals(0, b.iErrorCode);
		run(1.4f);
		assertTrue(b.bTurnOnWhite); // 1.5 s after a pair this turn
		run(0.2f);
		assertFalse(b.bTurnOnWhite);
		assertFalse(b.PlayCardDeck.get(p[1][0]).isOpen);
		assertFalse(b.PlayCardDeck.get(p[2][0]).isOpen);

		assertEquals(RET_OK, b.iPutStone(p[3][0], false));
		assertEquals(RET_BAD, b.iPutStone(p[4][0], false));
		run(0.9f);
		assertFalse(b.bTurnOnWhite);
		run(0.2f);
		assertTrue(b.bTurnOnWhite); // 1 s without a pair
		assertEquals(0, b.opp.iScore);
	}

	@Test
	public void matchedAndOpenCardsAreRefusedAndTheLastPairEndsTheGame() {
		newBoard();
		b.iPutStone(p[0][0], false);
		b.iPutStone(p[0][1], false);
		assertEquals(RET_NOTAVAILABLE, b.iPutStone(p[0][0], false));
		// A card already matched is refused with error 1, and a card already open is refused too.
		assertEquals(1, b.iErrorCode);
		b.iPutStone(p[1][0], false);
		assertEquals(RET_NOTAVAILABLE, b.iPutStone(p[1][0], false));
		assertEquals(RET_OK, b.iPutStone(p[1][1], false));
		for (int i = 2; i < 5; i++) {
			b.iPutStone(p[i][0], false);
			assertEquals(RET_OK, b.iPutStone(p[i][1], false));
		}
		b.iPutStone(p[5][0], false);
		// The sixth pair on a 12-card board ends the game.
		assertEquals(RET_GAME_END, b.iPutStone(p[5][1], false));
		assertEquals(6, b.me.iScore);
	}

	@Test
	public void onlyTheClockOnTurnRunsAndTurnsCreditSixteenSeconds() {
		newBoard();
		b.consumeTime(1f);
		assertEquals(15f, b.me.fTimeLeft, 0.001f);
		// After one second the shown time reads 0.9 s above the real clock.
		assertEquals(15.9f, b.me.fTimeDisp, 0.001f);
		assertEquals(16f, b.opp.fTimeLeft, 0f);
		// With false, turnChange keeps white on turn and refills its clock. With true it passes
		// the turn and still refills the clock that was used.
		b.turnChange(false);
		assertEquals(16f, b.me.fTimeLeft, 0f);
		assertTrue(b.bTurnOnWhite);

		b.consumeTime(3f);
		b.turnChange(true);
		assertEquals(16f, b.me.fTimeLeft, 0f);
		assertFalse(b.bTurnOnWhite);
		b.consumeTime(2f);
		b.opp.increaseTime(true, 16);
		// From 14 s, increaseTime(true, 16) leaves the clock as it is, while increaseTime(false,
		// 1) brings it back to the full 16.
		assertEquals(14f, b.opp.fTimeLeft, 0.001f);
		b.opp.increaseTime(false, 1);
		assertEquals(16f, b.opp.fTimeLeft, 0f);
	}

	@Test
	public void everyLevelDealsItsBoardInDistinctPairs() {
		// Board sizes for levels 0 to 4; the 25 deals visit each level five times.
		int[] cards = {12, 16, 20, 30, 36};
		for (int deal = 0; deal < 25; deal++) {
			int level = deal % 5;
			b.cardDeckShuffle(level);
			assertEquals(cards[level], b.card_max());
			assertEquals(cards[level] / 2, pairs().length);
			for (int[] pair : pairs()) {
				assertEquals(2, pair.length);
				// The two cards of a pair also share their bundle count.
				assertEquals(b.PlayCardDeck.get(pair[0]).iShapeBundleCount, b.PlayCardDeck.get(pair[1]).iShapeBundleCount);
			}
		}
	}
}
