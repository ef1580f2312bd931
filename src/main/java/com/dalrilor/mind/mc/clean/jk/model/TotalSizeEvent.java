/*
 * Event carrying a single total size in its public field.
 */
package com.dalrilor.mind.mc.clean.jk.model;

public class TotalSizeEvent {
    public long size;

    public TotalSizeEvent(long size) {
        this.size = size;
    }
}
