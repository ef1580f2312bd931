/*
 * Keeps shown ads grouped by key so they can be looked up, ranked and pruned. Every add and every
 * lookup runs trim, which drops items whose canRemove is true and, for a key holding more than
 * three items, removes clicked items (earliest click first) until three remain or only unclicked
 * ones are left. The map and its lists are not synchronized.
 */
package com.dalrilor.mind.mc.clean.ads.insdagfgal.listener;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdItem;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdKey;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 管理ad缓存，调度并添加到缓存
 */
public class AdCache {

    private static final String TAG = AdCache.class.getSimpleName();

    /**
     * add creates each list and nothing here takes one out of the map, so a key that once had ads
     * keeps a list that may be empty.
     */
    HashMap<AdKey, ArrayList<AdItem>> adCache = new HashMap<AdKey, ArrayList<AdItem>>();

    /**
     * Collects first and removes afterwards, so the list is not changed while it is being indexed.
     */
    private void removeExpired(ArrayList<AdItem> ads) {
        ArrayList<AdItem> remove = new ArrayList<AdItem>();

        for (int i = 0; i < ads.size(); i++) {
            AdItem item = ads.get(i);

            if (item.canRemove()) {
                remove.add(item);
            }
        }

        ads.removeAll(remove);
    }

    /**
     * Returns the live list from the map, or null if the key was never added.
     */
    ArrayList<AdItem> getAdsByKey(AdKey key) {
        trim();
        return adCache.get(key);
    }

    public void trim() {
        int count = 0;
        for (ArrayList<AdItem> ads : adCache.values()) {
            if (ads != null) {
                removeExpired(ads);

                // Example: click times 0, 0, 7, 3, 9 sort to 0, 0, 3, 7, 9; the loop passes both
                // zeros, then removes the 3 and 7 items at index 2, leaving three.
                if (ads.size() > 3) {
                    Collections.sort(ads, AdItem.COMPARATOR);
                    int i = 0;
                    // i only advances past unclicked items, so after a removal the next item
                    // shifts into index i and is checked.
                    for (; ads.size() > 3 && i < ads.size();) {
                        AdItem item = ads.get(i);
                        if (item.getClickTime() == 0) {
                            i++;
                        } else {
                            ads.remove(i);
                            count++;
                        }
                    }
                }
            }
        }

        if (count > 0) {
            DebugLog.logError(TAG, StrDecoder.decode("") + count);
        }
    }

    public void remove(AdItem ad) {
        AdKey key = ad.getKey();

        ArrayList<AdItem> ads = adCache.get(key);
        if (ads != null) {
            ads.remove(ad);
        }
    }

    boolean hasClickedAd(ArrayList<AdKey> keys) {
        boolean clicked = false;
        out: for (AdKey key : keys) {
            ArrayList<AdItem> ads = getAdsByKey(key);
            if (ads == null) {
                continue;
            }
            
            for (AdItem item : ads) {
                if (key.equals(item.getKey()) && item.isClicked()) {
                    clicked = true;
                    break out;
                }
            }
        }

        return clicked;
    }

    public void add(AdItem item) {
        AdKey key = item.getKey();
        ArrayList<AdItem> array = adCache.get(key);
        if (array == null) {
            array = new ArrayList<AdItem>();
            adCache.put(key, array);
        }

        array.add(item);

        trim();
    }

}
