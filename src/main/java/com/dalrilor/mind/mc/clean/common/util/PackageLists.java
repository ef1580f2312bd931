/*
 * Builds package-name sets for the junk scan: the excluded set holds only this app, and the system
 * set holds every installed app with FLAG_SYSTEM minus the excluded set.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.Set;

public class PackageLists {

    // Packages the cleaner never touches: this app itself
    public static Set<String> getExcludedPackages() {
        Set<String> packages = new HashSet<String>();
        packages.add(AppUtils.getPackageName());
        return packages;
    }

    public static Set<String> getSystemPackagesNotExcluded(Context context) {
        Set<String> packages = new HashSet<String>();
        // Queries the package manager on every call with no extra flags, so the result is rebuilt
        // each time rather than cached.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                packages.add(info.packageName);
            }
        }
        // Removing the excluded set means this app never counts as a system package, even when
        // installed as one.
        packages.removeAll(getExcludedPackages());
        return packages;
    }
}
