/*
 * List cursor over the saved notations. init counts the leading non-null entries of
 * GameActivity.mSaveGame into maxindex and selects item 0 if any exist, otherwise index -1.
 */
package com.obvora.drmemory.tool;

import com.obvora.drmemory.GameActivity;

public class NotationScroll {
    public int maxindex;
    public int index;
    public float scroll;
    public float scrollLast;
    public float scrollV;

    public void init(){
        index = -1;
        maxindex = 0;
        scroll = 0.0f;
        scrollLast = scroll;
        scrollV = 0.0f;
        int i=0;
        for(;i<GameActivity.mSaveGame.DEF_MAX_NOTATIONS;i++){
            if( GameActivity.mSaveGame.notations[i] == null ) break;
        }
        maxindex = i;
        if( maxindex > 0 ) index = 0;
    }



}
