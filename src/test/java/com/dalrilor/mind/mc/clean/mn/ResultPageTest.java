package com.dalrilor.mind.mc.clean.mn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.bt.McBstActivity;
import com.dalrilor.mind.mc.clean.cmn.MoeClnQukFinishActivity;
import com.dalrilor.mind.mc.clean.jk.McJukClnActivity;
import com.dalrilor.mind.mc.clean.jk.MeClnFihActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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

        assertTrue(host.tap("return_home_page", 1) instanceof McMaActivity);
        assertTrue(page.isDestroyed());
    }

    private static String tapCard(int id) {
        Activity page = Robolectric.buildActivity(MoeClnQukFinishActivity.class).setup().get();
        assertEquals(Host.app().getString(R.string.boost_finish_clean), ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        page.findViewById(id).performClick();
        assertTrue(page.isFinishing());
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }
}
