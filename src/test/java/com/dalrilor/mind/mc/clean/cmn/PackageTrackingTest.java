/*
 * Two checks on MeClnLolService. The broadcast sent by AppUtils.initShortcutOnce must leave the
 * service's process map unchanged, and starting the service must put it in the foreground. The
 * first check waits for the service to report ready before copying the map, so it compares against
 * a settled map.
 */
package com.dalrilor.mind.mc.clean.cmn;

import android.content.Intent;
import android.os.Looper;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageTrackingTest {

    // The package filter's actions are hidden strings, so the broadcast that reaches it is the shortcut one (action "", no data).
    @Test
    public void theShortcutBroadcastReachingThePackageReceiverLeavesTheMapAlone() throws Exception {
        ServiceController<MeClnLolService> controller = Robolectric.buildService(MeClnLolService.class, new Intent()).create();
        MeClnLolService service = controller.get();
        // Waits up to 400 rounds of 50 ms, 20 seconds in all, for the service's start-up work to
        // finish.
        for (int i = 0; i < 400 && !service.isReady(); i++) {
            Thread.sleep(50);
        }
        assertTrue(service.isReady());
        // Copies the map so the later comparison is against a snapshot, not the live map.
        Map before = new HashMap(service.getProcessMap());

        AppUtils.initShortcutOnce(Host.app());
        shadowOf(Looper.getMainLooper()).idle();

        // Both sides are HashMap copies, so equality depends only on the entries.
        assertEquals(before, new HashMap(service.getProcessMap()));
        controller.destroy();
    }

    // Android makes a service foreground only under a notification id other than 0.
    @Test
    public void startedServiceGoesForeground() {
        ServiceController<MeClnLolService> controller = Robolectric.buildService(MeClnLolService.class, new Intent()).create().startCommand(0, 1);
        assertNotEquals(0, shadowOf(controller.get()).getLastForegroundNotificationId());
        controller.destroy();
    }
}
