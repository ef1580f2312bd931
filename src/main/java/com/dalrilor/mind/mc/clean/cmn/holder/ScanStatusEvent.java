/*
 * Event carrying an integer status code, fixed at construction.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class ScanStatusEvent{

    int status;

    public ScanStatusEvent(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }

}
