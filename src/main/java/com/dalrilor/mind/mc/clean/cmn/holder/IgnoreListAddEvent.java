/*
 * Event carrying one text value, fixed at construction and read through getText.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class IgnoreListAddEvent{

    private String text = "";

    public IgnoreListAddEvent(String text){
        this.text = text;
    }

    public final String getText(){
        return text;
    }

}
