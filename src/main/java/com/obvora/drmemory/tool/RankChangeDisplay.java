/*
 * Animates a rank change: shows the old rank for 0.5 s, counts toward the new one over 2 s, holds
 * it, and hides after 4.5 s.
 */
package com.obvora.drmemory.tool;

public class RankChangeDisplay {

    public boolean bVisible = false;
    public int iRankLast;
    public int iRankNew;
    public int iRankDisp;

    public float fAliveTime = 0.0f;

    public void generate(int iRankLast, int iRankNew){
        this.iRankLast = iRankLast;
        this.iRankNew = iRankNew;
        this.iRankDisp = iRankLast;
        fAliveTime = 0.0f;
        bVisible = true;
    }
    public void update( float deltaTime ){
        if(!bVisible) return;
        if( ( fAliveTime += deltaTime ) > 4.5f ){
            bVisible = false;
            fAliveTime = 0.0f;
        }else if(fAliveTime>2.5f){
            iRankDisp = iRankNew;
        }else if(fAliveTime>0.5f){
            // Linear blend rounded to nearest; for old 10 and new 4 at 1.5 s, 4 + 6*1.0*0.5 gives
            // 7.
            iRankDisp = (int)((iRankNew + (iRankLast-iRankNew)*(2.5f-fAliveTime) * 0.5f)+0.5f);
        }else{
            iRankDisp = iRankLast;
        }
    }
}
