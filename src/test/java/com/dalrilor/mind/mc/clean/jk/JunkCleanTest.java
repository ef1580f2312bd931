/*
 * Drives a full junk scan and clean through McJukClnActivity against files written into external
 * storage. The files are old.log of 2048 bytes, a tmpdownloads folder with a 100-byte file, and a
 * Notes folder whose path is inserted into the junkwhitelist table. Before each test, stopLeftScan
 * unregisters services and process listers left on the EventBus by earlier tests, then stops and
 * clears the JunkScanner singleton. scan() opens the screen and polls until the activity's four
 * static done flags are set. The tests then check the listed group and on-screen total, or click
 * clean and check deletions, the result page and EventBus unregistration. closeAll tears down
 * every activity and service Host holds.
 */
package com.dalrilor.mind.mc.clean.jk;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.MeClnLolService;
import com.dalrilor.mind.mc.clean.common.util.DatabaseManager;
import com.dalrilor.mind.mc.clean.jk.model.BaseJunk;
import com.dalrilor.mind.mc.clean.jk.model.JunkGroup;
import com.dalrilor.mind.mc.clean.jk.model.JunkItem;
import com.dalrilor.mind.mc.clean.jk.scan.JunkScanner;
import com.dalrilor.mind.mc.clean.jk.scan.ProcessHelper;
import com.dalrilor.mind.mc.clean.jk.scan.JunkWhitelistManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Junk scan and junk clean as a user runs them: McJukClnActivity, its service and scanner, over files laid out
 * in the external storage; a folder on the junk whitelist must stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunkCleanTest.RealSleep.class)
public class JunkCleanTest {

    /** The screen's service loop sleeps in real time, so it does not push the screen's clock ahead. */
    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        /**
         * Replaces the paused clock's sleep with a real thread sleep. On interruption the
         * interrupt flag is set again, so the sleeping thread can still see it.
         */
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private final Host host = new Host();
    /**
     * Paths laid out in layOutStorage; the tests check them after scanning and after cleaning.
     */
    private File root;
    private File oldLog;
    private File junkDir;
    private File keepDir;

    @Before
    public void layOutStorage() throws Exception {
        root = Environment.getExternalStorageDirectory();
        oldLog = write(new File(root, "old.log"), 2048);
        junkDir = new File(root, "tmpdownloads");
        write(new File(junkDir, "part.tmp"), 100);
        keepDir = new File(root, "Notes");
        write(new File(keepDir, "todo.txt"), 300);
        // The Notes folder is whitelisted with type 1 in the app's database before any scan
        // starts, so the scan is expected to leave it out.
        SQLiteDatabase db = DatabaseManager.getInstance(Host.app()).openDatabase(null);
        db.execSQL("insert into junkwhitelist(patch,type) values(?,1)", new Object[]{keepDir.getAbsolutePath()});
        db.close();
        // Leftovers are stopped before the whitelist manager is released, so no earlier scan
        // thread is still using it when it is released.
        stopLeftScan();
        JunkWhitelistManager.getInstance(Host.app()).release(); // one an earlier test's service left
    }

    /** Stops what earlier tests' services left (their scan, and they and the process lister on the event bus), so that none answers a screen here. */
    static void stopLeftScan() throws InterruptedException {
        // The subscriber map's keys are copied before iterating because unregister removes entries
        // from that same map, which would otherwise break the iteration.
        for (Object left : new ArrayList<>(ReflectionHelpers.<Map<Object, ?>>getField(EventBus.getDefault(), "typesBySubscriber").keySet())) {
            if (left instanceof MeClnLolService || left instanceof ProcessHelper) {
                EventBus.getDefault().unregister(left);
            }
        }
        // Clears the ProcessHelper singleton so that a later lookup does not find the instance
        // just unregistered.
        ReflectionHelpers.setStaticField(ProcessHelper.class, "instance", null);
        JunkScanner scan = ReflectionHelpers.getStaticField(JunkScanner.class, "instance");
        if (scan != null) {
            scan.stop();
            // Waits up to 500 × 10 ms, about 5 s, for the stopped scan to finish. If it is still
            // scanning after that, the singleton is cleared anyway.
            for (int i = 0; i < 500 && scan.isScanning(); i++) {
                Thread.sleep(10); // its threads may still ask for the whitelist under their own application
            }
            ReflectionHelpers.setStaticField(JunkScanner.class, "instance", null);
        }
    }

