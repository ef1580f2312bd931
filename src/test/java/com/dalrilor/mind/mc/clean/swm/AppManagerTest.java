/*
 * Robolectric tests of the app manager screen. They check its user and system tabs, the uninstall
 * request and the removal of an app through the package-change receiver the screen registers. They
 * also check that a size is read from an APK file and that the screen leaves out its own package.
 * @Before installs one user app and one system app through Host.install. open() builds the
 * activity and then alternates short sleeps with main-looper idles until the list has rows, so it
 * can wait for work done off the main thread. shown() and row() read the adapter the ListView
 * holds at that moment, so they reflect whichever tab was last selected. packageRemoved() finds
 * the screen's registered receiver and builds a matching broadcast from its own filter.
 */
package com.dalrilor.mind.mc.clean.swm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private static final String USER_APP = "com.example.notes";
    private static final String SYSTEM_APP = "com.example.clock";

    @Before
    public void installApps() {
        // The last argument marks the app as system or user, which decides the tab it is expected
        // in.
        install(USER_APP, "Notes", false);
        install(SYSTEM_APP, "Clock", true);
    }

    private static void install(String pkg, String label, boolean system) {
        Host.install(pkg, label, 0, system);
    }

    /** Opens the app manager as the home card does and waits for its list. */
    private static McAppManagerActivity open() throws InterruptedException {
        McAppManagerActivity manager = Robolectric.buildActivity(McAppManagerActivity.class).setup().get();
        // Polls up to 500 times at 10 ms each, about 5 seconds, and stops at the first non-empty
        // list; an empty list after that is returned as it is, without failing.
        for (int i = 0; i < 500 && list(manager).getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            // Delivers whatever the loading work posted back to the main thread, which is where
            // the adapter gets its rows.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return manager;
    }

    private static ListView list(McAppManagerActivity manager) {
        return (ListView) manager.findViewById(R.id.user_listview);
    }

    private static List<String> shown(McAppManagerActivity manager) {
        List<String> packages = new ArrayList<>();
        AppListAdapter adapter = (AppListAdapter) list(manager).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            packages.add(((AppInfo) adapter.getItem(i)).getPackageName());
        }
        return packages;
    }

    private static View row(McAppManagerActivity manager, String pkg) {
        ListView list = list(manager);
        // The package must be shown in the current tab, since indexOf gives -1 otherwise.
        return list.getAdapter().getView(shown(manager).indexOf(pkg), null, list);
    }

    @Test
    public void tabsListTheirAppsUninstallAsksTheSystemAndARemovedAppLeaves() throws Exception {
        McAppManagerActivity manager = open();
        assertTrue(shown(manager).contains(USER_APP));
        // The user tab is open first, and the system app must not appear in it.
        assertFalse(shown(manager).contains(SYSTEM_APP));
        View notes = row(manager, USER_APP);
        assertEquals("Notes", ((TextView) notes.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(((android.widget.ImageView) notes.findViewById(R.id.app_icon)).getDrawable());

        // Switching to the system tab must swap the list contents completely.
        manager.findViewById(R.id.system_app).performClick();
        assertTrue(shown(manager).contains(SYSTEM_APP));
        assertFalse(shown(manager).contains(USER_APP));

        manager.findViewById(R.id.user_app).performClick();
        // Switching back first, because row() only finds packages in the tab currently shown.
        row(manager, USER_APP).findViewById(R.id.riple_uninstall).performClick();
        Intent uninstall = shadowOf(manager).getNextStartedActivity();
        assertNotNull("no uninstall request", uninstall);
        // The uninstall request's data is expected to end with the package name, as in a package:
        // URI.
        assertTrue(uninstall.getDataString().endsWith(USER_APP));

        packageRemoved(USER_APP);
        // The removal broadcast alone must update the open list, without reopening the screen.
        assertFalse(shown(manager).contains(USER_APP));

        manager.findViewById(R.id.user_back).performClick();
        assertTrue(manager.isFinishing());
    }

    /** Sends the package-removed broadcast in the form the screen registered for. */
    private static void packageRemoved(String pkg) {
        Context app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof McAppManagerActivity.PackageChangeReceiver) {
                IntentFilter filter = wrapper.getIntentFilter();
                // Action and scheme come from the first entry of the screen's own filter; if that
                // scheme were s, the data would be "s:com.example.notes". Only the first
                // PackageChangeReceiver found is used.
                Intent removed = new Intent(filter.getAction(0), Uri.parse(filter.getDataScheme(0) + ":" + pkg));
                app.sendBroadcast(removed);
                // Runs the receiver before the caller asserts on the list.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("the app manager listens for no package change");
    }

    @Test
    public void aRemovedAppStaysOutOfBothTabs() throws Exception {
        McAppManagerActivity manager = open();
        packageRemoved(USER_APP);
        packageRemoved(SYSTEM_APP);
        // Both tabs are checked after the removals, so switching tabs must not bring a removed app
        // back.
        manager.findViewById(R.id.system_app).performClick();
        assertFalse(shown(manager).contains(SYSTEM_APP));
        manager.findViewById(R.id.user_app).performClick();
        assertFalse(shown(manager).contains(USER_APP));
    }

    /** The size method's name is hidden, so it is not found here: an app's size is its APK's, not zero. */
    @Test
    public void anAppsSizeIsItsApksWithoutTheSizeMethod() throws Exception {
        File apk = File.createTempFile("maps", ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // Extends the empty temp file to 3 * 1024 * 1024 = 3,145,728 bytes, which apk.length()
            // then reports.
            file.setLength(3 * 1024 * 1024);
        }
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = "com.example.maps";
        app.sourceDir = apk.getPath();
        PackageInfo info = new PackageInfo();
        info.packageName = app.packageName;
        info.applicationInfo = app;
        // Installed straight through the shadow package manager with only the package name and
        // sourceDir set. Its flags stay 0, and the test relies on it showing in the user tab that
        // open() selects first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        McAppManagerActivity manager = open();
        AppListAdapter adapter = (AppListAdapter) list(manager).getAdapter();
        AppInfo maps = (AppInfo) adapter.getItem(shown(manager).indexOf(app.packageName));
        // The size the row shows must be the APK file's length.
        assertEquals("the size the row formats", apk.length(), maps.getSize());
    }

    @Test
    public void theCleanerItselfIsNotListedAndEachAppIsInOneTab() throws Exception {
        McAppManagerActivity manager = open();
        List<String> user = shown(manager);
        manager.findViewById(R.id.system_app).performClick();
        List<String> system = shown(manager);
        String own = RuntimeEnvironment.getApplication().getPackageName();
        // The cleaner's own package must be in neither tab.
        assertFalse(user.contains(own) || system.contains(own));
        for (String pkg : user) {
            // Checking that no user-tab entry is also in the system tab is enough to prove the two
            // tabs share no package.
            assertFalse(pkg, system.contains(pkg));
        }
    }
}
