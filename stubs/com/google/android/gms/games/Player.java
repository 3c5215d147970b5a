// Stand-in for a Play Games player.
package com.google.android.gms.games;

/**
 * Holds only a name and an id; the real Player is an interface with more details.
 */
public class Player {
	private final String displayName;
	private final String playerId;

	Player(String displayName, String playerId) {
		this.displayName = displayName;
		this.playerId = playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPlayerId() {
		return playerId;
	}
}
