/*
 * Reports memory figures in bytes: a total read from a text file, the available amount from
 * ActivityManager and the proportional set size of one process, with getMemoryInfo joining
 * available and total into one string.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {
    /**
     * Takes the second field of the file's first line and multiplies it by 1024; any read or parse
     * failure returns 0.
     */
    public static long getTotalMemory() {
        long totalMemory = 0;
        try (FileReader fileReader = new FileReader(StrDecoder.decode(""));
             BufferedReader bufferedReader = new BufferedReader(fileReader, 8192)) {
            totalMemory = Long
                    .valueOf(bufferedReader.readLine().split("")[1]).longValue()
                    * 1024;
        } catch (Exception unused) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(StrDecoder.decode(""));
        if (activityManager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * getTotalPss is in kilobytes, so the product gives bytes; an empty result array gives 0.
     */
    public static long getProcessMemory(Context context, int pid) {
        Debug.MemoryInfo[] processMemoryInfo = ((ActivityManager) context
                .getSystemService(StrDecoder.decode("")))
                .getProcessMemoryInfo(new int[]{pid});
        if (processMemoryInfo == null || processMemoryInfo.length <= 0) {
            return 0;
        }
        return processMemoryInfo[0].getTotalPss() * 1024;
    }

    /**
     * Available memory comes first, as in "1500000000/4000000000"; either side is 0 when its
     * lookup fails.
     */
    public static String getMemoryInfo(Context context) {
        return getAvailableMemory(context) + "/" + getTotalMemory();
    }
}
