package com.dalrilor.mind.mc.clean.jk.model;

/**
 * Posted for each checked item when the user cleans; type 1 asks for the item's files to be deleted.
 */
public class JunkSelectEvent {
    private int type;
    private BaseJunk item;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseJunk getItem() {
        return item;
    }

    public void setItem(BaseJunk item) {
        this.item = item;
    }
}
