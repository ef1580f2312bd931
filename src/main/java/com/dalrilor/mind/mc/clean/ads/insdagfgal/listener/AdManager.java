/*
 * Drives ad loading and display per ad type. preload tries the type's configured keys one at a
 * time on the main thread, and getBestAd picks a cached ad for display. Static hooks report shows,
 * clicks, dismissals and closes, update the shared cache and invoke per-type callbacks. The cache
 * and the close, dismiss and removed callback tables are static and shared by all instances;
 * impression listeners and the loader belong to one instance. Loaded ads reach the cache through
 * reportImpression, which the loader calls; tagged loads are reported but not cached.
 */
package com.dalrilor.mind.mc.clean.ads.insdagfgal.listener;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.Constants;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.EventReporter;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.config.AdConfigLoader;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.core.AdFactory;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdItem;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdKey;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdLoadListener;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdRequest;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 管理广告，支持三个功能
 * 管理广告
 * 加载下一个广告
 * 查找最有可能点击率的广告
 */
public class AdManager {

    public interface OnCloseCallback {
        public void onClose();
    }

    public interface OnDismissCallback {
        public void onDismiss();
    }

    /**
     * 当广告被点击的时候回调
     */
    public interface OnRemovedCallback {
        public void onRemoved();
    }

    public interface OnImpressionListener {
        public void onImpression(AdItem ad);
    }

    /**
     * Shared by every AdManager instance and by the static report and click hooks.
     */
    private static AdCache sCache = new AdCache();

    private static SparseArray<OnCloseCallback> closeCallbacks = new SparseArray<OnCloseCallback>();
    private static SparseArray<OnDismissCallback> dismissCallbacks = new SparseArray<OnDismissCallback>();
    private static SparseArray<OnRemovedCallback> removedCallbacks = new SparseArray<OnRemovedCallback>();

    /**
     * Per instance and indexed by ad type; only preload's listener reads it, after a successful
     * untagged load.
     */
    private SparseArray<OnImpressionListener> impressionListeners = new SparseArray<OnImpressionListener>();

    private Context context;
    private AdLoader loader;

    public AdManager(Context context) {
        this.context = context;

        loader = new AdLoader(this.context);
    }

    /**
     * 上报广告展示，并加入缓存
     */
    public static void reportImpression(final int type, final AdItem adItem) {
        // Stamps the show time and adds the ad to the shared cache, which trims it as well.
        EventReporter.reportAdShown(adItem);
        adItem.setShowTime(System.currentTimeMillis());
        sCache.add(adItem);
        EventReporter.reportEventIds(type, adItem.getKey().getAdType(),
                adItem.getKey().getSubType());
    }
    public static void reportImpressionWithTag(final int type, final AdItem adItem, final String id) {
        // Unlike reportImpression, this sets no show time and does not add the ad to the cache, so
        // getBestAd never returns tagged ads.
        EventReporter.reportAdShownWithLabel(adItem, id);
        EventReporter.reportEventIdsWithLabel(type,
                adItem.getKey().getAdType(), adItem.getKey().getSubType(),id);
    }

    /**
     * Tries keys in order from the shared index. The chain ends once the list is used up, a cached
     * ad for any key has been clicked, a key has ad type 0, or a load succeeds without a tag.
     */
    private void loadNext(final int type, final ArrayList<AdKey> keys,
                          final AtomicInteger index, final AdLoadListener realListener) {
        if (keys.size() <= index.get()) {
            // 所有 key 都已尝试过
            EventReporter.reportEventWithValue(Constants.allKeysTriedEvent,
                    EventReporter.getEventName(type));
            return;
        }

        // While any of the type's keys has a clicked ad in the cache, preloading for that type
        // stops without reporting that all keys were tried.
        if (sCache.hasClickedAd(keys)) {
            DebugLog.logWarning(StrDecoder.decode(""), StrDecoder.decode("") + EventReporter.getEventName(type) + StrDecoder.decode(""));
            return;
        }

        // getAndIncrement advances the index before any check, so a key rejected below is not
        // tried again in this chain.
        AdKey key = keys.get(index.getAndIncrement());

        // A key with ad type 0 ends the chain instead of moving on to the next key.
        if (key.getAdType() == 0) {
            return;
        }

        // A load for this key is already in flight, so the listener only joins it; its result
        // resumes this chain through the callbacks.
        if (loader.isLoaded(key)) {
            loader.addListener(key, type, realListener);

            DebugLog.logWarning(StrDecoder.decode(""), StrDecoder.decode("") + EventReporter.getEventName(type) + StrDecoder.decode(""));
            return;

        }

        // null means the factory has no request for this ad type; the error is reported with the
        // app version and the chain moves to the next key.
        AdRequest request = AdFactory.create(key);

        if (request == null) {
         // key这个类型没有找到
            HashMap<String, String> errMap = new HashMap<String, String>();
            PackageManager pm = context.getPackageManager();
            // If the package lookup fails, the exception is ignored and the event is sent with an
            // empty map.
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				errMap.put(StrDecoder.decode(""), pi.versionName + StrDecoder.decode("") + EventReporter.getSourceName(key.getAdType()));
            } catch (Exception ignored) {
            }
            MobclickAgent.onEvent(context, StrDecoder.decode(""), errMap);
            loadNext(type, keys, index, realListener);
            return;
        }
        // Keys without a unitId are reported and skipped.
        if (!request.isKeyValid()) {
            // 无效的Key
            HashMap<String, String> errMap = new HashMap<String, String>();
            errMap.put(StrDecoder.decode(""), type + StrDecoder.decode("") + key.toString());
            MobclickAgent.onEvent(context, StrDecoder.decode(""), errMap);
            loadNext(type, keys, index, realListener);
            return;
        }

