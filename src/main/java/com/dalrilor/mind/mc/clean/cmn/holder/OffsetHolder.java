package com.dalrilor.mind.mc.clean.cmn.holder;

public class OffsetHolder{

    int offset,position;

    public OffsetHolder(int position){
        this.position = position;
    }

    public final void setOffset(int offset){
        this.offset = offset;
    }

}
