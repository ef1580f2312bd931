/*
 * Plain serializable holder for one item's code, names, label, texts, path, size and level, all
 * public and set directly.
 */
package com.dalrilor.mind.mc.clean.common.util;

import java.io.Serializable;

public final class ProcessDetail implements Serializable{
	
	public int code;
	public String name;
    public String packageName;
    public String label;
    public String summary;
    public String path;
    public String detail;
    public int size;
    public int level;

}
