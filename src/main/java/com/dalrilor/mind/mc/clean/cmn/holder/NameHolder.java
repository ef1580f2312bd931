/*
 * Holds a name whose field has package access, so only classes in this package can set it.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class NameHolder{

    String name;

    public String getName(){
        return name;
    }

}
