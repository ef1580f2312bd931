package com.dalrilor.mind.mc.clean.ads.insdagfgal.model;

/**
 * 广告位的一条广告来源：广告位、广告网络和子类型
 */
public class EntryModel {
    public int eventId;
    public int typeId;
    public int degree;

    public EntryModel(int eventId, int typeId, int degree) {
        this.eventId = eventId;
        this.typeId = typeId;
        this.degree = degree;
    }
}
