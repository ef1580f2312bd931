/*
 * Tests LockScreen's static show and enable switch. Calling show with a screen-on or
 * power-connected action should bring the lock screen to the front, and swiping its pager to page
 * 0 finishes it. With setEnabled(false), nothing is started. The exit page's disable button must
 * turn the stored lock-screen setting off and return result code 2, which the lock screen answers
 * by finishing. enableAgain turns the switch back on after each test, because it is set through a
 * static call and would otherwise carry into the next test.
 */
package com.dalrilor.mind.mc.clean.lock;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @After
    public void enableAgain() {
        LockScreen.setEnabled(true);
    }

    @Test
    public void showOpensTheLockScreenAndSwipingItAsideUnlocks() {
        Host host = new Host();
        LockScreen.show(Host.app(), Intent.ACTION_SCREEN_ON);
        Activity front = host.run(1);
        assertTrue(front instanceof LockScreen);

        // The pager is the first child of the content view. It opens on page 1, so moving to page
        // 0 is the swipe that unlocks.
        ViewPager pager = (ViewPager) ((ViewGroup) front.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        host.run(1);
        assertTrue(front.isFinishing());
    }

    @Test
    public void duringACallTheLockScreenStaysAway() {
        LockScreen.setEnabled(false);
        LockScreen.show(Host.app(), Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void disableOnTheExitPageTurnsTheSwitchOffAndClosesTheLockScreen() {
        AdSettings.saveLockScreenOn(Host.app(), true);
        Host host = new Host();
        LockScreen.show(Host.app(), Intent.ACTION_POWER_CONNECTED);
        Activity lockScreen = host.run(1);
        Activity exit = host.tap("iv_lock_setting", 1);
        assertTrue(exit instanceof McLockExitActivity);

        host.tap("tv_disable", 1);
        assertFalse(AdSettings.isLockScreenOn(Host.app()));
        // Result code 2 is what disable is expected to return. It is passed back to the lock
        // screen by hand with receiveResult below.
        assertEquals(2, shadowOf(exit).getResultCode());
        shadowOf(lockScreen).receiveResult(new Intent(lockScreen, McLockExitActivity.class), 2, new Intent());
        assertTrue(lockScreen.isFinishing());
    }
}
