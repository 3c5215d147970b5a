/*
 * Tests CardMemoryAI directly on lists of bare ShapeLayout cards built by cards, counting what it
 * still remembers as the CardStack slots that are not -1.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

/** The computer opponent's memory: pairs it remembers come first, and it forgets over time. */
public class CardMemoryAITest extends GameTestBase {

	private static ArrayList<ShapeLayout> cards(int... types) {
		ArrayList<ShapeLayout> list = new ArrayList<>();
		for (int t : types) {
			ShapeLayout s = new ShapeLayout();
			s.type = t;
			list.add(s);
		}
		return list;
	}

	private static int remembered(CardMemoryAI ai) {
		int n = 0;
		for (int c : ai.CardStack) if (c != -1) n++;
		return n;
	}

	@Test
	public void remembersPairsFirstThenMatchesItsFirstPick() {
		// Types 0,1,2,1,0,2: cards 1 and 3 are both type 1, so remembering them gives the AI a
		// known pair to pick first.
		ArrayList<ShapeLayout> board = cards(0, 1, 2, 1, 0, 2);
		CardMemoryAI ai = new CardMemoryAI();
		ai.addStack(1, 1);
		ai.addStack(3, 1);
		assertEquals(2, ai.searchFromStack(board));
		assertEquals(1, ai.iFirstCard);
		assertEquals(3, ai.iSecondCard);

		// A found pair (1, 2) no longer counts; the one unseen card gets its remembered partner.
		board = cards(0, 1, 1, 0);
		board.get(2).isActivate = false;
		ai.init();
		ai.addStack(1, 1);
		ai.addStack(2, 1);
		// Card 3, of type 0, is remembered, so the AI can pair it with card 0, which it never saw.
		ai.addStack(3, 0);
		assertEquals(2, ai.searchFromStack(board));
		assertEquals(0, ai.iFirstCard);
		assertEquals(3, ai.iSecondCard);

		for (ShapeLayout s : board) s.isActivate = false;
		// With no active card left, the result changes from 2 to 4.
		assertEquals(4, ai.searchFromStack(board));
	}

	@Test
	public void forgetsOneCardAfterItsSpanWhichGrowsWithRating() {
		CardMemoryAI ai = new CardMemoryAI();
		// The second argument, i / 2, gives types 0,0,1,1,2,2: three remembered pairs.
		for (int i = 0; i < 6; i++) ai.addStack(i, i / 2);
		ai.update(2.4f, 6, 7000);
		assertEquals(6, remembered(ai));
		ai.update(0.2f, 6, 7000);
		// At 7000 all six survive 2.4 s and one is gone by 2.6 s, so the span lies between them.
		assertEquals(5, remembered(ai));

		for (int i = 0; i < 6; i++) ai.addStack(i, i / 2);
		// At 8000 all six still survive 2.6 s and one is gone by 3.1 s: a longer span than at
		// 7000.
		ai.update(2.6f, 6, 8000);
		assertEquals(6, remembered(ai));
		ai.update(0.5f, 6, 8000);
		assertEquals(5, remembered(ai));
	}
}
