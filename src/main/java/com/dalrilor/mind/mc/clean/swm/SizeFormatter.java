/*
 * Turns a byte count into display text with 1024-based units. formatSize picks GB, MB, KB or bytes
 * by threshold, using decoded format patterns. formatMemory and formatTotal share unitIndex, which
 * never goes below KB, so sizes under 1024 bytes show as a fraction of a KB.
 */
package com.dalrilor.mind.mc.clean.swm;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.Locale;

public class SizeFormatter {

    private static final long MB = 1024*1024L;
    private static final long GB = MB * 1024L;

    public static String formatSize(long size) {
    	String formattedString;
        float mb = size * 1.0f / MB;
        float kb = size * 1.0f / 1024L;

        if(size >= GB) {
            formattedString = String.format(StrDecoder.decode(""), size * 1.0f / GB);
        } else if(size >= MB) {
            // Values above 100 MB use the first decoded pattern; e.g. 157286400 bytes gives mb =
            // 150.0 and takes that branch.
            formattedString = mb > 100 ? String.format(StrDecoder.decode(""), size * 1.0f / MB) : String.format(StrDecoder.decode(""), size * 1.0f / MB);
        } else if(size >= 1024L) {
            formattedString = kb > 100 ? String.format(StrDecoder.decode(""), size * 1.0f / 1024L) : String.format(StrDecoder.decode(""), size * 1.0f / 1024L);
        } else {
            formattedString = String.format(StrDecoder.decode(""), size);
        }
        return formattedString;
    }

    // 1 KB, 2 MB, 3 GB
    public static int unitIndex(long size) {
        return size >= GB ? 3 : size >= MB ? 2 : 1;
    }

    public static String formatMemory(long size) {
        int unit = unitIndex(size);
        // Locale.US fixes the decimal separator. For example, 1536 bytes gives unit 1 and
        // 1536/1024 = 1.5, printed "1.5", which formatTotal turns into "1.5KB"; 3145728 bytes
        // gives "3.0MB".
        return String.format(Locale.US, "%.1f", size * 1.0f / (unit == 3 ? GB : unit == 2 ? MB : 1024L));
    }

    public static String formatTotal(long size) {
        return formatMemory(size) + new String[]{"KB", "MB", "GB"}[unitIndex(size) - 1];
    }
}
