package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The cloud save in Firestore Users/<id> is merged into the local save on sign-in. */
public class CloudSaveTest extends GameTestBase {

	@After
	public void restorePlayer() {
		System.clearProperty("playgames.id");
		System.clearProperty("firestore.offline");
	}

	@Test
	public void cloudSaveIsReadBackOnTheNextSignIn() {
		System.setProperty("playgames.id", "cloud0001");
		start();
		signIn();
		GameActivity.mSaveGame.iBWin = 7;
		GameActivity.mSaveGame.iRating = 12000 + GameActivity.rs;
		// Switching the sound off in the options saves locally and to the cloud.
		tap(game.g_spOptionsTabIdx);
		tap(game.g_spSoundIdx);
		idle(0.5f);
		controller.pause().stop().destroy();
		RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", Context.MODE_PRIVATE)
				.edit().clear().commit();

		// The next start finds Play Games signed in and loads the cloud save.
		GameActivity.bSignedIn = false;
		start();
		idle(1);
		assertEquals(7, GameActivity.mSaveGame.iBWin);
		assertEquals(12000, GameActivity.mSaveGame.iGetRating());
		assertEquals("cloud0001", GameActivity.mSaveGame.myID);
		assertFalse(GameActivity.mSaveGame.soundDisabled);
	}

	@Test
	public void aFailedCloudReadLeavesTheCloudSaveAlone() {
		System.setProperty("playgames.id", "cloud0003");
		SaveData server = new SaveData("");
		server.iBWin = 9;
		DocumentReference user = FirebaseFirestore.getInstance().collection("Users").document("cloud0003");
		user.set(Collections.singletonMap("game", server.toString()));
		System.setProperty("firestore.offline", "true");
		start();
		signIn();
		tap(game.g_spOptionsTabIdx);
		tap(game.g_spSoundIdx);
		idle(0.5f);
		System.clearProperty("firestore.offline");
		assertEquals(server.toString(), user.get().getResult().getString("game"));
	}

	/** Signs in again with a local and a server save whose rating tells which one was kept. */
	private int ratingKept(String localId, int localResets, int localWins, int serverResets, int serverWins) {
		SaveData local = new SaveData(""), server = new SaveData("");
		local.myID = localId;
		local.iReset = localResets;
		local.iBWin = localWins;
		local.iRating = 9000 + GameActivity.rs;
		server.myID = "cloud0002";
		server.iReset = serverResets;
		server.iBWin = serverWins;
		server.iRating = 11000 + GameActivity.rs;
		server.musicDisabled = server.soundDisabled = true;
		GameActivity.mSaveGame = local;
		FirebaseFirestore.getInstance().collection("Users").document("cloud0002").set(Collections.singletonMap("game", server.toString()));
		activity.startUserInitiatedSignIn();
		idle(1);
		assertFalse(GameActivity.mSaveGame.musicDisabled || GameActivity.mSaveGame.soundDisabled);
		assertEquals("cloud0002", GameActivity.mSaveGame.myID);
		return GameActivity.mSaveGame.iGetRating();
	}

	@Test
	public void newerSaveWinsByResetsThenByGameCount() {
		System.setProperty("playgames.id", "cloud0002");
		start();
		assertEquals(11000, ratingKept("cloud0002", 0, 5, 1, 2));
		assertEquals(9000, ratingKept("cloud0002", 1, 5, 0, 9));
		assertEquals(11000, ratingKept("cloud0002", 1, 5, 1, 6));
		assertEquals(9000, ratingKept("cloud0002", 1, 5, 1, 5));
		// Another player's local save gives way to the server's.
		assertEquals(11000, ratingKept("someone9", 2, 50, 0, 1));

		// A document without a save leaves the local one.
		FirebaseFirestore.getInstance().collection("Users").document("cloud0002").set(Collections.singletonMap("other", "x"));
		activity.startUserInitiatedSignIn();
		idle(1);
		assertEquals(11000, GameActivity.mSaveGame.iGetRating());
		assertTrue(GameActivity.mAlreadyLoadedState);
	}
}