    @After
    public void closeAll() {
        // Every activity Host still holds that is not already destroyed is paused and stopped
        // before it is destroyed, following the lifecycle order. Services are destroyed without
        // any check.
        for (ActivityController<? extends Activity> controller : host.activities) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        for (ServiceController<? extends Service> controller : host.services.values()) {
            controller.destroy();
        }
    }

    private static File write(File file, int size) throws Exception {
        // Creates any missing parent folders and writes size zero bytes, so the file's length
        // equals size.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private static boolean scanned() {
        // Each of the four static done flags must be true for the scan to count as reported.
        return McJukClnActivity.ruleScanDone && McJukClnActivity.cacheScanDone
                && McJukClnActivity.mainScanDone && McJukClnActivity.sizeScanDone;
    }

    /** Opens the junk screen, lets its service's scan report its four steps, then the 15 s the screen waits. */
    private McJukClnActivity scan() throws Exception {
        McJukClnActivity activity = (McJukClnActivity) host.start(new Intent(Host.app(), McJukClnActivity.class), 0);
        // Polls up to 3000 times at 10 ms, about 30 s, letting Host run between sleeps so work the
        // scan posts can be handled.
        for (int i = 0; i < 3000 && !scanned(); i++) {
            Thread.sleep(10);
            host.run(0);
        }
        assertTrue("the scan's four steps report back", scanned());
        host.run(15);
        return activity;
    }

    private static List<BaseJunk> items(McJukClnActivity activity, int group) {
        // Group index 3 is the one the tests expect old.log and tmpdownloads in.
        return ((JunkGroup) activity.junkGroups.get(group)).items;
    }

    @Test
    public void scanListsJunkAndLeavesWhitelistedFolder() throws Exception {
        McJukClnActivity activity = scan();

        assertTrue(activity.findViewById(R.id.jc_result_box).isShown());
        // Both junk paths are expected folded into a single item of group 3, while the whitelisted
        // Notes folder is absent from it.
        List<BaseJunk> found = items(activity, 3);
        assertEquals(1, found.size());
        JunkItem junk = (JunkItem) found.get(0).getInfo();
        assertEquals(new HashSet<>(Arrays.asList(oldLog.getPath(), junkDir.getPath())), new HashSet<>(junk.getPaths()));
        // The check is at least 2048 because old.log alone is 2048 bytes; the folder's 100 bytes
        // may add to that.
        assertTrue(((JunkGroup) activity.junkGroups.get(3)).getTotalSize() >= 2048);
        long total = 0;
        for (BaseJunk group : activity.junkGroups) {
            total += ((JunkGroup) group).getTotalSize();
        }
        // The size text shows the sum of all groups shifted right by 10, which is kilobytes
        // rounded down. For example, a total of 2148 bytes shows "2".
        assertEquals("" + (total >> 10), ((TextView) activity.findViewById(R.id.junk_size_text)).getText().toString());
        // The scan-path label must start with the storage root's path.
        assertTrue(((TextView) activity.findViewById(R.id.junk_scan_path)).getText().toString().startsWith(root.getPath()));
    }

    @Test
    public void cleanDeletesCheckedJunkAndShowsResultPage() throws Exception {
        McJukClnActivity activity = scan();
        assertEquals(1, items(activity, 3).size());

        activity.findViewById(R.id.junk_clear_bottom_button).performClick();
        // Host runs after the click so the clean, its animation and the result page can follow.
        host.run(10);

        assertFalse(oldLog.exists());
        assertFalse(junkDir.exists());
        // The whitelisted folder's file must survive the clean.
        assertTrue(new File(keepDir, "todo.txt").exists());
        assertTrue(activity.isFinishing());
        // Looks through every activity Host has started rather than only the front one, because
        // MoeCleActivity is expected to be closed by now (checked below).
        boolean animated = false;
        for (ActivityController<? extends Activity> controller : host.activities) {
            animated |= controller.get() instanceof MoeCleActivity;
        }
        assertTrue("the cleaning animation is played", animated);
        assertTrue(host.front() instanceof MeClnFihActivity);
        for (ActivityController<? extends Activity> controller : host.activities) {
            Activity closed = controller.get();
            // Both the junk screen and the animation screen must be destroyed and off the
            // EventBus.
            if (closed instanceof McJukClnActivity || closed instanceof MoeCleActivity) {
                assertTrue(closed.isDestroyed());
                assertFalse("a closed screen leaves the event bus", EventBus.getDefault().isRegistered(closed));
            }
        }
    }
}
