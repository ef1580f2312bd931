package com.dalrilor.mind.mc.clean.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.listener.AdCache;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.listener.AdManager;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.mn.McMaActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Opens the home screen, which preloads placement 1 and puts its best ad into "advertisement" every second. */
class Slots {

    /** AdCaSe keeps its AdManager, made with the application of the first test that used it; AdManager its cache. */
    static void freshAdManager() {
        ReflectionHelpers.setStaticField(AdCaSe.class, "manager", null);
        ReflectionHelpers.setStaticField(AdManager.class, "sCache", new AdCache()); // and the ads another test loaded
    }

    static ViewGroup homeAdContainer(int seconds) throws InterruptedException {
        Activity home = Robolectric.buildActivity(McMaActivity.class).setup().get();
        ViewGroup container = (ViewGroup) home.findViewById(R.id.advertisement);
        for (int i = 0; i < seconds && container.getChildCount() == 0; i++) {
            Thread.sleep(100); // the preload reads the placement's keys on a thread of its own
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return container;
    }

    static String text(ViewGroup container) {
        return ((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString();
    }

    /** Lets the app's network check, which asks getSystemService under a hidden name, find a network. */
    static void networkUnderHiddenName() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
