/*
 * Reads a positive integer from a system file, scales it into a small range and remembers which
 * file produced it. getCpuFrequency first tries the path stored in preferences, then scanCpuDirs
 * over two directory trees, then findFrequencyInList over a fixed list of candidate files. Each
 * finder that succeeds writes the chosen path both to preferences and to
 * MindCleanApplication.processName, so later calls start from that path. Both finders skip any
 * path found among the values of the cache preferences. Every read goes through readFileText, so a
 * missing or unreadable file yields empty text and is passed over.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class CpuFrequencyUtil {
    /**
     * Preferences that hold the remembered source path; scanCpuDirs and findFrequencyInList write
     * it, and getCpuFrequency reads it back first.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(StrDecoder.decode(""),
                0);
    }

    /**
     * Returns the whole file with a newline after each line, or empty text when the file is absent
     * or reading fails, so callers trim before validating; a file holding 42 comes back as "42\n".
     */
    public static String readFileText(String path) {
        StringBuffer stringBuffer = new StringBuffer();
        if (new File(path).exists()) {
            try (BufferedReader bufferedReader = new BufferedReader(
                        new FileReader(new File(path)))) {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine + "\n");
                }
            } catch (IOException unused) {
            }
        }
        return stringBuffer.toString();
    }

    /**
     * True when the path equals any stored value in the cache preferences, whatever its key; both
     * finders use it to skip such paths.
     */
    private static boolean isRecorded(String value, Context context) {
        Map all = getCachePreferences(context).getAll();
        return all != null && all.containsValue(value);
    }

    public static SharedPreferences getCachePreferences(Context context) {
        return context.getSharedPreferences(StrDecoder.decode(""), 0);
    }

    /**
     * Empty or null text is rejected before the pattern match, so callers can pass the trimmed
     * output of readFileText for a missing file.
     */
    public static final boolean isValidFrequency(String text) {
        return !TextUtils.isEmpty(text)
                ? text.matches(StrDecoder.decode(""))
                : false;
    }

    /**
     * Returns 0 when nothing usable is found or the final value falls outside 0 to 124. The stored
     * path is copied into MindCleanApplication.processName before anything else, so the later
     * reread sees it.
     */
    public static int getCpuFrequency(Context context) {
        String savedPath = getPreferences(context).getString(StrDecoder.decode(""), "");
        int i = 0;
        MindCleanApplication.processName = savedPath;
        if (!TextUtils.isEmpty(MindCleanApplication.processName)) {
            String savedText = readFileText(MindCleanApplication.processName);
            // Trimmed text must pass the pattern and parse above zero; it is parsed again below
            // for the value that is kept.
            if (isValidFrequency(savedText.trim()) && Integer.parseInt(savedText.trim()) > 0) {
                int parseInt = Integer.parseInt(savedText.trim());
                // Scale the raw reading down to at most 100, then up above 19
                while (parseInt > 100) {
                    parseInt /= 10;
                }
                // For example 45000 becomes 4500, then 450, then 45, which this loop leaves
                // unchanged, while 8 becomes 16 and then 32; values from this branch therefore
                // land between 20 and 100.
                while (parseInt <= 19) {
                    parseInt <<= 1;
                }
                i = parseInt;
            }
        }
        // Reached when no path was stored or its file no longer gives a positive number.
        if (i <= 0) {
            // The first directory scan; a positive result is returned at once, without the
            // doubling step or the final range check, so it can be as small as 1.
            i = scanCpuDirs(StrDecoder.decode(""),
                    StrDecoder.decode(""), StrDecoder.decode(""),
                    StrDecoder.decode(""), context);
            if (i > 0) {
                return i;
            }
            // A second scan with different arguments, tried only when the first found nothing.
            i = scanCpuDirs(StrDecoder.decode(""),
                    StrDecoder.decode(""), StrDecoder.decode(""),
                    StrDecoder.decode(""), context);
            if (i > 0) {
                return i;
            }
            // Candidate files for the last fallback, which findFrequencyInList tries in insertion
            // order.
            ArrayList arrayList = new ArrayList();
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            arrayList.add(StrDecoder.decode(""));
            // processName still holds the stored path here, because the scans change it only when
            // they succeed, and they return early when they do.
            if (TextUtils.isEmpty(MindCleanApplication.processName)) {
                i = findFrequencyInList(arrayList, context);
            } else {
                // Rereads the stored path; the loop below stops only once the value exceeds 20, so
                // 20 itself doubles to 40, whereas the first branch keeps 20.
                String recheckText = readFileText(MindCleanApplication.processName);
                if (isValidFrequency(recheckText.trim()) && Integer.parseInt(recheckText.trim()) > 0) {
                    int value = Integer.parseInt(recheckText.trim());
                    while (value > 100) {
                        value /= 10;
                    }
                    while (true) {
                        i = value;
                        if (value > 20) {
                            break;
                        }
                        value *= 2;
                    }
                }
                // Falls back to the candidate list when the reread also gave nothing.
                if (i <= 0) {
                    i = findFrequencyInList(arrayList, context);
                }
            }
        }
        // Final range check; a negative value or one of 125 or more is reported as 0.
        if (i < 0 || i >= 125) {
            return 0;
        }
        return i;
    }

    /**
     * Walks the children of dirPath in name order and returns the first usable value from a
     * matching subdirectory. Its name must start with dirPrefix, its checkFileName file must exist
     * and pass the exclusion tests, and its valueFileName file must not be recorded in the cache
     * preferences. The value is only divided by 10 until it is at most 100, so 1500 gives 15. A
     * missing dirPath gives 0, and any exception, including one from a failed listing, returns the
     * value parsed so far.
     */
    private static int scanCpuDirs(String dirPath, String dirPrefix, String checkFileName,
            String valueFileName, Context context) {
        int parseInt = 0;
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                return 0;
            }
            File[] listFiles = file.listFiles();
            // Sorting makes the alphabetically first matching directory the winner, rather than
            // the file system's listing order.
            Arrays.sort(listFiles);
            for (File subDir : listFiles) {
                if (subDir.isDirectory() && subDir.getName().startsWith(dirPrefix)) {
                    File checkFile = new File(
                            subDir.getAbsolutePath() + File.separator + checkFileName);
                    if (checkFile.exists()) {
                        // The check text is compared untrimmed, so it still carries the newline
                        // that readFileText appends to each line.
                        String checkText = readFileText(checkFile.getAbsolutePath());
                        // Skip directories whose check file holds an excluded value
                        if (!checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.startsWith(StrDecoder.decode(""))
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.equalsIgnoreCase("")
                                && !checkText.contains(StrDecoder.decode(""))
                                && !checkText.contains(StrDecoder.decode(""))) {
                            File valueFile = new File(
                                    subDir.getAbsolutePath() + File.separator + valueFileName);
                            if (valueFile.exists()
                                    && !isRecorded(valueFile.getAbsolutePath(), context)) {
                                String valueText = readFileText(valueFile.getAbsolutePath());
                                if (isValidFrequency(valueText.trim())
                                        && Integer.parseInt(valueText.trim()) > 0) {
                                    parseInt = Integer.parseInt(valueText.trim());
                                    while (parseInt > 100) {
                                        parseInt /= 10;
                                    }
                                    // Records the winning file in memory and in preferences before
                                    // returning, so the next getCpuFrequency call reads it first.
                                    MindCleanApplication.processName = valueFile.getAbsolutePath();
                                    // commit writes synchronously, so the path is stored before
                                    // the value is returned.
                                    getPreferences(context).edit()
                                            .putString(StrDecoder.decode(""),
                                                    MindCleanApplication.processName)
                                            .commit();
                                    return parseInt;
                                }
                            }
                        }
                    }
                }
            }
            return 0;
        } catch (Exception unused) {
            return parseInt;
        }
    }

    /**
     * Returns the first candidate path that is not recorded and reads as a positive number. The
     * number is scaled down to at most 100 and then doubled until it is above 20, so 7 becomes 14
     * and then 28. The chosen path is stored as in scanCpuDirs, and 0 is returned when no
     * candidate qualifies.
     */
    private static int findFrequencyInList(ArrayList<String> arrayList,
            Context context) {
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (!isRecorded(next, context)) {
                String readFileText = readFileText(next);
                if (isValidFrequency(readFileText.trim())
                        && Integer.parseInt(readFileText.trim()) > 0) {
                    int parseInt = Integer.parseInt(readFileText.trim());
                    while (parseInt > 100) {
                        parseInt /= 10;
                    }
                    while (parseInt <= 20) {
                        parseInt *= 2;
                    }
                    MindCleanApplication.processName = next;
                    getPreferences(context).edit()
                            .putString(StrDecoder.decode(""),
                                    MindCleanApplication.processName)
                            .commit();
                    return parseInt;
                }
            }
        }
        return 0;
    }
}
