/*
 * Tests the home-screen shortcut. Turning it on in settings must send one shortcut broadcast.
 * Opening MeCleSrtCutActivity with that broadcast's intent must end both background apps, then
 * hand over to the splash with the quick finish page named among its extras. The Processes shadow
 * fills in per-process memory with empty entries and records each package passed to
 * killBackgroundProcesses in a static list. runTwoBackgroundApps clears that list before
 * registering two running services with pids 301 and 302.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.cmn.MoeClnQukFinishActivity;
import com.dalrilor.mind.mc.clean.stg.McSettingActivity;
import com.dalrilor.mind.mc.clean.stg.SettingsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShortcutTest.Processes.class)
public class ShortcutTest {

    /** The platform's part Robolectric leaves out: each process's memory, and every app ended. */
    @Implements(ActivityManager.class)
    public static class Processes extends ShadowActivityManager {
        /**
         * The list is static so the test can read it without the shadow instance. It is cleared in
         * runTwoBackgroundApps because static state carries across tests.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Returns one empty MemoryInfo per pid, in the same order, so each position has a
            // non-null entry.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
            }
            return infos;
        }

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Records packages in call order, which the test compares against the order the
            // services were registered in.
            killed.add(packageName);
        }
    }

    @Before
    public void runTwoBackgroundApps() {
        Processes.killed.clear();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        services.add(running("com.example.notes", 301));
        services.add(running("com.example.game", 302));
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(services);
    }

    @Test
    public void theShortcutEndsTheBackgroundAppsThenHandsTheResultToTheSplash() {
        // Stores the shortcut config before the settings screen is built.
        AdSettings.saveShortcutConfig(Host.app(), "2,0,0");
        Activity settings = Robolectric.buildActivity(McSettingActivity.class).setup().get();
        settings.findViewById(com.dalrilor.mind.mc.clean.R.id.img_short_off_on).performClick();
        List<Intent> shortcuts = SettingsTest.shortcutBroadcasts();
        assertEquals(1, shortcuts.size());

        Activity boost = Robolectric.buildActivity(MeCleSrtCutActivity.class, shortcuts.get(0)).setup().get();
        // The kills are expected during setup, before any looper time passes, in the order the
        // services were registered.
        assertEquals(Arrays.asList("com.example.notes", "com.example.game"), Processes.killed);

        // Lets 5 s of main-looper time pass for the sweep to end and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(boost).getNextStartedActivity();
        assertNotNull("the sweep never ends", next);
        assertEquals(MoCleSrtActivity.class.getName(), next.getComponent().getClassName());
        // The quick finish page's simple class name is matched against the extras' values, so the
        // key it sits under does not matter.
        assertTrue(values(next.getExtras()).contains(MoeClnQukFinishActivity.class.getSimpleName()));
        assertTrue(boost.isFinishing());
    }

    private static ActivityManager.RunningServiceInfo running(String pkg, int pid) {
        // Installs the package through Host before describing its running service.
        Host.install(pkg, null, 0, false);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = pkg;
        service.pid = pid;
        service.service = new ComponentName(pkg, pkg + ".Service");
        return service;
    }

    /**
     * Collects every extra value so the test can search them without knowing the keys.
     */
    private static List<Object> values(Bundle extras) {
        List<Object> values = new ArrayList<>();
        for (String key : extras.keySet()) {
            values.add(extras.get(key));
        }
        return values;
    }
}
