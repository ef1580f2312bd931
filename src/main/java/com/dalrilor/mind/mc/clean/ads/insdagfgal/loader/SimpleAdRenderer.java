/*
 * Renderer variant that also exposes the ad view directly through getView, which subclasses
 * implement.
 */
package com.dalrilor.mind.mc.clean.ads.insdagfgal.loader;

import android.content.Context;
import android.view.View;

/**
 * 只对广告view进行封装
 */
public abstract class SimpleAdRenderer extends AdRenderer {

    public SimpleAdRenderer(AdItem adItem, Context context) {
        super(adItem, context);
    }

    public abstract View getView();
}
