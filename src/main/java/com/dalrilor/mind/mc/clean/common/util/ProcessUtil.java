/*
 * Lists running processes with their labels and private memory, and asks the system to kill a
 * chosen set. getRunningProcesses builds RunningProcessBean items. Below API 21 they come from the
 * running app processes, and on later versions from the running services, one item per process
 * name. killProcesses takes such a list, requests a background kill for each package and totals
 * the memory recorded in the beans.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessUtil {
    /**
     * The returned total is the sum of the memory each bean recorded when it was listed, formatted
     * by Formatter as a human-readable size; it is not measured after the kills, and an empty list
     * gives the formatted size of 0.
     */
    public static String killProcesses(List<RunningProcessBean> list,
            Context context) {
        new ArrayList();
        long freedBytes = 0;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService("activity");
        for (RunningProcessBean next : list) {
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and only ends
            // background processes of the named package.
            activityManager.killBackgroundProcesses(next.getPackageName());
            freedBytes += next.getMemory();
        }
        return Formatter.formatFileSize(context, freedBytes);
    }

    public static List<RunningProcessBean> getRunningProcesses(
            Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService("activity");
        PackageManager packageManager = context.getPackageManager();
        ArrayList arrayList = new ArrayList();
        // Below API 21 the app process list is used; from 21 on, the running-service list is used,
        // which covers only processes that host services.
        if (Build.VERSION.SDK_INT < 21) {
            for (ActivityManager.RunningAppProcessInfo next : activityManager
                    .getRunningAppProcesses()) {
                String processName = next.processName;
                // getTotalPrivateDirty is in kilobytes and is scaled to bytes.
                long totalPrivateDirty = activityManager
                        .getProcessMemoryInfo(new int[]{next.pid})[0]
                        .getTotalPrivateDirty()
                        * 1024;
                try {
                    // The process name is looked up as a package name; a process whose name is not
                    // an installed package, such as one with a colon suffix, throws
                    // NameNotFoundException and is left out.
                    String label = packageManager.getApplicationInfo(processName, 0)
                            .loadLabel(packageManager).toString();
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setLabel(label);
                    runningProcessBean.packageName = processName;
                    runningProcessBean.setMemory(totalPrivateDirty);
                    arrayList.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Set<String> listed = new HashSet<String>();
            for (ActivityManager.RunningServiceInfo serviceInfo : activityManager
                    .getRunningServices(Integer.MAX_VALUE)) {
                String processName = serviceInfo.process;
                // Several services can share one process; HashSet.add returns false for a name
                // already seen, so only the first service of each process is listed.
                if (!listed.add(processName)) {
                    continue;
                }
                long totalPrivateDirty = activityManager
                        .getProcessMemoryInfo(new int[]{serviceInfo.pid})[0]
                        .getTotalPrivateDirty()
                        * 1024;
                try {
                    String label = packageManager.getApplicationInfo(processName, 0)
                            .loadLabel(packageManager).toString();
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setLabel(label);
                    runningProcessBean.packageName = processName;
                    runningProcessBean.setMemory(totalPrivateDirty);
                    arrayList.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return arrayList;
    }
}
