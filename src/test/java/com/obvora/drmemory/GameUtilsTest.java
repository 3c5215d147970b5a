/*
 * Checks that GameUtils.iGetCountry ignores the case of a two-letter code and returns 0 for null,
 * unknown, non-letter and one-letter input.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;

import com.obvora.framework.GameUtils;

import org.junit.Test;

/** Country index from a two-letter code. */
public class GameUtilsTest extends GameTestBase {

	@Test
	public void countryCodeInAnyCaseGivesTheTableIndex() {
		// The same code in lower and upper case must give the same index.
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
}
