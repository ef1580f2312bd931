package com.dalrilor.mind.mc.clean.ads.insdagfgal.remote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.AdConfigBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.entry.ConfigEntry;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.entry.EntryStore;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.common.util.MemoryUtil;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.security.MessageDigest;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {

    public static String timestampKey = StrDecoder.decode("");
    public static String zeroFlagKey = StrDecoder.decode("");
    public static String payloadKey = StrDecoder.decode("");
    public static String memoryKey = StrDecoder.decode("");
    public static String packageKey = StrDecoder.decode("");
    public static String versionCodeKey = StrDecoder.decode("");
    public static String versionNameKey = StrDecoder.decode("");
    public static String metaDataKey = StrDecoder.decode("");
    public static String counterTwoKey = StrDecoder.decode("");
    public static String counterThreeKey = StrDecoder.decode("");
    public static String locationKey = StrDecoder.decode("");
    public static String intervalBKey = StrDecoder.decode("");
    public static String enabledKeyG = StrDecoder.decode("");
    public static String enabledKeyF = StrDecoder.decode("");
    public static String modelKey = StrDecoder.decode("");

    public static String reservedKeyP = StrDecoder.decode("");
    public static String reservedKeyQ = StrDecoder.decode("");
    public static String reservedKeyR = StrDecoder.decode("");
    public static String reservedKeyS = StrDecoder.decode("");
    public static String simCountryKey = StrDecoder.decode("");
    public static String reservedKeyU = StrDecoder.decode("");

    public static String intervalBValueKey = StrDecoder.decode("");
    public static String intervalBExtraKey = StrDecoder.decode("");

    public static String sliceAKey = StrDecoder.decode("");
    public static String sliceAValueKey = StrDecoder.decode("");
    public static String sliceAExtraKey = StrDecoder.decode("");

    public static String reservedA = StrDecoder.decode("");
    public static String enabledKeyGValue = StrDecoder.decode("");
    public static String enabledKeyGExtra = StrDecoder.decode("");

    public static String reservedD = StrDecoder.decode("");
    public static String reservedE = StrDecoder.decode("");
    public static String statusKey = StrDecoder.decode("");
    public static String dataKey = StrDecoder.decode("");

    public static String sliceBKey = StrDecoder.decode("");
    public static String sliceBValueKey = StrDecoder.decode("");
    public static String sliceBExtraKey = StrDecoder.decode("");

    public static String sliceDValueKey = StrDecoder.decode("");
    public static String sliceDExtraKey = StrDecoder.decode("");

    public static String sliceFKey = StrDecoder.decode("");
    public static String sliceFValueKey = StrDecoder.decode("");
    public static String sliceFExtraKey = StrDecoder.decode("");
    public static String entriesKey = StrDecoder.decode("");
    public static String entryLabelKey = StrDecoder.decode("");
    public static String entryIdKey = StrDecoder.decode("");
    public static String entryStartKey = StrDecoder.decode("");
    public static String entryEndKey = StrDecoder.decode("");
    public static String entryLimitKey = StrDecoder.decode("");
    public static String sliceCKey = StrDecoder.decode("");
    public static String sliceCValueKey = StrDecoder.decode("");
    public static String sliceCExtraKey = StrDecoder.decode("");
    public static String sliceEKey = StrDecoder.decode("");
    public static String sliceEValueKey = StrDecoder.decode("");
    public static String sliceEExtraKey = StrDecoder.decode("");
    public static String timestampListKey = StrDecoder.decode("");
    public static String timestampIntKey = StrDecoder.decode("");

    public static String intDefault3ConfigKey = StrDecoder.decode("");
    public static String intKeyOConfigKey = StrDecoder.decode("");
    public static String stringKeyOConfigKey = StrDecoder.decode("");
    public static String stringKeyKConfigKey = StrDecoder.decode("");
    public static String stringKeyFConfigKey = StrDecoder.decode("");
    public static String intKeyKConfigKey = StrDecoder.decode("");
    public static String stringKeyLConfigKey = StrDecoder.decode("");
    public static String stringKeyMConfigKey = StrDecoder.decode("");
    public static String intHashedConfigKey = StrDecoder.decode("");
    public static String intDefault4ConfigKey = StrDecoder.decode("");
    public static String intDefault6ConfigKey = StrDecoder.decode("");
    public static String intDefault5ConfigKey = StrDecoder.decode("");
    public static String counterValueKey = StrDecoder.decode("");
    public static String timestampLongKey = StrDecoder.decode("");
    public static String intDefaultConfigKey = StrDecoder.decode("");
    public static String timestampDefaultConfigKey = StrDecoder.decode("");
    public static String intDefault2ConfigKey = StrDecoder.decode("");
    public static String intKeyAConfigKey = StrDecoder.decode("");
    public static String timestampKeyBConfigKey = StrDecoder.decode("");
    public static String intKeyCConfigKey = StrDecoder.decode("");
    private static String intKeyNConfigKey = StrDecoder.decode("");
    private static String intKeyO2ConfigKey = StrDecoder.decode("");
    private static String adSlotPConfigKey = StrDecoder.decode("");
    public static String adSlotQConfigKey = StrDecoder.decode("");
    public static String adSlotUConfigKey = StrDecoder.decode("");
    public static String adSlotTConfigKey = StrDecoder.decode("");
    private static String intKeyDConfigKey = StrDecoder.decode("");
    private static String intKeyEConfigKey = StrDecoder.decode("");
    private static String intKeyFConfigKey = StrDecoder.decode("");
    private static String intKeyGConfigKey = StrDecoder.decode("");
    private static String intKeyHConfigKey = StrDecoder.decode("");
    private static String intKeyIConfigKey = StrDecoder.decode("");
    private static String intKeyJConfigKey = StrDecoder.decode("");
    private static String intKeyK2ConfigKey = StrDecoder.decode("");
    private static String stringKeyNConfigKey = StrDecoder.decode("");
    public static String intKeyVConfigKey = StrDecoder.decode("");
    public static String intKeyWConfigKey = StrDecoder.decode("");
    public static String intKeyYConfigKey = StrDecoder.decode("");
    public static String adSlotIConfigKey = StrDecoder.decode("");
    public static String adSlotJConfigKey = StrDecoder.decode("");
    public static String adSlotLConfigKey = StrDecoder.decode("");
    public static String adSlotMConfigKey = StrDecoder.decode("");
    public static String adSlotNConfigKey = StrDecoder.decode("");
    public static String adSlotP2ConfigKey = StrDecoder.decode("");
    public static String adSlotZConfigKey = StrDecoder.decode("");
    public static String adSlotAConfigKey = StrDecoder.decode("");
    public static String adSlotCConfigKey = StrDecoder.decode("");
    public static String adSlotDConfigKey = StrDecoder.decode("");
    public static String adSlotEConfigKey = StrDecoder.decode("");
    public static String adSlotGConfigKey = StrDecoder.decode("");
    public static String adSlotQ2ConfigKey = StrDecoder.decode("");
    public static String adSlotRConfigKey = StrDecoder.decode("");

    // Key used to decrypt the config payload returned by the server
    public static String decryptKey = computeSignature(MindCleanApplication.appContext, getAppSignature(MindCleanApplication.appContext));

    public static String getAppSignature(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(64);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageInfo.packageName.equalsIgnoreCase(context.getPackageName()) && packageInfo.signatures != null) {
                    return packageInfo.signatures[0].toCharsString();
                }
            }
        }
        return null;
    }

    public static String buildReportJson(Context context, String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(packageKey, AppUtils.getPackageName());
            jSONObject.put(versionCodeKey, AppUtils.getVersionCode());
            jSONObject.put(versionNameKey, AppUtils.getVersionName());
            jSONObject.put(metaDataKey, AppUtils.getMetaDataString());
            jSONObject.put(payloadKey, str);
            jSONObject.put(modelKey, Build.MODEL);
            jSONObject.put(memoryKey, MemoryUtil.getMemoryInfo(context));
            LocationInfoBean locationInfoBean = new LocationInfoBean(context);
            jSONObject.put(locationKey, locationInfoBean.getLocation());
            jSONObject.put(counterTwoKey, AdSettings.getCounterOfType(2));
            jSONObject.put(counterThreeKey, AdSettings.getCounterOfType(3));
            AdSettings.clearCounters();
            Long timestamp = Long.valueOf(AdSettings.getServerTime(context));
            jSONObject.put(timestampKey, timestamp);
            if (timestamp.longValue() == 0) {
                jSONObject.put(zeroFlagKey, true);
            } else {
                jSONObject.put(zeroFlagKey, false);
            }
            jSONObject.put(intervalBKey, AdSettings.getIntervalB(context));
            jSONObject.put(enabledKeyG, AdSettings.isAppCleanOn(context));
            jSONObject.put(enabledKeyF, AdSettings.isShortcutOn(context));
            jSONObject.put(simCountryKey, AppUtils.getSimCountry(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    public static String postRequest(Context context, String url, String str) {
        String str2 = null;
        HttpPost httpPost = new HttpPost(url);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            httpPost.setEntity(new StringEntity(str));
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                str2 = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return str2;
    }

    public static void applyConfigResponse(Context context, String response) {
        if (response != null) {
            try {
                if (response.contains(statusKey)) {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject != null && jSONObject.optInt(statusKey) == 10000) {
                        String string = jSONObject.getString(dataKey);
                        if (!TextUtils.isEmpty(string)) {
                            string = DesDecryptor.decryptDes(decryptKey, string);
                            Log.e(StrDecoder.decode(""), StrDecoder.decode(""));
                        }
                        String str = string;
                        if (str != null) {
                            JSONObject jSONObject2 = new JSONObject(str);
                            if (jSONObject2 != null) {
                                AdConfigBean adConfigBean = new AdConfigBean();
                                if (jSONObject2.has(intervalBKey)) {
                                    adConfigBean.type = jSONObject2.optInt(intervalBKey);
                                }
                                if (jSONObject2.has(intervalBValueKey)) {
                                    adConfigBean.startHour = jSONObject2.optInt(intervalBValueKey);
                                }
                                if (jSONObject2.has(intervalBExtraKey)) {
                                    adConfigBean.endHour = jSONObject2.optInt(intervalBExtraKey);
                                }
                                AdSettings.saveLockConfig(context, adConfigBean.serialize());
                                adConfigBean.reset();
                                if (jSONObject2.has(enabledKeyG)) {
                                    adConfigBean.type = jSONObject2.optInt(enabledKeyG);
                                }
                                if (jSONObject2.has(enabledKeyGValue)) {
                                    adConfigBean.startHour = jSONObject2.optInt(enabledKeyGValue);
                                }
                                if (jSONObject2.has(enabledKeyGExtra)) {
                                    adConfigBean.endHour = jSONObject2.optInt(enabledKeyGExtra);
                                }
                                AdSettings.saveNotificationConfig(context, adConfigBean.serialize());
                                adConfigBean.reset();
                                if (jSONObject2.has(sliceAKey)) {
                                    adConfigBean.type = jSONObject2.optInt(sliceAKey);
                                }
                                if (jSONObject2.has(sliceAValueKey)) {
                                    adConfigBean.startHour = jSONObject2.optInt(sliceAValueKey);
                                }
                                if (jSONObject2.has(sliceAExtraKey)) {
                                    adConfigBean.endHour = jSONObject2.optInt(sliceAExtraKey);
                                }
                                AdSettings.saveShortcutConfig(context, adConfigBean.serialize());
                                adConfigBean.reset();
                                if (jSONObject2.has(sliceBKey)) {
                                    adConfigBean.type = jSONObject2.optInt(sliceBKey);
                                }
                                if (jSONObject2.has(sliceBValueKey)) {
                                    adConfigBean.startHour = jSONObject2.optInt(sliceBValueKey);
                                }
                                if (jSONObject2.has(sliceBExtraKey)) {
                                    adConfigBean.endHour = jSONObject2.optInt(sliceBExtraKey);
                                }
                                AdSettings.saveOpenConfig(context, adConfigBean.serialize());
                                adConfigBean.reset();
                                if (jSONObject2.has(sliceCKey)) {
                                    adConfigBean.type = jSONObject2.optInt(sliceCKey);
                                }
                                if (jSONObject2.has(sliceCValueKey)) {
                                    adConfigBean.startHour = jSONObject2.optInt(sliceCValueKey);
                                }
                                if (jSONObject2.has(sliceCExtraKey)) {
                                    adConfigBean.endHour = jSONObject2.optInt(sliceCExtraKey);
                                }
                                AdSettings.saveAppCleanConfig(context, adConfigBean.serialize());
                                adConfigBean.reset();
                                if (jSONObject2.has(enabledKeyF)) {
                                    adConfigBean.type = jSONObject2.optInt(enabledKeyF);
                                }
                                if (jSONObject2.has(sliceDValueKey)) {
                                    adConfigBean.startHour = jSONObject2.optInt(sliceDValueKey);
                                }
                                if (jSONObject2.has(sliceDExtraKey)) {
                                    adConfigBean.endHour = jSONObject2.optInt(sliceDExtraKey);
                                }
                                AdSettings.saveUnlockConfig(context, adConfigBean.serialize());
                                adConfigBean.reset();
                                if (jSONObject2.has(sliceEKey)) {
                                    adConfigBean.type = jSONObject2.optInt(sliceEKey);
                                }
                                if (jSONObject2.has(sliceEValueKey)) {
                                    adConfigBean.startHour = jSONObject2.optInt(sliceEValueKey);
                                }
                                if (jSONObject2.has(sliceEExtraKey)) {
                                    adConfigBean.endHour = jSONObject2.optInt(sliceEExtraKey);
                                }
                                AdSettings.saveStringDefault7(context, adConfigBean.serialize());
                                if (jSONObject2.has(entriesKey)) {
                                    JSONArray jSONArray = jSONObject2.getJSONArray(entriesKey);
                                    EntryStore entryStore = new EntryStore(context);
                                    if (jSONArray != null && jSONArray.length() > 0) {
                                        entryStore.clear();
                                    }
                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        JSONObject entryObject = new JSONObject(jSONArray.getString(i));
                                        ConfigEntry configEntry = new ConfigEntry();
                                        if (entryObject.has(entryLabelKey)) {
                                            configEntry.name = entryObject.optString(entryLabelKey);
                                        }
                                        if (entryObject.has(entryIdKey)) {
                                            configEntry.id = entryObject.optInt(entryIdKey);
                                        }
                                        if (entryObject.has(entryStartKey)) {
                                            configEntry.startTime = entryObject.optInt(entryStartKey);
                                        }
                                        if (entryObject.has(entryEndKey)) {
                                            configEntry.endTime = entryObject.optInt(entryEndKey);
                                        }
                                        if (entryObject.has(entryLimitKey)) {
                                            configEntry.priority = entryObject.optInt(entryLimitKey);
                                        }
                                        configEntry.key = "" + configEntry.id + configEntry.endTime + configEntry.startTime;
                                        entryStore.add(configEntry);
                                    }
                                }
                                adConfigBean.reset();
                                if (jSONObject2.has(sliceFKey)) {
                                    adConfigBean.type = jSONObject2.optInt(sliceFKey);
                                }
                                if (jSONObject2.has(sliceFValueKey)) {
                                    adConfigBean.startHour = jSONObject2.optInt(sliceFValueKey);
                                }
                                if (jSONObject2.has(sliceFExtraKey)) {
                                    adConfigBean.endHour = jSONObject2.optInt(sliceFExtraKey);
                                }
                                AdSettings.saveStringDefault6(context, adConfigBean.serialize());
                                if (jSONObject2.has(timestampListKey)) {
                                    JSONArray jSONArray = jSONObject2.getJSONArray(timestampListKey);
                                    for(int i=0;i<jSONArray.length();i++){
                                        JSONObject itemObject = new JSONObject(jSONArray.getString(i));
                                        if (itemObject.has(timestampIntKey) && itemObject.has(entryIdKey)) {
                                            AdSettings.saveTimestampForId(context, itemObject.optInt(entryIdKey), (long) itemObject.optInt(timestampIntKey));
                                        }
                                        if (itemObject.has(counterValueKey) && itemObject.has(entryIdKey)) {
                                            AdSettings.saveCounterForId(context, itemObject.getInt(entryIdKey), itemObject.getInt(counterValueKey));
                                        }
                                        if (itemObject.has(timestampLongKey) && itemObject.has(entryIdKey)) {
                                            AdSettings.saveTimestampForKey(context, itemObject.getInt(entryIdKey), itemObject.getLong(timestampLongKey));
                                        }
                                    }
                                }
                                if (jSONObject2.has(intDefault3ConfigKey)) {
                                    AdSettings.saveInterstitialSwitch(context, jSONObject2.getInt(intDefault3ConfigKey));
                                }
                                if (jSONObject2.has(stringKeyOConfigKey)) {
                                    AdSettings.saveStringKeyO(context, jSONObject2.optString(stringKeyOConfigKey));
                                }
                                if (jSONObject2.has(stringKeyKConfigKey)) {
                                    AdSettings.saveStringKeyK(context, jSONObject2.optString(stringKeyKConfigKey));
                                }
                                if (jSONObject2.has(stringKeyFConfigKey)) {
                                    AdSettings.saveStringKeyF(context, jSONObject2.optString(stringKeyFConfigKey));
                                }
                                if (jSONObject2.has(intKeyKConfigKey)) {
                                    AdSettings.saveIntKeyK(context, jSONObject2.optInt(intKeyKConfigKey));
                                }
                                if (AdSettings.getServerTime(context) == 0) {
                                    if (jSONObject2.has(timestampKey)) {
                                        AdSettings.saveServerTime(context, jSONObject2.optLong(timestampKey));
                                    }
                                }
                                if (jSONObject2.has(intDefaultConfigKey)) {
                                    AdSettings.saveAdServiceSwitch(context, jSONObject2.optInt(intDefaultConfigKey));
                                }
                                if (jSONObject2.has(timestampDefaultConfigKey)) {
                                    AdSettings.saveLastUnlockTime(context, jSONObject2.getLong(timestampDefaultConfigKey));
                                }
                                if (jSONObject2.has(intDefault2ConfigKey)) {
                                    AdSettings.saveUnlockTipDuration(context, jSONObject2.optInt(intDefault2ConfigKey));
                                }
                                if (jSONObject2.has(stringKeyLConfigKey)) {
                                    AdSettings.saveStringKeyL(context, jSONObject2.optString(stringKeyLConfigKey));
                                }
                                if (jSONObject2.has(intDefault6ConfigKey)) {
                                    AdSettings.saveIntervalB(context, jSONObject2.optInt(intDefault6ConfigKey));
                                }
                                if (jSONObject2.has(intDefault5ConfigKey)) {
                                    AdSettings.saveAppCleanAdSwitch(context, jSONObject2.optInt(intDefault5ConfigKey));
                                }
                                if (jSONObject2.has(intKeyAConfigKey)) {
                                    AdSettings.saveIntKeyA(context, jSONObject2.optInt(intKeyAConfigKey));
                                }
                                if (jSONObject2.has(timestampKeyBConfigKey)) {
                                    AdSettings.saveTimestampKeyB(context, (long) jSONObject2.optInt(timestampKeyBConfigKey));
                                }
                                if (jSONObject2.has(intKeyCConfigKey)) {
                                    AdSettings.saveIntKeyC(context, jSONObject2.optInt(intKeyCConfigKey));
                                }
                                if (jSONObject2.has(stringKeyMConfigKey)) {
                                    AdSettings.saveStringKeyM(context, jSONObject2.optString(stringKeyMConfigKey));
                                }
                                if (jSONObject2.has(intKeyOConfigKey)) {
                                    AdSettings.saveIntKeyO(context, jSONObject2.optInt(intKeyOConfigKey));
                                }
                                if (jSONObject2.has(intHashedConfigKey)) {
                                    AdSettings.saveIntHashed(context, jSONObject2.optInt(intHashedConfigKey));
                                }
                                if (jSONObject2.has(intDefault4ConfigKey)) {
                                    AdSettings.saveUnlockInterval(context, jSONObject2.optInt(intDefault4ConfigKey));
                                }
                                if (jSONObject2.has(intKeyDConfigKey)) {
                                    AdSettings.saveIntKeyD(context, jSONObject2.optInt(intKeyDConfigKey));
                                }
                                if (jSONObject2.has(intKeyEConfigKey)) {
                                    AdSettings.saveIntKeyE(context, jSONObject2.optInt(intKeyEConfigKey));
                                }
                                if (jSONObject2.has(intKeyFConfigKey)) {
                                    AdSettings.saveIntKeyF(context, jSONObject2.optInt(intKeyFConfigKey));
                                }
                                if (jSONObject2.has(intKeyGConfigKey)) {
                                    AdSettings.saveIntKeyG(context, jSONObject2.optInt(intKeyGConfigKey));
                                }
                                if (jSONObject2.has(intKeyHConfigKey)) {
                                    AdSettings.saveIntKeyH(context, jSONObject2.optInt(intKeyHConfigKey));
                                }
                                if (jSONObject2.has(intKeyIConfigKey)) {
                                    AdSettings.saveIntKeyI(context, jSONObject2.optInt(intKeyIConfigKey));
                                }
                                if (jSONObject2.has(intKeyNConfigKey)) {
                                    AdSettings.saveIntKeyN(context, jSONObject2.optInt(intKeyNConfigKey));
                                }
                                if (jSONObject2.has(intKeyO2ConfigKey)) {
                                    AdSettings.saveIntKeyO2(context, jSONObject2.optInt(intKeyO2ConfigKey));
                                }
                                if (jSONObject2.has(adSlotPConfigKey)) {
                                    AdSettings.setAdSlotP(context, jSONObject2.optInt(adSlotPConfigKey));
                                }
                                if (jSONObject2.has(adSlotQConfigKey)) {
                                    AdSettings.setAdSlotQ(context, jSONObject2.optInt(adSlotQConfigKey));
                                }
                                if (jSONObject2.has(intKeyJConfigKey)) {
                                    AdSettings.saveIntKeyJ(context, jSONObject2.optInt(intKeyJConfigKey));
                                }
                                if (jSONObject2.has(intKeyK2ConfigKey)) {
                                    AdSettings.saveIntKeyK2(context, jSONObject2.optInt(intKeyK2ConfigKey));
                                }
                                if (jSONObject2.has(stringKeyNConfigKey)) {
                                    AdSettings.saveStringKeyN(context, jSONObject2.optString(stringKeyNConfigKey));
                                }
                                if (jSONObject2.has(adSlotUConfigKey)) {
                                    AdSettings.setAdSlotU(context, jSONObject2.optInt(adSlotUConfigKey));
                                }
                                if (jSONObject2.has(adSlotTConfigKey)) {
                                    AdSettings.setAdSlotT(context, jSONObject2.optInt(adSlotTConfigKey));
                                }
                                if (jSONObject2.has(adSlotZConfigKey)) {
                                    AdSettings.setAdSlotZ(context, jSONObject2.optInt(adSlotZConfigKey));
                                }
                                if (jSONObject2.has(adSlotAConfigKey)) {
                                    AdSettings.setAdSlotA(context, jSONObject2.optInt(adSlotAConfigKey));
                                }
                                if (jSONObject2.has(adSlotCConfigKey)) {
                                    AdSettings.setAdSlotC(context, jSONObject2.optInt(adSlotCConfigKey));
                                }
                                if (jSONObject2.has(intKeyVConfigKey)) {
                                    AdSettings.saveIntKeyV(context, jSONObject2.optInt(intKeyVConfigKey));
                                }
                                if (jSONObject2.has(intKeyWConfigKey)) {
                                    AdSettings.saveIntKeyW(context, jSONObject2.optInt(intKeyWConfigKey));
                                }
                                if (jSONObject2.has(intKeyYConfigKey)) {
                                    AdSettings.saveIntKeyY(context, jSONObject2.optInt(intKeyYConfigKey));
                                }
                                if (jSONObject2.has(adSlotIConfigKey)) {
                                    AdSettings.setAdSlotI(context, jSONObject2.optInt(adSlotIConfigKey));
                                }
                                if (jSONObject2.has(adSlotJConfigKey)) {
                                    AdSettings.setAdSlotJ(context, jSONObject2.optInt(adSlotJConfigKey));
                                }
                                if (jSONObject2.has(adSlotLConfigKey)) {
                                    AdSettings.setAdSlotL(context, jSONObject2.optInt(adSlotLConfigKey));
                                }
                                if (jSONObject2.has(adSlotDConfigKey)) {
                                    AdSettings.setAdSlotD(context, jSONObject2.optInt(adSlotDConfigKey));
                                }
                                if (jSONObject2.has(adSlotEConfigKey)) {
                                    AdSettings.setAdSlotE(context, jSONObject2.optInt(adSlotEConfigKey));
                                }
                                if (jSONObject2.has(adSlotGConfigKey)) {
                                    AdSettings.setAdSlotG(context, jSONObject2.optInt(adSlotGConfigKey));
                                }
                                if (jSONObject2.has(adSlotQ2ConfigKey)) {
                                    AdSettings.setAdSlotQ2(context, jSONObject2.optInt(adSlotQ2ConfigKey));
                                }
                                if (jSONObject2.has(adSlotRConfigKey)) {
                                    AdSettings.setAdSlotR(context, jSONObject2.optInt(adSlotRConfigKey));
                                }
                                if (jSONObject2.has(adSlotMConfigKey)) {
                                    AdSettings.setAdSlotM(context, jSONObject2.optInt(adSlotMConfigKey));
                                }
                                if (jSONObject2.has(adSlotNConfigKey)) {
                                    AdSettings.setAdSlotN(context, jSONObject2.optInt(adSlotNConfigKey));
                                }
                                if (jSONObject2.has(adSlotP2ConfigKey)) {
                                    AdSettings.setAdSlotP2(context, jSONObject2.optInt(adSlotP2ConfigKey));
                                }
                                AdOpener.saveConfig(jSONObject2, context);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String computeSignature(Context context, String str) {
        String ret = null;
        try {
            MessageDigest.getInstance(StrDecoder.decode("")).update(str.getBytes());
            ret = AdSettings.getAdSlotName(context) + AppConstants.currentValue;
        } catch (Exception e) {
        }
        return ret;
    }

}
