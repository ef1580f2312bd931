package com.dalrilor.mind.mc.clean.ads.insdagfgal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.listener.AdManager;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdItem;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;

/**
 * 广告服务：各页面通过它预加载、展示和释放广告位；服务运行时为应用外弹出的页面预加载广告
 */
public class AdCaSe extends Service {

    private static AdManager manager;

    private static synchronized AdManager getManager() {
        if (manager == null) {
            manager = new AdManager(MindCleanApplication.getAppContext());
        }
        return manager;
    }

    public static void preload(int type) {
        getManager().preload(type);
    }

    public static AdItem getBestAd(int type) {
        return getManager().getBestAd(type);
    }

    /**
     * 把广告位当前最好的广告放入容器
     */
    public static void showInContainer(int type, ViewGroup container) {
        AdItem ad = getBestAd(type);
        if (ad == null || container == null || container.getTag() == ad) {
            return;
        }
        container.setTag(ad);
        ad.fillView(type, container);
    }

    /**
     * 全屏展示广告位的广告，关闭后回调 callback；没有广告时返回 false
     */
    public static boolean tryShowAd(int type, Context context, AdManager.OnCloseCallback callback) {
        AdItem ad = getBestAd(type);
        if (ad == null) {
            return false;
        }
        if (callback != null) {
            getManager().addCloseCallback(type, callback);
        }
        return ad.createView(type, context) != null;
    }

    public static void release(int type) {
        AdManager adManager = getManager();
        adManager.removeImpressionListener(type);
        adManager.removeCloseCallback(type);
        adManager.removeDismissCallback(type);
        adManager.removeRemovedCallback(type);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 安装/卸载清理对话框由广播弹出，没有机会提前加载
        preload(8);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
