/*
 * Holds lookup tables parsed from a text data file that is seeded from an app asset. load copies
 * the asset into the app's files directory when the data file or a marker file is missing or
 * empty. It then clears all its collections and parses four consecutive sections, each opened by a
 * header line whose third field gives its line count. Parsed rows fill grouped lists of
 * ProcessDetail and SearchEntry, a PairEntry map and a whitelist, which the getters hand out
 * directly. load runs under dataLock, and getDataLock exposes that lock so readers can avoid
 * seeing the tables half rebuilt.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.jk.bean.PairEntry;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataCache {
    /**
     * Set by getInstance or by the first constructor call; later constructions leave it pointing
     * at the first object.
     */
    private static DataCache instance = null;
    private static Object instanceLock = new Object();
    private Map reservedMap;
    private Map primaryMap;
    private Map secondaryMap;
    private Map unusedMap;
    /**
     * Guards load; getDataLock hands it out.
     */
    private Object dataLock = new Object();
    private Map pairMap;
    private Map groupedEntries;
    boolean loaded = false;
    private List whitelist;

    /**
     * Direct construction also registers the object as the shared instance if none exists yet.
     * Concurrent maps let other threads read the tables, although load clears and refills them in
     * place.
     */
    public DataCache() {
        if (instance == null) {
            instance = this;
        }
        primaryMap = new ConcurrentHashMap();
        groupedEntries = new ConcurrentHashMap();
        secondaryMap = new ConcurrentHashMap();
        reservedMap = new ConcurrentHashMap();
        unusedMap = new ConcurrentHashMap();
        pairMap = new ConcurrentHashMap();
        whitelist = new ArrayList();
    }

    /**
     * Creation is guarded by instanceLock, so concurrent first calls build a single object here.
     */
    public static DataCache getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new DataCache();
            }
        }
        return instance;
    }

    /**
     * Builds a SearchEntry from fields 1 to 3 of a four-field row, ignoring field 0, and appends
     * it to the list kept under its summary; the first row with a given summary creates that list.
     */
    private void addGroupedEntry(String[] strArr) {
        SearchEntry searchEntry = new SearchEntry();
        searchEntry.title = strArr[1];
        searchEntry.path = strArr[2];
        searchEntry.summary = strArr[3];
        if (groupedEntries.keySet().contains(searchEntry.summary)) {
            ((List) groupedEntries.get(searchEntry.summary)).add(searchEntry);
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(searchEntry);
        groupedEntries.put(searchEntry.summary, arrayList);
    }

    /**
     * Builds a ProcessDetail from a seven-field row; fields 0, 5 and 6 are parsed as integers, so
     * a non-numeric value throws NumberFormatException out of load. Level 1 rows are grouped by
     * path in primaryMap and every other level in secondaryMap, and each path keeps its rows in
     * file order.
     */
    private void addSectionItem(String[] strArr) {
        ProcessDetail processDetail = new ProcessDetail();
        processDetail.code = Integer.parseInt(strArr[0]);
        processDetail.path = strArr[1];
        processDetail.name = strArr[2];
        processDetail.summary = strArr[3];
        processDetail.detail = AppUtils.expandPrefix(strArr[4],
                processDetail.path);
        // An empty summary is replaced with a default decoded text.
        if (TextUtils.isEmpty(processDetail.summary)) {
            processDetail.summary = StrDecoder.decode("");
        }
        processDetail.level = Integer.parseInt(strArr[5]);
        processDetail.size = Integer.parseInt(strArr[6]);
        if (processDetail.level == 1) {
            if (primaryMap.keySet().contains(processDetail.path)) {
                ((List) primaryMap.get(processDetail.path)).add(processDetail);
                return;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(processDetail);
            primaryMap.put(processDetail.path, arrayList);
            return;
        }
        if (secondaryMap.keySet().contains(processDetail.path)) {
            ((List) secondaryMap.get(processDetail.path)).add(processDetail);
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(processDetail);
        secondaryMap.put(processDetail.path, arrayList2);
    }

    /**
     * Each call clears and rebuilds all tables from the file, so repeated calls replace earlier
     * data rather than add to it.
     */
    public final void load(Context context) {
        synchronized (dataLock) {
            File file = new File(context.getFilesDir().getPath() + StrDecoder.decode(""));
            if (!file.exists()) {
                file.mkdir();
            }
            File dataFile = new File(context.getFilesDir().getPath() + StrDecoder.decode(""));
            File loadedMarker = new File(context.getFilesDir().getPath() + StrDecoder.decode(""));
            AssetManager assets = context.getAssets();
            // The asset is copied whenever the data file or the marker is absent or zero length,
            // and it overwrites the data file; copy errors are only printed, and whatever the file
            // then holds is parsed.
            if (!dataFile.exists() || dataFile.length() <= 0 || !loadedMarker.exists()
                    || loadedMarker.length() <= 0) {
                try {
                    dataFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(
                            dataFile); InputStream inputStream = assets.open(StrDecoder.decode(""))) {
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.flush();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            String content = FileInfoReader.getInstance().readEntryText(dataFile.getPath());
            new StringReader(content);
            String[] lines = content.split("\n");
            // The tables are cleared only after the file text has been read, and an empty text
            // leaves them all empty.
            primaryMap.clear();
            groupedEntries.clear();
            secondaryMap.clear();
            reservedMap.clear();
            unusedMap.clear();
            pairMap.clear();
            whitelist.clear();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Each section begins with a header line that carries its entry count
            String[] header = lines[0].split("");
            // When the header's first two fields do not match the expected markers, count stays 0
            // and the first section is empty; a count that fails to parse ends load with the
            // tables empty and no marker created.
            long count = 0;
            if (header[0].equals(StrDecoder.decode(""))
                    && header[1].equals(StrDecoder.decode(""))) {
                try {
                    count = Long.parseLong(header[2]);
                } catch (Exception unused) {
                    return;
                }
            }
            int sectionEnd = (int) (1 + count);
            int sectionLine = 1;
            while (sectionLine < sectionEnd) {
                String[] fields = lines[sectionLine].split("");
                // Rows with any other field count are skipped but still use up a line of the
                // section.
                if (fields.length == 7) {
                    addSectionItem(fields);
                }
                sectionLine++;
            }
            int groupStart = sectionEnd + 1;
            // If this header does not match, sectionEnd keeps pointing at the header line itself,
            // so the loop starting one past it runs zero times and the next section reads its
            // header from that same line.
            String[] groupHeader = lines[sectionEnd].split("");
            if (groupHeader[0].equals(StrDecoder.decode(""))
                    && groupHeader[1].equals(StrDecoder.decode(""))) {
                try {
                    sectionEnd = (int) (groupStart + Long.parseLong(groupHeader[2]));
                } catch (Exception unused2) {
                    return;
                }
            }
            int groupLine = groupStart;
            while (groupLine < sectionEnd) {
                String[] groupFields = lines[groupLine].split("");
                if (groupFields.length == 4) {
                    addGroupedEntry(groupFields);
                }
                groupLine++;
            }
            int pairStart = sectionEnd + 1;
            String[] pairHeader = lines[sectionEnd].split("");
            if (pairHeader[0].equals(StrDecoder.decode(""))
                    && pairHeader[1].equals(StrDecoder.decode(""))) {
                try {
                    sectionEnd = (int) (pairStart + Long.parseLong(pairHeader[2]));
                } catch (Exception unused3) {
                    return;
                }
            }
            int pairLine = pairStart;
            while (pairLine < sectionEnd) {
                String[] pairFields = lines[pairLine].split("");
                if (pairFields.length == 2) {
                    PairEntry pairEntry = new PairEntry(pairFields[0], pairFields[1]);
                    // A later pair with the same key replaces the earlier one.
                    pairMap.put(pairEntry.key, pairEntry);
                }
                pairLine++;
            }
            int whitelistLine = sectionEnd + 1;
            String[] whitelistHeader = lines[sectionEnd].split("");
            if (whitelistHeader[0].equals(StrDecoder.decode(""))
                    && whitelistHeader[1].equals(StrDecoder.decode(""))) {
                try {
                    sectionEnd = (int) (whitelistLine + Long.parseLong(whitelistHeader[2]));
                } catch (Exception unused4) {
                    return;
                }
            }
            // Only the first field of each whitelist line is kept, in file order and without a
            // field count check.
            while (whitelistLine < sectionEnd) {
                whitelist.add(lines[whitelistLine].split("")[0]);
                whitelistLine++;
            }
            // The marker is created only after all four sections have been parsed without an early
            // return.
            try {
                loadedMarker.createNewFile();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1000-byte chunks until read reports no more data; the caller closes both streams.
     */
    protected final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[1000];
        int read = inputStream.read(bArr);
        while (read > 0) {
            outputStream.write(bArr, 0, read);
            read = inputStream.read(bArr);
        }
    }

    /**
     * The getters return the live collections that load clears and refills, so callers can hold
     * getDataLock while reading them.
     */
    public final List getWhitelist() {
        return whitelist;
    }

    public final Map getPrimaryMap() {
        return primaryMap;
    }

    public final Map getGroupedEntries() {
        return groupedEntries;
    }

    /**
     * The lock that load holds while rebuilding; synchronizing on it waits until a reload in
     * progress has finished.
     */
    public final Object getDataLock() {
        return dataLock;
    }

    public final Map getPairMap() {
        return pairMap;
    }
}
