/*
 * Checks LeaderboardEntry.setData: it decodes a packed long score and lets a dash-separated tag
 * replace its fields.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;

import com.obvora.drmemory.tool.LeaderboardEntry;

import org.junit.Test;

/** A leaderboard score packs rating, wins, losses and country; the tag adds draws. */
public class LeaderboardEntryTest extends GameTestBase {
	/**
	 * Country is PACKED % 237 = 5. Dividing by 237 and taking % 100000 gives 3 losses; doing the
	 * same again gives 12 wins, and the last quotient, 8000, is the score.
	 */
	private static final long PACKED = ((8000L * 100000 + 12) * 100000 + 3) * 237 + 5;

	@Test
	public void packedScoreDecodes() {
		LeaderboardEntry e = new LeaderboardEntry();
		e.setData("Ann", null, PACKED, 4);
		assertEquals("Ann", e.getname());
		assertEquals(4, e.rank);
		assertEquals(PACKED, e.rawScore);
		assertEquals(8000, e.score);
		assertEquals(12, e.win);
		assertEquals(3, e.lose);
		assertEquals(0, e.draw);
		assertEquals(5, e.country);
	}

	@Test
	public void tagOverridesUpToAFault() {
		LeaderboardEntry e = new LeaderboardEntry();
		e.setData("Bo", "20-6-2-192", PACKED, 1);
		assertEquals(8000, e.score);
		assertEquals(20, e.win);
		assertEquals(6, e.lose);
		assertEquals(2, e.draw);
		assertEquals(192, e.country);

		// Parsing stops at "x": win becomes 30, while losses and country keep the packed 3 and 5.
		e.setData("Bo", "30-x", PACKED, 1);
		assertEquals(30, e.win);
		assertEquals(3, e.lose);
		assertEquals(5, e.country);
	}
}
