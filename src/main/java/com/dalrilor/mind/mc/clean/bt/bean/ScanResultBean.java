package com.dalrilor.mind.mc.clean.bt.bean;

public class ScanResultBean {

    private int uid;
    private String label;
    private String packageName;
    private String path;
    private String extra;
    private long memory;
    private boolean systemApp;
    private boolean ignored;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCategory() {
        return 0;
    }

    public long getMemory() {
        return memory;
    }

    public long getSize() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public float getCpuUsage() {
        return 0f;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public boolean isChecked() {
        return !ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

}
