package com.dalrilor.mind.mc.clean.ads.insdagfgal.config;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.init.EntryFactory;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.init.TextResolver;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdKey;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.model.EntryModel;

import java.util.ArrayList;

/**
 * 广告位对应的广告 key 列表，按优先级排列
 */
public class AdConfigLoader {

    public static ArrayList<AdKey> getAdKeys(int type) {
        ArrayList<AdKey> keys = new ArrayList<AdKey>();
        for (EntryModel entry : EntryFactory.createEntries(type)) {
            AdKey key = new AdKey();
            key.setAdType(entry.adType);
            key.setSubType(entry.subType);
            key.setUnitId(TextResolver.resolve(entry));
            keys.add(key);
        }
        return keys;
    }
}
