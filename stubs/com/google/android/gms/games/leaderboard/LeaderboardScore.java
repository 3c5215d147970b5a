// Stand-in for one entry of a Play Games leaderboard.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	private final long rank;
	private final long rawScore;
	private final String scoreTag;
	private final Player scoreHolder;

	/**
	 * A public constructor here; the real LeaderboardScore is an interface whose entries come from
	 * the service.
	 */
	public LeaderboardScore(long rank, long rawScore, String scoreTag, Player scoreHolder) {
		this.rank = rank;
		this.rawScore = rawScore;
		this.scoreTag = scoreTag;
		this.scoreHolder = scoreHolder;
	}

	public long getRank() {
		return rank;
	}

	public long getRawScore() {
		return rawScore;
	}

	public String getScoreTag() {
		return scoreTag;
	}

	public Player getScoreHolder() {
		return scoreHolder;
	}

	public String getScoreHolderDisplayName() {
		return scoreHolder.getDisplayName();
	}
}
