package com.dalrilor.mind.mc.clean.cmn.holder;

public class TextLabel{

    private String      text     = "";
    public int priority = 0;

    public TextLabel(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }

}
