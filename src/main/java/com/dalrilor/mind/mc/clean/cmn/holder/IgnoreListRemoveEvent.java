/*
 * Event carrying one text value fixed at construction, plus a public, mutable priority that
 * defaults to zero.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class IgnoreListRemoveEvent{

    private String      text     = "";
    public int priority = 0;

    public IgnoreListRemoveEvent(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }

}
