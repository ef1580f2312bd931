package com.dalrilor.mind.mc.clean.ads.insdagfgal.remote;

import android.content.Context;

import org.json.JSONObject;

/**
 * 保存最近一次应用的远程配置
 */
public class AdOpener {

    public static void saveConfig(JSONObject config, Context context) {
        context.getSharedPreferences("ad_opener", Context.MODE_PRIVATE).edit()
                .putString("config", config.toString())
                .putLong("saved_at", System.currentTimeMillis())
                .apply();
    }
}
