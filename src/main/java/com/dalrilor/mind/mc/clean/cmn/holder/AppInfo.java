/*
 * Read-only holder for an application's name, description, package name and version, exposed
 * through final getters, with three shared level constants numbered 1 to 3.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class AppInfo{

    public static int LEVEL_LOW  = 1, LEVEL_MID  =
                                          2, LEVEL_HIGH = 3;

    private String name, description, packageName;
    private int    version;

    public final String getPackageName() {
        return packageName;
    }

    public final String getDescription() {
        return description;
    }

    public final int getVersion() {
        return version;
    }

    public final String getName() {
        return name;
    }

}
