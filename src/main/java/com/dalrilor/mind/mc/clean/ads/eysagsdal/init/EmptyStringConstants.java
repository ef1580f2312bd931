/*
 * Holds forty-four public static String fields on one class, grouped as textA to textZ and
 * textUpperA to textUpperR. None is final, so any class can reassign them at runtime, and readers
 * see the current value rather than a copy fixed when they were compiled.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.init;

public class EmptyStringConstants {

    /**
     * Each field gets its initial value when the class is first loaded; because they are shared
     * statics, a change made by one caller is seen by every other caller in the process.
     */
    public static String textA = "";
    public static String textB = "";
    public static String textC = "";
    public static String textD = "";
    public static String textE = "";
    public static String textF = "";
    public static String textG = "";
    public static String textH = "";
    public static String textI = "";
    public static String textJ = "";
    public static String textK = "";
    public static String textL = "";
    public static String textM = "";
    public static String textN = "";
    public static String textO = "";
    public static String textP = "";
    public static String textQ = "";
    public static String textR = "";
    public static String textS = "";
    public static String textT = "";
    public static String textU = "";
    public static String textV = "";
    public static String textW = "";
    public static String textX = "";
    public static String textY = "";
    public static String textZ = "";
    /**
     * The upper-case group stops at R, eighteen fields.
     */
    public static String textUpperA = "";
    public static String textUpperB = "";
    public static String textUpperC = "";
    public static String textUpperD = "";
    public static String textUpperE = "";
    public static String textUpperF = "";
    public static String textUpperG = "";
    public static String textUpperH = "";
    public static String textUpperI = "";
    public static String textUpperJ = "";
    public static String textUpperK = "";
    public static String textUpperL = "";
    public static String textUpperM = "";
    public static String textUpperN = "";
    public static String textUpperO = "";
    public static String textUpperP = "";
    public static String textUpperQ = "";
    public static String textUpperR = "";


}