        request.setType(type);

        // The listener is registered before the request starts, since the loader may deliver the
        // result during request.
        loader.addListener(key, type, realListener);

        loader.request(request);
    }
    public static void onAdDismissed(AdItem adItem) {
        // Reports the ad, then takes it out of the shared cache so getBestAd cannot return it
        // again, then calls the dismiss callback for its type.
        EventReporter.reportAdLoaded(adItem);
        EventReporter.reportSourceEventIds(adItem.getType(),
                adItem.getKey().getAdType(), adItem.getKey().getSubType());
        sCache.remove(adItem);

        OnDismissCallback onDismissCallback = dismissCallbacks.get(adItem
                .getType());
        if (onDismissCallback != null) {
            onDismissCallback.onDismiss();
        }
    }

    public static void onAdClicked(AdItem adItem) {
        EventReporter.reportAdClicked(adItem);
        // The click time passed here is the previous one, since the next line replaces it; 0 means
        // this is the ad's first click.
        EventReporter.reportEventIdsFlag(adItem.getType(),
                adItem.getKey().getAdType(), adItem.getKey().getSubType(),adItem.getClickTime());
        // A non-zero click time marks the ad as clicked, which stops later preloads for its keys
        // through hasClickedAd and lets trim evict it.
        adItem.setClickTime(System.currentTimeMillis());

        OnRemovedCallback callback = removedCallbacks.get(adItem.getType());
        if (callback != null) {
            callback.onRemoved();
        }

        // Ad types 2, 8 and 12 leave the cache on click and count under 2; types 3 and 9 stay
        // cached and count under 3.
        switch (adItem.getKey().getAdType()) {
            case 2:
            case 8:
            case 12:
                sCache.remove(adItem);
                AdSettings.incrementCounterOfType(2);
                break;
            case 3:
            case 9:
                AdSettings.incrementCounterOfType(3);
                break;
        }

        // Sub type 4 also leaves the cache on click, whatever its ad type.
        if (adItem.getKey().getSubType() == 4) {
            sCache.remove(adItem);
        }
    }

    public static void onAdClosed(AdItem adItem) {
        EventReporter.logEventIds(adItem.getType(), adItem.getKey()
                .getAdType(), adItem.getKey().getSubType());
        OnCloseCallback onCloseCallback = closeCallbacks.get(adItem.getType());
        if (onCloseCallback != null) {
            onCloseCallback.onClose();
        }
    }


    public void preload(final int type) {
        // Without network nothing is trimmed or loaded.
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }

        sCache.trim();
        // The key list is read on a worker thread, and the first loadNext is posted to the main
        // thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                DebugLog.logWarningAlt(StrDecoder.decode(""),
                        StrDecoder.decode("") + EventReporter.getEventName(type));
                final ArrayList<AdKey> keys = AdConfigLoader.getAdKeys(type);
                if (keys == null || keys.size() <= 0) {
                    return;
                }

                // One index is shared by every loadNext call in this chain, so each key is taken
                // at most once per preload.
                final AtomicInteger index = new AtomicInteger(0);
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        loadNext(type, keys, index, new AdLoadListener() {

                            @Override
                            public void onLoadedWithTag(AdRequest request,AdItem  ad,String tag) {
                                // A tagged load does not end the chain; the next key is loaded
                                // too.
                                loadNext(type, keys, index, this);
                            }

                            @Override
                            public void onLoaded(AdRequest request, AdItem ad) {
                                // An untagged success ends the chain and hands the ad to this
                                // instance's impression listener for the type, if one is set.
                                OnImpressionListener listener = impressionListeners.get(type);
                                if (listener != null) {
                                    listener.onImpression(ad);
                                }
                            }

                            @Override
                            public void onFailed(AdRequest request) {
                                // 加载广告失败，继续预加载下一个
                                loadNext(type, keys, index, this);
                            }


                        });
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * 添加关闭回调
     */
    public void addDismissCallback(int type, OnDismissCallback callback) {
        dismissCallbacks.put(type, callback);
    }

    public void addCloseCallback(int type, OnCloseCallback callback) {
        closeCallbacks.put(type, callback);
    }

    public void addImpressionListener(int type, OnImpressionListener listener) {
        impressionListeners.put(type, listener);
    }

    /**
     *  获取当前点击最可能的广告，进行显示
     */
    public AdItem getBestAd(int type) {
        // Gathers cached ads for all of the type's keys; each getAdsByKey call trims the cache
        // first.
        ArrayList<AdKey> keys = AdConfigLoader.getAdKeys(type);

        ArrayList<AdItem> ads = new ArrayList<AdItem>();

        if (keys == null) {
            return null;
        }

        for (AdKey key : keys) {
            ArrayList<AdItem> adItems = sCache.getAdsByKey(key);
            if (adItems == null) {
                continue;
            }
            ads.addAll(adItems);
        }

        if (ads.size() == 0) {
            return null;
        }

        // The comparator sorts by click time ascending, so a never-clicked ad (time 0) comes
        // first; if all were clicked the earliest wins. Example: times 5, 0, 2 give the ad with 0.
        Collections.sort(ads, AdItem.COMPARATOR);

        return ads.get(0);
    }

    /**
     * 移除展示监听
     */
    public void removeImpressionListener(int type) {
        impressionListeners.remove(type);
    }

    public void removeCloseCallback(int type) {
        closeCallbacks.remove(type);
    }

    /**
     * 移除 OnRemovedCallback
     */
    public void removeRemovedCallback(int type) {
        removedCallbacks.remove(type);
    }


    public void removeDismissCallback(int type) {
        dismissCallbacks.remove(type);
    }
}
