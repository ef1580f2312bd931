/*
 * Base for a single load of one key: load calls doLoad only when canLoad allows, and after a
 * success the loader uses getCacheDuration to block repeat requests.
 */
package com.dalrilor.mind.mc.clean.ads.insdagfgal.loader;

import android.content.Context;

import com.dalrilor.mind.mc.clean.common.util.StringChecker;

/**
 * 针对具体app key，相应的处理流程。
 */
public abstract class AdRequest {

    protected int type;

    protected AdKey adKey;

    public AdRequest(AdKey key) {
        adKey = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract void doLoad(Context context, AdLoadListener listener);

    /**
     * 缓存时长，ms
     */
    public long getCacheDuration() {
        // 0 means AdLoader records no cooldown.
        return 0;
    }

    /**
     * 是否可以加载
     */
    public boolean canLoad() {
        return true;
    }

    public void load(Context context, AdLoadListener listener) {
        // When canLoad is false, doLoad is skipped and no listener callback is made.
        if (canLoad()) {
            doLoad(context, listener);
        }
    }

    public AdKey getAdKey() {
        return adKey;
    }

    /**
     * unitId 不为空时有效
     */
    public boolean isKeyValid() {
        // Only unitId is checked, not ad type or sub type.
        return !StringChecker.isEmpty(adKey.getUnitId());
    }

}
