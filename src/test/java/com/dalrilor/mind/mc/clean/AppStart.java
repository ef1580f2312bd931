package com.dalrilor.mind.mc.clean;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as Android does (the Application from the manifest, then the launcher intent), then taps in turn
 * the views named by -Dtap=id1,id2,...; after the launch and after each tap it prints the front activity and writes
 * a screenshot of its window to target/start-N.png. Run: mvn -B test -Dtest=AppStart -Dtap=fl_phone_boost,speedupBoost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        show(host.launch(), 0);
        String taps = System.getProperty("tap", "");
        int step = 1;
        for (String id : taps.split(",")) {
            if (!id.trim().isEmpty()) {
                show(host.tap(id.trim(), 10), step++);
            }
        }
    }

    private static void show(Activity front, int step) throws Exception {
        File png = new File("target", "start-" + step + ".png");
        System.out.println("front activity: " + front.getClass().getName() + "  screenshot: " + png);
        Host.screenshot(front, png);
    }
}
