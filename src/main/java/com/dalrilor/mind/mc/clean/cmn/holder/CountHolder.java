package com.dalrilor.mind.mc.clean.cmn.holder;

public class CountHolder{

    int count;

    public CountHolder(int count){
        this.count = count;
    }

    public int getCount(){
        return count;
    }

}
