/*
 * Identifies an ad slot by unit id, ad type and sub type. It serves as the map key for the cache,
 * pending requests, cooldowns and listeners, so equals and hashCode must agree.
 */
package com.dalrilor.mind.mc.clean.ads.insdagfgal.loader;

import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

/**
 * 广告标识：unitId、广告类型和子类型
 */
public class AdKey {
    String unitId;
    int adType;
    int subType;

    public String getUnitId() {
        return unitId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getAdType() {
        return adType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;

        // TextUtils.equals treats two null unit ids as equal, so keys with null ids and the same
        // types match.
        if (o instanceof AdKey) {
            AdKey other = (AdKey) o;
            equal = adType == other.adType
                    && subType == other.subType
                    && TextUtils.equals(unitId, other.unitId);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal keys hash alike.
        return (unitId + StrDecoder.decode("") + adType + StrDecoder.decode("") + subType).hashCode();
    }

    @Override
    public String toString() {
        return hashCode() + StrDecoder.decode("") + unitId + StrDecoder.decode("") + adType + StrDecoder.decode("") + subType + StrDecoder.decode("");
    }
}
