package com.dalrilor.mind.mc.clean.ads.insdagfgal.model;

/**
 * 广告位的一条广告来源：广告位、广告网络和子类型
 */
public class EntryModel {
    public int type;
    public int adType;
    public int subType;

    public EntryModel(int type, int adType, int subType) {
        this.type = type;
        this.adType = adType;
        this.subType = subType;
    }
}
