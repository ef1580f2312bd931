/*
 * Plain holder for one process or package entry and its label.
 */
package com.dalrilor.mind.mc.clean.jk.model;

public class ProcessJunk {
    public boolean isProcess;
    public int pid;
    public String packageName;
    public String label;
}
