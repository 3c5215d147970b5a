// Stand-in for the answer to a Play Games score submission.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
	public ScoreSubmissionData() {
	}
}
