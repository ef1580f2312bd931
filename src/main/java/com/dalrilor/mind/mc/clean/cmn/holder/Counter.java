/*
 * Exposes one class-wide count, shared by all callers, through a static getter, alongside two
 * state constants.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class Counter{

    private static int     count     = 0;
    public static int STATE_ON  = 1, STATE_OFF =
                                        2;

    public static int getCount(){
        return count;
    }

}
