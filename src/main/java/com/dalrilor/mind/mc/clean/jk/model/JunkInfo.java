/*
 * Header of a junk group: title string resource, summed size and time.
 */
package com.dalrilor.mind.mc.clean.jk.model;

public class JunkInfo {
    public int titleRes;
    public long size;
    public Long time;
}
