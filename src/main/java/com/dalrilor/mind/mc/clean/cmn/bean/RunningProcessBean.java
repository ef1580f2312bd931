/*
 * Mutable, serializable record of one process or app entry for display: its identity (pid, uid,
 * package and process names), its display text and color, its memory figures and flags such as
 * selected, checked and killable. Most fields are public and set directly, while a few private or
 * package-private ones go through final getters and setters. copy() and clone() both return a
 * shallow copy, so strings and the extras Map are shared with the original.
 */
package com.dalrilor.mind.mc.clean.cmn.bean;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.io.Serializable;
import java.util.Map;

public class RunningProcessBean implements Serializable, Cloneable{

	

	/**
	 * super.clone() here is Object.clone, not the override below, so copy() and clone() do not
	 * recurse. Since the class implements Cloneable, Object.clone does not throw, and p is a
	 * field-by-field copy in which reference fields point at the same objects.
	 */
	public final RunningProcessBean copy()
	{
		RunningProcessBean p = null;
		try {
			p = (RunningProcessBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return p;
	}


	public final void setCpuUsage(float h)
	{
		this.cpuUsage = h;
	}
	

	
	public final void setPriority(int i)
	{
		this.priority = i;
	}
	
	public final void setMemory(long l)
	{
		this.memory = l;
	}
	public final void setTextColor(int color)
	{
		this.textColor = color;
	}
	public final void setPath(String s)
	{
		this.path = s;
	}
	public final int getUid()
	{
		return uid;
	}
	public final void setLabel(String s)
	{
		this.label = s;
	}
	

	


	public final long getMemory()
	{
		return memory;
	}
	
	
	
	
	

    public int pid;
    public int uid;
    public String label = "";
    private float  cpuUsage;
    long memory;
    public String packageName;
    String path;
    
  
 
    public boolean selected = false;
    boolean hidden = false;
    boolean foreground = false;
    public boolean checked = false;
    
    public boolean killable = false;
    public String processName = null;
    public int count = 0;
    public Map extras = null;
    public int flags = 0;
    
    String summary = StrDecoder.decode("");
    String version = StrDecoder.decode("");
    String details = StrDecoder.decode("");
    
    long startTime = 0;
    long endTime = 0;
    boolean active = false;
    int state = 0;
    long duration = 0;
    long cacheSize = 0;
    long timestamp = 0;
    boolean running = false;
    
    /**
     * Delegates to copy(), so clone() and copy() give the same shallow copy.
     */
    @Override
    public Object clone() {
        return copy();
    }
    
    public final String getPath()
    {
    	return this.path;
    }
    
    public final String getPackageName()
    {
    	return this.packageName;
    }
    
    public final String getLabel()
    {
    	return this.label;
    }
    
    public final int getPriority()
    {
    	return this.priority;
    }
    
    private int priority;
    

    public String title = "";
    boolean dirty = false;
    boolean locked = false;
    boolean pinned = false;
    boolean stopped = false;
    
    public long totalBytes = 0L;
    public long usedBytes = 0L;
    public long freeBytes = 0L;
    public long cachedBytes = 0L;
    public long sharedBytes = 0L;
    public long residentBytes = 0L;
    public long swapBytes = 0L;
    public long peakBytes = 0L;
    public long pssBytes = 0L;
    
    public int score = 0;
    
    public boolean textEntry = false;
    public int textColor = 0;
    public String entryText = "";
    public int rank = 0;
    
}
