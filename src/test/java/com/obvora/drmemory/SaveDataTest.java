/*
 * Checks SaveData through its string form: a save rebuilt from toString() must read back every
 * field. A penalty left in iMinusRating must be booked as one loss when the save is loaded. The
 * notation list must hold twenty rows with kept rows pinned, and reset() must clear results while
 * the rating and settings stay. Ratings are written with GameActivity.rs added and read through
 * iGetRating(), which these tests show gives back the value without that offset.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The save's JSON form, the pending penalty, last results, notations and reset. */
public class SaveDataTest extends GameTestBase {

	/**
	 * Rating, country and win value are fixed, so the push tests tell rows apart only by name and
	 * keep flag.
	 */
	private static OpponentInfo opp(String name, boolean keep) {
		OpponentInfo o = new OpponentInfo();
		o.oppName = name;
		o.oppRating = 9000;
		o.oppCountry = 45;
		o.iWin = 2;
		o.bKeep = keep;
		return o;
	}

	@Test
	public void jsonRoundTripKeepsEveryField() {
		SaveData s = new SaveData("");
		s.musicDisabled = true;
		s.iGameDifficulty = 3;
		s.iStreak = -2;
		s.iRating = 12345 + GameActivity.rs;
		s.iBWin = 1; s.iWWin = 2; s.iBLose = 3; s.iWLose = 4; s.iBDraw = 5; s.iWDraw = 6;
		s.iReset = 2; s.iDissWin = 7; s.iDiss = 8; s.myID = "abc123";
		// Each push shifts the ten-slot history left and puts the newest result last, so these
		// five fill slots 5 to 9 after five zeros.
		for (int r : new int[] {1, 0, 2, 3, 7}) s.pushLastResult(r);
		// New is pushed after Old, so New takes slot 0 and Old moves down to slot 1.
		s.pushNotation(opp("Old", false));
		s.pushNotation(opp("New", false));
		// Set after the push, to show that a row changed in place also survives the round trip.
		s.notations[0].bIamWhite = true;

		SaveData t = new SaveData(s.toString());
		// Comparing the two strings covers every field at once, including those not asserted one
		// by one below.
		assertEquals(s.toString(), t.toString());
		assertTrue(t.musicDisabled);
		assertEquals(12345, t.iGetRating());
		// 21 is the sum of the six win, lose and draw counters set above: 1+2+3+4+5+6.
		assertEquals(21, t.getGameCount());
		assertEquals("abc123", t.myID);
		// Only the low two bits of a result are kept: 7 reads back as 3.
		int[] last = {0, 0, 0, 0, 0, 1, 0, 2, 3, 3};
		for (int i = 0; i < 10; i++) assertEquals(last[i], t.iLastStats[i]);
		assertEquals("New", t.notations[0].oppName);
		assertTrue(t.notations[0].bIamWhite);
		assertEquals("Old", t.notations[1].oppName);
		assertNull(t.notations[2]);
	}

	@Test
	public void noSaveYetStartsAtTheDefaultRating() {
		// A null string and a null byte array both count as no save.
		assertEquals(8000, new SaveData((String) null).iGetRating());
		assertEquals(8000, new SaveData((byte[]) null).iGetRating());
	}

	@Test
	public void pendingPenaltyIsAppliedOnLoadForBothColours() {
		SaveData s = new SaveData("");
		// A positive penalty with a winning streak: on load it becomes a white loss, the streak
		// restarts at -1, and result 3 goes into the newest history slot.
		s.iStreak = 3;
		s.iMinusRating = 50;
		SaveData white = new SaveData(s.toString());
		assertEquals(8000 - 50, white.iGetRating());
		assertEquals(1, white.iWLose);
		assertEquals(-1, white.iStreak);
		assertEquals(3, white.iLastStats[9]);
		// The penalty is cleared once booked, so the next save no longer carries it.
		assertEquals(0, white.iMinusRating);
		// Saved again, the penalty is not applied twice.
		assertEquals(8000 - 50, new SaveData(white.toString()).iGetRating());

		// A negative penalty books a black loss instead, taking its size, 40, off the rating; a
		// streak that is already negative just grows, -2 to -3.
		s.iStreak = -2;
		s.iMinusRating = -40;
		SaveData black = new SaveData(s.toString());
		assertEquals(8000 - 40, black.iGetRating());
		assertEquals(1, black.iBLose);
		assertEquals(0, black.iWLose);
		assertEquals(-3, black.iStreak);
	}

	@Test
	public void notationsKeepTheNewestTwentyAndKeptOnes() {
		SaveData s = new SaveData("");
		// 22 pushes into 20 slots: P21 ends at slot 0 and P2 at slot 19, while P0 and P1 fall off.
		for (int i = 0; i < 22; i++) s.pushNotation(opp("P" + i, false));
		assertEquals("P21", s.notations[0].oppName);
		assertEquals("P2", s.notations[19].oppName);

		// A kept row at the end stays put; the shift overwrites the last one not kept.
		s.notations[19].bKeep = true;
		s.pushNotation(opp("Q", false));
		assertEquals("Q", s.notations[0].oppName);
		// P3 in slot 18 was the last row not kept, so the shift overwrites it and P4 lands in slot
		// 18.
		assertEquals("P4", s.notations[18].oppName);
		assertEquals("P2", s.notations[19].oppName);

		// With every row kept there is no slot to shift into, so R is dropped and Q stays first.
		for (OpponentInfo o : s.notations) o.bKeep = true;
		s.pushNotation(opp("R", false));
		assertEquals("Q", s.notations[0].oppName);
	}

	@Test
	public void resetClearsResultsButKeepsRatingAndSettings() {
		SaveData s = new SaveData("");
		s.iRating = 15000 + GameActivity.rs;
		s.soundDisabled = true;
		s.iGameDifficulty = 2;
		s.myID = "me0001";
		s.iDissWin = 4;
		s.iBWin = 5; s.iWLose = 2; s.iStreak = 2;
		s.pushLastResult(1);
		s.pushNotation(opp("X", true));
		// Called twice to show that iReset counts each call.
		s.reset();
		s.reset();

		assertEquals(2, s.iReset);
		assertEquals(0, s.getGameCount());
		assertEquals(0, s.iStreak);
		assertEquals(0, s.iLastStats[9]);
		// The notation was pushed as kept, yet reset still clears it.
		assertNull(s.notations[0]);
		// The rating keeps its value through reset, and so do the sound, difficulty, id and
		// iDissWin fields.
		assertEquals(15000, s.iGetRating());
		assertTrue(s.soundDisabled);
		assertEquals(2, s.iGameDifficulty);
		assertEquals("me0001", s.myID);
		assertEquals(4, s.iDissWin);
	}
}
