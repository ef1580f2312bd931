package com.dalrilor.mind.mc.clean.bt.bean;

public class ProcessKind {

    public static final int NORMAL = 0;
    public static final int SYSTEM = 1;

}
