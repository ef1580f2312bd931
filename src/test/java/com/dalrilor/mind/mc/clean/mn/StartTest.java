package com.dalrilor.mind.mc.clean.mn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.common.util.AppUtils2;
import com.dalrilor.mind.mc.clean.swm.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherRoutesToHomeWithItsCards() {
        assertTrue(context() instanceof MindCleanApplication);
        assertNotNull(MindCleanApplication.getAppContext());
        assertNotNull(MindCleanApplication.getInstance().getProcessGroups());

        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MoCleSrtActivity.class.getName(), launch.getComponent().getClassName());
        Activity front = Robolectric.buildActivity(MoCleSrtActivity.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 10 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(front).getNextStartedActivity();
        }
        assertNotNull("the splash starts nothing", next);
        assertEquals(McMaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(front.isFinishing());

        Activity home = Robolectric.buildActivity(McMaActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.fl_junk_clean_upper, R.id.fl_phone_boost, R.id.fl_app_manager}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        String memory = ((TextView) home.findViewById(R.id.text_memory)).getText().toString();
        assertTrue("memory shown: " + memory, memory.matches("\\d{1,3}"));
    }

    @Test
    public void eachSwitchReadsWhatItsSetterSaved() {
        Context c = context();
        assertTrue(AdSettings.isEnabledDefaultTrue(c));
        AdSettings.saveEnabledDefault(c, false);
        assertFalse(AdSettings.isEnabledDefaultTrue(c));

        assertFalse(AdSettings.isEnabledDefault5(c));
        AdSettings.saveEnabledDefault4(c, true);
        assertTrue(AdSettings.isEnabledDefault5(c));
        assertTrue(AdSettings.isEnabledDefault4(c));

        AdSettings.saveEnabledAndApplyLock(c, true);
        AdSettings.saveEnabledDefault2(c, false);
        AdSettings.saveEnabledDefault3(c, true);
        assertTrue(AdSettings.isEnabledAndApplyLock(c));
        assertFalse(AdSettings.isEnabledDefault2(c));
        assertTrue(AdSettings.isEnabledDefault3(c));

        AdSettings.saveString(c, "lock");
        AdSettings.saveStringDefault(c, "shortcut");
        AdSettings.saveStringDefault5(c, "app clean");
        assertEquals("lock", AdSettings.getSavedKeyguardState(c));
        assertEquals("shortcut", AdSettings.getStringDefault(c));
        assertEquals("app clean", AdSettings.getStringDefault5(c));

        assertEquals(1, AdSettings.getIntDefaultOne(c));
        assertEquals(3600, AdSettings.getIntDefault3600(c));
        AdSettings.saveIntDefault4(c, 60);
        AdSettings.setAdSlotQ2(c, 1);
        AdSettings.saveTimestampForId(c, 5, 30L);
        assertEquals(60, AdSettings.getIntDefault3600(c));
        assertTrue(AdSettings.isAdSlotQ2(c));
        assertEquals(30L, AdSettings.getTimestampForId(c, 5));
        assertEquals(0L, AdSettings.getTimestampForId(c, 1));
    }

    @Test
    public void adCountersAreReadThenCleared() throws InterruptedException {
        // the start's config report reads and clears the counters on its own thread: let it finish first
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(thread.getStackTrace()).contains("ConfigFetcher")) {
                thread.join(10000);
            }
        }
        AdSettings.incrementCounterOfType(2);
        AdSettings.incrementCounterOfType(2);
        AdSettings.incrementCounterOfType(3);
        assertEquals(2, AdSettings.getCounterOfType(2));
        assertEquals(1, AdSettings.getCounterOfType(3));
        AdSettings.clearCounters();
        assertEquals(0, AdSettings.getCounterOfType(2));
        assertEquals(0, AdSettings.getCounterOfType(3));
    }

    @Test
    public void hiddenPreferenceTypesFallBackToTheTypedDefault() {
        Context c = context();
        assertEquals(0L, (long) AppUtils2.getSharedPreference(c, AppConstants.PREFS_NAME, "", Long.class, 0));
        assertEquals(0, (int) AppUtils2.getSharedPreference(c, AppConstants.PREFS_NAME, "", Integer.class, 0));
        assertTrue((boolean) AppUtils2.getSharedPreference(c, AppConstants.PREFS_NAME, "", Boolean.class, true));
    }

    @Test
    public void sizesAreFormattedInTheirUnit() {
        assertEquals(1, SizeFormatter.unitIndex(512 * 1024L));
        assertEquals(2, SizeFormatter.unitIndex(1024 * 1024L));
        assertEquals(3, SizeFormatter.unitIndex(3L * 1024 * 1024 * 1024 / 2));
        assertEquals("512.0KB", SizeFormatter.formatTotal(512 * 1024L));
        assertEquals("1.5GB", SizeFormatter.formatTotal(3L * 1024 * 1024 * 1024 / 2));
    }
}
