/*
 * Robolectric tests of the settings screen. They check that the five on/off switches keep their
 * saved state across reopenings, that the shortcut switch sends launcher broadcasts, and that the
 * rows open the about, privacy, feedback and store pages. They also check that rating does not
 * leave settings when no activity can handle the store intent. @Before saves the same "2,0,0"
 * config for every feature. Most steps go through Host's start, tap and run calls with view id
 * names. Where a test needs to read the intents that clicks start from the activity's shadow, it
 * builds the activity alone with Robolectric. states() decides on or off from the drawable
 * resource that each switch image was created from.
 */
package com.dalrilor.mind.mc.clean.stg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.cmn.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The order is fixed: states() returns one boolean per entry in this order, so index 1 is the
     * notification switch and index 2 the app-clean switch.
     */
    private static final int[] SWITCHES = {R.id.img_off_on, R.id.img_notification_off_on,
            R.id.f1_appclean_img_off_on, R.id.img_unlock_off_on, R.id.img_short_off_on};

    /** The remote config leaves each of the five features to the user (type 2): every row is shown. */
    @Before
    public void leaveEachFeatureToTheUser() {
        Context c = Host.app();
        AdSettings.saveLockConfig(c, "2,0,0");
        AdSettings.saveShortcutConfig(c, "2,0,0");
        AdSettings.saveNotificationConfig(c, "2,0,0");
        AdSettings.saveUnlockConfig(c, "2,0,0");
        AdSettings.saveAppCleanConfig(c, "2,0,0");
    }

    @Test
    public void eachSwitchShowsWhatWasSavedWhenTheScreenReopens() {
        Host host = new Host();
        Activity settings = host.start(settings(), 1);
        boolean[] first = states(settings);
        // Defaults on first open: of the five switches, only the notification switch is on.
        assertArrayEquals(new boolean[]{false, true, false, false, false}, first);

        // flipAll clicks every switch once, so each state inverts.
        flipAll(host, settings);
        assertArrayEquals(new boolean[]{true, false, true, true, true}, states(settings));
        settings.finish();
        // A new instance has fresh views, so matching states must come from what was saved and not
        // from the old screen.
        settings = host.start(settings(), 1);
        assertArrayEquals(new boolean[]{true, false, true, true, true}, states(settings));

        flipAll(host, settings);
        settings.finish();
        // Flipping everything back and reopening must give the first snapshot exactly.
        assertArrayEquals(first, states(host.start(settings(), 1)));
    }

    @Test
    public void theShortcutSwitchCreatesThenRemovesTheShortcutToTheOneTapBoost() {
        Host host = new Host();
        Activity settings = host.start(settings(), 1);
        host.tap("img_short_off_on", 1);
        // getBroadcastIntents keeps every broadcast sent, so the count is cumulative: 1 after the
        // tap that creates the shortcut, 2 after the tap that removes it.
        assertEquals(1, shortcutBroadcasts().size());
        host.tap("img_short_off_on", 1);
        assertEquals(2, shortcutBroadcasts().size());
        // Neither tap may take the user off the settings screen.
        assertTrue(settings == host.front());
    }

    @Test
    public void rowsOpenWhatTheyName() throws Exception {
        String pkg = Host.app().getPackageName();
        String version = Host.app().getPackageManager().getPackageInfo(pkg, 0).versionName;
        Host host = new Host();
        Activity settings = host.start(settings(), 1);
        // The version shown must be the versionName that the package manager reports for this
        // package.
        assertEquals(version, text(settings, R.id.tv_version));

        Activity about = host.tap("rl_about", 1);
        assertTrue(about instanceof McAboutActivity);
        assertEquals(version, text(about, R.id.tv_version_name));
        // Tapping the about screen's title must bring back the same settings instance and not a
        // new one.
        assertTrue(host.tap("ll_title", 1) == settings);

        assertTrue(host.tap("rl_privacy", 1) instanceof WebActivity);
        assertTrue(host.tap("iv_back", 1) == settings);

        // Built outside Host so that the intents started by the feedback and rate rows can be read
        // from its shadow.
        McSettingActivity alone = Robolectric.buildActivity(McSettingActivity.class).setup().get();
        alone.findViewById(R.id.rl_feedback).performClick();
        // Feedback is expected to go through a chooser and not straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(alone).getNextStartedActivity().getAction());
        alone.findViewById(R.id.rl_mark).performClick();
        // The rate intent's data string is expected to equal the package name exactly.
        assertEquals(pkg, shadowOf(alone).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithNoStoreAppLeavesSettingsOpen() {
        Host host = new Host();
        host.launch();
        Activity settings = host.tap("setting_entry", 1);
        assertTrue(settings instanceof McSettingActivity);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves; the rate row must survive this and leave settings in front.
        shadowOf(Host.app()).checkActivities(true);
        assertTrue(host.tap("rl_mark", 1) == settings);
    }

    private static Intent settings() {
        return new Intent(Host.app(), McSettingActivity.class);
    }

    private static void flipAll(Host host, Activity settings) {
        for (int id : SWITCHES) {
            settings.findViewById(id).performClick();
            host.run(0);
        }
    }

    private static boolean[] states(Activity settings) {
        boolean[] on = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            ImageView view = (ImageView) settings.findViewById(SWITCHES[i]);
            // getCreatedFromResId gives the resource the drawable was loaded from, so only an
            // image made from R.drawable.switch_on counts as on; any other drawable reads as off.
            on[i] = shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.switch_on;
        }
        return on;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The launcher broadcasts that carry the one-tap boost's intent; its action and the extra names are hidden. */
    public static List<Intent> shortcutBroadcasts() {
        List<Intent> found = new ArrayList<>();
        for (Intent broadcast : shadowOf(Host.app()).getBroadcastIntents()) {
            Bundle extras = broadcast.getExtras();
            // Broadcasts with no extras are skipped. Every extra whose value is an Intent is
            // collected, whatever its key, so one broadcast can add more than one entry.
            for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Intent) {
                    found.add((Intent) value);
                }
            }
        }
        return found;
    }
}
