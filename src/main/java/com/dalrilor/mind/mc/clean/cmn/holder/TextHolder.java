package com.dalrilor.mind.mc.clean.cmn.holder;

public class TextHolder{

    private String text = "";

    public TextHolder(String text){
        this.text = text;
    }

    public final String getText(){
        return text;
    }

}
