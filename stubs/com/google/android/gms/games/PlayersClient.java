// Stand-in for the Play Games players client. The signed-in player's name and id come from the
// system properties "playgames.name" and "playgames.id".
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
	PlayersClient() {
	}

	// The signed-in player, null when not signed in.
	static Player current() {
		if (!GamesSignInClient.signedIn()) return null;
		return new Player(System.getProperty("playgames.name", "Tester"), System.getProperty("playgames.id", "player01"));
	}

	public Task<Player> getCurrentPlayer() {
		Player player = current();
		return player == null ? new Task<>(null, new IllegalStateException("not signed in")) : new Task<>(player, null);
	}
}
