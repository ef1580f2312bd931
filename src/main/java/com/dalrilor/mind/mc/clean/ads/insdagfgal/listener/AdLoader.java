/*
 * Starts ad requests per key, blocks a key from being requested again while its cooldown lasts,
 * and passes each result on to the listeners registered for that key. request marks the key
 * pending and hands the shared inner listener to the request. That listener clears the pending
 * mark, records a cooldown if the request has a cache duration, then drops the key's listeners and
 * calls each of them. Listeners are held per key in a sparse array indexed by type, so registering
 * the same key and type twice replaces the first.
 */
package com.dalrilor.mind.mc.clean.ads.insdagfgal.listener;

import android.content.Context;
import android.util.SparseArray;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.EventReporter;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdItem;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdKey;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdLoadListener;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdRequest;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.HashMap;

/**
 * 基础加载器，支持缓存功能
 */
public class AdLoader {
    private Context context;
    /**
     * A key stays here from request until its result arrives, so isLoaded means a load is in
     * flight.
     */
    private HashMap<AdKey, AdRequest> pendingRequests = new HashMap<AdKey, AdRequest>();
    /**
     * Absolute wall-clock times before which a key may not be requested again.
     */
    private HashMap<AdKey, Long> expireTimes = new HashMap<AdKey, Long>();
    private HashMap<AdKey, SparseArray<AdLoadListener>> listeners = new HashMap<AdKey, SparseArray<AdLoadListener>>();

    public AdLoader(Context context) {
        this.context = context;
    }

    void request(AdRequest request) {
        // A key inside its cooldown fails at once through the shared listener, which also notifies
        // and clears the key's registered listeners; an expired entry is dropped so the check is
        // skipped next time.
        if (expireTimes.containsKey(request.getAdKey())) {
            if (System.currentTimeMillis() < expireTimes.get(request
                    .getAdKey())) {
                DebugLog.logWarning(StrDecoder.decode(""),
                        StrDecoder.decode("") + EventReporter.getEventName(request.getType()) + StrDecoder.decode(""));

                listener.onFailed(request);
                return;
            } else {
                expireTimes.remove(request.getAdKey());
            }
        }

        // The pending mark is set before load starts, because a request may call back at once and
        // the callback removes the mark.
        pendingRequests.put(request.getAdKey(), request);
        request.load(context, listener);

        DebugLog.logWarningAlt(StrDecoder.decode(""),
                request.getClass().getSimpleName()
                        + StrDecoder.decode("") +
                        request.getAdKey().toString() + StrDecoder.decode("")
                        + pendingRequests.containsKey(request.getAdKey()));
    }

    void addListener(AdKey key, int type, AdLoadListener adListener) {
        SparseArray<AdLoadListener> listenerSparseArray = listeners.get(key);

        if (listenerSparseArray == null) {
            listenerSparseArray = new SparseArray<AdLoadListener>();
            listeners.put(key, listenerSparseArray);
        }

        // Indexed by type, so one key can serve several ad types at once, while a repeat type
        // overwrites the earlier listener.
        listenerSparseArray.put(type, adListener);
    }

    public boolean isLoaded(AdKey key) {
        return pendingRequests.containsKey(key);
    }

    AdLoadListener listener = new AdLoadListener() {

        private void recordExpiry(AdRequest request) {
            pendingRequests.remove(request.getAdKey());
            long duration = request.getCacheDuration();
            // A zero duration records no cooldown. Example: a duration of 60000 at time T blocks
            // the key until T + 60000.
            if (duration != 0) {
                expireTimes.put(request.getAdKey(),
                        duration + System.currentTimeMillis());
            }
        }

        @Override
        public void onLoaded(AdRequest request, AdItem ad) {
            recordExpiry(request);
            ad.setType(request.getType());

            AdManager.reportImpression(request.getType(), ad);

            // The key's listeners are removed before they are called, so a listener that registers
            // again during the callback is kept for the next load.
            SparseArray<AdLoadListener> listenerSparseArray = getListeners(request);
            listeners.remove(request.getAdKey());
            for (int i = 0; i < listenerSparseArray.size(); i++) {
                listenerSparseArray.valueAt(i).onLoaded(request, ad);
            }

        }

        @Override
        public void onFailed(AdRequest request) {
            // Failure sets no cooldown, so the key can be requested again right away.
            pendingRequests.remove(request.getAdKey());
            SparseArray<AdLoadListener> listenerSparseArray = getListeners(request);
            listeners.remove(request.getAdKey());
            for (int i = 0; i < listenerSparseArray.size(); i++) {
                listenerSparseArray.valueAt(i).onFailed(request);
            }
        }

        @Override
        public void onLoadedWithTag(AdRequest request, AdItem ad, String tag) {

            recordExpiry(request);
            ad.setType(request.getType());

            AdManager.reportImpressionWithTag(request.getType(), ad, tag);

            SparseArray<AdLoadListener> listenerSparseArray = getListeners(request);
            listeners.remove(request.getAdKey());
            for (int i = 0; i < listenerSparseArray.size(); i++) {
                listenerSparseArray.valueAt(i).onLoadedWithTag(request, ad, tag);
            }
        }


        // Never returns null: for a key with no listeners it stores and returns an empty array,
        // which the callers then remove.
        SparseArray<AdLoadListener> getListeners(
                AdRequest adRequest) {
            SparseArray<AdLoadListener> listenerSparseArray = AdLoader.this.listeners
                    .get(adRequest.getAdKey());
            if (listenerSparseArray == null) {
                listenerSparseArray = new SparseArray<AdLoadListener>();
                listeners.put(adRequest.getAdKey(), listenerSparseArray);
            }
            return listenerSparseArray;
        }

    };
}
