package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.os.Environment;

import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Name and path tests of the junk scan.
 */
public class PackageHelper {

    public static boolean matchesPattern(String pattern, String name) {
        return name != null && Pattern.matches(pattern, name);
    }

    public static boolean pathMatches(String pattern, String path) {
        return matchesPattern(pattern, path);
    }

    public static Set<String> getSystemNames() {
        return PackageLists.getSystemPackagesNotExcluded(MindCleanApplication.getAppContext());
    }

    // A folder named after a system package
    public static boolean isReserved(String name) {
        return getSystemNames().contains(name);
    }

    // A folder name that is not a package name
    public static boolean isLegacyName(String name) {
        return name.indexOf('.') == -1;
    }

    public static boolean isSystemPath(String dir) {
        return dir.startsWith(Environment.getRootDirectory().getPath() + "/");
    }

    // A folder on the patch whitelist, or under one of its folders when withSubfolders
    public static boolean isProtectedPath(Context context, String dir, List<String> patches, boolean withSubfolders) {
        for (String patch : patches) {
            if (dir.equals(patch) || (withSubfolders && dir.startsWith(patch + "/"))) {
                return true;
            }
        }
        return false;
    }
}
