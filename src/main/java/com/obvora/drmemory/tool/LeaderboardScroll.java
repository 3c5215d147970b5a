/*
 * Scroll state for the leaderboard list. maxindex counts the leading non-null entries of
 * Assets.gpLeaderboards, capped at 100.
 */
package com.obvora.drmemory.tool;

import com.obvora.drmemory.Assets;

public class LeaderboardScroll {
    public float scroll;
    public float scrollLast;
    public float scrollV;
    public int maxindex;

    /**
     * Also zeroes position and velocity, whereas refreshMaxIndex only recounts.
     */
    public void init(){
        scroll = 0.0f;
        scrollLast = scroll;
        maxindex = 0;
        scrollV = 0.0f;
        for(int i=0;i<100;i++){
            if( Assets.gpLeaderboards[i] == null ){
                maxindex = i;
                return;
            }
        }
        maxindex = 100;
    }

    public void refreshMaxIndex() {
        for(int i=0;i<100;i++){
            if( Assets.gpLeaderboards[i] == null ){
                maxindex = i;
                return;
            }
        }
        maxindex = 100;
    }
}
