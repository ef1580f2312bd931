package com.dalrilor.mind.mc.clean.ads.insdagfgal.remote;

import android.content.Context;

/**
 * 以调用方名称为内容上报，并应用服务器的应答
 */
public class InfoFetcher {
    private Context context;
    private String name;

    private InfoFetcher(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    public static InfoFetcher getInstance(Context context, String name) {
        return new InfoFetcher(context, name);
    }

    public void update() {
        ConfigFetcher.getInstance(context).report(name);
    }
}
