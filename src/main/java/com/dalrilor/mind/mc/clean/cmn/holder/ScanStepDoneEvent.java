/*
 * Event carrying one integer index, fixed at construction and read through getIndex.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class ScanStepDoneEvent{

    int index;
    public ScanStepDoneEvent(int index){
        this.index = index;
    }
    public final int getIndex(){
        return index;
    }

}
