// Stand-in for the Play Games leaderboards client: each leaderboard is kept in memory for the whole
// process, with the best score of each player and its tag, highest score first.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
	private static final Map<String, List<LeaderboardScore>> boards = new HashMap<>();

	public static class LeaderboardScores {
		private final LeaderboardScoreBuffer scores;

		LeaderboardScores(LeaderboardScoreBuffer scores) {
			this.scores = scores;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	LeaderboardsClient() {
	}

	public void submitScore(String leaderboardId, long score, String scoreTag) {
		submitScoreImmediate(leaderboardId, score, scoreTag);
	}

	// Keeps the score when it is the player's best; fails when no one is signed in.
	public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score, String scoreTag) {
		Player player = PlayersClient.current();
		if (player == null) return new Task<>(null, new IllegalStateException("not signed in"));
		synchronized (boards) {
			List<LeaderboardScore> board = boards.computeIfAbsent(leaderboardId, k -> new ArrayList<>());
			int i = indexOf(board, player.getPlayerId());
			if (i < 0 || board.get(i).getRawScore() < score) {
				if (i >= 0) board.remove(i);
				int at = 0;
				while (at < board.size() && board.get(at).getRawScore() >= score) at++;
				board.add(at, new LeaderboardScore(0, score, scoreTag, player));
			}
		}
		return new Task<>(new ScoreSubmissionData(), null);
	}

	/**
	 * Span and collection are ignored here, so every call reads one board, while the real client
	 * keeps separate daily, weekly and all-time scores.
	 */
	public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int collection, int maxResults) {
		return load(leaderboardId, maxResults);
	}

	public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int collection, int maxResults, boolean forceReload) {
		return load(leaderboardId, maxResults);
	}

	// The scores loaded so far in the buffer with the next page appended.
	public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
		// pageDirection is ignored here and the page always extends downward, while the real
		// client can also load the previous page.
		return load(buffer.leaderboardId, buffer.loaded + maxResults);
	}

	// The current player's entry, null when the player has no score.
	public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int collection) {
		Player player = PlayersClient.current();
		LeaderboardScore score = null;
		synchronized (boards) {
			List<LeaderboardScore> board = boards.get(leaderboardId);
			int i = player == null || board == null ? -1 : indexOf(board, player.getPlayerId());
			if (i >= 0) score = ranked(board.get(i), i);
		}
		return new Task<>(new AnnotatedData<>(score), null);
	}

	private Task<AnnotatedData<LeaderboardScores>> load(String leaderboardId, int count) {
		List<LeaderboardScore> page = new ArrayList<>();
		synchronized (boards) {
			List<LeaderboardScore> board = boards.get(leaderboardId);
			for (int i = 0; board != null && i < board.size() && i < count; i++) page.add(ranked(board.get(i), i));
		}
		return new Task<>(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(leaderboardId, page))), null);
	}

	private static LeaderboardScore ranked(LeaderboardScore s, int index) {
		return new LeaderboardScore(index + 1, s.getRawScore(), s.getScoreTag(), s.getScoreHolder());
	}

	private static int indexOf(List<LeaderboardScore> board, String playerId) {
		for (int i = 0; i < board.size(); i++) {
			if (board.get(i).getScoreHolder().getPlayerId().equals(playerId)) return i;
		}
		return -1;
	}
}
