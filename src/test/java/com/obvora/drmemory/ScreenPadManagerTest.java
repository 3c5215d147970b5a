/*
 * Drives a ScreenPadManager with raw touch events on one click pad centred at the origin. The
 * tests check when isOn is set, that GetClicked reports a release only once, how sx follows the
 * pad centre, and that a pad which is not active ignores touches.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvora.drmemory.tool.ScreenPad;
import com.obvora.drmemory.tool.ScreenPadManager;

import org.junit.Test;

/** Touch pads: a hit clicks once; the 32-unit margin only clears the press; inactive pads never report. */
public class ScreenPadManagerTest extends GameTestBase {
	private final ScreenPadManager pads = new ScreenPadManager();

	/**
	 * Adds a click pad, places it centred at the origin and activates it; without ActivatePad the
	 * pad ignores touches, as the last test shows.
	 */
	private int pad() {
		int i = pads.AddPad(ScreenPad.MEPT_CLICK);
		pads.set(i, 0, 0, 50, 20);
		pads.ActivatePad(i);
		return i;
	}

	@Test
	public void aReleaseOnThePadClicksOnceAndTheMarginOnlyClearsThePress() {
		int a = pad();
		ScreenPad sp = pads.GetPadInfo(a);
		pads.OnBegan(10, 5);
		assertTrue(sp.isOn);
		pads.OnEnded(10, 5);
		assertFalse(sp.isOn);
		assertTrue(pads.GetClicked(a));
		// The second read gives false because reading a click consumes it.
		assertFalse(pads.GetClicked(a));

		pads.OnBegan(10, 5);
		pads.OnMoved(70, 5); // within the margin
		// Moving into the margin clears the press, so a release at that same point makes no click.
		assertFalse(sp.isOn);
		pads.OnEnded(70, 5);
		assertFalse(pads.GetClicked(a));
	}

	@Test
	public void theStartPointIsTakenFromThePadCentre() {
		int a = pad();
		ScreenPad sp = pads.GetPadInfo(a);
		pads.set(a, 100, 0, 50, 20);
		pads.OnBegan(110, 5);
		// sx is the touch x minus the pad centre: 110 - 100 = 10.
		assertEquals(10, sp.sx, 0);
		pads.OnEnded(110, 5);
		// A move after the release still updates sx: 90 - 100 = -10.
		pads.OnMoved(90, -5);
		assertEquals(-10, sp.sx, 0);
	}

	@Test
	public void inactivePadsNeitherPressNorClick() {
		int a = pad();
		ScreenPad sp = pads.GetPadInfo(a);
		pads.DeActivatePad(a);
		pads.OnBegan(0, 0);
		assertFalse(sp.isOn);
		pads.OnEnded(0, 0);
		assertFalse(sp.isClicked); // as the game reads its tile pad
		assertFalse(pads.GetClicked(a));
	}
}
