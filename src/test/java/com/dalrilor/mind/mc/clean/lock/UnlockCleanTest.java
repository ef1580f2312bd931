/*
 * Tests the unlock clean flow: McUnLockCleanActivity must end background apps and lead to
 * McUnLockFinishActivity. runningApps installs a game package and reports two processes, one
 * foreground and one cached; only the cached one is expected to be ended. One test registers the
 * activity manager under the name the cleaning service looks it up by, so the kill reaches the
 * shadow. The other test leaves that name unregistered and checks that the flow still reaches the
 * result with no app ended.
 */
package com.dalrilor.mind.mc.clean.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.lck.unlock.McUnLockCleanActivity;
import com.dalrilor.mind.mc.clean.lck.unlock.McUnLockFinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnlockCleanTest {
    private ActivityManager activityManager;

    @Before
    public void runningApps() {
        // Only the game is installed through Host; the player process has no installed package in
        // this setup.
        Host.install("com.example.game", "Game", 10061, false);
        activityManager = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        // The player is foreground and the game is cached, so the game is the one the clean is
        // expected to end.
        shadowOf(activityManager).setProcesses(Arrays.asList(
                process("com.example.player", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.example.game", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)));
    }

    @Test
    public void unlockCleanEndsTheBackgroundAppsAndShowsTheResult() {
        // MoClnoryService asks for its service under a hidden name; here it resolves as on the phone the code was made for
        ShadowContextImpl context = Shadow.extract(Host.app().getBaseContext());
        context.setSystemService("", activityManager);

        Activity front = new Host().start(unlockClean(), 5);

        // getBackgroundPackage holds the package last passed to killBackgroundProcesses on the
        // shadow, which must be the cached game.
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        assertTrue(front instanceof McUnLockFinishActivity);
    }

    @Test
    public void withTheServiceNameHiddenTheCleanStillReachesTheResult() {
        Activity front = new Host().start(unlockClean(), 5);

        // Without that registration no kill reaches this shadow, yet the result screen must still
        // appear.
        assertNull(shadowOf(activityManager).getBackgroundPackage());
        assertTrue(front instanceof McUnLockFinishActivity);
    }

    private static Intent unlockClean() {
        // FLAG_ACTIVITY_NEW_TASK is added as it would be for a start from a non-activity context.
        return new Intent(Host.app(), McUnLockCleanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        // Uses pid 0 and a package list holding only the process name. The importance is set after
        // construction because the constructor does not take it.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 0, new String[]{name});
        info.importance = importance;
        return info;
    }
}
