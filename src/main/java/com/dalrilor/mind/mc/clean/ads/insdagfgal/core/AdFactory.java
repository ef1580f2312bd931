package com.dalrilor.mind.mc.clean.ads.insdagfgal.core;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdKey;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.loader.AdRequest;
import com.standin.ads.NetworkAdRequest;

/**
 * 按广告网络创建请求，未知网络返回 null
 */
public class AdFactory {

    public static AdRequest create(AdKey key) {
        switch (key.getAdType()) {
            case 2:
            case 3:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
                return new NetworkAdRequest(key);
            default:
                return null;
        }
    }
}
