/*
 * Robolectric tests of the path a new install takes to the cleaner and what the cleaner's dialogs
 * then do. A package-added broadcast is handed to the manifest's receivers, and a cleaner service
 * start is expected only after the app-clean switch in settings is turned on. McAppCleanActivity
 * is opened directly with the package as an extra, and the tests check its dialog's Cancel and
 * Clean buttons, first with the ad switch left alone and then with it set. installed() and
 * cleaner() drive these two entry points. text() reads whichever dialog ShadowDialog saw last, so
 * it only works after the dialog under test is open.
 */
package com.dalrilor.mind.mc.clean.outer;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.cmn.MeCanSuortService;
import com.dalrilor.mind.mc.clean.mn.MoCleSrtActivity;
import com.dalrilor.mind.mc.clean.stg.McSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppCleanTest {
    /**
     * Sent as the installed package and as the cleaner's extra; the dialogs' text is expected to
     * contain it.
     */
    private static final String APP = "com.example.notes";

    /** The remote config leaves the install cleaner to the user's switch (type 2). */
    @Before
    public void leaveTheCleanerToTheUser() {
        AdSettings.saveAppCleanConfig(Host.app(), "2,0,0");
    }

    @Test
    public void anInstallReachesTheCleanerOnlyWhenTheSettingsSwitchIsOn() {
        installed();
        // The switch is still at its default here, so this install must not start any service.
        assertNull(shadowOf(Host.app()).getNextStartedService());

        // A freshly built settings screen, whose one click turns the app-clean switch on; the next
        // install is then expected to start MeCanSuortService.
        Activity settings = Robolectric.buildActivity(McSettingActivity.class).setup().get();
        settings.findViewById(R.id.f1_appclean_img_off_on).performClick();
        installed();
        assertEquals(MeCanSuortService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theDialogNamesTheAppCancelClosesItAndCleanGoesOn() {
        Activity cancelled = cleaner();
        assertTrue(text(R.id.tv_below).contains(APP));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        // Cancel must finish the activity and start nothing after it.
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        // This is a second, separate activity, so getLatestDialog now gives its dialog and not the
        // cancelled one.
        Activity cleaned = cleaner();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean).performClick();
        assertTrue(cleaned.isFinishing());
        assertEquals(MoCleSrtActivity.class.getName(), shadowOf(cleaned).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAnAdCleanShowsTheAdDialogForTheApp() {
        // With the ad switch at 1, Clean is expected to put up an ad dialog that names the app,
        // and to keep the activity open instead of finishing it.
        AdSettings.saveAppCleanAdSwitch(Host.app(), 1);
        Activity cleaned = cleaner();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean).performClick();
        assertTrue(text(R.id.tv_name).contains(APP));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cleaned.isFinishing());
    }

    /** Android tells the manifest's receivers of a newly installed app. */
    private static void installed() {
        // Clears services started by earlier steps, so the caller's getNextStartedService sees
        // only what this install caused.
        shadowOf(Host.app()).clearStartedServices();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + APP));
        // Each manifest receiver that ShadowApplication matches to the intent gets onReceive
        // directly, with the package: data URI intact.
        for (BroadcastReceiver receiver : shadowOf(Host.app()).getReceiversForIntent(added)) {
            receiver.onReceive(Host.app(), added);
        }
        // Runs anything the receivers posted to the main thread before the caller checks for a
        // started service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cleaner as the receiver opens it: its three extra names are hidden, so the package it puts last is what is left. */
    private static Activity cleaner() {
        Intent intent = new Intent(Host.app(), McAppCleanActivity.class).putExtra("", APP);
        return Robolectric.buildActivity(McAppCleanActivity.class, intent).setup().get();
    }

    private static String text(int id) {
        // Reads from the most recently created dialog, so callers must open the dialog they want
        // first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
