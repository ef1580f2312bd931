/*
 * Event carrying a battery level; the offset is set separately after construction.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class BatteryLevelEvent{

    int offset,level;

    public BatteryLevelEvent(int level){
        this.level = level;
    }

    public final void setOffset(int offset){
        this.offset = offset;
    }

}
