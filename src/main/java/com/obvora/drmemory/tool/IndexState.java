/*
 * Plain data holder: four int fields and a change flag, no behaviour.
 */
package com.obvora.drmemory.tool;

public class IndexState {
    public int cur;
    public int max;
    public int lastOriginal;
    public int index;
    public boolean bChanged;
}
