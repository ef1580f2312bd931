package com.dalrilor.mind.mc.clean.ads.insdagfgal.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 封装view和数据
 */
public abstract class AdRenderer {

    protected Context context;

    public AdItem adItem;

    public AdRenderer(AdItem adItem, Context context) {
        this.adItem = adItem;
        this.context = context;
    }

    /**
     * Bind data to view
     */
    public abstract View bindView(Object data);

    /**
     * Initialize the inflate view
     *
     * @param parent the container that to contain the inflated view
     */
    public abstract View inflateView(ViewGroup parent);

}
