/*
 * Drives the Channel pad and its number dialog against the database the online test base provides,
 * and checks whether a room appears under the Waiting node.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The friendly match on a channel number typed into a dialog. */
public class ChannelTest extends OnlineTestBase {
	@SuppressWarnings("unchecked")
	static Map<String, Object> waitingRoom() {
		// Returns the first room under Waiting, or null when there is none; the database gives
		// whole numbers back as Long, hence 123L and 0L.
		Map<String, Object> m = (Map<String, Object>) FirebaseDatabase.getInstance().getReference("Waiting").get().getResult().getValue();
		return m == null ? null : (Map<String, Object>) m.values().iterator().next();
	}

	/** Taps the Channel pad, types the number into the dialog and presses OK. */
	void channel(String number) {
		tap(game.g_spChannelIdx);
		idle(0.4f);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
	}

	@Test
	public void threeDigitsStartAFriendlyMatchAnythingElseShowsAToast() {
		start();
		signIn();
		// Three digits open a waiting room on that channel with status 0, and both the activity
		// and the game mark a friendly match.
		channel("123");
		assertEquals(123L, waitingRoom().get("channel"));
		assertEquals(0L, waitingRoom().get("status"));
		assertTrue(activity.bFriendlyMatch);
		assertTrue(game.bFriendlyMatch);

		String please = activity.getString(R.string.PleaseInputNumberBetween);
		channel("42");
		assertNull(waitingRoom());
		assertEquals(please, ShadowToast.getTextOfLatestToast());
		// "099" is refused as well, though it has three characters; each refusal shows a toast,
		// two in all, and matching never starts.
		channel("099");
		assertNull(waitingRoom());
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(game.g_bAutoMatching);
	}

	@Test
	public void notSignedInTheChannelPadSignsInFirst() {
		// Before sign-in, the pad signs the player in and opens no dialog.
		start();
		tap(game.g_spChannelIdx);
		idle(1);
		assertTrue(GameActivity.bSignedIn);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aFriendIsAwaitedNotTheComputerForFortySeconds() {
		start();
		signIn();
		channel("555");
		// The game is still matching on the profile tab after 39, and has stopped after 43 with
		// the room removed, so the limit falls between them.
		frames(39);
		assertTrue(game.g_bAutoMatching);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
		frames(4);
		assertFalse(game.g_bAutoMatching);
		assertNull(waitingRoom());
	}
}
