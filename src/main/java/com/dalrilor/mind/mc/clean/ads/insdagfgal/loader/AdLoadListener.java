/*
 * Callbacks for one load: success, success with a tag, or failure.
 */
package com.dalrilor.mind.mc.clean.ads.insdagfgal.loader;

/**
 * Listener of an loading process
 */
public interface AdLoadListener {

    public void onLoaded(AdRequest request, AdItem ad);
    public void onLoadedWithTag(AdRequest request, AdItem ad, String tag);

    public void onFailed(AdRequest request);
}
