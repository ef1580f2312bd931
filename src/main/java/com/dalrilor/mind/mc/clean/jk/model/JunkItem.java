/*
 * Describes one found junk and gathers every file and folder it covers. These are the single path
 * plus up to five sets of folder, log, temp, cache and residual paths, and getPaths flattens them
 * into one list.
 */
package com.dalrilor.mind.mc.clean.jk.model;

import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One junk found by the scan. junkType: 1 APK file, 2 cache, 4 memory, 5 residual folder, 10 other junk.
 */
public class JunkItem {
    public int junkType;
    public Object icon;
    public long size;
    public String packageName;
    public int recommendLevel;
    public boolean checkedFlag;
    public String description;
    public String displayName;
    public String path;
    public String extra;
    public String title;
    public int category;
    public List items;
    public List<RunningProcessBean> processes;
    public Set folderPaths;
    public Set logPaths;
    public Set tempPaths;
    public Set cachePaths;
    public Set residualPaths;
    public String rulePath;
    public boolean fromRule;
    public boolean fromClipboard;
    public String clipboardText;

    /**
     * Sets only the core fields. Title, category, the path sets, processes and the rule and
     * clipboard fields stay at their defaults of null, 0 or false.
     */
    public JunkItem(int junkType, Object icon, long size, String packageName, int recommendLevel, boolean checkedFlag,
                    String description, String displayName, String path, String extra) {
        this.junkType = junkType;
        this.icon = icon;
        this.size = size;
        this.packageName = packageName;
        this.recommendLevel = recommendLevel;
        this.checkedFlag = checkedFlag;
        this.description = description;
        this.displayName = displayName;
        this.path = path;
        this.extra = extra;
    }

    public String getName() {
        // Falls back to title when no display name was given; both may be null.
        return displayName != null ? displayName : title;
    }

    // The files and folders this junk is made of
    public List<String> getPaths() {
        List<String> paths = new ArrayList<String>();
        // An empty path is skipped just like a null one.
        if (path != null && path.length() > 0) {
            paths.add(path);
        }
        // Sets are added in this fixed order after path. Duplicates are kept, so a folder held in
        // two sets appears twice in the list.
        for (Set set : new Set[]{folderPaths, logPaths, tempPaths, cachePaths, residualPaths}) {
            if (set != null) {
                paths.addAll(set);
            }
        }
        return paths;
    }
}
