package com.obvora.drmemory;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

/** Online tests sign in as a player of their own and leave the process-wide Play Games board as they found it. */
public abstract class OnlineTestBase extends GameTestBase {
	@Before
	public void ownPlayer() {
		System.setProperty("playgames.id", "t2-" + System.nanoTime());
	}

	@After
	@SuppressWarnings("unchecked")
	public void dropOwnScores() throws Exception {
		System.clearProperty("playgames.id");
		Field f = LeaderboardsClient.class.getDeclaredField("boards");
		f.setAccessible(true);
		Map<String, List<LeaderboardScore>> boards = (Map<String, List<LeaderboardScore>>) f.get(null);
		synchronized (boards) {
			for (List<LeaderboardScore> b : boards.values()) b.removeIf(s -> s.getScoreHolder().getPlayerId().startsWith("t2-"));
		}
	}

	/** A node of the realtime database, read once. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> node(String path) {
		return (Map<String, Object>) FirebaseDatabase.getInstance().getReference(path).get().getResult().getValue();
	}
}
