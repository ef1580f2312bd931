package com.dalrilor.mind.mc.clean.jk.model;

/**
 * One row of the junk result list: a group's JunkInfo or an item's JunkItem.
 */
public class BaseJunk {
    protected Object info;
    private boolean selected;

    public BaseJunk() {
    }

    public BaseJunk(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
