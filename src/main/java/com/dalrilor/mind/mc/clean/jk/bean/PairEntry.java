package com.dalrilor.mind.mc.clean.jk.bean;

/**
 * A folder of the scan rules (relative to a storage root) and the label its junk is shown under.
 */
public class PairEntry {
    public String key;
    public String label;
    public boolean recommended;
    public boolean filterByExtension;

    public PairEntry(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
