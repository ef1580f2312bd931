/*
 * Holds a result group's rows and its JunkInfo header. refresh writes the sum of the rows'
 * JunkItem sizes into the header, and resetState empties both for a new scan.
 */
package com.dalrilor.mind.mc.clean.jk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the junk result (cache, obsolete APKs, residual files, ad cache, memory boost).
 */
public class JunkGroup extends BaseJunk {
    public List<BaseJunk> items = new ArrayList<BaseJunk>();
    public boolean expanded = true;

    public void setInfo(JunkInfo info) {
        this.info = info;
    }

    public List<BaseJunk> getItems() {
        return items;
    }

    public long getTotalSize() {
        long total = 0;
        for (BaseJunk item : items) {
            // Every row must wrap a JunkItem, or this cast throws.
            total += ((JunkItem) item.getInfo()).size;
        }
        return total;
    }

    public Long getLastTime() {
        // Null when the header's time was never set.
        return ((JunkInfo) info).time;
    }

    public void refresh() {
        ((JunkInfo) info).size = getTotalSize();
    }

    public void close() {
        expanded = false;
    }

    public void resetState() {
        items.clear();
        ((JunkInfo) info).size = 0;
    }
}
