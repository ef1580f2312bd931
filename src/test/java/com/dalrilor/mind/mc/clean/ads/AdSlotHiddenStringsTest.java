/*
 * Checks the home screen's ad slot with the app's own unit ids. A fresh AdManager loads placement
 * 1, whose four keys all have empty unit ids. The container stays empty both before and after the
 * network check is given a connectivity service.
 */
package com.dalrilor.mind.mc.clean.ads;

import android.view.ViewGroup;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.config.AdConfigLoader;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** As the app ships: the network check and the unit ids are hidden strings, so no ad reaches a container. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotHiddenStringsTest {

    @Test
    public void homeScreenShowsNoAdWhileItsUnitIdsAreHidden() throws Exception {
        Slots.freshAdManager();
        ArrayList<AdKey> keys = AdConfigLoader.getAdKeys(1);
        assertEquals(4, keys.size());
        for (AdKey key : keys) {
            assertEquals("", key.getUnitId());
        }

        assertEquals(0, Slots.homeAdContainer(4).getChildCount());

        // From here the network check passes, so only the empty unit ids can keep the container
        // empty.
        Slots.networkUnderHiddenName();
        ViewGroup container = Slots.homeAdContainer(4);
        assertEquals("the empty unit ids stop each request", 0, container.getChildCount());
    }
}
