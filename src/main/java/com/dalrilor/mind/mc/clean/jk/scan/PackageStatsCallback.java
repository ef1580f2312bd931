/*
 * Handles one package's size query result. A positive cache total becomes a RunningProcessBean in
 * the shared list, grows the scanner's cacheSize and reports the package name as the current path.
 */
package com.dalrilor.mind.mc.clean.jk.scan;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;

import java.util.List;

/**
 * Receives one package's sizes: its cache is added to the scanner's cache size and listed.
 */
final class PackageStatsCallback extends IPackageStatsObserver.Stub {
    private final JunkScanner scanner;
    private final String packageName;
    private final List<RunningProcessBean> processes;

    PackageStatsCallback(JunkScanner scanner, String packageName, List<RunningProcessBean> processes) {
        this.scanner = scanner;
        this.packageName = packageName;
        this.processes = processes;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // Locks the scanner because replies for different packages can arrive on different binder
        // threads, and all of them touch the same fields and list.
        synchronized (scanner) {
            // Example: 4 096 bytes of internal plus 8 192 of external cache gives 12 288; a failed
            // query counts as 0 and adds no row.
            long cache = succeeded && stats != null ? stats.cacheSize + stats.externalCacheSize : 0;
            if (cache > 0) {
                RunningProcessBean bean = new RunningProcessBean();
                bean.packageName = packageName;
                bean.setMemory(cache);
                processes.add(bean);
                scanner.cacheSize += cache;
                JunkScanner.reportPath(scanner, packageName);
            }
            // Counted for every reply, failed or empty, so progress counts replies rather than
            // found caches.
            scanner.progress++;
        }
    }
}
