package com.dalrilor.mind.mc.clean.jk.scan;

import android.os.Environment;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Folders, relative to a storage root, where downloaded APK files are looked for.
 */
final class KeywordList {
    static List<String> getKeywords() {
        return Collections.singletonList(File.separator + Environment.DIRECTORY_DOWNLOADS);
    }
}
