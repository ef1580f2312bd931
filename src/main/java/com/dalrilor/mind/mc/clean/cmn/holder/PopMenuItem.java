/*
 * Holds one settable text value, which is null until setText is called.
 */
package com.dalrilor.mind.mc.clean.cmn.holder;

public class PopMenuItem{

    private String      text;
    private boolean dirty = false;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

}
