package com.dalrilor.mind.mc.clean.ads.insdagfgal.entry;

/**
 * 远程配置下发的一条条目：名称、id、起止时间和次数上限
 */
public class ConfigEntry {
    public String key;
    public String name;
    public int id;
    public int startTime;
    public int endTime;
    public int priority;
}
