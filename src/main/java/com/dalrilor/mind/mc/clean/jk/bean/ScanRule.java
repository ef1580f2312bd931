package com.dalrilor.mind.mc.clean.jk.bean;

import java.util.ArrayList;

/**
 * A user rule for the junk scan: a file or folder, and in a folder all files or those with the listed extensions.
 */
public class ScanRule {
    public String path;
    public String label;
    public boolean allFiles;
    public boolean includeRoot;
    public boolean topLevelOnly;
    public boolean system;
    public boolean hidden;
    public boolean deep;
    public ArrayList extensions;
}
