package com.dalrilor.mind.mc.clean.stg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.mn.MeCleSrtCutActivity;
import com.dalrilor.mind.mc.clean.cmn.MoeClnQukFinishActivity;
import com.dalrilor.mind.mc.clean.outer.McAppChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchProbe {
    @org.junit.Ignore @Test
    public void settings() {
        for (String c : new String[]{"x"}) {}
        AdSettings.saveString(Host.app(), "2,0,0");
        AdSettings.saveStringDefault(Host.app(), "2,0,0");
        AdSettings.saveStringDefault2(Host.app(), "2,0,0");
        AdSettings.saveStringDefault3(Host.app(), "2,0,0");
        AdSettings.saveStringDefault5(Host.app(), "2,0,0");
        Host host = new Host();
        Activity a = host.start(new Intent(Host.app(), McSettingActivity.class), 1);
        System.out.println("PROBE front " + a);
        for (String id : new String[]{"img_off_on", "img_notification_off_on", "f1_appclean_img_off_on", "img_unlock_off_on", "img_short_off_on"}) {
            a = host.tap(id, 1);
            System.out.println("PROBE after " + id + " front " + a);
        }
        a = host.tap("rl_about", 1);
        System.out.println("PROBE about " + a);
        a.finish(); a = host.run(1);
        a = host.tap("rl_privacy", 1);
        System.out.println("PROBE privacy " + a);
        a = host.tap("iv_back", 1);
        System.out.println("PROBE back " + a);
        a = host.tap("rl_mark", 1);
        System.out.println("PROBE mark " + a);
        a = host.tap("rl_feedback", 1);
        System.out.println("PROBE feedback " + a);
    }

    @org.junit.Ignore @Test
    public void shortcut() {
        Host host = new Host();
        Activity a = host.start(new Intent(Host.app(), MeCleSrtCutActivity.class), 10);
        System.out.println("PROBE shortcut front " + a);
    }

    @org.junit.Ignore @Test
    public void result() {
        Host host = new Host();
        Activity a = host.start(new Intent(Host.app(), MoeClnQukFinishActivity.class), 2);
        System.out.println("PROBE result front " + a);
        a = host.tap("phone_boost_layout", 3);
        System.out.println("PROBE boost card " + a);
    }

    @Test
    public void receiver() {
        AdSettings.saveStringDefault5(Host.app(), "2,0,0");
        AdSettings.saveEnabledDefault4(Host.app(), true);
        Host host = new Host();
        Intent i = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
        Host.app().sendBroadcast(i);
        Activity a = host.run(3);
        System.out.println("PROBE bcast receivers " + org.robolectric.Shadows.shadowOf(Host.app()).getReceiversForIntent(i));
        System.out.println("PROBE registered " + org.robolectric.Shadows.shadowOf(Host.app()).getRegisteredReceivers().size());
        new McAppChangeReceiver().onReceive(Host.app(), i);
        a = host.run(3);
        System.out.println("PROBE direct front " + a + " services " + host.services.keySet());
        System.out.println("PROBE receiver front " + a + " services " + host.services.keySet());
    }
}
