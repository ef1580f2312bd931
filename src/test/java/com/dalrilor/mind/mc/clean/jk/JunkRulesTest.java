/*
 * Tests the junk whitelist, the database statements behind it, the screen's per-group totals and
 * rule loading, without running a full scan. Each test first calls JunkCleanTest.stopLeftScan, so
 * no service or scanner from an earlier test posts into this one. The whitelist test writes rows
 * into junkwhitelist, registers a fresh JunkWhitelistManager on the EventBus, posts add and remove
 * events and polls loadIgnoredPackages. The screen tests build McJukClnActivity with Robolectric,
 * post JunkItemHolder events, idle the main looper and read the totals the screen shows.
 */
package com.dalrilor.mind.mc.clean.jk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.holder.JunkItemHolder;
import com.dalrilor.mind.mc.clean.cmn.holder.IgnoreListAddEvent;
import com.dalrilor.mind.mc.clean.cmn.holder.IgnoreListRemoveEvent;
import com.dalrilor.mind.mc.clean.common.util.DatabaseManager;
import com.dalrilor.mind.mc.clean.jk.model.BaseJunk;
import com.dalrilor.mind.mc.clean.jk.model.JunkGroup;
import com.dalrilor.mind.mc.clean.jk.model.JunkItem;
import com.dalrilor.mind.mc.clean.jk.scan.JunkWhitelistManager;
import com.dalrilor.mind.mc.clean.jk.scan.ScanRuleLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunkCleanTest.RealSleep.class)
public class JunkRulesTest {

    @Before
    public void stopLeftScan() throws InterruptedException {
        JunkCleanTest.stopLeftScan();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void whitelistKeepsIgnoredPackagesAndPathsButNotDisabledOnes() throws Exception {
        SQLiteDatabase db = DatabaseManager.getInstance(context()).openDatabase(null);
        // Per the assertions below, type 1 rows are expected in the ignored set and type 2 rows
        // are not.
        db.execSQL("insert into junkwhitelist(patch,type) values(?,1)", new Object[]{"/sdcard/Notes"});
        db.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2)", new Object[]{"/sdcard/Other", "p", "d"});
        JunkWhitelistManager.getInstance(context()).release(); // one an earlier test's service left
        JunkWhitelistManager manager = JunkWhitelistManager.getInstance(context());
        // register subscribes the manager so the add and remove events posted next reach it;
        // release in the finally block undoes this.
        manager.register();
        try {
            EventBus.getDefault().post(new IgnoreListAddEvent("com.example.keep"));
            EventBus.getDefault().post(new IgnoreListRemoveEvent("com.example.drop"));
            Set<String> ignored = manager.loadIgnoredPackages();
            // The loop allows for the add event being handled later: the set is reloaded every 10
            // ms for up to about 5 s until the added package appears.
            for (int i = 0; i < 500 && !ignored.contains("com.example.keep"); i++) {
                Thread.sleep(10);
                ignored = manager.loadIgnoredPackages();
            }
            assertTrue(ignored.contains("com.example.keep"));
            assertTrue(ignored.contains("/sdcard/Notes"));
            assertFalse(ignored.contains("com.example.drop"));
            assertFalse(ignored.contains("/sdcard/Other"));
        } finally {
            manager.release();
            db.close();
        }
    }

    @Test
    public void databaseTablesTakeTheWhitelistStatements() {
        SQLiteDatabase db = DatabaseManager.getInstance(context()).openDatabase(null);
        db.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[]{"com.example.a"});
        // The second insert-or-replace for the same pkgname must replace the first, leaving one
        // row with state 2. That only happens if pkgname is unique in userigorelist.
        db.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[]{"com.example.a"});
        db.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;", new Object[]{"r", "t", "d"});
        Cursor states = db.rawQuery("select state from userigorelist where pkgname=?", new String[]{"com.example.a"});
        assertEquals(1, states.getCount());
        states.moveToFirst();
        assertEquals(2, states.getInt(0));
        states.close();
        // The type-3 row is looked up by patch and package to show that the row with all four
        // columns was stored.
        Cursor rules = db.rawQuery("select descript from junkwhitelist where patch=? and package=? and type=3", new String[]{"r", "t"});
        assertEquals(1, rules.getCount());
        rules.close();
        db.close();
    }

    @Test
    public void eachFoundItemCountsInItsGroupAndTheTotal() {
        ActivityController<McJukClnActivity> controller = Robolectric.buildActivity(McJukClnActivity.class).setup();
        McJukClnActivity activity = controller.get();
        // Type codes 2, 1, 5 and 10 are expected to land in groups 0 to 3 in that order, with
        // sizes 1000, 2000, 3000 and 4000 bytes.
        int[] types = {2, 1, 5, 10};
        for (int i = 0; i < types.length; i++) {
            EventBus.getDefault().post(new JunkItemHolder(new JunkItem(types[i], null, 1000L * (i + 1), "p", 2, true, "", "n", null, null)));
        }
        // Idles the main looper so the posted events reach the screen before its groups are read.
        shadowOf(Looper.getMainLooper()).idle();

        long total = 0;
        // Sums all five groups, including group 4, which got no item. If group 4 stays empty, the
        // total is 10000 and the text reads 10000 >> 10 = "9".
        for (int i = 0; i < 5; i++) {
            long size = ((JunkGroup) activity.junkGroups.get(i)).getTotalSize();
            if (i < types.length) {
                assertEquals(1000L * (i + 1), size);
            }
            total += size;
        }
        assertEquals("" + (total >> 10), ((TextView) activity.findViewById(R.id.junk_size_text)).getText().toString());
        // The residual label is expected to show 3000 bytes, which is group 2's size from the
        // type-5 item.
        assertEquals(android.text.format.Formatter.formatFileSize(activity, 3000),
                ((TextView) activity.findViewById(R.id.residual_files_size)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void rulesLoadFromTheApplicationContext() {
        // loadRules is expected to return an empty, non-null collection here; a null return would
        // fail with an exception rather than with an assertion.
        assertTrue(ScanRuleLoader.loadRules(context()).isEmpty());
    }

    @Test
    public void scanScreenShowsAMegabyteTotalWithItsUnitAndTheGroupSize() {
        ActivityController<McJukClnActivity> controller = Robolectric.buildActivity(McJukClnActivity.class).setup();
        McJukClnActivity activity = controller.get();
        try {
            // 5L << 20 is 5242880 bytes, so the size text is expected to read "5" with the
            // megabyte unit rather than a kilobyte figure.
            EventBus.getDefault().post(new JunkItemHolder(new JunkItem(2, null, 5L << 20, "p", 2, true, "", "n", null, null)));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("5", ((TextView) activity.findViewById(R.id.junk_size_text)).getText().toString());
            assertEquals(activity.getString(R.string.mb), ((TextView) activity.findViewById(R.id.unit)).getText().toString());
            // The group size is read from the fragment in the content container, not from the
            // activity's own layout.
            View scanView = activity.getFragmentManager().findFragmentById(R.id.content).getView();
            assertEquals(android.text.format.Formatter.formatFileSize(activity, 5L << 20),
                    ((TextView) scanView.findViewById(R.id.cache_size)).getText().toString());
        } finally {
            // Destroys the screen even when an assertion fails, so a later test does not find it
            // still running.
            controller.pause().stop().destroy();
        }
    }
}
