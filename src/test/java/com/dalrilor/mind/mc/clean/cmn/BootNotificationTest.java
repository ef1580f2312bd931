/*
 * Checks that a boot broadcast, with a notification config saved, starts MeCanSuortService and its
 * ongoing notification. It then checks that the notification switch on the settings screen removes
 * the notification and turns the setting off. Host delivers the broadcast, runs started services
 * and taps views by id name, and every service it created is destroyed after the test.
 */
package com.dalrilor.mind.mc.clean.cmn;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.stg.McSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootNotificationTest {
    private final Host host = new Host();

    @After
    public void stopServices() {
        for (ServiceController<?> service : host.services.values()) {
            service.destroy();
        }
    }

    @Test
    public void bootStartsTheServiceWhoseNotificationTheSettingsSwitchRemoves() throws Exception {
        // The config is saved before the broadcast so the boot path has one to read.
        AdSettings.saveNotificationConfig(Host.app(), "2,0,0");
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.run(2);
        assertTrue(host.services.containsKey(MeCanSuortService.class.getName()));
        assertNotNull(ongoing());

        host.start(new Intent(Host.app(), McSettingActivity.class), 1);
        host.tap("img_notification_off_on", 1);
        // Polls up to 50 times at 100 ms because the notification goes away asynchronously after
        // the tap.
        for (int i = 0; i < 50 && ongoing() != null; i++) {
            Thread.sleep(100);
        }
        assertNull(ongoing());
        assertFalse(AdSettings.isNotificationOn(Host.app()));
    }

    /**
     * Looks up the notification under NotificationController's id; null means none is showing.
     */
    private static Object ongoing() {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationController.NOTIFICATION_ID);
    }
}
