/*
 * Plays offline two-player games through screen taps, reading the board's deck to know where every
 * pair lies. pairs() groups card positions by type, and pick and takePair tap card pads. The tests
 * drive time with frames so that turn passes, clock refills, the game end, resigns, rematch and
 * exit can be checked in order. Each test starts the app with start() before any tap.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Two players on one device. */
public class OfflineGameTest extends GameTestBase {

	/** The board's pairs as a player who has seen every card remembers them: [pair][2 positions]. */
	private List<int[]> pairs() {
		// The LinkedHashMap keeps types in the order of their first card, so pair k means the same
		// pair across calls. It assumes each type occurs exactly twice; a third card of a type
		// would overwrite slot 1.
		Map<Integer, int[]> byType = new LinkedHashMap<>();
		for (int i = 0; i < game.board.card_max(); i++) {
			int[] p = byType.computeIfAbsent(game.board.PlayCardDeck.get(i).type, t -> new int[] {-1, -1});
			// The -1 marks an empty first slot, so a type seen at 3 and then at 9 gives {3, 9}.
			p[p[0] < 0 ? 0 : 1] = i;
		}
		return new ArrayList<>(byType.values());
	}

	private void pick(int card) {
		tap(game.g_padForCard, card);
	}

	private void takePair(int[] pair) {
		pick(pair[0]);
		pick(pair[1]);
		frames(0.3f);
	}

	@Test
	public void playersTakeTurnsScoreAndFinish() {
		start();
		// One step up in difficulty gives the 16-card, 8-pair board checked below.
		tap(game.g_spOptionsTabIdx);
		tap(game.g_spDifficultyRightIdx);
		tap(game.g_spProfileTabIdx);
		tap(game.g_spOfflineIdx);
		PairGame b = game.board;
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		assertEquals(16, b.card_max());
		List<int[]> p = pairs();
		assertEquals(8, p.size());

		frames(1);
		// One second runs only the clock of the side on turn, so the other side stays at the full
		// 16.
		assertEquals(15f, b.me.fTimeLeft, 0.1f);
		assertEquals(16f, b.opp.fTimeLeft, 0f);
		for (int i = 0; i < 4; i++) takePair(p.get(i));
		assertEquals(4, b.me.iScore);
		assertTrue(b.bTurnOnWhite);
		// Taking pairs refills the mover's clock, so after four pairs it is back near 16 s.
		assertEquals(16f, b.me.fTimeLeft, 0.4f);

		pick(p.get(4)[0]);
		pick(p.get(5)[0]); // a miss
		// After a turn with pairs the miss stays shown for 1.5 s before the turn passes. At 1.2 s
		// white is still on; by 1.8 s black is on and both missed cards are closed again.
		frames(1.2f);
		assertTrue(b.bTurnOnWhite);
		frames(0.6f);
		assertFalse(b.bTurnOnWhite);
		assertFalse(b.PlayCardDeck.get(p.get(4)[0]).isOpen);
		assertFalse(b.PlayCardDeck.get(p.get(5)[0]).isOpen);

		for (int i = 4; i < 8; i++) takePair(p.get(i));
		// Black takes the other four pairs for a 4-4 tie, which ends the game and counts one
		// offline draw.
		assertEquals(4, b.opp.iScore);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		assertEquals(2, b.me.iResult);
		assertEquals(1, game.g_iOffDraw);

		tap(game.g_spRematchIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		// Rematch deals a new board on the same PairGame object with both scores at zero.
		assertEquals(0, b.me.iScore + b.opp.iScore);
		tap(game.g_spToggleMenuIdx);
		assertTrue(game.g_bOnMenu);
		tap(game.g_spToggleMenuIdx);
		assertFalse(game.g_bOnMenu);
		// The menu shows the resign pads. A resign by the top player counts as an offline win, one
		// by the bottom player as a loss.
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spTopLeftIdx); // the top player resigns
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		assertEquals(1, game.g_iOffWin);
		tap(game.g_spRematchIdx);
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spBottomLeftIdx); // the bottom player resigns
		assertEquals(1, game.g_iOffLose);
		assertEquals(1, game.g_iOffDraw);

		tap(game.g_spExitIdx);
		// Exit leads back to the profile tab once 0.5 s has run.
		idle(0.5f);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
	}

	@Test
	public void anEmptyClockPassesTheTurnAndClosesTheOpenCard() {
		start();
		tap(game.g_spOfflineIdx);
		PairGame b = game.board;
		pick(0);
		// 17 s runs the 16 s clock out with one card open, which flags a pending turn change
		// instead of passing at once.
		frames(17);
		assertTrue(b.bTurnChange);
		pick(1); // ignored while the turn change is pending
		assertFalse(b.PlayCardDeck.get(1).isOpen);
		// One more second completes the change: black is on turn, the white clock is refilled to
		// 16 and the lone open card is closed.
		frames(1);
		assertFalse(b.bTurnOnWhite);
		assertEquals(16f, b.me.fTimeLeft, 0f);
		assertFalse(b.PlayCardDeck.get(0).isOpen);
	}

	@Test
	public void whileTheInfoPanelIsOpenATapOnlyClosesIt() {
		start();
		signIn();
		tap(game.g_spOfflineIdx);
		tap(game.g_spMyInfoIdx);
		// The info panel is opened by the profile pad. The next card tap only closes it, and the
		// tap after that opens the card.
		assertEquals(1, game.g_iShowingInfo);
		pick(0);
		assertEquals(0, game.g_iShowingInfo);
		assertFalse(game.board.PlayCardDeck.get(0).isOpen);
		pick(0);
		assertTrue(game.board.PlayCardDeck.get(0).isOpen);
	}
}
