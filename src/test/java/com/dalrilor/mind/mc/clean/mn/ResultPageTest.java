/*
 * Tests the result pages shown after a clean. The quick finish page's cards must start junk clean
 * and phone boost and finish the page. The junk result page hides its own card and returns to
 * McMaActivity. A result page opened from the launcher shows an exit interstitial on the way home
 * only after the lock config turns banners on. The ad test preloads slot 14 through AdCaSe and
 * polls until an ad is ready, then compares a press of return home with banners off and on.
 * tapCard and leaveLauncherResultShowsAd each build a fresh page with Robolectric.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.AdSlotTest;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.bt.McBstActivity;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.MoeClnQukFinishActivity;
import com.dalrilor.mind.mc.clean.jk.McJukClnActivity;
import com.dalrilor.mind.mc.clean.jk.MeClnFihActivity;
import com.facebook.ads.InterstitialAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    @Test
    public void theCardsStartJunkCleanAndPhoneBoost() {
        assertEquals(McJukClnActivity.class.getName(), tapCard(R.id.junk_clean_finish_layout));
        assertEquals(McBstActivity.class.getName(), tapCard(R.id.phone_boost_layout));
    }

    @Test
    public void theJunkResultHidesItsOwnCardAndReturnsHome() {
        Host host = new Host();
        Activity page = host.start(new Intent(Host.app(), MeClnFihActivity.class), 1);
        assertEquals(Host.app().getString(R.string.junk_clean), ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.junk_clean_finish_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.phone_boost_layout).getVisibility());

        // Tapping return home is expected to bring McMaActivity to the front and destroy this
        // page.
        assertTrue(host.tap("return_home_page", 1) instanceof McMaActivity);
        assertTrue(page.isDestroyed());
    }

    /** A result page opened from the launcher shows the exit ad on the way home only while banners are allowed. */
    @Test
    @Config(shadows = AdSlotTest.UnitIds.class, instrumentedPackages = "com.dalrilor.mind.mc.clean.ads.eysagsdal.init")
    public void leavingALauncherResultShowsTheExitAdOnlyWhenBannersAreOn() throws Exception {
        // Clears the ad manager singleton so preloading starts without ads left by earlier tests.
        ReflectionHelpers.setStaticField(AdCaSe.class, "manager", null);
        // Registers the connectivity service under the name the ad code asks for, so the preload
        // can check the network.
        shadowOf(Host.app()).setSystemService("", Host.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        AdCaSe.preload(14);
        // Polls up to 30 times at 100 ms, about 3 s, idling the main looper each round so the ad
        // load's callbacks can run.
        for (int i = 0; i < 30 && AdCaSe.getBestAd(14) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(AdCaSe.getBestAd(14));

        // This press happens before the lock config is saved, so the stored default must keep the
        // ad off.
        assertFalse("banners off", leaveLauncherResultShowsAd());
        // Saving "1,0,0" as the lock config is what turns banners on for the second press.
        AdSettings.saveLockConfig(Host.app(), "1,0,0");
        assertTrue("banners on", leaveLauncherResultShowsAd());
    }

    private static boolean leaveLauncherResultShowsAd() {
        Intent intent = new Intent(Host.app(), MeClnFihActivity.class).putExtra(AppConstants.EXTRA_FROM_LAUNCHER, true);
        Activity page = Robolectric.buildActivity(MeClnFihActivity.class, intent).setup().get();
        // Clears activities started during page setup, so only those started by the press are
        // counted.
        shadowOf(Host.app()).clearNextStartedActivities();
        page.findViewById(R.id.return_home_page).performClick();
        boolean ad = false;
        // Drains every started activity, because the interstitial need not be the first one
        // started.
        for (Intent started; (started = shadowOf(Host.app()).getNextStartedActivity()) != null; ) {
            ad |= InterstitialAdActivity.class.getName().equals(started.getComponent().getClassName());
        }
        return ad;
    }

    private static String tapCard(int id) {
        Activity page = Robolectric.buildActivity(MoeClnQukFinishActivity.class).setup().get();
        assertEquals(Host.app().getString(R.string.boost_finish_clean), ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        page.findViewById(id).performClick();
        // Each card must finish the page as well as start its target.
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }
}
