/*
 * Takes a loaded page of leaderboard scores and copies each one into the shared
 * Assets.gpLeaderboards table at slot rank minus one, then notifies the owning GameActivity
 * through onLeaderboardLoaded. bConnecting starts false and any success clears it. Slots for ranks
 * that this page does not return keep their earlier contents.
 */
package com.obvora.drmemory;

import com.obvora.drmemory.tool.LeaderboardEntry;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

public class LeaderboardLoadListener implements OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> {
    public LeaderboardScoreBuffer scorebuffer = null;
    public boolean bConnecting;
    private GameActivity activity;

    public LeaderboardLoadListener(GameActivity act){
        activity = act;
        bConnecting = false;
    }

    @Override
    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
        // Cleared before the null checks, so even an empty result ends the pending state.
        bConnecting = false;
        if( leaderboardScoresAnnotatedData == null ) return;
        LeaderboardsClient.LeaderboardScores result = leaderboardScoresAnnotatedData.get();
        if( result == null ) return;
        LeaderboardScoreBuffer scores = result.getScores();
        int maxsize = scores.getCount();
        for(int i=0;i<maxsize;i++ ){
            LeaderboardScore score = scores.get(i);
            int index = (int)score.getRank();
            // Only ranks 1 to 100 are stored: rank 1 fills slot 0, and rank 101 is skipped.
            // Existing entries are reused rather than replaced.
            if( index > 0 && index < 100 + 1 ){
                index--;
                if( Assets.gpLeaderboards[index] == null ) Assets.gpLeaderboards[index] = new LeaderboardEntry();
                Assets.gpLeaderboards[index].setData(score.getScoreHolderDisplayName(), score.getScoreTag(), score.getRawScore(), index + 1);
            }
        }
        scorebuffer = scores;
        // Released only after every score is copied out, so the data must be read from
        // gpLeaderboards, not from scorebuffer.
        scorebuffer.release();
        activity.onLeaderboardLoaded();
    }
}
