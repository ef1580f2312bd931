package com.dalrilor.mind.mc.clean.ads.insdagfgal.remote;

import android.content.Context;

import com.dalrilor.mind.mc.clean.R;

/**
 * 上报设备信息并拉取远程配置：组装上报、POST、解密并应用应答
 */
public class ConfigFetcher {
    private Context context;

    private ConfigFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConfigFetcher getInstance(Context context) {
        return new ConfigFetcher(context);
    }

    public static String getConfigUrl(Context context) {
        return context.getString(R.string.config_url);
    }

    public void fetchAndSave() {
        report(null);
    }

    void report(final String payload) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String report = AdConfigManager.buildReportJson(context, payload);
                String response = AdConfigManager.postRequest(context, getConfigUrl(context), report);
                AdConfigManager.applyConfigResponse(context, response);
            }
        }).start();
    }
}
