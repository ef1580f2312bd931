package com.dalrilor.mind.mc.clean.cmn.holder;

public class IndexHolder{

    int index;
    public IndexHolder(int index){
        this.index = index;
    }
    public final int getIndex(){
        return index;
    }

}
