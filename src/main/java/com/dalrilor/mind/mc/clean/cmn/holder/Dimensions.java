/*
 * Mutable pair of integer width and height, both public and set by the constructor.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class Dimensions{

    public int    width = 0;
    public int    height = 0;

    public Dimensions(int width, int height){
        this.width = width;
        this.height = height;
    }

}
