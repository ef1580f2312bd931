/*
 * Reads the user's scan rules from a JSON array string in shared preferences. Each object becomes
 * a ScanRule with its flags and an optional list of extensions.
 */
package com.dalrilor.mind.mc.clean.jk.scan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.jk.bean.ScanRule;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ScanRuleLoader {
    public static ArrayList loadRules(Context context) {
        ArrayList arrayList = new ArrayList();
        SharedPreferences appPreferences = null;
        // From an Activity the application's own preferences are used; any other context opens a
        // private preferences file by name.
        if (context instanceof Activity) {
            appPreferences = ((MindCleanApplication) ((Activity) context).getApplication()).getAppPreferences();
        } else {
            appPreferences = context.getSharedPreferences(StrDecoder.decode(""), 0);
        }
        // A missing key yields the default, and a stored string equal to that default means no
        // rules and an empty list.
        String string = appPreferences.getString(StrDecoder.decode(""), StrDecoder.decode(""));
        if (!string.equals(StrDecoder.decode(""))) {
            try {
                // Rules are added one object at a time, so a malformed entry ends the loop but the
                // rules added before it are still returned.
                JSONArray jSONArray = new JSONArray(string);
                for (int i = 0; i < jSONArray.length(); i++) {
                    ScanRule scanRule = new ScanRule();
                    scanRule.path = jSONArray.getJSONObject(i).optString(StrDecoder.decode(""));
                    scanRule.label = jSONArray.getJSONObject(i).optString(StrDecoder.decode(""));
                    scanRule.allFiles = jSONArray.getJSONObject(i).optBoolean(StrDecoder.decode(""));
                    scanRule.includeRoot = jSONArray.getJSONObject(i).optBoolean(StrDecoder.decode(""));
                    scanRule.topLevelOnly = jSONArray.getJSONObject(i).optBoolean(StrDecoder.decode(""));
                    scanRule.system = jSONArray.getJSONObject(i).optBoolean(StrDecoder.decode(""));
                    scanRule.hidden = jSONArray.getJSONObject(i).optBoolean(StrDecoder.decode(""));
                    scanRule.deep = jSONArray.getJSONObject(i).optBoolean(StrDecoder.decode(""));
                    // Without the extension key the rule's extensions stay null, which is not the
                    // same as an empty list.
                    if (jSONArray.getJSONObject(i).opt(StrDecoder.decode("")) != null) {
                        // A value that is not an array throws here and ends parsing like any other
                        // error.
                        JSONArray jSONArray2 = (JSONArray) jSONArray.getJSONObject(i).get(StrDecoder.decode(""));
                        ArrayList arrayList2 = new ArrayList();
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            // Empty entries are dropped, so the list holds only non-empty strings.
                            if (!TextUtils.isEmpty(jSONArray2.optString(i2))) {
                                arrayList2.add(jSONArray2.optString(i2));
                            }
                        }
                        scanRule.extensions = arrayList2;
                    }
                    arrayList.add(scanRule);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }
}
