/*
 * Tests the app's start. The launcher intent must resolve to MoCleSrtActivity, and the splash must
 * start McMaActivity and finish within about 10 s. The home screen must then show its three cards
 * and a memory figure of one to three digits. Further cases show that a new intent to a running
 * splash records a start time, and that AppUtils.getSharedPreference returns the passed default,
 * typed as requested, for Long, Integer and Boolean.
 */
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
import com.dalrilor.mind.mc.clean.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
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
        // The running application must be the app's own class, with its static context and process
        // groups already available.
        assertTrue(context() instanceof MindCleanApplication);
        assertNotNull(MindCleanApplication.getAppContext());
        assertNotNull(MindCleanApplication.getInstance().getProcessGroups());

        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MoCleSrtActivity.class.getName(), launch.getComponent().getClassName());
        Activity front = Robolectric.buildActivity(MoCleSrtActivity.class, launch).setup().get();
        Intent next = null;
        // Advances the main looper one second at a time, at most 10 times, and checks after each
        // step whether the splash has started a screen.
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
        // The memory text must be one to three digits, such as "57"; the pattern rejects empty
        // text and anything with a unit or percent sign.
        assertTrue("memory shown: " + memory, memory.matches("\\d{1,3}"));
    }

    /** A new intent to the running splash is the one its target is read from (its extra names are hidden: ""). */
    @Test
    public void aNewIntentsTargetIsRead() {
        ActivityController<MoCleSrtActivity> splash = Robolectric.buildActivity(MoCleSrtActivity.class).setup();
        // A fresh store is expected to hold 0 before the new intent arrives.
        assertEquals(0L, AdSettings.getLastStartTime(context()));
        splash.newIntent(new Intent(context(), MoCleSrtActivity.class).putExtra("", ""));
        assertTrue("the start time is kept for the new target", AdSettings.getLastStartTime(context()) > 0);
    }

    @Test
    public void hiddenPreferenceTypesFallBackToTheTypedDefault() {
        Context c = context();
        // Each call must return its default converted to the requested type: 0 as a Long, 0 as an
        // Integer and true as a Boolean.
        assertEquals(0L, (long) AppUtils.getSharedPreference(c, AppConstants.PREFS_NAME, "", Long.class, 0));
        assertEquals(0, (int) AppUtils.getSharedPreference(c, AppConstants.PREFS_NAME, "", Integer.class, 0));
        assertTrue((boolean) AppUtils.getSharedPreference(c, AppConstants.PREFS_NAME, "", Boolean.class, true));
    }
}
