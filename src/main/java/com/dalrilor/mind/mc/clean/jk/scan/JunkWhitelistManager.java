/*
 * Keeps the packages and paths that junk cleaning must skip. The constructor opens two databases,
 * gathers excluded packages plus the launcher, default entries and system packages, and loads the
 * enabled and disabled sets from the whitelist database. After register(), EventBus handlers run
 * on background threads. AppInfo events write junkwhitelist rows of type 1, 2 or 3 depending on
 * the level, and ignore-list add and remove events set userigorelist state 1 or 2 while moving the
 * package between the in-memory sets. Counter events post a ScanConfig built from these lists.
 * Database methods synchronize on the instance, swallow exceptions, and return whatever they had
 * collected.
 */
package com.dalrilor.mind.mc.clean.jk.scan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrilor.mind.mc.clean.cmn.holder.AppInfo;
import com.dalrilor.mind.mc.clean.cmn.holder.Counter;
import com.dalrilor.mind.mc.clean.cmn.holder.DefaultEntries;
import com.dalrilor.mind.mc.clean.cmn.holder.ScanConfig;
import com.dalrilor.mind.mc.clean.cmn.holder.IgnoreListAddEvent;
import com.dalrilor.mind.mc.clean.cmn.holder.IgnoreListRemoveEvent;
import com.dalrilor.mind.mc.clean.common.util.DatabaseManager;
import com.dalrilor.mind.mc.clean.common.util.PackageLists;
import com.dalrilor.mind.mc.clean.common.util.ProcessManager;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkWhitelistManager {
    /**
     * The constructor reads this field, and getInstance sets it just before constructing; a direct
     * call of the public constructor uses whatever value it already holds.
     */
    private static Context appContext = null;
    private static JunkWhitelistManager instance = null;
    /**
     * Shared by getPatchRecords and getRecentRecords; both are synchronized, so they never use it
     * at the same time.
     */
    private Cursor cursor = null;
    private SQLiteDatabase junkDatabase = null;
    private SQLiteDatabase whitelistDatabase = null;
    private Set<String> defaultEntries = new HashSet<>();
    private Set<String> systemPackages = new HashSet<>();
    private Set<String> excludedPackages = new HashSet<>();
    /**
     * enableWhitelistEntry and disableWhitelistEntry keep each entry in at most one of these two
     * sets, mirroring the state they write.
     */
    private Set<String> enabledPackages = new HashSet<>();
    private Set<String> disabledPackages = new HashSet<>();
    private JunkDbHelper dbHelper = null;

    public JunkWhitelistManager() {
        this.dbHelper = new JunkDbHelper(appContext);
        this.junkDatabase = this.dbHelper.openDatabase(StrDecoder.decode(""));
        // Every read and write below goes to whitelistDatabase; junkDatabase is only null-checked
        // in the AppInfo handler.
        this.whitelistDatabase = DatabaseManager.getInstance(appContext).openDatabase(StrDecoder.decode(""));
        this.excludedPackages = PackageLists.getExcludedPackages();
        String launcherPackageName = new ProcessManager(appContext).getLauncherPackage();
        // Skips a null launcher name so the set only gains real names.
        if (launcherPackageName != null) {
            this.excludedPackages.add(launcherPackageName);
        }
        this.defaultEntries = DefaultEntries.getDefaultEntries();
        this.systemPackages = PackageLists.getSystemPackagesNotExcluded(appContext);
        // These queries must follow the database open, because they return an empty set while
        // whitelistDatabase is null.
        this.enabledPackages = queryEnabledPackages();
        this.disabledPackages = queryDisabledPackages();
    }

    /**
     * The context is only used on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized JunkWhitelistManager getInstance(Context context) {
        JunkWhitelistManager junkWhitelistManager;
        synchronized (JunkWhitelistManager.class) {
            if (instance == null) {
                appContext = context.getApplicationContext();
                instance = new JunkWhitelistManager();
            }
            junkWhitelistManager = instance;
        }
        return junkWhitelistManager;
    }

    private synchronized void enableWhitelistEntry(String entry) {
        if (!(this.whitelistDatabase == null || entry == null)) {
            try {
                // State 1 is the value loadIgnoredPackages selects on. The sets change only after
                // the SQL succeeds, so a thrown exception leaves them as they were.
                this.whitelistDatabase.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[]{entry});
                this.enabledPackages.add(entry);
                this.disabledPackages.remove(entry);
            } catch (Exception e) {
            }
        }
    }

    private synchronized void saveWhitelistEntry(String entry, String extra, String key) {
        try {
            if (this.whitelistDatabase != null) {
                // Delete then insert, so this call leaves one type 2 row for the path and package
                // pair; type 2 rows come from LEVEL_MID events.
                this.whitelistDatabase.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;", new Object[]{entry, extra});
                this.whitelistDatabase.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;", new Object[]{entry, extra, key});
            }
        } catch (Exception e) {
        }
    }

    private synchronized void saveExemptionEntry(String entry) {
        try {
            if (this.whitelistDatabase != null) {
                // Type 1 rows are keyed by path alone and are read back by loadIgnoredPackages.
                this.whitelistDatabase.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{entry});
                this.whitelistDatabase.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{entry});
            }
        } catch (Exception e) {
        }
    }

    private synchronized void saveScanRuleEntry(String ruleId, String scanTarget, String ruleType) {
        try {
            if (this.whitelistDatabase != null) {
                // Same delete-then-insert pattern for type 3 rows, which come from LEVEL_HIGH
                // events.
                this.whitelistDatabase.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;", new Object[]{ruleId, scanTarget});
                this.whitelistDatabase.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;", new Object[]{ruleId, scanTarget, ruleType});
            }
        } catch (Exception e) {
        }
    }

    private synchronized void disableWhitelistEntry(String entry) {
        if (!(this.whitelistDatabase == null || entry == null)) {
            try {
                // State 2 moves the entry from enabledPackages to disabledPackages.
                this.whitelistDatabase.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[]{entry});
                this.enabledPackages.remove(entry);
                this.disabledPackages.add(entry);
            } catch (Exception e) {
            }
        }
    }

    public void register() {
        // EventBus throws if an object registers twice, so the check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Union minus disabled, e.g. enabled {a}, default {b}, system {c, a} and disabled {a} gives
     * [b, c]; removeAll drops every copy, but other duplicates stay, and the order follows set
     * iteration.
     */
    public synchronized List<String> getAllWhitelisted() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            arrayList.addAll(this.enabledPackages);
            arrayList.addAll(this.defaultEntries);
            arrayList.addAll(this.systemPackages);
            arrayList.removeAll(this.disabledPackages);
        } catch (Exception e) {
        }
        return arrayList;
    }

    public synchronized List<String> getPatchWhitelist() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            if (this.whitelistDatabase != null) {
                Cursor rawQuery = this.whitelistDatabase.rawQuery(StrDecoder.decode(""), new String[]{StrDecoder.decode("")});
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Public, and also called once from the constructor to fill enabledPackages.
     */
    public synchronized Set<String> queryEnabledPackages() {
        Set<String> hashSet;
        hashSet = new HashSet<>();
        try {
            if (this.whitelistDatabase != null) {
                Cursor rawQuery = this.whitelistDatabase.rawQuery(StrDecoder.decode(""), new String[]{StrDecoder.decode("")});
                while (rawQuery.moveToNext()) {
                    hashSet.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return hashSet;
    }

    public synchronized List<String> getPatchRecords() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            String decode = StrDecoder.decode("");
            if (this.whitelistDatabase != null) {
                // Eight-argument query: table, columns, selection, args, then groupBy, having,
                // orderBy and limit, all null.
                this.cursor = this.whitelistDatabase.query(decode, new String[]{StrDecoder.decode("")}, StrDecoder.decode(""), new String[]{StrDecoder.decode("")}, null, null, null, null);
                while (this.cursor.moveToNext()) {
                    arrayList.add(this.cursor.getString(this.cursor.getColumnIndex(StrDecoder.decode(""))));
                }
                this.cursor.close();
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    // Packages the user ignores and paths kept out of the junk scan
    public synchronized Set<String> loadIgnoredPackages() {
        // Union of state 1 rows from userigorelist and type 1 rows from junkwhitelist; if an
        // exception is thrown, the set holds only what was read before it.
        Set<String> hashSet = new HashSet<>();
        try {
            if (this.whitelistDatabase != null) {
                Cursor rawQuery = this.whitelistDatabase.rawQuery("select pkgname from userigorelist where state=?", new String[]{"1"});
                while (rawQuery.moveToNext()) {
                    hashSet.add(rawQuery.getString(0));
                }
                rawQuery.close();
                rawQuery = this.whitelistDatabase.rawQuery("select patch from junkwhitelist where type=?", new String[]{"1"});
                while (rawQuery.moveToNext()) {
                    hashSet.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return hashSet;
    }

    public synchronized List<String> getRecentRecords() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            if (this.whitelistDatabase != null) {
                // Passes no selection arguments, unlike the other queries.
                this.cursor = this.whitelistDatabase.rawQuery(StrDecoder.decode(""), null);
                while (this.cursor.moveToNext()) {
                    arrayList.add(this.cursor.getString(this.cursor.getColumnIndex(StrDecoder.decode(""))));
                }
                this.cursor.close();
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    public synchronized List<String> getSystemPackages() {
        List<String> arrayList;
        arrayList = new ArrayList<>();
        try {
            if (this.whitelistDatabase != null) {
                Cursor rawQuery = this.whitelistDatabase.rawQuery(StrDecoder.decode(""), new String[]{StrDecoder.decode("")});
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    public synchronized Set<String> queryDisabledPackages() {
        Set<String> hashSet;
        hashSet = new HashSet<>();
        try {
            if (this.whitelistDatabase != null) {
                Cursor rawQuery = this.whitelistDatabase.rawQuery(StrDecoder.decode(""), new String[]{StrDecoder.decode("")});
                while (rawQuery.moveToNext()) {
                    hashSet.add(rawQuery.getString(0));
                }
                rawQuery.close();
            }
        } catch (Exception e) {
        }
        return hashSet;
    }

    public void release() {
        // Clearing the singleton makes the next getInstance build a new manager that reloads every
        // set from the databases.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(AppInfo appInfo) {
        // The three level checks are independent ifs, and only the LEVEL_LOW branch also requires
        // junkDatabase.
        if (AppInfo.LEVEL_LOW == appInfo.getVersion() && this.junkDatabase != null) {
            saveExemptionEntry(appInfo.getName());
        }
        if (AppInfo.LEVEL_MID == appInfo.getVersion()) {
            saveWhitelistEntry(appInfo.getName(), appInfo.getDescription(), appInfo.getPackageName());
        }
        if (AppInfo.LEVEL_HIGH == appInfo.getVersion()) {
            saveScanRuleEntry(appInfo.getName(), appInfo.getDescription(), appInfo.getPackageName());
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(IgnoreListAddEvent addEvent) {
        try {
            enableWhitelistEntry(addEvent.getText());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(IgnoreListRemoveEvent removeEvent) {
        try {
            disableWhitelistEntry(removeEvent.getText());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Counter counter) {
        // Both posts pass the live systemPackages set. Fast mode sends getSystemPackages as the
        // third list, while full mode sends getPatchWhitelist. getCount is read separately for
        // each check.
        if (Counter.getCount() == Counter.STATE_ON) {
            EventBus.getDefault().post(new ScanConfig(getAllWhitelisted(), this.systemPackages, getSystemPackages(), ScanConfig.MODE_FAST));
        }
        if (Counter.getCount() == Counter.STATE_OFF) {
            EventBus.getDefault().post(new ScanConfig(getAllWhitelisted(), this.systemPackages, getPatchWhitelist(), ScanConfig.MODE_FULL));
        }
    }
}
