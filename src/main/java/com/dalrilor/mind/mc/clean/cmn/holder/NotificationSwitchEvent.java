/*
 * Event carrying one on/off flag, set after construction, that defaults to false.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class NotificationSwitchEvent{

    private boolean enabled;

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return enabled;
    }

}
