/*
 * Tests the remote config round trip against a local ConfigServer listening on the port of the
 * app's config URL. ConfigFetcher posts a report, and the server answers with CONFIG encrypted
 * under KEY. The answer is applied only when AdConfigManager's static key names hold readable
 * values, which reveal sets and stopServer restores after each test. Further tests cover how
 * AdSwitch combines the unlock config's type with the user's switch, and DesDecryptor against the
 * server's encryption.
 */
package com.dalrilor.mind.mc.clean.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.AdConfigBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.remote.AdConfigManager;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.remote.ConfigFetcher;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.remote.DesDecryptor;
import com.dalrilor.mind.mc.clean.mn.AdSwitch;
import com.standin.config.ConfigServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {
    /**
     * Key shared by the server and, once revealed, by AdConfigManager.decryptKey.
     */
    private static final String KEY = "test-key";
    /**
     * Lock window 8 to 22 with lock 1, open 1, and one entry with id 5 named "first"; the apply
     * test expects these values back.
     */
    private static final String CONFIG = "{\"lock\":1,\"lock_from\":8,\"lock_to\":22,\"open\":1,"
            + "\"entries\":[{\"id\":5,\"name\":\"first\",\"from\":100,\"to\":200}]}";

    private Context context;
    private ConfigServer server;
    private String[] hidden;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new ConfigServer(Uri.parse(ConfigFetcher.getConfigUrl(context)).getPort(), KEY, CONFIG);
        server.start();
        // Keeps the names as they were so stopServer can put them back after a test that
        // overwrites them.
        hidden = new String[]{AdConfigManager.statusKey, AdConfigManager.dataKey, AdConfigManager.decryptKey,
                AdConfigManager.intervalBKey, AdConfigManager.intervalBValueKey, AdConfigManager.intervalBExtraKey,
                AdConfigManager.sliceBKey, AdConfigManager.entriesKey, AdConfigManager.entryIdKey,
                AdConfigManager.entryLabelKey, AdConfigManager.entryStartKey, AdConfigManager.entryEndKey};
    }

    @After
    public void stopServer() {
        server.stop();
        reveal(hidden);
    }

    /**
     * The twelve names go in a fixed order, from index 0 the status key to index 11 the entry end
     * key, so callers must pass them in that order.
     */
    private static void reveal(String... names) {
        AdConfigManager.statusKey = names[0];
        AdConfigManager.dataKey = names[1];
        AdConfigManager.decryptKey = names[2];
        AdConfigManager.intervalBKey = names[3];
        AdConfigManager.intervalBValueKey = names[4];
        AdConfigManager.intervalBExtraKey = names[5];
        AdConfigManager.sliceBKey = names[6];
        AdConfigManager.entriesKey = names[7];
        AdConfigManager.entryIdKey = names[8];
        AdConfigManager.entryLabelKey = names[9];
        AdConfigManager.entryStartKey = names[10];
        AdConfigManager.entryEndKey = names[11];
    }

    private SharedPreferences opener() {
        return context.getSharedPreferences("ad_opener", Context.MODE_PRIVATE);
    }

    /**
     * Polls up to 200 times at 50 ms until a report has reached the server and the "config" entry
     * of ad_opener exists exactly when applied is true.
     */
    private void fetchAndWait(boolean applied) throws Exception {
        ConfigFetcher.getInstance(context).fetchAndSave();
        for (int i = 0; i < 200 && (server.reports.isEmpty() || applied != opener().contains("config")); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300); // the app's own start-up report, at the same address, may be applied just after ours
    }

    @Test
    public void reportReachesTheServerAndTheHiddenNamesStopTheApply() throws Exception {
        assertNull("the digest's algorithm name is hidden, so there is no key", AdConfigManager.decryptKey);
        fetchAndWait(false);
        assertFalse(server.reports.isEmpty()); // the app's own start-up report may arrive too
        // Throws a JSONException, failing the test, if the first report is not a JSON object.
        new JSONObject(server.reports.get(0));
        assertFalse(opener().contains("config"));
        assertEquals("", AdSettings.getLockConfig(context));
        assertFalse(AdSwitch.isLockScreenEnabled(context));
    }

    @Test
    public void answerIsDecryptedAndAppliedWhenTheNamesAreKnown() throws Exception {
        reveal("status", "data", KEY, "lock", "lock_from", "lock_to", "open", "entries", "id", "name", "from", "to");
        fetchAndWait(true);
        assertFalse(server.reports.isEmpty());
        assertEquals(CONFIG, opener().getString("config", null).replace("\\/", "/"));

        AdConfigBean lock = new AdConfigBean(AdSettings.getLockConfig(context));
        assertEquals(1, AdSwitch.getLockScreenState(context));
        assertEquals(8, lock.startHour);
        assertEquals(22, lock.endHour);
        assertTrue(AdSwitch.isLockScreenEnabled(context));
        assertTrue(AdSwitch.isOpenEnabled(context));
        assertFalse("no config for the unlock screen: off", AdSwitch.isUnlockCleanEnabled(context));

        String entry = context.getSharedPreferences("ad_entries", Context.MODE_PRIVATE).getString("5200100", null);
        assertEquals("first", new JSONObject(entry).getString("name"));
    }

    @Test
    public void switchesFollowTheTypeAndFallBackToTheUsersSetting() {
        AdConfigBean bean = new AdConfigBean();
        bean.startHour = 8;
        bean.endHour = 22;
        // Type 1 is on with the user's switch off or on, type 0 is off both ways, and type 2
        // follows the user's switch: off, then on.
        for (int type = 0; type < 3; type++) {
            bean.type = type;
            AdSettings.saveUnlockConfig(context, bean.serialize());
            AdSettings.saveUnlockCleanOn(context, false);
            assertEquals(type == 1, AdSwitch.isUnlockCleanEnabled(context));
            AdSettings.saveUnlockCleanOn(context, true);
            assertEquals(type != 0, AdSwitch.isUnlockCleanEnabled(context));
            assertEquals(8, new AdConfigBean(AdSettings.getUnlockConfig(context)).startHour);
        }
        AdSettings.saveUnlockConfig(context, "not a config");
        assertFalse("an unreadable config is off", AdSwitch.isUnlockCleanEnabled(context));
    }

    @Test
    public void desDecryptorReadsWhatTheServerEncrypts() throws Exception {
        // The non-ASCII characters check that the text's encoding survives encryption and
        // decryption.
        String text = "{\"a\":\"ünï\",\"b\":[1,2,3]}";
        String sent = ConfigServer.encrypt(KEY, text);
        assertEquals(text, DesDecryptor.decryptDes(KEY, sent));
        // A wrong key must not give the text back; the result may be other text or null.
        assertFalse(text.equals(DesDecryptor.decryptDes("other-key", sent)));
        // A null key yields null rather than an exception.
        assertNull(DesDecryptor.decryptDes(null, sent));
    }
}
