/*
 * Taps the achievements pad twice through the shared test base and checks what each tap starts.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** The achievements button signs in first, then opens the Play Games achievements. */
public class AchievementsTest extends GameTestBase {

	@Test
	public void signsInFirstThenShowsAchievements() {
		start();
		tap(game.g_spAchievementIdx);
		idle(1);
		assertTrue(GameActivity.bSignedIn);
		// The first tap only signs in and starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Now that the player is signed in, the same pad starts the intent whose action is
		// checked.
		tap(game.g_spAchievementIdx);
		idle(1);
		assertEquals("playgames.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
