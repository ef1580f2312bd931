/*
 * Orders beans by memory, largest first.
 */
package com.dalrilor.mind.mc.clean.jk.scan;

import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;

import java.util.Comparator;

/**
 * Largest first.
 */
final class SizeComparator implements Comparator<RunningProcessBean> {
    @Override
    public int compare(RunningProcessBean a, RunningProcessBean b) {
        // Compares instead of subtracting, so large long differences can't overflow an int result.
        return a.getMemory() < b.getMemory() ? 1 : (a.getMemory() > b.getMemory() ? -1 : 0);
    }
}
