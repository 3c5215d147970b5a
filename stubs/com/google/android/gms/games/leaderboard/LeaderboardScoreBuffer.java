// Stand-in for a loaded page of Play Games leaderboard entries. It remembers its leaderboard and
// how many entries it loaded, so that the next page can follow after release().
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardScoreBuffer {
	public final String leaderboardId;
	public final int loaded;
	private final List<LeaderboardScore> scores;

	public LeaderboardScoreBuffer(String leaderboardId, List<LeaderboardScore> scores) {
		this.leaderboardId = leaderboardId;
		this.loaded = scores.size();
		this.scores = new ArrayList<>(scores);
	}

	public int getCount() {
		return scores.size();
	}

	public LeaderboardScore get(int i) {
		return scores.get(i);
	}

	// The entries must not be read after this.
	public void release() {
		scores.clear();
	}
}
