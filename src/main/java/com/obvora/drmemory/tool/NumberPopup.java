/*
 * Shows a digit from 1 to 9 and animates its size over three seconds, then hides it. Values
 * outside that range are ignored, and m_iValue holds the digit minus one.
 */
package com.obvora.drmemory.tool;

public class NumberPopup {
    public int   m_iValue;
    public boolean bVisible = false;
    float fAliveTime = 0.0f;
    public float fsize;
    public NumberPopup(){ }
    public void generate(int iValue){
        if(iValue<1) return;
        else if(iValue>9) return;
        m_iValue = iValue - 1;
        fAliveTime = 0.0f;
        bVisible = true;
        fsize=0.1f;
    }
    public void update( float deltaTime ){
        if(!bVisible) return;
        // Size grows from 0.1 to 1.1 by 0.5 s and bounces between 0.9 and 1.1 until 0.8 s. It
        // holds 1.0 until 2.7 s, then wobbles up to 1.2 and hides past 3.0 s.
        if( ( fAliveTime += deltaTime ) < 0.5f ) fsize = fAliveTime*2.0f+0.1f;
        else if( fAliveTime < 0.6f ) fsize = 2.1f-2.0f*fAliveTime;
        else if( fAliveTime < 0.7f ) fsize = -0.3f+fAliveTime*2.0f;
        else if( fAliveTime < 0.8f ) fsize = 2.5f-2.0f*fAliveTime;
        else if( fAliveTime < 2.7f ) fsize = 1.0f;
        else if( fAliveTime < 2.8f ) fsize = -4.4f+fAliveTime*2.0f;
        else if( fAliveTime < 2.9f ) fsize = 6.8f-2.0f*fAliveTime;
        else                         fsize = -4.8f+fAliveTime*2.0f;

        if( fAliveTime > 3.0f ){
            bVisible = false;
            fAliveTime = 0.0f;
        }
    }
}
