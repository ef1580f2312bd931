/*
 * Drives the boost screen against two installed apps that each run one service: a user app with 20
 * MB of private memory and a system app with 30 MB. RunningProcesses shadows ActivityManager to
 * report those sizes and record each package ended. openBoost starts the screen, creates the
 * service it asks for and waits for the list, and boost taps the button and opens the result page.
 * Waits sleep and idle the main looper because the listing and ending finish asynchronously.
 */
package com.dalrilor.mind.mc.clean.bt;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.MeClnLolService;
import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.swm.SizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.RunningProcesses.class)
public class BoostTest {

    private static final String USER_APP = "com.example.notes";
    private static final String SYSTEM_APP = "com.example.sync";

    /** The platform's part Robolectric leaves out: each process's private memory, and every process killed. */
    @Implements(ActivityManager.class)
    public static class RunningProcesses extends ShadowActivityManager {
        /**
         * Static so the test can fill them before the shadow runs; runTwoApps clears both before
         * each test.
         */
        static final Map<Integer, Integer> privateDirtyKb = new ConcurrentHashMap<>();
        static final List<String> killed = new CopyOnWriteArrayList<>();

        /**
         * Builds one MemoryInfo per pid and sets only otherPrivateDirty. Pid 301 thus reports 20 *
         * 1024 KB for the user app, and a pid with no entry reports 0.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kb = privateDirtyKb.get(pids[i]);
                infos[i].otherPrivateDirty = kb == null ? 0 : kb;
            }
            return infos;
        }

        /**
         * Records the package before passing the call on, so tests can ask which apps were ended.
         */
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            super.killBackgroundProcesses(packageName);
        }
    }

    /**
     * Every service added so far; setServices is given the whole list each time, so the second
     * call in runTwoApps reports both apps.
     */
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
    private ActivityController<McBstActivity> screen;

    @Before
    public void runTwoApps() {
        RunningProcesses.privateDirtyKb.clear();
        RunningProcesses.killed.clear();
        // 20 MB for Notes and 30 MB for Sync, so boosting both should report 50 MB freed.
        running(USER_APP, "Notes", 10101, 301, 20 * 1024, false);
        running(SYSTEM_APP, "Sync", 10102, 302, 30 * 1024, true);
    }

    private void running(String pkg, String label, int uid, int pid, int privateDirtyKb, boolean system) {
        Host.install(pkg, label, uid, system);

        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = pkg;
        service.pid = pid;
        service.uid = uid;
        service.service = new ComponentName(pkg, pkg + ".SyncService");
        services.add(service);
        RunningProcesses.privateDirtyKb.put(pid, privateDirtyKb);
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 1000 times at 10 ms, idling the main looper between polls so posted work runs,
     * then fails with the message if the condition still does not hold.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Opens the boost screen as the home card does; Android creates the service the screen starts. */
    private McBstActivity openBoost() throws InterruptedException {
        screen = Robolectric.buildActivity(McBstActivity.class).setup();
        final McBstActivity boost = screen.get();
        final Intent[] started = new Intent[1];
        // Drains started services until the MeClnLolService intent appears, since other services
        // may be started before it.
        await("the boost screen starts the process service", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && MeClnLolService.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // Robolectric only records a started service, so the test creates it and delivers the
        // start command itself.
        Robolectric.buildService(MeClnLolService.class, started[0]).create().startCommand(0, 1);
        // The header's wave view is hidden once the list has loaded, which is the signal the scan
        // is done.
        await("the running processes are listed",
                () -> boost.findViewById(R.id.ly_headerWaver).getVisibility() == View.GONE);
        return boost;
    }

    private static ProcessAdapter adapter(McBstActivity boost) {
        ListView list = (ListView) boost.findViewById(R.id.swipProcessList);
        return (ProcessAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Finds a package's row by scanning the adapter, returning -1 if absent, so tests need not
     * depend on row order.
     */
    private static int row(ProcessAdapter adapter, String pkg) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (pkg.equals(adapter.getProcess(i).getPackageName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps boost, lets the animation run and returns the result page the screen opens. */
    private static McFshActivity boost(McBstActivity boost) throws InterruptedException {
        boost.findViewById(R.id.speedupBoost).performClick();
        // Five seconds of looper time lets the animation finish and the result page be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(boost).getNextStartedActivity();
        assertNotNull("the boost opens no result page", next);
        assertEquals(McFshActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(boost.isFinishing());
        return Robolectric.buildActivity(McFshActivity.class, next).setup().get();
    }

    private static String freedText(McFshActivity result) {
        return ((TextView) result.findViewById(R.id.scan_junk_size)).getText().toString();
    }

    @Test
    public void boostListsRunningAppsEndsTheCheckedOnesAndShowsTheFreedMemory() throws Exception {
        McBstActivity boost = openBoost();
        ProcessAdapter adapter = adapter(boost);
        assertEquals(2, adapter.getCount());
        View userRow = adapter.getView(row(adapter, USER_APP), null, null);
        assertEquals("Notes", ((TextView) userRow.findViewById(R.id.process_name)).getText().toString());
        assertTrue(adapter.getProcess(row(adapter, USER_APP)).selected);
        assertTrue(adapter.getProcess(row(adapter, SYSTEM_APP)).selected);

        McFshActivity result = boost(boost);

        // The packages may be ended after the result page opens, so the test waits for both.
        await("the checked apps are ended", () -> RunningProcesses.killed.contains(USER_APP)
                && RunningProcesses.killed.contains(SYSTEM_APP));
        // 20 MB plus 30 MB, formatted the way the result page formats it.
        assertEquals(SizeFormatter.formatTotal(50L * 1024 * 1024), freedText(result));
    }

    @Test
    public void listIsSortedByMemoryAndSkipsProcessesOfNoInstalledApp() throws Exception {
        // A service whose package was never installed through Host, with more memory than both
        // apps, must be dropped rather than listed first.
        ActivityManager.RunningServiceInfo gone = new ActivityManager.RunningServiceInfo();
        gone.process = "com.example.removed";
        gone.pid = 303;
        gone.service = new ComponentName(gone.process, gone.process + ".Service");
        services.add(gone);
        RunningProcesses.privateDirtyKb.put(303, 90 * 1024);
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);

        McBstActivity boost = openBoost();
        ProcessAdapter adapter = adapter(boost);
        assertEquals(2, adapter.getCount());
        assertEquals(SYSTEM_APP, adapter.getProcess(0).getPackageName());
        assertEquals(USER_APP, adapter.getProcess(1).getPackageName());
        // The system app's 30 * 1024 KB is held as bytes, 30 * 1024 * 1024, which puts it at row 0
        // ahead of the user app's 20 MB.
        assertEquals(30L * 1024 * 1024, adapter.getProcess(0).getMemory());
    }

    @Test
    public void aSecondBoostWorksLikeTheFirst() throws Exception {
        boost(openBoost());
        // Clears the first boost's record so the await below passes only on packages ended by the
        // second boost.
        RunningProcesses.killed.clear();

        McFshActivity again = boost(openBoost());

        await("the second boost ends the apps", () -> RunningProcesses.killed.contains(USER_APP)
                && RunningProcesses.killed.contains(SYSTEM_APP));
        assertEquals(SizeFormatter.formatTotal(50L * 1024 * 1024), freedText(again));
    }

    @Test
    public void uncheckedAppIsNotEndedNorCountedAsFreed() throws Exception {
        McBstActivity boost = openBoost();
        ProcessAdapter adapter = adapter(boost);
        int userRow = row(adapter, USER_APP);
        adapter.getView(userRow, null, null).findViewById(R.id.process_check).performClick();
        assertFalse(adapter.getProcess(userRow).selected);

        McFshActivity result = boost(boost);

        await("the checked app is ended", () -> RunningProcesses.killed.contains(SYSTEM_APP));
        // Idles once more so any ending still queued for the user app would run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RunningProcesses.killed.contains(USER_APP));
        assertEquals(SizeFormatter.formatTotal(30L * 1024 * 1024), freedText(result));
        // The app's shared list of ended processes must hold only the system app.
        for (RunningProcessBean ended : MindCleanApplication.runningProcesses) {
            assertEquals(SYSTEM_APP, ended.getPackageName());
        }
    }

    @Test
    public void leavingDuringTheBoostAnimationOpensNoResultPage() throws Exception {
        McBstActivity boost = openBoost();
        boost.findViewById(R.id.speedupBoost).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Destroying the screen one second into the animation must stop the result page from
        // opening.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(boost).getNextStartedActivity());
    }

    @Test
    public void comingBackToTheListedAppsCountsTheirMemoryOnce() throws Exception {
        McBstActivity boost = openBoost();
        // The screen resumes with its list already loaded; the memory must not be added again, so
        // row 0 still shows 30 MB, not 60 MB.
        screen.pause().stop();
        screen.restart().start().resume();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30L * 1024 * 1024, adapter(boost).getProcess(0).getMemory());
    }
}
