package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The notation tab lists the last 20 opponents, scrolls, and a tapped row is selected. */
public class NotationTabTest extends GameTestBase {
	@Test
	public void listsLastTwentyOpponentsScrollsAndSelectsATappedRow() {
		start();
		for (int i = 0; i < 22; i++) {
			OpponentInfo o = new OpponentInfo();
			o.oppName = "Opp" + i;
			o.oppRating = 9000 + i;
			GameActivity.mSaveGame.pushNotation(o);
		}
		tap(game.g_spNotationTabIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_NOTATION, game.g_iGameMode);
		assertEquals(20, game.tabinfoNotation.maxindex);
		assertEquals(0, game.tabinfoNotation.index);

		// Rows are 70 units apart, row 0 at -140: a tap at 0 is row 2.
		touch(0, 0);
		assertEquals(2, game.tabinfoNotation.index);
		assertEquals("Opp19", GameActivity.mSaveGame.notations[game.tabinfoNotation.index].oppName);

		drag(200, 50);
		assertEquals(150, game.tabinfoNotation.scroll, 0);
		touch(0, 0);
		assertEquals(4, game.tabinfoNotation.index);
		assertEquals("Opp17", GameActivity.mSaveGame.notations[game.tabinfoNotation.index].oppName);

		drag(-170, 280);
		assertEquals(0, game.tabinfoNotation.scroll, 0);
		assertEquals(4, game.tabinfoNotation.index);
	}
}
