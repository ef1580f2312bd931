/*
 * Runs the ad path with unit ids supplied by a shadow of TextResolver. Once the network check
 * passes, the home container gets placement 1's first ad. A repeat show and a further preload are
 * then checked against the cache. Placement 11's interstitial is loaded, started as an activity
 * and closed. Loads finish off the test thread, so each wait sleeps and idles the main looper in a
 * bounded loop, and AdManager's static cache is read by reflection.
 */
package com.dalrilor.mind.mc.clean.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.init.TextResolver;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.listener.AdManager;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.model.EntryModel;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.facebook.ads.InterstitialAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With unit ids given (TextResolver's are hidden strings), the stand-in network's ads reach the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdSlotTest.UnitIds.class, instrumentedPackages = "com.dalrilor.mind.mc.clean.ads.eysagsdal.init")
public class AdSlotTest {

    @Implements(TextResolver.class)
    public static class UnitIds {
        @Implementation
        public static String resolve(EntryModel entry) {
            return "unit-" + entry.type + "-" + entry.adType + "-" + entry.subType;
        }
    }

    @Test
    public void screensGetTheStandInsAdsWhenTheNetworkCheckPasses() throws Exception {
        Slots.freshAdManager();
        // Without a connectivity service under the hidden name the check fails, so three rounds of
        // idling load nothing.
        assertEquals("no network: nothing is loaded", 0, Slots.homeAdContainer(3).getChildCount());

        Slots.networkUnderHiddenName();
        ViewGroup container = Slots.homeAdContainer(5);
        assertEquals(1, container.getChildCount());
        assertEquals("the first key of placement 1: network 11, native", "Ad 11/1", Slots.text(container));
        AdCaSe.showInContainer(1, container);
        assertEquals("the same ad is not put in twice", 1, container.getChildCount());
        int cached = cachedAds();
        AdCaSe.preload(1);
        // Waits up to 30 rounds of 100 ms for the total to rise; a timeout shows up as the wrong
        // count in the assert below.
        for (int i = 0; i < 30 && cachedAds() == cached; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("an ad in the cache that was never clicked does not stop the next load", cached + 1, cachedAds());

        // a finish screen's interstitial: shown full screen, and its close runs the screen's callback
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback set a flag the test reads after the
        // activity is destroyed.
        final boolean[] closed = new boolean[1];
        AdManager.OnCloseCallback callback = new AdManager.OnCloseCallback() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        };
        assertFalse("nothing loaded yet", AdCaSe.tryShowAd(11, app, callback));
        AdCaSe.preload(11);
        for (int i = 0; i < 30 && AdCaSe.getBestAd(11) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AdCaSe.tryShowAd(11, app, callback));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialAdActivity> ad = Robolectric.buildActivity(InterstitialAdActivity.class, started).setup();
        ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(ad.get().isFinishing());
        // Finishing does not yet run the callback; the asserts show it runs once the activity has
        // gone through pause, stop and destroy.
        assertFalse(closed[0]);
        ad.pause().stop().destroy();
        assertTrue(closed[0]);
        assertNull("a closed interstitial leaves the cache", AdCaSe.getBestAd(11));
    }

    /**
     * Sums the lists in the adCache map of AdManager's static sCache, counting loaded ads over all
     * placements; it depends on those private field names.
     */
    private static int cachedAds() {
        Object cache = ReflectionHelpers.getStaticField(AdManager.class, "sCache");
        int count = 0;
        for (List<?> ads : ReflectionHelpers.<Map<?, List<?>>>getField(cache, "adCache").values()) {
            count += ads.size();
        }
        return count;
    }
}
