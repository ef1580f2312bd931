package com.dalrilor.mind.mc.clean.lock;

import android.app.Activity;
import android.content.Intent;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.lck.unlock.McUnLockCleanActivity;
import com.dalrilor.mind.mc.clean.lck.unlock.UnlockTipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchLockTry {
    @Test
    public void tryIt() throws Exception {
        Host host = new Host();
        Activity front = host.launch();
        System.out.println("TRY launch front " + front.getClass().getName() + " services " + host.services.keySet());
        front = host.start(new Intent(Host.app(), com.dalrilor.mind.mc.clean.stg.McSettingActivity.class), 1);
        front = host.tap("img_off_on", 1);
        System.out.println("TRY lock switch " + AdSettings.isEnabledAndApplyLock(Host.app()) + " front " + front.getClass().getName());
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        front = host.run(4);
        System.out.println("TRY after screen-on front " + front.getClass().getName());
        LockScreen.show(Host.app(), Intent.ACTION_SCREEN_ON);
        front = host.run(1);
        System.out.println("TRY lock front " + front.getClass().getName()); dump(front.getWindow().getDecorView(), ""); Host.screenshot(front, new File("/tmp/lock_shot.png"));
        front = host.start(new Intent(Host.app(), McUnLockCleanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0); System.out.println("TRY clean0 " + front.getClass().getName() + " " + android.os.SystemClock.uptimeMillis()); for (org.robolectric.android.controller.ActivityController<?> c : host.activities) System.out.println("TRY   act " + c.get().getClass().getSimpleName() + " finishing=" + c.get().isFinishing()); front = host.run(1); System.out.println("TRY clean1 " + front.getClass().getName() + " " + android.os.SystemClock.uptimeMillis());
        System.out.println("TRY clean front " + front.getClass().getName()); Host.screenshot(front, new File("/tmp/unlock_clean_shot.png"));
        front = host.run(4);
        System.out.println("TRY after unlock clean front " + front.getClass().getName());
        Host.screenshot(front, new File("/tmp/unlock_finish_shot.png"));
        UnlockTipManager.getInstance(Host.app(), 2000).show();
        host.run(1);
        System.out.println("TRY windows " + ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(Host.app().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews());
        host.run(2);
        System.out.println("TRY windows after " + ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(Host.app().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews());
    }
    static void dump(android.view.View v, String ind) {
        System.out.println("TRY " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
