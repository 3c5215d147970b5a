package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;

import com.obvora.framework.GameUtils;

import org.junit.Test;

/** Country index from a two-letter code; Elo expectation and K factor on ratings stored x10. */
public class GameUtilsTest extends GameTestBase {

	@Test
	public void countryCodeInAnyCaseGivesTheTableIndex() {
		assertEquals(192, GameUtils.iGetCountry("kr"));
		assertEquals(192, GameUtils.iGetCountry("KR"));
		assertEquals(222, GameUtils.iGetCountry("Us"));
		assertEquals(104, GameUtils.iGetCountry("jp"));
		assertEquals(45, GameUtils.iGetCountry("CN"));
		assertEquals(0, GameUtils.iGetCountry(null));
		assertEquals(0, GameUtils.iGetCountry("zz"));
		assertEquals(0, GameUtils.iGetCountry("--"));
		assertEquals(0, GameUtils.iGetCountry("k"));
	}

	@Test
	public void expectedScoreAndKFactor() {
		assertEquals(0.5f, GameUtils.fGetExpectedScore(12000, 12000), 1e-6);
		// A 4000 gap (400 shown) is 10 to 1.
		assertEquals(10f / 11, GameUtils.fGetExpectedScore(8000, 12000), 1e-5);
		assertEquals(1f / 11, GameUtils.fGetExpectedScore(12000, 8000), 1e-5);
		assertEquals(32f, GameUtils.fGetKFactor(8000), 0);
		assertEquals(32f, GameUtils.fGetKFactor(12000), 0);
	}
}
