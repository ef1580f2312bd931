package com.dalrilor.mind.mc.clean.ads.insdagfgal.entry;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存远程配置下发的条目，每条以其 key 存储
 */
public class EntryStore {
    private SharedPreferences prefs;

    public EntryStore(Context context) {
        prefs = context.getSharedPreferences("ad_entries", Context.MODE_PRIVATE);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public void add(ConfigEntry entry) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", entry.name);
            json.put("id", entry.id);
            json.put("startTime", entry.startTime);
            json.put("endTime", entry.endTime);
            json.put("priority", entry.priority);
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(entry.key, json.toString()).apply();
    }
}
