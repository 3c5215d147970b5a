// Stand-in for the Play Games achievements client: unlocked ids are kept for the whole process.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {
	public static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<>());

	AchievementsClient() {
	}

	public void unlock(String id) {
		unlocked.add(id);
	}

	public Task<Intent> getAchievementsIntent() {
		return new Task<>(new Intent("playgames.SHOW_ACHIEVEMENTS"), null);
	}
}
